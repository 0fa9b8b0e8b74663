package com.solvozo.applicationframework.application.form.model;

import com.solvozo.base.shared.ErrorObject;

/**
 * Validator class to check wether input lies within the specified range. 
 */
public class RangeValidator<T extends Comparable<? super T>> extends PropertyValidator<Comparable<? super T>>
{
	private static final long serialVersionUID = 1L;
	
	private T fMax;
	private T fMin;
	
	/**
	 * Convenience constructor. If necessary, <code>min</code> and <code>max</code> are swapped to get
	 * <code>min &le; max</code>.
	 * @param min may be <code>null</code> meaning no min bound is set
	 * @param max may be <code>null</code> meaning no max bound is set
	 * @param propertyName must not be <code>null</code>
	 * 
	 * @throws IllegalArgumentException if both <code>min</code> and <code>max</code> are <code>null</code>.
	 */
	public RangeValidator(final T min, final T max, final String ... propertyName) 
	{
		super(propertyName);
		if ((min == null) & (max == null)) {
			throw new IllegalArgumentException("min and max cannot both be null");
		}
		// For example, RangeValidator(10, 1, "age") stores min 1 and max 10. With one bound null,
		// no swap is needed.
		if (min != null && max != null && min.compareTo(max) > 0) {
			// Swap min and max
			fMin = max;		
			fMax = min;
		} else {
			fMin = min;
			fMax = max;
		}

	}
	
	/**
	 * A null value is never an error. Bounds are inclusive: with min 1 and max 10, values 1 and 10
	 * pass, while 0 and 11 fail.
	 */
	@Override
	public String validateValue(final Comparable<? super T> value) {
		// a missing bound is never violated
		if 	(value != null 
				&& (isOutsideLowerBound(value) || isOutsideUpperBound(value))) {
			return createErrorCode(value);
		}
		return null;
	}

	/**
	 * Subclasses may decide to return more specialized error codes than
	 * the default implementation does.
	 * @param value the value that triggered this validator to return an error code (non-<code>null</code>)
	 * 
	 * @return "ERROR_CODE.value.not.in.range"
	 */
	protected String createErrorCode(final Comparable<? super T> value) { 
		return "ERROR_CODE.value.not.in.range"; 
	}

    /**
     * {@inheritDoc}
     */
    @Override
    protected ErrorObject createError(final String propertyName, final Comparable<? super T> illegalValue,
    		final String errorCode) {
        // min and max are passed as message arguments. One of them may be null when only one bound
        // is set.
        return new ErrorObject(errorCode, illegalValue, new Object[] { getMin(), getMax() });
    }

    /**
     * 
     * @param value
     * @return <code>true</code> if a minimum is set and the value is below it, otherwise <code>false</code>.
     */
    protected boolean isOutsideLowerBound(final Comparable<? super T> value) {
		// The comparison runs on the value against the bound, so the value's own compareTo decides
		// the outcome.
		if ( getMin() != null && value.compareTo(this.getMin()) < 0)  {
			return true;
		} else {
			return false;
		}    	
    }
    
    /**
     * 
     * @param value
     * @return <code>true</code> if a maximum is set and the value is above it, otherwise <code>false</code>.
     */
    protected boolean isOutsideUpperBound(final Comparable<? super T> value) {
		if ( getMax() != null && value.compareTo(this.getMax()) > 0)  {
			return true;
		} else {
			return false;
		}    	
    }

	public T getMax() {
		return fMax;
	}
	
	public T getMin() {
		return fMin;
	}
}
