package com.solvozo.applicationframework.application.form.model;

import com.solvozo.base.shared.ErrorObject;

/**
 * Validate a component containing the given model property to be less or equal than the given threshold value.
 * 
 */
public class LessOrEqualValidator<T extends Comparable<? super T>> extends RangeValidator<T> {
    /** Make the validator serializable */
    private static final long serialVersionUID = 1L;

    public LessOrEqualValidator(T max, String... propertyName) {
        // No lower bound is passed (null), so only the upper limit max applies.
        super(null, max, propertyName);
    }

    @Override
    protected String createErrorCode(Comparable<? super T> value) {
        return "ERROR_CODE.value.too.big";
    }

    @Override
    protected ErrorObject createError(String propertyName, Comparable<? super T> illegalValue, String errorCode) {
        // The limit max is passed as the message argument next to the rejected value.
        return new ErrorObject(errorCode, illegalValue, new Object[] { getMax() });
    }
}
