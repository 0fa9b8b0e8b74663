package com.solvozo.base.client.datatype;

import com.solvozo.base.shared.ErrorObject;

/**
 * Thrown when a text cannot be converted to a value of a data type; carries the error to show.
 */
public class DataTypeConversionException extends Exception {

    private static final long serialVersionUID = 1L;

    private final ErrorObject errorObject;

    public DataTypeConversionException(String message, ErrorObject errorObject) {
        super(message);
        this.errorObject = errorObject;
    }

    public ErrorObject getErrorObject() {
        return errorObject;
    }
}
