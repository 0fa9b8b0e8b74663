package com.solvozo.applicationframework.application.form;

import com.valnevo.common.AssertUtilities;
import com.solvozo.base.application.ClientContext;
import com.solvozo.base.application.ULCComponent;
import com.solvozo.base.application.ULCLabel;

import java.io.Serializable;

/**
 *
 * Abstract base class for builders which are used by the {@link AbstractFormBuilder}.
 */
public abstract class LayoutParameter<T extends LayoutParameter<T, W, WF>, W extends ULCComponent, WF extends WidgetFactory> implements Serializable {
    /**
     * T is the concrete subclass, so every fluent setter returns the subclass type. Subclasses
     * must return this from getThis().
     */
    private static final long serialVersionUID = 1L;

    public static final String WIDGET_LABEL = "WidgetLabel";
    public static final int DEFAULT_LABEL_SPAN = 1;
    public static final int DEFAULT_START_COLUMN = 0;

    private final WF fWidgetFactory;
    private int fStartColumn;
    private int fEndColumn;
    private boolean fNotGrowing;
    private boolean fGrowVertical;
    private boolean fAppend;
    private boolean fReadOnly;
    private boolean fStartNewRow;
    private int fEventDeliveryMode;
    private String fPropertyName;
    private W fWidget;
    private ULCLabel fLabel;
    private boolean fNoLabel;

    public LayoutParameter(WF widgetFactory) {
        this((String) null, widgetFactory);
    }

    /**
     * Creates a new {@link LayoutParameter} with a given property name.
     *
     * @param propertyName
     *            the name of the property that is to be bound to this field.
     */
    public LayoutParameter(String propertyName, WF widgetFactory) {
        this(DEFAULT_START_COLUMN, propertyName, widgetFactory);
    }

    /**
     * Creates a new {@link LayoutParameter} with a given start column and property name.
     *
     * @param startColumn
     *            the start column of this layout parameter
     * @param propertyName
     *            the name of the property that is to be bound
     */
    public LayoutParameter(int startColumn, String propertyName, WF widgetFactory) {
        // The check comes first because createWidget() in subclasses uses the factory.
        AssertUtilities.assertNotNull(widgetFactory, "widget factory");
        fStartColumn = startColumn;
        fPropertyName = propertyName;
        fWidgetFactory = widgetFactory;
        init();
        // This runs before the subclass constructor body and its field initializers.
        // createWidget() may rely only on the factory and the property name.
        fWidget = createWidget();
        // A default label is created only when a property is named; otherwise the label setters
        // create one lazily. The label must be created after the widget, since it is attached to
        // it with setLabelFor.
        if (getPropertyName() != null) {
            fLabel = createLabel();
        }
    }

    /**
     * Creates a {@link LayoutParameter} with a given widget.
     */
    public LayoutParameter(W widget, WF widgetFactory) {
        AssertUtilities.assertNotNull(widgetFactory, "widget factory");
        fWidgetFactory = widgetFactory;
        fStartColumn = DEFAULT_START_COLUMN;
        fPropertyName = null;
        // This constructor never calls createWidget() and never creates a default label.
        init();
        fWidget = widget;
    }

    private void init() {
        // -1 means no end column has been set.
        fEndColumn = -1;
        fNotGrowing = false;
        fGrowVertical = false;
        fAppend = false;
        fReadOnly = false;
        fStartNewRow = false;
        fNoLabel = false;
        // -1 means no mode has been set; see getEventDeliveryMode.
        fEventDeliveryMode = -1;
    }

    protected abstract T getThis();

    protected abstract W createWidget();

    protected WF getWidgetFactory() {
        return fWidgetFactory;
    }

    /**
     * creates a default label.
     */
    protected ULCLabel createLabel() {
        ULCLabel label = getWidgetFactory().createLabel();
        if (getPropertyName() != null) {
            label.setName(this.getPropertyName() + "." + WIDGET_LABEL);
        }
        // The label is bound to the widget present at this moment. A later setWidget() does not
        // re-bind it.
        label.setLabelFor(getWidget());
        label.putClientProperty("ulc.style", LayoutParameter.WIDGET_LABEL);
        return label;
    }

