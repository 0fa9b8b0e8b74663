package com.solvozo.applicationframework.application.form.model;

import com.solvozo.base.shared.ErrorObject;

/**
 * Validate a component containing the given model property to be greater or equal than the given threshold value.
 * 
 */
public class GreaterOrEqualValidator<T extends Comparable<? super T>> extends RangeValidator<T> {
    /** Make the validator serializable */
    private static final long serialVersionUID = 1L;

    public GreaterOrEqualValidator(T min, String... propertyName) {
        // No upper bound is passed (null), so only the lower limit min applies.
        super(min, null, propertyName);
    }

    @Override
    protected String createErrorCode(Comparable<? super T> value) {
        return "ERROR_CODE.value.too.small";
    }

    @Override
    protected ErrorObject createError(String propertyName, Comparable<? super T> illegalValue, String errorCode) {
        // The limit min is passed as the message argument next to the rejected value.
        return new ErrorObject(errorCode, illegalValue, new Object[] { getMin() });
    }
}
