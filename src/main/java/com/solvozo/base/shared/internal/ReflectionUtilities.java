/*
 * Finds a public method on a class by name and runtime argument values, rejects overload sets it
 * treats as ambiguous, calls the chosen method, and builds the exceptions used when a call fails.
 * findMethod first checks a lookup cache keyed by class, name and argument classes. On a miss,
 * findMatchingMethod filters the class's cached public methods by name and arity, checks each
 * parameter position for ambiguity, then takes the first candidate whose parameters accept the
 * arguments. A "no match" result is stored as a sentinel Method, so later misses are also answered
 * from the cache. invokeMethod rethrows unchecked failures from the target unchanged and wraps
 * everything else in InvocationFailureStateException.
 */
package com.solvozo.base.shared.internal;

import com.valnevo.common.CheckedExceptionTunnel;
import com.valnevo.common.ClassUtilities;
import com.valnevo.common.StringUtilities;
import com.solvozo.base.shared.ICallable;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reflection utilities.
 *
 * This class is not part of the public API.
 */
public final class ReflectionUtilities {
	/**
	 * Message fragments used by the ambiguity, assertion and addPrefix messages; filled once by
	 * the static block below and only read afterwards.
	 */
	private final static String[] strings;
	static {
		final String[] tmp = new String[13];
		// Each pass decodes one entry; -2 ends the loop.
		int i = -1;
		// The first pass starts at i = -1 and so takes the default branch, filling slot 0; case k
		// then fills slot k + 1, and case 11 sets -2 so the loop stops after all 13 slots are set.
		do {
			final char[] chars = stringToChars(new String[] { "" }[0]);
			// Decode strings.
			{
				String s = charsToString(chars);
				switch (i) {
				case 0:
					tmp[1] = s;
					i = 1;
					break;
				case 1:
					tmp[2] = s;
					i = 2;
					break;
				case 2:
					tmp[3] = s;
					i = 3;
					break;
				case 3:
					tmp[4] = s;
					i = 4;
					break;
				case 4:
					tmp[5] = s;
					i = 5;
					break;
				case 5:
					tmp[6] = s;
					i = 6;
					break;
				case 6:
					tmp[7] = s;
					i = 7;
					break;
				case 7:
					tmp[8] = s;
					i = 8;
					break;
				case 8:
					tmp[9] = s;
					i = 9;
					break;
				case 9:
					tmp[10] = s;
					i = 10;
					break;
				case 10:
					tmp[11] = s;
					i = 11;
					break;
				case 11:
					tmp[12] = s;
					i = -2;
					break;
				default: {
					tmp[0] = s;
					i = 0;
					break;
				}
				}
			}
		} while (i >= 0);
		// The table is published only after every slot is filled.
		strings = tmp;
	}

	/**
	 * Sentinel stored in lookupCache for "no method found", because ConcurrentHashMap rejects null
	 * values.
	 */
	private final static Method nullMethod;
	static {
		try {
			final String name = new String[] { charsToString(stringToChars("")) }[0];
			// When the decoded name is empty, this takes the first declared method of
			// NullMethodHolder; otherwise it looks up a public no-argument method by that name. A
			// failure here aborts class initialisation through the tunnel exception.
			nullMethod = name.length() == 0 ? NullMethodHolder.class.getDeclaredMethods()[0] : NullMethodHolder.class.getMethod(name);
		} catch (final Exception e) {
			throw new CheckedExceptionTunnel(e);
		}
	}
	/**
	 * Public methods per class, so getMethods runs at most about once per class; the cached arrays
	 * are shared and must not be modified by callers.
	 */
	private final static Map<Class<?>, Method[]> methodCache = new ConcurrentHashMap<Class<?>, Method[]>();
	/**
	 * Resolved method, or nullMethod, per class, name and runtime argument classes.
	 */
	private final static Map<MethodKey, Method> lookupCache = new ConcurrentHashMap<MethodKey, Method>();

	private ReflectionUtilities() {
	}

