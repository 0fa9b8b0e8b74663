package com.solvozo.applicationframework.application.form;

import com.solvozo.base.application.ULCBoxPane;
import com.solvozo.base.application.ULCButtonGroup;
import com.solvozo.base.application.ULCCheckBox;
import com.solvozo.base.application.ULCComboBox;
import com.solvozo.base.application.ULCLabel;
import com.solvozo.base.application.ULCList;
import com.solvozo.base.application.ULCListSelectionModel;
import com.solvozo.base.application.ULCPasswordField;
import com.solvozo.base.application.ULCRadioButton;
import com.solvozo.base.application.ULCSlider;
import com.solvozo.base.application.ULCSpinner;
import com.solvozo.base.application.ULCTextArea;
import com.solvozo.base.application.ULCTextField;

import java.io.Serializable;

/**
 * Protocol to create and configure components to be inserted into a form during
 * building a pane.
 */
public class WidgetFactory implements Serializable {

	/**
	 * The factory is Serializable, so fields that subclasses add must be serializable as well, or
	 * serializing the factory fails.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Creates a new {@link ULCCheckBox}.
	 * This method can be overridden to modify the class of the created
	 * {@link ULCCheckBox} widget or its configuration.
	 */
	public ULCCheckBox createCheckBox() {
		// Each create method returns a new widget on every call, so no widget is ever shared
		// between two form parameters.
		return new ULCCheckBox();
	}

	/**
	 * Creates a new {@link ULCComboBox}.
	 * This method can be overridden to modify the class of the created
	 * {@link ULCComboBox} widget or its configuration.
	 */
	public ULCComboBox createComboBox() {
		return new ULCComboBox();
	}
	
	/**
	 * Creates a new {@link ULCButtonGroup}.
	 * This method can be overridden to modify the class of the created
	 * {@link ULCButtonGroup} widget or its configuration.
	 */
	public ULCButtonGroup createButtonGroup() {
		return new ULCButtonGroup();
	}
	
	/**
	 * Creates a new {@link ULCRadioButton}.
	 * This method can be overridden to modify the class of the created
	 * {@link ULCRadioButton} widget or its configuration.
	 */
	public ULCRadioButton createRadioButton() {
		return new ULCRadioButton();
	}
	
	/**
	 * Creates a new {@link ULCLabel}.
	 * This method can be overridden to modify the class of the created
	 * {@link ULCLabel} widget or its configuration.
	 */
	public ULCLabel createLabel() {
		return new ULCLabel();
	}
	
	/**
	 * Creates a new {@link ULCSpinner}.
	 * This method can be overridden to modify the class of the created
	 * {@link ULCSpinner} widget or its configuration.
	 */
	public ULCSpinner createSpinner() {
		// Used by both spinner parameters. Each sets its own model on the spinner afterwards, so a
		// model set in an override here is replaced.
		return new ULCSpinner();
	}
	
	/**
	 * Creates a new {@link ULCSlider}.
	 * This method can be overridden to modify the class of the created
	 * {@link ULCSlider} widget or its configuration.
	 */
	public ULCSlider createSlider() {
		// SliderParameter sets the range 0 to 100 on the created slider, so a range configured in
		// an override here does not survive.
		return new ULCSlider();
	}
	
	/**
	 * Creates a new {@link ULCPasswordField}.
	 * This method can be overridden to modify the class of the created
	 * {@link ULCPasswordField} widget or its configuration.
	 */
	public ULCPasswordField createPasswordField() {
		return new ULCPasswordField();
	}
	
	/**
	 * Creates a new {@link ULCTextField}.
	 * This method can be overridden to modify the class of the created
	 * {@link ULCTextField} widget or its configuration.
	 */
	public ULCTextField createTextField() {
		// A data type configured in an override stays until TextFieldParameter sets a pattern or
		// calls dataType.
		return new ULCTextField();
	}

	/**
	 * Creates a new {@link ULCTextArea}.
	 * This method can be overridden to modify the class of the created
	 * {@link ULCTextArea} widget or its configuration.
	 */
	public ULCTextArea createTextArea() {
		return new ULCTextArea();
	}
	
	/**
	 * Creates a new {@link ULCBoxPane}.
	 * This method can be overridden to modify the class of the created
	 * {@link ULCBoxPane} widget or its configuration.
	 */
	public ULCBoxPane createBoxPane() {
		return new ULCBoxPane();
	}
	
	/**
	 * Creates a new {@link ULCList} in single selection mode.
	 * This method can be overridden to modify the class of the created
	 * {@link ULCList} widget or its configuration.
	 */
	public ULCList createList() {
		ULCList list =  new ULCList();
		list.setSelectionMode(ULCListSelectionModel.SINGLE_SELECTION);
		return list;
	}
}
