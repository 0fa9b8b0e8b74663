package com.solvozo.base.server;

import java.io.Serializable;

/**
 * Marker interface for instances that can be used as paint.
 */
public interface ComponentPaint extends Serializable {
}
