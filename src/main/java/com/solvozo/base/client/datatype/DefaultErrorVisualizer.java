/*
 * Marks a Swing component as in error by giving it an error background, border and tooltip, and
 * puts back its earlier look when the error is cleared. errorSet saves the opacity, button border
 * painting, background, border and tooltip only when not already visualizing, so the original look
 * survives repeated errors. errorCleared restores that saved look and resets the flag. Colour
 * changes go to an inner component: a scroll pane's view, a spinner's text field, or the component
 * itself. The tooltip text comes from the error manager's localized message.
 */
package com.solvozo.base.client.datatype;

import com.valnevo.common.AssertUtilities;
import com.solvozo.base.shared.ErrorObject;

import java.awt.Color;
import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.border.Border;

public class DefaultErrorVisualizer implements IErrorVisualizer {

	private static final String[] STRINGS = {
			decode(""),
			decode("")
	};

	private final UIAbstractErrorManager errorManager;
	private final JComponent component;
	private final Border errorBorder;
	private final Color errorColor;

	/**
	 * Earlier look saved by the first errorSet; it is meaningful only while visualizing is true.
	 */
	private Border savedBorder;
	private Color savedBackground;
	private String savedToolTipText;
	private boolean savedOpaque;
	private boolean savedBorderPainted;

	private boolean visualizing;
	private ErrorObject visualizedError;

	public DefaultErrorVisualizer(final UIAbstractErrorManager errorManager, 
			final JComponent component,	Color errorColor, Border errorBorder) {
		AssertUtilities.assertNotNull(errorManager, STRINGS[1]);
		AssertUtilities.assertNotNull(errorManager, STRINGS[0]);
		this.errorManager = errorManager;
		this.component = component;
		this.errorBorder = errorBorder;
		this.errorColor = errorColor;
	}

	@Override
    public void errorSet(ErrorObject errorObject) {
		this.visualizedError = errorObject;

		// Saving only when not already visualizing keeps a second errorSet from overwriting the
		// saved state with the error look.
		if (!isVisualizing()) {
			// first save the current state
			savedOpaque = component.isOpaque();
			if (!savedOpaque) {
				// Forced opaque so the error background is actually painted; errorCleared restores
				// the saved value.
				component.setOpaque(true);
			}			
			if (component instanceof AbstractButton) {
				final AbstractButton button= (AbstractButton) component;
				savedBorderPainted = button.isBorderPainted();
				button.setBorderPainted(true);
			}
			// Taken from the inner component, the same one applyBackground writes, so the restore
			// puts the colour back where it was read.
			savedBackground = getInnerComponent().getBackground();
			savedBorder = component.getBorder();
			savedToolTipText = component.getToolTipText();
			visualizing = true;
		}

		// set the error color and border
		if (hasErrorColor()) {
			applyBackground(errorColor);
		}
		if (hasBorder()) {
			component.setBorder(errorBorder);
		}
		component.setToolTipText(errorManager.getLocalizedMessage(errorObject));
	}

	@Override
    public void errorCleared() {
		visualizedError = null;
		// Clearing without an earlier errorSet only drops the stored error.
		if (!isVisualizing()) {
			return;
		}
		applyBackground(savedBackground);
		component.setOpaque(savedOpaque);
		component.setBorder(savedBorder);
		component.setToolTipText(savedToolTipText);

		if (component instanceof AbstractButton) {
	        ((AbstractButton)component).setBorderPainted(savedBorderPainted);
        }
		
		visualizing = false;
	}

	@Override
	public ErrorObject getVisualizedError() {
	    return visualizedError;
    }

	private void applyBackground(Color background) {
	    final Component innerComponent= getInnerComponent();
		innerComponent.setBackground(background);
		// Radio buttons placed directly in a panel get the colour too; other children and nested
		// panels keep theirs.
		if (innerComponent instanceof JPanel) {
			final JPanel panel= (JPanel) innerComponent;	
			final Component[] components= panel.getComponents();
			for (int i= 0; i < components.length; i++) {
				final Component component= components[i];
	            if (component instanceof JRadioButton) {
	            	final JRadioButton radio= (JRadioButton) component;
	            	radio.setBackground(background);
	            }
            }
		}
	}

	private Component getInnerComponent() {
		if (component instanceof JScrollPane) {
			// For a scroll pane, the viewed component, such as a text area, is coloured rather
			// than the scroll pane itself.
			return ((JScrollPane) component).getViewport().getView();
		}
		if (component instanceof JSpinner) {
			final JSpinner spinner= (JSpinner) component;
			final JComponent editor= spinner.getEditor();
			// A spinner editor that is not a DefaultEditor is coloured as a whole.
			if (editor instanceof JSpinner.DefaultEditor) {
				final JSpinner.DefaultEditor defaultEditor= (JSpinner.DefaultEditor) editor;
				return defaultEditor.getTextField();
			}
			return editor;
		}
		return component;
	}

	private boolean isVisualizing() {
		return visualizing;
	}

	private boolean hasBorder() {
		return errorBorder != null;
	}

	private boolean hasErrorColor() {
		return errorColor != null;
	}

	// Restores an obfuscated string literal.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		// Each character is XORed with one of five keys picked by its index modulo 5, so running
		// the transform twice gives back the input.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 115;
				break;
			case 1:
				key = 53;
				break;
			case 2:
				key = 3;
				break;
			case 3:
				key = 37;
				break;
			default:
				key = 74;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
