package com.solvozo.base.application.util;

/**
 * Marker interface for all shape implementations.
 *
 */
public interface IShape {

}
