/*
 * A serializable marker type that declares no methods.
 */
package com.solvozo.base.server;

import java.io.Serializable;

public interface IDispatcher extends Serializable {

}
