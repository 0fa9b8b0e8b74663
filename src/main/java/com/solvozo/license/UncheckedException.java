/*
 * A RuntimeException subclass that carries a checked exception as its cause, with static helpers
 * that wrap such exceptions and unwrap them again. Its public debugMode flag is read by
 * StringUtils and ExceptionUtils as well.
 */
package com.solvozo.license;

/**
 * A {@link RuntimeException} that wraps a checked exception.
 */
public class UncheckedException extends RuntimeException
{
	private static final long serialVersionUID = 1L;
	/**
	 * Global switch that defaults to false and is shared by all three classes.
	 */
	public static boolean debugMode;
	private static final String[] stringTable = {
			decode(""),
			decode("")
	};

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
					key = 92;
					break;
				case 1:
					key = 93;
					break;
				case 2:
					key = 22;
					break;
				case 3:
					key = 18;
					break;
				default:
					key = 90;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Refuses a RuntimeException as the cause, so wrap never nests one runtime wrapper inside
	 * another.
	 */
	public UncheckedException(Exception e)
	{
		super(e);
		ArgumentChecks.checkNotNull(e, stringTable[1]);
		if (e instanceof RuntimeException) {
			throw new IllegalArgumentException(stringTable[0]);
		}
	}

	/**
	 * Errors are rethrown directly; any other throwable is cast to Exception before it is wrapped.
	 */
	public static RuntimeException wrapUnchecked(Throwable e) throws Error
	{
		boolean debug = UncheckedException.debugMode;
		Throwable t = e;
		if (!debug) {
			if (t instanceof Error) {
				throw (Error) e;
			}
			t = e;
		}
		return wrap((Exception) t);
	}

	/**
	 * Runtime exceptions come back as they are, and checked ones come back wrapped.
	 */
	public static RuntimeException wrap(Exception e)
	{
		boolean debug = UncheckedException.debugMode;
		if (!debug && !(e instanceof RuntimeException)) {
			return new UncheckedException(e);
		}
		return (RuntimeException) e;
	}

	/**
	 * Reverses wrap by returning the cause of an UncheckedException; other exceptions are returned
	 * unchanged.
	 */
	public static Exception unwrap(Exception e)
	{
		boolean debug = UncheckedException.debugMode;
		if (!debug && e instanceof UncheckedException) {
			return (Exception) e.getCause();
		}
		return e;
	}
}
