/*
 * Marker subtype of Jemmy's ComponentChooser that adds no methods; the operators take it as their
 * chooser parameter type.
 */
package com.solvozo.testframework.operator;

import org.netbeans.jemmy.ComponentChooser;

public interface IComponentChooser extends ComponentChooser{

}