	/**
	 * The key uses the arguments' runtime classes, so calls whose argument types differ get
	 * separate entries. A null argument is recorded as a null class. An exception thrown by the
	 * ambiguity check is not cached and is thrown again on each later lookup.
	 */
	public static Method findMethod(final Class targetClass, final String methodName, final Object[] args) {
		final MethodKey key = new MethodKey(targetClass, methodName, args);
		final Method result = lookupCache.get(key);
		if (result != null) {
			// Translates the sentinel back to null for the caller.
			return nullMethod.equals(result) ? null : result;
		}
		final Method m = findMatchingMethod(targetClass, methodName, args);
		// Concurrent misses for the same key may each search, and the last put wins.
		lookupCache.put(key, m == null ? nullMethod : m);
		return m;
	}

	/**
	 * The return value is cast unchecked to whatever type the caller assigns it to. Wrong
	 * expectations show up as ClassCastException at the call site, not here.
	 */
	public static <T> T invokeMethod(final ICallable target, final Method method, final Object targetInstance, final Object[] args) throws SecurityException {
		try {
			if (!method.isAccessible()) {
				method.setAccessible(true);
			}
			return cast(method.invoke(targetInstance, args));
		} catch (final InvocationTargetException e) {
			// Unwraps the exception raised inside the invoked method. The two catch clauses are
			// siblings, so a cause rethrown here is not caught again by the general catch below.
			final Throwable cause = e.getTargetException();

			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			} else if (cause instanceof Error) {
				throw (Error) cause;
			} else {
				throw createExceptionForInvocationFailure(target, method, targetInstance, args, cause);
			}
		} catch (final Exception e) {
			// Reached by failures of invoke itself, such as IllegalAccessException or
			// IllegalArgumentException, and by failures of setAccessible.
			throw createExceptionForInvocationFailure(target, method, targetInstance, args, e);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T> T cast(final Object value) {
		return (T) value;
	}

	/**
	 * targetArgs must be non-null, since its length is read.
	 */
	private static Method findMatchingMethod(final Class targetClass, final String methodName, final Object[] targetArgs) {
		final Method[] methods = getCachedMethods(targetClass);

		// Candidates share the name and parameter count; argument types are not checked yet.
		final List<Method> matchingMethods = new ArrayList<Method>();
		for (int mx = 0; mx < methods.length; mx++) {
			if (methods[mx].getName().equals(methodName) && methods[mx].getParameterTypes().length == targetArgs.length) {
				matchingMethods.add(methods[mx]);
			}
		}

		// The ambiguity check looks only at declared parameter types, never at the argument
		// values, so it can throw even when just one candidate would accept the arguments.
		for (int px = 0; px < targetArgs.length; px++) {
			checkParameterAmbiguity(px, matchingMethods);
		}

		// getMethods gives no defined order, so when several candidates survive, which one is
		// returned depends on that order.
		for (final Method method : matchingMethods) {
			if (argsMatch(method.getParameterTypes(), targetArgs)) {
				return method;
			}
		}
		return null;
	}

	// Throws if several candidate methods could take the same wrapper value,
	// or more than one non-primitive value, at the given parameter position.
	private static void checkParameterAmbiguity(final int argIndex, final List<Method> matchingMethods) {

		// Wrapper types an argument value could have. Counting how many candidates accept each of
		// them shows whether one boxed value fits several overloads.
		final Class[] argTypes = new Class[] { Byte.class, Short.class, Integer.class, Long.class, Float.class, Double.class, Boolean.class, Character.class };
		final boolean[] primitiveWrapperMatch = new boolean[argTypes.length];
		final int[] numberOfMatches = new int[argTypes.length];
		int numberOfNonPrimitiveParameters = 0;
		for (final Method matchingMethod : matchingMethods) {
			final Class parameterType = matchingMethod.getParameterTypes()[argIndex];
			for (int tx = 0; tx < argTypes.length; tx++) {
				// Maps the parameter type with ClassUtilities.toWrapperType, so a primitive
				// parameter is compared against its wrapper.
				final Class primType = ClassUtilities.toWrapperType(parameterType);
				Class type = argTypes[tx];
				if (primType.isAssignableFrom(type)) {
					if (!parameterType.isPrimitive()) {
						numberOfMatches[tx]++;
					} else if (!primitiveWrapperMatch[tx]) {
						primitiveWrapperMatch[tx] = true;
						numberOfMatches[tx]++;
					}
				}
			}
			// Any parameter that is not primitive counts here, whatever its type.
			if (!parameterType.isPrimitive()) {
				numberOfNonPrimitiveParameters++;
			}
		}

		for (int i = 0; i < numberOfMatches.length; i++) {
			if (numberOfMatches[i] > 1) {
				throw new IllegalStateException(buildAmbiguityMessage(strings[8], matchingMethods, argIndex));
			}
		}
		// Example: foo(String) and foo(Object) have two non-primitive parameters at position 0, so
		// this throws even though a String argument has a more specific match.
		if (numberOfNonPrimitiveParameters > 1) {
			throw new IllegalStateException(buildAmbiguityMessage(strings[9], matchingMethods, argIndex));
		}
	}

	/**
	 * Message layout: fragment 3, the ambiguity kind, fragment 1, the parameter index, fragment 2,
	 * then the candidate methods separated by fragment 0.
	 */
	private static String buildAmbiguityMessage(final String type, final List<Method> matchingMethods, final int argIndex) {
		final StringBuilder msg = new StringBuilder();
		msg.append(strings[3]).append(type).append(""); //$NON-NLS-1$
		msg.append(strings[1]).append(argIndex).append(""); //$NON-NLS-1$
		msg.append(strings[2]);
		for (int x = 0; x < matchingMethods.size(); x++) {
			final Method method = matchingMethods.get(x);
			if (x > 0) {
				msg.append(strings[0]);
			}
			msg.append(method);
		}
		return msg.toString();
	}

	private static boolean argsMatch(final Class[] types, final Object[] targetArgs) {
		// These checks run only when assertions are enabled; otherwise a length mismatch would
		// surface as an index exception in the loop.
		assert types != null : strings[11];
		assert targetArgs != null : strings[12];
		assert types.length == targetArgs.length : strings[10];
		for (int px = 0; px < types.length; px++) {
			if (!isArgAssignable(types[px], targetArgs[px])) {
				return false;
			}
		}
		return true;
	}

	/** Checks whether a given value may be passed as an argument for a parameter of a given type. */
	private static boolean isArgAssignable(final Class<?> parameterType, final Object argument) {
		assert parameterType != null : strings[4];
		if (parameterType.isPrimitive()) {
			// A primitive parameter needs an argument of exactly its wrapper class: there is no
			// widening, so an Integer argument is rejected for a long parameter, and null is
			// rejected too.
			return (argument != null) && ClassUtilities.toWrapperType(parameterType).equals(argument.getClass());
		}
		// null fits any reference parameter, and otherwise subtypes are accepted.
		return argument == null || parameterType.isAssignableFrom(argument.getClass());
	}

	/**
	 * Joins type with target, its first character upper-cased. For example, addPrefix("get",
	 * "name") gives "getName". A null type, or a target StringUtilities treats as blank, raises
	 * IllegalArgumentException.
	 */
	public static String addPrefix(final String type, final String target) {
		if (null == type) {
			throw new IllegalArgumentException(strings[6]);
		}
		if (StringUtilities.isBlank(target)) {
			throw new IllegalArgumentException(new StringBuilder(strings[7]).append(target).append(strings[5]).toString());
		}
		return type + Character.toUpperCase(target.charAt(0)) + target.substring(1);
	}

	public static InvocationFailureStateException createExceptionForInvocationFailure(final ICallable target, final Method method, final Object targetInstance,
			final Object[] args, final Throwable cause) {
		return new InvocationFailureStateException(target, method, targetInstance, args, cause);
	}

	public static MethodNotFoundStateException createExceptionForMethodNotFound(final ICallable target, final Class targetClass, final String methodName, final Object[] args) {
		return new MethodNotFoundStateException(target, targetClass, methodName, args);
	}

	/**
	 * Runtime class of each argument, with null for a null argument; both exception messages print
	 * this list.
	 */
	private static List argTypes(final Object[] args) {
		final List result = new LinkedList();
		{
			for (int i = 0; i < args.length; i++) {
				Class<? > c = args[i] == null ? null : args[i].getClass();
				result.add(c);
			}
		}
		return result;
	}

	private static Method[] getCachedMethods(final Class targetClass) {
		Method[] methods = methodCache.get(targetClass);
		if (methods == null) {
			methods = targetClass.getMethods();
			// Check-then-put without locking: concurrent first calls may each call getMethods, and
			// the last array stored wins.
			methodCache.put(targetClass, methods);
		}
		return methods;
	}

	private static char[] stringToChars(final String s) {
		final char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 25;
		}
		return chars;
	}

