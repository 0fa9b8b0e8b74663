package com.solvozo.base.application.datatype;

import com.solvozo.base.server.IProxy;

/** <p>Interface
 * for classes that identify data types.
 */
public interface IDataType extends IProxy {
}
