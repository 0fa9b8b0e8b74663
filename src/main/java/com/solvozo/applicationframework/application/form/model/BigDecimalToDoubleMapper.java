/*
 * Converts between a BigDecimal model value and a Double form value, and passes null through
 * unchanged in both directions.
 */
package com.solvozo.applicationframework.application.form.model;

import java.io.Serializable;
import java.math.BigDecimal;

public final class BigDecimalToDoubleMapper implements IMapper<BigDecimal, Double>, Serializable {

	// -------------------------------------------------------------------------
	//
	// Constants.
	//
	// -------------------------------------------------------------------------
	
	private static final long serialVersionUID = 1L;
	
	// -------------------------------------------------------------------------
	//
	// Methods overriding superclass.
	//
	// -------------------------------------------------------------------------
	
	@Override
	public BigDecimal mapToModel(Double fromForm) {
		// Going through the string keeps the shortest decimal form: 0.1 becomes BigDecimal 0.1,
		// not the long binary expansion that new BigDecimal(double) would give.
		return fromForm == null ? null : new BigDecimal(fromForm.toString());
	}

	@Override
	public Double mapToForm(BigDecimal fromModel) {
		// Digits beyond double precision are lost, and magnitudes beyond the double range become
		// infinity.
		return fromModel == null ? null : fromModel.doubleValue();
	}

}
