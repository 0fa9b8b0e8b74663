/*
 * A proxy whose attributes can be copied, compared and hashed together.
 */
package com.solvozo.base.server;

public interface ICellComponent extends IProxy {

	void copyAttributes(ICellComponent source);

	boolean areAttributesEqual(ICellComponent other);

	int attributesHashCode();

}