	/**
	 * XORs each char in place with one of five values chosen by index modulo 5, then interns the
	 * result; the input array is changed as a side effect.
	 */
	private static String charsToString(final char[] chars) {
		for (int i = 0, n = chars.length; i < n; ++i) {
			chars[i] ^= ((i % 5 == 0) ? 24 : ((i % 5 == 1) ? 49 : ((i % 5 == 2) ? 69 : ((i % 5 == 3) ? 84 : 25))));
		}

		return new String(chars).intern();
	}

	/**
	 * Thrown by invokeMethod for checked causes and for reflection failures; its message records
	 * the method, arguments, argument classes, instance and target id.
	 */
	public static final class InvocationFailureStateException extends IllegalStateException {
		private final static String[] strings;
		static {
			final String[] tmp = new String[8];
			// Each pass decodes one entry; -2 ends the loop.
			int i = -1;
			do {
				// Fills the eight message fragments using the same slot order as the outer table,
				// with its own five-value XOR cycle.
				final char[] chars = new String[] { "" }[0].toCharArray();
				for (int i2 = 0, n2 = chars.length; i2 < n2; ++i2) {
					chars[i2] ^= ((i2 % 5 == 0) ? 54 : ((i2 % 5 == 1) ? 119 : ((i2 % 5 == 2) ? 123 : ((i2 % 5 == 3) ? 82 : 97))));
				}

				// Decode strings.
				{
					String s = new String(chars).intern();
					switch (i) {
					case 0:
						tmp[1] = s;
						i = 1;
						break;
					case 1:
						tmp[2] = s;
						i = 2;
						break;
					case 2:
						tmp[3] = s;
						i = 3;
						break;
					case 3:
						tmp[4] = s;
						i = 4;
						break;
					case 4:
						tmp[5] = s;
						i = 5;
						break;
					case 5:
						tmp[6] = s;
						i = 6;
						break;
					case 6:
						tmp[7] = s;
						i = -2;
						break;
					default: {
						tmp[0] = s;
						i = 0;
						break;
					}
					}
				}
			} while (i >= 0);
			strings = tmp;
		}

