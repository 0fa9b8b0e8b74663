package com.solvozo.applicationframework.application.form;

import com.valnevo.common.AssertUtilities;
import com.solvozo.base.application.ULCBoxPane;
import com.solvozo.base.application.ULCButtonGroup;
import com.solvozo.base.application.ULCRadioButton;

/**
 * A group of radio buttons in one pane, one button per value. The buttons belong to one button
 * group, so selecting one deselects the others.
 */
public class RadioButtonParameter extends LayoutParameter<RadioButtonParameter, ULCBoxPane, WidgetFactory> {
    private static final long serialVersionUID = 1L;

    private final ULCRadioButton[] fRadioButtons;

    private final Object[] fValues;

    /**
     * labels[i] is the text of the button that stands for values[i].
     */
    public RadioButtonParameter(String propertyName, String[] labels, Object[] values, WidgetFactory widgetFactory) {
        super(propertyName, widgetFactory);
        AssertUtilities.assertNotNull(labels, "labels");
        AssertUtilities.assertNotNull(values, "values");
        if (labels.length != values.length) {
            throw new IllegalArgumentException("labels and values must have the same length");
        }
        fValues = values.clone();
        fRadioButtons = new ULCRadioButton[labels.length];
        // The pane was created by the superclass constructor, before labels and values were known.
        ULCButtonGroup group = getWidgetFactory().createButtonGroup();
        for (int i = 0; i < labels.length; i++) {
            ULCRadioButton radioButton = getWidgetFactory().createRadioButton();
            radioButton.setText(labels[i]);
            if (getPropertyName() != null) {
                radioButton.setName(getPropertyName() + ".RadioButton" + i);
            }
            radioButton.putClientProperty("ulc.style", "RadioButton");
            radioButton.setGroup(group);
            getWidget().add(radioButton);
            fRadioButtons[i] = radioButton;
        }
    }

    @Override
    protected RadioButtonParameter getThis() {
        return this;
    }

    public ULCRadioButton[] getRadioButtons() {
        return fRadioButtons.clone();
    }

    public Object[] getValues() {
        return fValues.clone();
    }

    @Override
    protected ULCBoxPane createWidget() {
        return getWidgetFactory().createBoxPane();
    }
}
