/*
 * Parses a resource string into a value of type T, with the ResourceMap available.
 */
package com.solvozo.applicationframework.application;

import java.io.Serializable;

public interface IResourceConverter<T> extends Serializable {

    T parseString(String s, ResourceMap resourceMap) throws AbstractResourceConverter.ResourceConverterException;

    Class<T> getType();
}
