/*
 * Adapts Jemmy's name-based component chooser to IComponentChooser, passing the given name
 * straight to the superclass.
 */
package com.solvozo.testframework.operator;

import org.netbeans.jemmy.util.NameComponentChooser;

public class ComponentByNameChooser extends NameComponentChooser implements IComponentChooser {

	public ComponentByNameChooser(String name) {
		super(name);
	}

}
