package com.solvozo.base.shared;

import java.io.Serializable;
import java.util.Arrays;

/**
 * This class holds all of the information about an error that has occurred, in particular an error code and the associated parameters.
 */
public class ErrorObject implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String code;

    private final Object[] parameters;

    private static final String[] MESSAGES;

    static {
        MESSAGES = new String[] { decode(""), decode("") };
    }

    /**
     * Returns a new <code>ErrorObject</code> with some specified error code and a single parameter, namely the illegal value.
     *
     * @param code The error code.
     * @param illegalValue The illegal value.
     */
    public ErrorObject(String code, Object illegalValue) {
        this(code, illegalValue, new Object[0]);
    }

    /**
     * Returns a new <code>ErrorObject</code> with some specified error code, an illegal value and some number of additional parameters.
     *
     * @param code The error code.
     * @param illegalValue The illegal value.
     * @param parameters The additional parameters.
     */
    public ErrorObject(String code, Object illegalValue, Object[] parameters) {
        if (parameters == null) {
            throw new IllegalArgumentException(MESSAGES[0]);
        }
        if (code == null) {
            throw new IllegalArgumentException(MESSAGES[1]);
        }
        this.code = code;
        this.parameters = new Object[parameters.length + 1];
        this.parameters[0] = illegalValue;
        System.arraycopy(parameters, 0, this.parameters, 1, parameters.length);
    }

    /**
     * Returns the error code associated with this error.
     *
     * @return The error code associated with this error.
     */
    public String getCode() {
        return code;
    }

    /**
     * Returns the illegal value associated with this error.
     *
     * @return The illegal value associated with this error.
     */
    public Object getIllegalValue() {
        return parameters[0];
    }

    /**
     * Returns an array of parameters containing at least one element, namely the illegal value associated with the error. Further parameters
     * may also exist.
     *
     * @return An array of parameters containing the illegal value associated with the error as well as further parameters.
     */
    public Object[] getParameter() {
        return parameters;
    }

    @Override
    public int hashCode() {
        final int prime = 31;

        int result = 1;
        result = prime * result + ((code == null) ? 0 : code.hashCode());
        result = prime * result + arrayHashCode(parameters);

        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (getClass() != obj.getClass()) {
            return false;
        }

        final ErrorObject other = (ErrorObject) obj;
        if (code == null) {
            if (other.code != null) {
                return false;
            }
        } else if (!code.equals(other.code)) {
            return false;
        }
        if (!Arrays.equals(parameters, other.parameters)) {
            return false;
        }

        return true;
    }

    private static int arrayHashCode(Object[] array) {
        if (array == null) {
            return 0;
        }

        final int prime = 31;
        int result = 1;

        for (int i = 0; i < array.length; i++) {
            result = prime * result + ((array[i] == null) ? 0 : array[i].hashCode());
        }

        return result;
    }

    // The messages are stored XOR-encoded; this restores their text.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 89;
                    break;
                case 1:
                    key = 92;
                    break;
                case 2:
                    key = 8;
                    break;
                case 3:
                    key = 8;
                    break;
                default:
                    key = 27;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
