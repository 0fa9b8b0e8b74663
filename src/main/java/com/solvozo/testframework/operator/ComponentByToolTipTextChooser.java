/*
 * Adapts Jemmy's tooltip-text finder from JComponentOperator to IComponentChooser, passing the
 * given text straight to the superclass.
 */
package com.solvozo.testframework.operator;

import org.netbeans.jemmy.operators.JComponentOperator;

public class ComponentByToolTipTextChooser extends JComponentOperator.JComponentByTipFinder implements IComponentChooser {

	public ComponentByToolTipTextChooser(String s) {
		super(s);
	}

}
