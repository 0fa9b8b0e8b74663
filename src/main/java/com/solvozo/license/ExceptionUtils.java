package com.solvozo.license;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;

public final class ExceptionUtils
{
	private static final String[] stringTable = {
			decode(""),
			decode(""),
			decode(""),
			decode("")
	};

	private ExceptionUtils()
	{}

	/**
	 * Reverses the XOR encoding of a string table entry.
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 37;
					break;
				case 1:
					key = 127;
					break;
				case 2:
					key = 79;
					break;
				case 3:
					key = 78;
					break;
				default:
					key = 12;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Returns a short description of the specified <tt>throwable</tt>. If the
	 * <tt>throwable</tt> has a non-blank {@linkplain Throwable#getMessage
	 * message}, it is returned. Otherwise the <tt>throwable</tt>'s
	 * {@linkplain Class#getSimpleName() simple class name} is returned.
	 * 
	 * @param throwable
	 *            a <tt>Throwable</tt>
	 * @return a short description of the <tt>throwable</tt>
	 */
	public static String describeThrowable(Throwable throwable)
	{
		ArgumentChecks.checkNotNull(throwable, stringTable[2]);
		boolean debug = UncheckedException.debugMode;
		String message = throwable.getMessage();
		return ((!debug && StringUtils.isBlank(message)) ? throwable.getClass().getSimpleName() : message);
	}

	/**
	 * Returns the specified {@link Throwable}'s stack trace as a String.
	 * 
	 * @param throwable
	 *            a <tt>Throwable</tt>
	 * @return a String representation of the <tt>throwable</tt>'s stack trace
	 */
	public static String stackTraceToString(Throwable throwable)
	{
		boolean debug = UncheckedException.debugMode;
		if (!debug) {
			ArgumentChecks.checkNotNull(throwable, stringTable[2]);
		}
		if ((debug || !assertionsOff) && throwable == null) {
			throw new AssertionError(stringTable[3]);
		}
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		throwable.printStackTrace(pw);
		pw.flush();
		return sw.toString();
	}

	private static final boolean assertionsOff = !ExceptionUtils.class.desiredAssertionStatus();

	/**
	 * Throws the target exception, wrapping it if necessary.
	 * <p>
	 * If the {@linkplain InvocationTargetException#getTargetException()
	 * underlying} exception is a checked exception, it is rethrown wrapped in
	 * an unchecked exception. If it is an {@link Error} or a
	 * {@link RuntimeException}, then it will be thrown as is.
	 * </p>
	 * 
	 * @param context
	 *            a description of the context where the exception occurred;
	 *            currently ignored
	 * @param e
	 *            an {@link InvocationTargetException}
	 * @throws RuntimeException
	 *             if a checked exception was thrown by the target constructor or
	 *             method.
	 */
	public static void rethrowTargetException(String context, InvocationTargetException e)
	{
		boolean debug = UncheckedException.debugMode;
		ArgumentChecks.checkNotNull(e, stringTable[0]);
		Throwable cause = e.getTargetException();
		boolean expected = cause instanceof Exception;
		if (!debug) {
			if (expected) {
				throw UncheckedException.wrap((Exception) cause);
			}
			expected = cause instanceof Error;
		}
		if (!expected) {
			throw new AssertionError(stringTable[1]);
		}
		throw (Error) cause;
	}
}
