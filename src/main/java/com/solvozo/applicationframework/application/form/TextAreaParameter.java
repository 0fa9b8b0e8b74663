package com.solvozo.applicationframework.application.form;

import com.solvozo.base.application.ULCTextArea;

/**
 * Layout Parameters for a {@link ULCTextArea}
 */
public class TextAreaParameter extends LayoutParameter<TextAreaParameter, ULCTextArea, WidgetFactory> {

	private static final long serialVersionUID = 1L;

	/**
	 * Creates a new TextAreaParameter.
	 * @param propertyName the property name
	 * @param widgetFactory the widget factory
	 */
	public TextAreaParameter(String propertyName, WidgetFactory widgetFactory) {
		super(propertyName, widgetFactory);
	}

	@Override
	protected TextAreaParameter getThis() {
		return this;
	}

	/**
	 * Returns the number rows of text visible in the {@link ULCTextArea} in lines.
	 * @return The TextAreas value of rows.
	 */
	public int getRows() {
		// All getters read from the widget, so they reflect any change made to it directly, not
		// only changes made through this parameter.
		return getWidget().getRows();
	}

	/**
	 * Returns the number columns of text visible in the {@link ULCTextArea} in characters.
	 * @return The TextAreas value of columns.
	 */
	public int getColumns() {
		return getWidget().getColumns();
	}

	/**
	 * Indicates whether this TextArea uses a wrapping line-wrapping strategy.
	 * @return The TextAreas state of LineWrap.
	 */
	public boolean getLineWrap() {
		return getWidget().getLineWrap();
	}

	/**
	 * Returns the number of columns that a tab character in this TextArea represent.
	 * @return The TextAreas value of TabSize.
	 */
	public int getTabSize() {
		return getWidget().getTabSize();
	}

	/**
	 * Indicates whether the TextArea wraps lines according to word boundaries, rather than character boundaries.
	 * @return The TextArea's state of WrapStyleWord.
	 */
	public boolean getWrapStyleWord() {
		return getWidget().getWrapStyleWord();
	}

	/**
	 * Sets whether this TextArea uses a wrapping line-wrapping strategy.
	 * @param lineWrap set to <code>true</code> for wrapping the text; to be <code>false</code> otherwise
	 * @return this
	 */
	public TextAreaParameter lineWrap(boolean lineWrap) {
		getWidget().setLineWrap(lineWrap);
		return this;
	}

	/**
	 * Sets the number of columns that a tab character in this TextArea represents.
	 * @param tabSize the tabulator size
	 * @return this
	 */
	public TextAreaParameter tabSize(int tabSize) {
		// The tab size is counted in character columns, e.g. 4 lets one tab take the width of four
		// characters.
		getWidget().setTabSize(tabSize);
		return this;
	}

	/**
	 * Sets whether the TextArea will wrap lines according to word boundaries, rather than character boundaries.
	 * @param wrapStyleWord set to <code>true</code> for wrapping the text; to be <code>false</code> otherwise
	 * @return this
	 */
	public TextAreaParameter wrapStyleWord(boolean wrapStyleWord) {
		getWidget().setWrapStyleWord(wrapStyleWord);
		return this;
	}

	/**
	 * Sets the rows count visible in this TextArea in lines.
	 * @param rows the number of rows
	 * @return this
	 */
	public TextAreaParameter rows(int rows) {
		// Rows and columns set the visible size in lines and characters, e.g. rows(5) and
		// columns(40) show five lines of forty characters.
		getWidget().setRows(rows);
		return this;
	}

	/**
	 * Sets the columns count visible in this TextArea in characters.
	 * @param columns the number of columns
	 * @return this
	 */
	public TextAreaParameter columns(int columns) {
		getWidget().setColumns(columns);
		return this;
	}

	@Override
	protected ULCTextArea createWidget() {
		ULCTextArea textArea = getWidgetFactory().createTextArea();
		if (getPropertyName() != null) {
			// The name is the property name plus ".TextArea", e.g. "notes" gives "notes.TextArea".
			// Without a property name the area stays unnamed.
			textArea.setName(getPropertyName() + ".TextArea");
		}
		textArea.putClientProperty("ulc.style", "TextArea");
		return textArea;
	}
}
