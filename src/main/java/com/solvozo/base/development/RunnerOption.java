/*
 * Defines seven fixed RunnerOption constants, each holding a label that the static block builds by
 * XOR-ing characters with a repeating key, and that toString returns.
 */
package com.solvozo.base.development;

final class RunnerOption {

    /**
     * The constants index into this array, so the static block must have filled it before they are
     * created.
     */
    private static final String[] strings;
    // Decodes the XOR-encoded labels, restarting the key for each string.
    static {
        final String[] strings_ = new String[7];
        final int[] keys = new int[] { 22, 63, 46, 11, 46 };
        final String[] stringKeys = new String[] { "", "", "", "", "", "", "" };
        int keyLen = keys.length;
        for (int s = 0; s < strings_.length; s++) {
            // The key restarts for each string, so the first character of every string is XOR-ed
            // with 22.
            int keyIndex = 0;
            char[] chars = stringKeys[s].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) (keys[keyIndex++] ^ chars[i]);
                // After the fifth key the index wraps to 0, so the sixth character again uses 22.
                if (keyIndex == keyLen) {
                    keyIndex = 0;
                }
            }
            strings_[s] = new String(chars).intern();
        }
        strings = strings_;
    }

    /**
     * Static initialization runs in textual order, so the block above has already assigned strings
     * here.
     */
    static final RunnerOption ROUND_TRIP_MODE = new RunnerOption(com.solvozo.base.development.RunnerOption.strings[0]);
    static final RunnerOption RELOAD_MODE = new RunnerOption(com.solvozo.base.development.RunnerOption.strings[4]);
    static final RunnerOption CACHE_MODE = new RunnerOption(com.solvozo.base.development.RunnerOption.strings[2]);
    static final RunnerOption APPLICATION_MODE = new RunnerOption(com.solvozo.base.development.RunnerOption.strings[6]);
    static final RunnerOption SESSION_MODE = new RunnerOption(com.solvozo.base.development.RunnerOption.strings[3]);
    static final RunnerOption CLASS_MODE = new RunnerOption(com.solvozo.base.development.RunnerOption.strings[1]);
    static final RunnerOption DEBUG_MODE = new RunnerOption(com.solvozo.base.development.RunnerOption.strings[5]);

    private final String label;

    /**
     * The private constructor leaves these seven constants as the only instances, so options can
     * be compared by reference.
     */
    private RunnerOption(final String s) {
        this.label = s;
    }

    @Override
    public String toString() {
        return label;
    }
}
