/*
 * Abstract base for containers whose children are lazy-loading panels. Layout managers are built
 * by name as ContainerLayout instances. The default layout for a child is available only when that
 * child is a BasicLazyComponent, and it is the layout that the child's wrapper captured when the
 * panel was created.
 */
package com.solvozo.base.client;

import java.awt.Component;
import java.awt.LayoutManager;

public abstract class UILazyLoadingContainer extends UIContainer {

	/**
	 * Message pattern for unsupported children, filled in with the offending component's class
	 * name.
	 */
	private static final String ERROR_FORMAT = decode("");

	protected LayoutManager createLayoutManager(String layoutManagerName) {
		return new ContainerLayout(layoutManagerName);
	}

	protected LayoutManager getDefaultLayout(Component component) {

		// Any other component type raises UnsupportedOperationException instead of returning a
		// guessed layout.
		if (!(component instanceof UILazyComponent.BasicLazyComponent)) {
			throw new UnsupportedOperationException(String.format(ERROR_FORMAT, component.getClass().getName()));
		}
		// Steps from the Swing panel back to its owning wrapper through the stored back reference.
		UILazyComponent lc = ((UILazyComponent.BasicLazyComponent) component).getLazyComponent();
		return lc.getDefaultLayout();
	}

	// Recovers stored text by XOR-ing each character with a fixed five-value key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 26;
				break;
			case 1:
				mask = 15;
				break;
			case 2:
				mask = 116;
				break;
			case 3:
				mask = 42;
				break;
			default:
				mask = 3;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

}