    public boolean isGrowingHorizontally() {
        return !isNotGrowing();
    }

    public boolean isNotGrowing() {
        return fNotGrowing;
    }

    public boolean isGrowingVertically() {
        return fGrowVertical;
    }

    public boolean isAppend() {
        return fAppend;
    }

    public boolean isReadOnly() {
        return fReadOnly;
    }

    public boolean isStartNewRow() {
        return fStartNewRow;
    }

    public int getStartColumn() {
        return fStartColumn;
    }

    public int getEndColumn() {
        return fEndColumn;
    }

    /**
     * Detect whether the layout parameter should start a new row when added in
     * the {@link AbstractFormBuilder}
     */
    public boolean shouldStartRow() {
        // A field starts a new row unless it appends or starts beyond column 0, and startNewRow
        // overrides both. For example, startColumn(2) alone gives false, while startColumn(2) with
        // startNewRow(true) gives true.
        if ((isAppend() || getStartColumn() > DEFAULT_START_COLUMN) && !isStartNewRow()) {
            return false;
        }
        return true;
    }

    /**
     * Returns the delivery mode of changes set on this layout parameter, or
     * the given <code>defaultMode</code> if none has been set explicitly.
     */
    public int getEventDeliveryMode(int defaultMode) {
        // With nothing set and a default of 1 this returns 1; after syncMode() it returns 0.
        return fEventDeliveryMode < 0 ? defaultMode : fEventDeliveryMode;
    }

    /**
     * Sets the start column of this layout parameter.
     */
    public T startColumn(int startColumn) {
        fStartColumn = startColumn;
        return getThis();
    }

    /**
     * Sets the end column of this layout parameter.
     */
    public T endColumn(int endColumn) {
        fEndColumn = endColumn;
        return getThis();
    }

    public boolean isNoLabel() {
        return fNoLabel;
    }

    /**
     * Turns off the default label for this layout parameter. No label is
     * created.
     */
    public T noLabel(boolean isNoLabel) {
        // noLabel(false) does not bring back a dropped label; the next label setter creates a
        // fresh one.
        if (isNoLabel) {
            fLabel = null;
        }
        fNoLabel = isNoLabel;
        return getThis();
    }

    public String getLabelText() {
        return getLabel() != null ? getLabel().getText() : null;
    }

    /**
     * Set the text on the default label for this layout parameter.
     *
     * @throws IllegalStateException
     *             if {@link #noLabel(boolean)} has been set
     */
    public T labelText(String labelText) {
        checkLabel("labelText");
        getLabel().setText(labelText);
        return getThis();
    }

    /**
     * Creates the label on demand when none exists, for example when no property name was given.
     */
    private void checkLabel(String property) throws IllegalStateException {
        if (this.isNoLabel()) {
            throw new IllegalStateException(String.format("'%s' cannot be set when noLabel is set.", property));
        }
        if (getLabel() == null) {
            fLabel = createLabel();
        }
    }

    public String getLabelName() {
        return getLabel() != null ? getLabel().getName() : null;
    }

    /**
     * Set the component name of the label for this layout parameter.
     *
     * @throws IllegalStateException
     *             if {@link #noLabel(boolean)} has been set
     */
    public T labelName(String labelName) {
        checkLabel("labelName");
        getLabel().setName(labelName);
        return getThis();
    }

    /**
     * Set the 'ulc.style' on the label for this layout parameter.
     *
     * @throws IllegalStateException
     *             if {@link #noLabel(boolean)} has been set
     */
    public T labelStyle(String labelStyle) {
        checkLabel("labelStyle");
        getLabel().putClientProperty("ulc.style", labelStyle);
        return getThis();
    }

    public String getLabelStyle() {
        return getLabel() != null ? (String) getLabel().getClientProperty("ulc.style") : null;
    }

    public ULCLabel getLabel() {
        return fLabel;
    }

