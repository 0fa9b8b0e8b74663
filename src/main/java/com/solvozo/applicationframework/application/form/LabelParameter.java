package com.solvozo.applicationframework.application.form;

import com.solvozo.base.application.ULCLabel;

public class LabelParameter extends LayoutParameter<LabelParameter, ULCLabel, WidgetFactory> {
    private static final long serialVersionUID = 1L;
    private String fTextPropertyName;
    private String fIconPropertyName;
    private boolean fHorizontalAlignmentIsSet;

    public LabelParameter(WidgetFactory widgetFactory) {
        this(null, null, widgetFactory);
    }

    @Deprecated
    public LabelParameter(String text, WidgetFactory widgetFactory) {
        this(text, null, widgetFactory);
    }

    /**
     * Creates a label with text from the given text property and icon from the
     * given icon property
     *
     * @param textPropertyName
     *            name of text property. If null no text property is bound
     * @param iconPropertyName
     *            name of icon property. If null no icon property is bound
     */
    public LabelParameter(String textPropertyName, String iconPropertyName, WidgetFactory widgetFactory) {
        // The text property wins over the icon property as the primary name. For example, ("name",
        // "photo") gives "name.Label". A non-null primary name also makes the superclass create a
        // default label for this label.
        super(toPrimaryPropertyName(textPropertyName, iconPropertyName), widgetFactory);
        fTextPropertyName = textPropertyName;
        fIconPropertyName = iconPropertyName;
    }

    /**
     * Set the alignment to sit the contents of the label horizontally
     */
    public LabelParameter horizontalAlignment(int alignment) {
        // This records that alignment was set explicitly, so the builder can tell it apart from
        // the widget's default.
        fHorizontalAlignmentIsSet = true;
        getWidget().setHorizontalAlignment(alignment);
        return getThis();
    }

    /**
     * Sets the name of the property that provides the text of the label. If
     * null no text property is bound
     */
    public LabelParameter textPropertyName(String textPropertyName) {
        // Changing the bound property later does not change the property name or the widget name
        // chosen at construction.
        fTextPropertyName = textPropertyName;
        return getThis();
    }

    public String getTextPropertyName() {
        return fTextPropertyName;
    }

    /**
     * Sets the name of the property that provides the icon of the label. If
     * null no icon property is bound
     */
    public LabelParameter iconPropertyName(String iconPropertyName) {
        fIconPropertyName = iconPropertyName;
        return getThis();
    }

    public String getIconPropertyName() {
        return fIconPropertyName;
    }

    /**
     * Returns if the horizontal alignment is set on the builder
     */
    public boolean isHorizontalAlignmentSet() {
        return fHorizontalAlignmentIsSet;
    }

    /**
     * Set alignment to sit the contents of the label vertically
     */
    public LabelParameter verticalAlignment(int alignment) {
        getWidget().setVerticalAlignment(alignment);
        return this;
    }

    /**
     * Set the horizontal position of the text, relative to the icon
     */
    public LabelParameter horizontalTextPosition(int textPosition) {
        getWidget().setHorizontalTextPosition(textPosition);
        return this;
    }

    /**
     * Set the vertical position of the text, relative to the icon
     */
    public LabelParameter verticalTextPosition(int textPosition) {
        getWidget().setVerticalTextPosition(textPosition);
        return this;
    }

    /**
     * Set the content text of the label
     */
    public LabelParameter text(String text) {
        // Sets fixed text directly on the widget, independent of any bound text property.
        getWidget().setText(text);
        return this;
    }

    @Override
    protected ULCLabel createWidget() {
        ULCLabel label = getWidgetFactory().createLabel();
        if (this.getPropertyName() != null) {
            label.setName(this.getPropertyName() + ".Label");
        }
        label.putClientProperty("ulc.style", "Label");
        return label;
    }

    @Override
    protected LabelParameter getThis() {
        return this;
    }

    private static String toPrimaryPropertyName(String textPropertyName, String iconPropertyName) {
        return textPropertyName != null ? textPropertyName : iconPropertyName;
    }
}
