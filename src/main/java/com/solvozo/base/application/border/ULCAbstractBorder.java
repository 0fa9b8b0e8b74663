/*
 * Base class for the border proxies. Its static initializer XOR-decodes a constant once into the
 * type string that typeString returns, and createDispatcher supplies the nested dispatcher that
 * each subclass dispatcher extends. stateFlag is a shared static field that the subclasses read in
 * equals and hashCode.
 */
package com.solvozo.base.application.border;

import com.solvozo.base.application.ULCProxy;
import com.solvozo.base.server.IDispatcher;

/**
 * Base class of the border proxies.
 */
public abstract class ULCAbstractBorder extends ULCProxy {

	private static final long serialVersionUID = 1L;
	/**
	 * Public, static and mutable, so one write changes how every border subclass that reads it
	 * compares and hashes; value 0 selects full field comparison.
	 */
	public static int stateFlag;
	private static final String typeName;

	static {
		// decodes the type name with a repeating five-element XOR key
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 122;
				break;
			case 1:
				key = 90;
				break;
			case 2:
				key = 89;
				break;
			case 3:
				key = 66;
				break;
			default:
				key = 4;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		typeName = new String(chars).intern();
	}

	@Override
	protected String typeString() {
		return typeName;
	}

	@Override
	protected IDispatcher createDispatcher() {
		return new ULCAbstractBorderDispatcher();
	}

	/**
	 * Dispatcher of this border.
	 */
	public class ULCAbstractBorderDispatcher extends ULCProxyDispatcher {

		private static final long serialVersionUID = 1L;

		protected ULCAbstractBorderDispatcher() {
			super();
		}
	}

}