    public String getPropertyName() {
        return fPropertyName;
    }

    /**
     * sets the name of the property that is to be bound.
     *
     * @deprecated
     *
     */
    @Deprecated
    public T propertyName(String propertyName) {
        // Changing the property name afterwards does not rename the widget or the label created at
        // construction.
        fPropertyName = propertyName;
        return getThis();
    }

    public String getWidgetName() {
        return getWidget().getName();
    }

    /**
     * Set the component name of the widget for this layout parameter.
     */
    public T widgetName(String widgetName) {
        getWidget().setName(widgetName);
        return getThis();
    }

    /**
     * Sets whether this field should not grow horizontally.
     */
    public T notGrowing(boolean notGrowing) {
        fNotGrowing = notGrowing;
        return getThis();
    }

    /**
     * Make this field grow vertically
     */
    public T growVertical(boolean growVertical) {
        fGrowVertical = growVertical;
        return getThis();
    }

    /**
     * Appends this field to the current row instead of starting a new one.
     *
     * @throws IllegalStateException
     *             if {@link #startNewRow(boolean)} has been set
     */
    public T append(boolean append) {
        // The check is on the flag, not the argument: after startNewRow(true), even append(false)
        // throws.
        if (isStartNewRow()) {
            throw new IllegalStateException("append cannot be set when start new row is set");
        }
        fAppend = append;
        return getThis();
    }

    /**
     * Marks this field as read only.
     */
    public T readOnly(boolean readOnly) {
        fReadOnly = readOnly;
        return getThis();
    }

    /**
     * Makes this field start a new row.
     *
     * @throws IllegalStateException
     *             if {@link #append(boolean)} has been set
     */
    public T startNewRow(boolean isStartNewRow) {
        // The check is on the flag, not the argument: after append(true), even startNewRow(false)
        // throws.
        if (isAppend()) {
            throw new IllegalStateException("start new row cannot be set when append is set");
        }
        fStartNewRow = isStartNewRow;
        return getThis();
    }

    /**
     * Sets the mode of change delivery to <em>deferred mode</em>.
     *
     * @see #eventDeliveryMode(int)
     *
     */
    public T deferredMode() {
        return eventDeliveryMode(ClientContext.DEFERRED_MODE);
    }

    /**
     * Sets the mode of change delivery for this single field, overriding the
     * default mode.
     *
     * @param mode
     *            0 (synchronous), 1 (asynchronous) or 2 (deferred)
     * @throws IllegalArgumentException
     *             if the mode is none of these
     */
    public T eventDeliveryMode(int mode) {
        // Only the three delivery modes are accepted; anything else is rejected before the field changes.
        switch (mode) {
        case ClientContext.DEFERRED_MODE:
        case ClientContext.ASYNCHRONOUS_MODE:
        case ClientContext.SYNCHRONOUS_MODE:
            break;
        default:
            throw new IllegalArgumentException("mode must be one of the UlcEventConstants Mode constants");
        }
        fEventDeliveryMode = mode;
        return getThis();
    }

    /**
     * Sets the mode of change delivery for events to <em>synchronous mode</em>.
     *
     * @see #eventDeliveryMode(int)
     *
     */
    public T syncMode() {
        return eventDeliveryMode(ClientContext.SYNCHRONOUS_MODE);
    }

    /**
     * Sets the mode of change delivery for events to <em>asynchronous mode</em>.
     *
     * @see #eventDeliveryMode(int)
     *
     */
    public T asyncMode() {
        return eventDeliveryMode(ClientContext.ASYNCHRONOUS_MODE);
    }

    public W getWidget() {
        return fWidget;
    }

    /**
     * Sets the widget used in this layout parameter.
     */
    protected void setWidget(W widget) {
        fWidget = widget;
    }

    /**
     * Set the 'ulc.style' on the widget for this layout parameter.
     */
    public T style(String style) {
        getWidget().putClientProperty("ulc.style", style);
        return getThis();
    }

    public String getStyle() {
        return (String) getWidget().getClientProperty("ulc.style");
    }
}
