/*
 * Holds the single property name a listener is bound to and rejects a null name in the
 * constructor, so subclasses can match events against getPropertyName; skipChecks is one static
 * flag seen by every subclass.
 */
package com.solvozo.base.shared.event;

import com.valnevo.common.AssertUtilities;

public abstract class AbstractNamedPropertyChangeListener implements INamedPropertyChangeListener {
    private static final long serialVersionUID = 1L;

    private final String propertyName;

    public static boolean skipChecks;

    private static final String nullNameMessage;
    static {
        nullNameMessage = s("".toCharArray());
    }

    /**
     * XORs each char in place with a five-value key that repeats by index, then interns the
     * result.
     */
    private static String s(char[] charArray) {
        for (int i = 0; i < charArray.length; ++i) {
            charArray[i] = (char) (charArray[i] ^ new int[] { '9', 4, 'Z', '\n', 6 }[i % 5]);
        }
        return new String(charArray).intern();
    }

    public AbstractNamedPropertyChangeListener(final String propertyName) {
        AssertUtilities.assertNotNull(propertyName, nullNameMessage);
        this.propertyName = propertyName;
    }

    @Override
    public String getPropertyName() {
        return this.propertyName;
    }

}
