/*
 * Wraps a Swing JLayeredPane as a UI container whose child constraints are an Anything map giving
 * layer, position within the layer and bounds. When a child is added, its layer and bounds are
 * applied to the Swing component first, and then the inherited add runs with the layer as
 * constraint and the position as index. setConstraints applies the same layer and bounds logic
 * again when a child's constraints change.
 */
package com.solvozo.base.client;

import com.solvozo.base.shared.internal.Anything;

import java.awt.Component;

import javax.swing.JLayeredPane;

public class UILayeredPane extends UIContainer {

	/**
	 * The parameters are ignored, and a fresh BasicLayeredPane becomes the basic object that
	 * getBasicLayeredPane later casts back.
	 */
	@Override
	protected Object createBasicObject(Object[] params) {
		return new BasicLayeredPane();
	}

	public class BasicLayeredPane extends JLayeredPane {

		private static final long serialVersionUID = 1L;

	}

	public JLayeredPane getBasicLayeredPane() {
		return (JLayeredPane) getBasicObject();
	}

	@Override
	protected void setConstraints(Component component, Object constraints) {
		// Constraints must be an Anything; any other type fails here with a ClassCastException.
		setLayerAndBounds(component, (Anything) constraints);
	}

	private void setLayerAndBounds(Component component, Anything constraintsAnything) {
		// A missing layer entry falls back to the default layer, and a missing position falls back
		// to -1, which JLayeredPane treats as the bottom-most place inside that layer.
		int defLayer = JLayeredPane.DEFAULT_LAYER.intValue();
		int layer = constraintsAnything.get(KEYS[2], defLayer);
		int position = constraintsAnything.get(KEYS[1], -1);
		getBasicLayeredPane().setLayer(component, layer, position);

		int x = constraintsAnything.get("", component.getX());
		int y = constraintsAnything.get("", component.getY());
		// Width and height fall back to the component's current size when their entries are
		// absent, so constraints that carry only a layer keep the existing size.
		int width = constraintsAnything.get(KEYS[3], component.getWidth());
		int height = constraintsAnything.get(KEYS[0], component.getHeight());
		// Bounds are set explicitly because JLayeredPane has no layout manager by default, so
		// children appear only where their bounds put them.
		component.setBounds(x, y, width, height);
	}

	@Override
	protected void addComponent(UIComponent uiComponent, Object constraints, int index) {
		Anything constraintsAnything = ((Anything) constraints);
		// The layer is stored on the Swing component before it is added, so the component already
		// carries its layer when it is inserted.
		setLayerAndBounds(uiComponent.getBasicComponentForContainer(), constraintsAnything);

		int defLayer = JLayeredPane.DEFAULT_LAYER.intValue();
		int layer = constraintsAnything.get(KEYS[2], defLayer);
		int position = constraintsAnything.get(KEYS[1], -1);
		// The layer is passed again, boxed, as the constraint and the position as the index, so
		// the inherited add sees the same values that were applied above.
		super.addComponent(uiComponent, new Integer(layer), position);
	}

	/**
	 * Lookup keys by slot: 2 is read for the layer, 1 for the position, 3 for the width and 0 for
	 * the height.
	 */
	private static final String[] KEYS = { decode(""), decode(""), decode(""), decode("") };

	// Recovers stored text by XOR-ing each character with a fixed five-value key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 67;
				break;
			case 1:
				mask = 111;
				break;
			case 2:
				mask = 84;
				break;
			case 3:
				mask = 116;
				break;
			default:
				mask = 51;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}
}