		private static final long serialVersionUID = 1L;

		InvocationFailureStateException(final ICallable target, final Method method, final Object targetInstance, final Object[] args, final Throwable cause) {
			super(buildMessage(target, method, targetInstance, args), cause);
		}

		private static String buildMessage(final ICallable target, final Method method, final Object targetInstance, final Object[] args) {
			// args must be non-null, since both Arrays.asList and argTypes read it.
			StringBuilder msg = new StringBuilder(strings[0]).append(method.toString()).append(strings[7]).append(java.util.Arrays.asList(args));
			msg.append(strings[4]).append(ReflectionUtilities.argTypes(args)).append(strings[1]).append(targetInstance);
			{
				final String text = strings[3];
				msg = msg.append(text);
				// The class part is added only for a non-null instance; a null instance adds
				// nothing here.
				final String classInfo = targetInstance != null ? new StringBuilder(strings[6]).append(targetInstance.getClass()).append(strings[5]).toString() : "";
				msg.append(classInfo);
			}
			// target must be non-null, because its id ends the message.
			msg.append(strings[2]).append(target.getId());
			return msg.toString();
		}
	}

	/**
	 * Built by createExceptionForMethodNotFound; its message names the method, the arguments and
	 * their classes, the class searched, and the target id.
	 */
	public static final class MethodNotFoundStateException extends IllegalStateException {
		private final static String[] strings;
		static {
			final String[] tmp = new String[5];
			// Each pass decodes one entry; -2 ends the loop.
			int i = -1;
			do {
				final char[] chars = new String[] { "" }[0].toCharArray();
				for (int i2 = 0, n2 = chars.length; i2 < n2; ++i2) {
					chars[i2] ^= ((i2 % 5 == 0) ? 55 : ((i2 % 5 == 1) ? 72 : ((i2 % 5 == 2) ? 23 : ((i2 % 5 == 3) ? 109 : 99))));
				}

				// Decode strings.
				{
					String s = new String(chars).intern();
					switch (i) {
					case 0:
						tmp[1] = s;
						i = 1;
						break;
					case 1:
						tmp[2] = s;
						i = 2;
						break;
					case 2:
						tmp[3] = s;
						i = 3;
						break;
					case 3:
						tmp[4] = s;
						i = -2;
						break;
					default: {
						tmp[0] = s;
						i = 0;
						break;
					}
					}
				}
			} while (i >= 0);
			strings = tmp;
		}

