/*
 * Static argument checks that throw IllegalArgumentException, building each message from the
 * rejected values plus strings taken from the messages table. The static initializer fills that
 * table once, when the class loads, so it is ready before any check runs. The checks share no
 * other state and can be called in any order.
 */
package com.solvozo.license;

public final class ArgumentChecks {

    private ArgumentChecks() {
        super();
    }

    /**
     * Negative bounds are rejected before the order test. Because both values are then
     * non-negative, to - from cannot overflow. For example, from=5 and to=3 gives -2, which
     * throws.
     */
    public static void checkRangeOrder(int from, int to) {
        if (from < 0 || to < 0) {
            throw new IllegalArgumentException(messages[4]);
        }
        if (to - from < 0) {
            String negativeOrder = new StringBuilder().append(to).append(messages[0])
                    .append(from).append("").toString();
            throw new IllegalArgumentException(negativeOrder);
        }
    }

    /**
     * Both bounds are inclusive, and the bounds are checked for order before the value is tested.
     * For example, value=7 with lower=1 and upper=5 fails because upper < value, while value=5
     * passes.
     */
    public static void checkBetween(int value, int lower, int upper) {
        if (upper - lower < 0) {
            String negativeOrder = new StringBuilder().append(upper).append(messages[0])
                    .append(lower).append("").toString();
            throw new IllegalArgumentException(negativeOrder);
        }
        if (lower > value || upper < value) {
            String msg = new StringBuilder().append(value).append(messages[1])
                    .append(lower).append("").append(upper).append("").toString();
            throw new IllegalArgumentException(msg);
        }
    }

    /**
     * The name is used only to build the exception message.
     */
    public static void checkNotNull(Object o, String name) {
        if (o == null) {
            String firstCharUp = StringUtils.capitalize(name);
            String msg = new StringBuilder().append(firstCharUp).append(messages[3]).toString();
            throw new IllegalArgumentException(msg);
        }
    }

    public static void checkNonNegative(int value) {
        if (value < 0) {
            String msg = new StringBuilder().append(value).append(messages[2]).toString();
            throw new IllegalArgumentException(msg);
        }
    }

    /**
     * This works the same as checkNonNegative but accepts a long, so larger values are not
     * narrowed first.
     */
    public static void checkNonNegativeLong(long value) {
        if (value < 0) {
            String msg = new StringBuilder().append(value).append(messages[2]).toString();
            throw new IllegalArgumentException(msg);
        }
    }

    public static final void checkNotBlank(final String str, final String fieldName) {
        // The null check must run first; otherwise str.trim() would throw a NullPointerException.
        // A whitespace-only string such as "  " trims to length 0 and is rejected.
        checkNotNull(str, fieldName);
        if (str.trim()
               .length() == 0) {
            String msg = String.format(messages[5], fieldName);
            throw new IllegalArgumentException(msg);
        }
    }

    // Scrambling infrastructure
    private static final String[] messages;

    /**
     * The method XORs each char in place with one of five fixed chars, chosen by i % 5, so the
     * caller's array is changed. The result is interned.
     */
    private static String charsToString(char[] inString)
    {
      for (int i = 0, length = inString.length; i < length; i++)
      {
        switch (i % 5)
        {
        case 0 :
          inString[i] = (char) (inString[i] ^ '\f');
          break;
        case 1 :
          inString[i] = (char) (inString[i] ^ 'r');
          break;
        case 2 :
          inString[i] = (char) (inString[i] ^ '@');
          break;
        case 3 :
          inString[i] = (char) (inString[i] ^ 'O');
          break;
        default :
          inString[i] = (char) (inString[i] ^ 'o');
          break;
        }
      }
      return new String(inString).intern();
    }

    static
    {
      messages = new String[] {
          charsToString("".toCharArray()),
          charsToString("".toCharArray()),
          charsToString("".toCharArray()),
          charsToString("".toCharArray()),
          charsToString("".toCharArray()),
          charsToString("".toCharArray())
      };
    }

}
