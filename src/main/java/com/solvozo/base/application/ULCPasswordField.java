/*
 * Provides a text field that hides typed characters behind an echo character. That character is
 * read from a client property at construction and falls back to '*' when the property yields zero.
 * The echo character is kept in sync via setStateUI and uploaded with '*' as the comparison value.
 * Data types are refused, and getPassword copies the current text into a new char array.
 */
package com.solvozo.base.application;

import com.solvozo.base.application.datatype.IDataType;
import com.solvozo.base.server.IDispatcher;

/**
 * A {@link ULCTextField} that does not display the characters typed into it.
 */
public class ULCPasswordField extends ULCTextField {

    private static final long serialVersionUID = 1L;

    /**
     * Holds the character shown in place of each typed one; '\0' counts as no echo character in
     * echoCharIsSet.
     */
    private char echoChar;

    protected class ULCPasswordFieldDispatcher extends ULCTextFieldDispatcher {

        private static final long serialVersionUID = 1L;

        protected ULCPasswordFieldDispatcher() {
        }
    }

    public ULCPasswordField() {
        this(null, 0);
    }

    public ULCPasswordField(int columns) {
        this(null, columns);
    }

    public ULCPasswordField(String text) {
        this(text, 0);
    }

    public ULCPasswordField(String text, int columns) {
        super(text, columns);
        // getPropertyPrefix is overridable, so a subclass reads its own client property here.
        echoChar = ClientContext.getChar(getClientPropertyKey(getPropertyPrefix(), STRINGS[0]));
        if (!ULCProxy.skipChecks) {
            // char is unsigned, so this test matches only '\0'.
            if (echoChar <= 0) {
                echoChar = '*';
            }
        }
        // Runs after the echo character is settled, whether or not checks are skipped.
        setAutoscrolls(true);
    }

    public void setDataType(IDataType dataType) {
        // Always throws, so the field keeps whatever data type its superclass constructor set.
        throw new UnsupportedOperationException(STRINGS[3]);
    }

    public char getEchoChar() {
        return echoChar;
    }

    public void setEchoChar(char echoChar) {
        // The value returned by setStateUI becomes the stored echo character.
        this.echoChar = setStateUI(STRINGS[0], this.echoChar, echoChar);
    }

    public boolean echoCharIsSet() {
        // no character ('\0') means that no echo character is set
        char echoChar = this.echoChar;
        if (!ULCProxy.skipChecks) {
            // Any echo character other than '\0' reports true while checks are on.
            if (echoChar != '\0') {
                return true;
            }
            echoChar = '\0';
        }
        return (echoChar & 0x01) != 0;
    }

    public char[] getPassword() {
        // The array is sized by getTextLength and filled from getText, so both must report the
        // same text; empty text gives an empty array.
        char[] pwd = new char[getTextLength()];
        getText().getChars(0, getTextLength(), pwd, 0);
        return pwd;
    }

    protected void uploadStateUI() {
        super.uploadStateUI();
        // '*' is the comparison value passed with the echo character on upload.
        setStateUI(STRINGS[0], '*', echoChar);
    }

    // 0: echo char property, 1: type, 2: property prefix, 3: data type message
    private static final String[] STRINGS = {
            decode("", 64, 13, 79, 127, 27),
            decode("", 64, 13, 79, 127, 27),
            decode("", 64, 13, 79, 127, 27),
            decode("", 64, 13, 79, 127, 27)
    };

    // xors each character with the key selected by its position modulo 5
    private static String decode(String encoded, int key0, int key1, int key2, int key3, int key4) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = key0;
                    break;
                case 1:
                    key = key1;
                    break;
                case 2:
                    key = key2;
                    break;
                case 3:
                    key = key3;
                    break;
                default:
                    key = key4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    protected String typeString() {
        return STRINGS[1];
    }

    protected String getPropertyPrefix() {
        return STRINGS[2];
    }

    protected IDispatcher createDispatcher() {
        return new ULCPasswordFieldDispatcher();
    }
}