		private static final long serialVersionUID = 1L;

		MethodNotFoundStateException(final ICallable target, final Class targetClass, final String methodName, final Object[] args) {
			super(buildMessage(target, targetClass, methodName, args));
		}

		private static String buildMessage(final ICallable target, final Class targetClass, final String methodName, final Object[] args) {
			// Fragment order is 2, 0, 1, 3, 4 around the method name, arguments, argument classes,
			// class name and target id; target and args must be non-null.
			return new StringBuilder(strings[2]).append(methodName).append(strings[0])
					.append(java.util.Arrays.asList(args)).append(strings[1]).append(ReflectionUtilities.argTypes(args)).append(strings[3])
					.append(targetClass.getName()).append(strings[4]).append(target.getId()).toString();
		}
	}

	/**
	 * Cache key for lookupCache. Two keys are equal when they have the same class object, the same
	 * name and an equal array of argument classes, where null entries match each other.
	 */
	private static class MethodKey implements Serializable {
		private final Class targetClass;
		private final String methodName;
		private final Class[] paramTypes;
		/**
		 * Lazily cached hash; 0 means not yet computed. Because the fields it depends on are
		 * final, concurrent computations give the same value.
		 */
		private int hash;

		MethodKey(final Class target, final String method, final Object[] args) {
			targetClass = target;
			methodName = method;
			paramTypes = classesOf(args);
		}

		/**
		 * Example: with no parameters the result is 37 * (37 * 17 + classHash) + nameHash; each
		 * parameter class then adds one more multiply-and-add step, with 0 for null.
		 */
		private int computeHash() {
			int result = 17;
			result = 37 * result + targetClass.hashCode();
			result = 37 * result + methodName.hashCode();
			for (int i = 0; i < paramTypes.length; i++) {
				result = 37 * result + (paramTypes[i] == null ? 0 : paramTypes[i].hashCode());
			}
			return result;
		}

		@Override
		public boolean equals(final Object o) {
			if (this == o) {
				return true;
			}
			if (!(o instanceof MethodKey)) {
				return false;
			}
			final MethodKey other = (MethodKey) o;
			// Class objects are compared by identity, so same-named classes from different class
			// loaders give different keys.
			if (targetClass != other.targetClass) {
				return false;
			}
			if (!methodName.equals(other.methodName)) {
				return false;
			}
			if (!Arrays.equals(paramTypes, other.paramTypes)) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			if (hash == 0) {
				hash = computeHash();
			}
			return hash;
		}

		/**
		 * Same mapping as argTypes, but as an array so that Arrays.equals and the hash can use it.
		 */
		private static Class[] classesOf(final Object[] args) {
			final Class[] classes = new Class[args.length];
			for (int i = 0; i < args.length; i++) {
				classes[i] = args[i] == null ? null : args[i].getClass();
			}
			return classes;
		}

		private static final long serialVersionUID = 1L;
	}

	/**
	 * Exists only so its single declared method can serve as the nullMethod sentinel.
	 */
	private final static class NullMethodHolder {
		NullMethodHolder() {
		}

		@SuppressWarnings("unused")
		public void nullMethod() {
		};
	}
}
