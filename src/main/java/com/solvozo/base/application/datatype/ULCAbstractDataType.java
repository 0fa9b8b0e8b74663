package com.solvozo.base.application.datatype;

import com.solvozo.base.application.ULCProxy;
import com.solvozo.base.server.IDispatcher;

/** <p>Abstract base class
 * for classes that can hold a {ULCAbstractErrorManager}
 * in order to display error information. Subclasses define specific data types.
 */
public abstract class ULCAbstractDataType extends ULCProxy implements IDataType {

    private static final long serialVersionUID = 1L;

    public static int clientState;
    private final ULCAbstractErrorManager errorManager;
    

    /**
     * Creates a data type without an error manager.
     */
    public ULCAbstractDataType() {
       this(null);
    }

    public ULCAbstractDataType(ULCAbstractErrorManager manager) {
        errorManager = manager;
    }


    protected void uploadStateUI() {
        super.uploadStateUI();
        setStateUI(strings, errorManager);
    }
    

    private static final String strings;

    static {
        strings = decode("");
    }

    // Strings are stored masked with a repeating five-value XOR pattern
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 102;
                    break;
                case 1:
                    mask = 113;
                    break;
                case 2:
                    mask = 17;
                    break;
                case 3:
                    mask = 75;
                    break;
                default:
                    mask = 100;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    protected IDispatcher createDispatcher() {
        return new ULCAbstractDataTypeDispatcher();
    }

    protected class ULCAbstractDataTypeDispatcher extends ULCProxyDispatcher {
        private static final long serialVersionUID = 1L;
    }
}
