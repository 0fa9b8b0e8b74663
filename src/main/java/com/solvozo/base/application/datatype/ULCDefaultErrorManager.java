package com.solvozo.base.application.datatype;

import com.solvozo.base.application.border.ULCAbstractBorder;
import com.solvozo.base.application.util.Color;
import com.solvozo.base.server.IDispatcher;

import java.util.Map;

/** <p>Default error manager where color and border parameterize the error display.
 */
public class ULCDefaultErrorManager extends ULCAbstractErrorManager {


	private static final long serialVersionUID = 1L;

    private final Color errorColor;

    private final ULCAbstractBorder errorBorder;
    

    /**
     * Creates an error manager with the given messages.
     * 
     * @param messages the mapping between error message keys and messages displayed in case of error
     */
    public ULCDefaultErrorManager(Map<String, String> messages) {
        this(messages, null, null);
    }

    /**
     * Creates an error manager with the given messages and error color.
     * 
     * @param messages the mapping between error message keys and messages displayed in case of error
     * @param errorColor the new color
     */
    public ULCDefaultErrorManager(Map<String, String> messages, Color errorColor) {
        this(messages, errorColor, null);
    }

    /**
     * Creates an error manager with the given messages and error border.
     * 
     * @param messages the mapping between error message keys and messages displayed in case of error
     * @param border the error border
     */
    public ULCDefaultErrorManager(Map<String, String> messages, ULCAbstractBorder border) {
        this(messages, null, border);
    }

    /**
     * Creates an error manager with the given messages, error color and error border.
     * 
     * @param messages the mapping between error message keys and messages displayed in case of error
     * @param errorColor the new color
     * @param border the error border
     */
    public ULCDefaultErrorManager(Map<String, String> messages, Color errorColor, ULCAbstractBorder border) {
        super(messages);
        this.errorColor = errorColor;
        this.errorBorder = border;
    }

    protected void uploadStateUI() {
        super.uploadStateUI();
        setStateUI(strings[2], getErrorColor());
        setStateUI(strings[1], getErrorBorder());
    }
    
    protected String typeString() {
        return strings[0];
    }
    
    /**
     * @return the error color.
     */
    public Color getErrorColor() {
        return errorColor;
    }
    
    /**
     * @return the error border.
     */
    public ULCAbstractBorder getErrorBorder() {
        return errorBorder;
    }

    private static final String[] strings;

    static {
        String[] encoded = {"", "", ""};
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
    }

    // Strings are stored masked with a repeating five-value XOR pattern
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 21;
                    break;
                case 1:
                    mask = 36;
                    break;
                case 2:
                    mask = 34;
                    break;
                case 3:
                    mask = 87;
                    break;
                default:
                    mask = 109;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }


    protected IDispatcher createDispatcher() {
        return new ULCDefaultErrorManagerDispatcher();
    }

    public class ULCDefaultErrorManagerDispatcher extends ULCAbstractErrorManagerDispatcher implements IDispatcher {
        private static final long serialVersionUID = 1L;
    }
}
