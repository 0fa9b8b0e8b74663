/*
 * Pairs a stream coder class name with the object class names it handles, and registers coders for
 * those names with a CoderRegistry. register loads the coder class. It either builds one shared
 * instance through the no-argument constructor or, when that fails with InstantiationException,
 * builds one coder per object class through a constructor taking a Class. registerCoders calls
 * register for each configuration in order, so the first failure stops the rest. The static
 * controlFlag is read at the start of register, and while it is true nothing is registered.
 */
package com.solvozo.base.shared.streamcoder;

import com.valnevo.common.ClassUtilities;
import com.solvozo.base.shared.CoderRegistry;
import com.solvozo.base.shared.IStreamCoder;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.util.Arrays;

public class CoderConfiguration implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Shared zero-length array; registerCoders given this array registers nothing, the same as for
	 * null.
	 */
	public static final CoderConfiguration[] CODER_CONFIGURATION_EMPTY_ARRAY = new CoderConfiguration[0];
	
	/**
	 * Kept as passed to the constructor and returned as the same array by the getter, so a caller
	 * that changes it changes what later register calls see.
	 */
	private final String[] objectClassNames;
	private final String coderClassName;
	
	public CoderConfiguration(String[] objectClassNames, String coderClassName) {
		this.objectClassNames = objectClassNames;
		this.coderClassName = coderClassName;
	}
	
    public String[] getObjectClassNames() {
		return objectClassNames;
	}
    
	public String getCoderClassName() {
		return coderClassName;
	}
	
	@Override
	public String toString() {
		// Joins the coder class name, a fixed message part and the object class names in list
		// form.
		return getCoderClassName() + MESSAGE_PARTS[0] + Arrays.asList(getObjectClassNames());
	}

	public void register(CoderRegistry codersRegistry) throws CoderRegistrationFailedException {
		// Read once per call, so a change to controlFlag while the loop runs has no effect on this
		// registration.
		boolean flag = controlFlag;
		try {
			final Class< ?> coderClass = ClassUtilities.forName(getCoderClassName());
			Constructor< ?> constructor=null;
			Object coder=null;
			// With a usable no-argument constructor, one coder is made here and that same instance
			// is registered under every object class name.
			try {
				coder = coderClass.newInstance();
			}
			catch (InstantiationException e) {
				// coders without a default constructor take the object class
				constructor = coderClass.getConstructor(Class.class);
			}
			// A null objectClassNames array throws NullPointerException here, and the catch below
			// wraps it like any other failure.
			for (String className : getObjectClassNames()) {
				if (!flag) {
					// Constructor path: each name is loaded as a class and gets its own coder
					// built with that Class object; a missing class or constructor ends up in the
					// catch below.
					if (constructor!=null) {
						final Class< ?> type = ClassUtilities.forName(className);
						coder=constructor.newInstance(type);
					}
					// The cast throws ClassCastException when the coder class does not implement
					// IStreamCoder; coders registered earlier in this loop stay in the registry.
					codersRegistry.registerCoder(className, (IStreamCoder) coder);
				}
			}
		}
		catch(Exception e) {
			// Message built from fixed parts, the coder class name, the object class names and the
			// caught exception's type name; the exception itself is kept as the cause.
			StringBuilder sb = new StringBuilder(MESSAGE_PARTS[3]);
			sb.append(MESSAGE_PARTS[4]);
			sb.append(getCoderClassName());
			sb.append(MESSAGE_PARTS[2]);
			sb.append(Arrays.toString(getObjectClassNames()));
			sb.append(MESSAGE_PARTS[1]);
			sb.append(e.getClass().getName());
			throw new CoderRegistrationFailedException(sb.toString(), e);
		}		
	}

	public static void registerCoders(CoderRegistry codersRegistry, CoderConfiguration[] codersConfiguration) throws CoderRegistrationFailedException {
		// A null array registers nothing; a null element throws NullPointerException without
		// wrapping.
		if (codersConfiguration!=null) {
			for (CoderConfiguration coderConfiguration : codersConfiguration) {
				coderConfiguration.register(codersRegistry);
			}
		}
		
	}

	/**
	 * Public and mutable, and also read and flipped by FileChooserConfigCoder.
	 */
	public static boolean controlFlag;

	private static final String[] MESSAGE_PARTS;

	static {
		// Each entry is XORed character by character with a key that repeats every five positions,
		// then interned; toString and register use these entries by index.
		String[] encoded = {"", "", "", "", ""};
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int position = 0; position < chars.length; position++) {
				int key;
				switch (position % 5) {
				case 0:
					key = 47;
					break;
				case 1:
					key = 115;
					break;
				case 2:
					key = 22;
					break;
				case 3:
					key = 125;
					break;
				default:
					key = 47;
					break;
				}
				chars[position] = (char) (chars[position] ^ key);
			}
			decoded[index] = new String(chars).intern();
		}
		MESSAGE_PARTS = decoded;
	}

	/**
	 * Unchecked, so callers are not forced to catch it even though register and registerCoders
	 * declare it.
	 */
	public static class CoderRegistrationFailedException extends RuntimeException {
		private static final long serialVersionUID = 1L;
		public CoderRegistrationFailedException(String message, Throwable cause) {
			super(message, cause);
		}		
	} 
	
}
