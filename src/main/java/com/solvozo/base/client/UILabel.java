package com.solvozo.base.client;

import com.solvozo.base.client.datatype.UIDataType;

import javax.swing.JLabel;

/**
 * A label; shows a text, or a value formatted by its data type.
 */
public class UILabel extends UIComponent {

	private UIDataType dataType;

	private Object value;

	@Override
	protected Object createBasicObject(Object[] args) {
		return new BasicLabel();
	}

	public BasicLabel getBasicLabel() {
		return (BasicLabel) getBasicObject();
	}

	public void setLabelFor(UIComponent component) {
		getBasicLabel().setLabelFor(component == null ? null : component.getBasicComponent());
	}

	public void setDataType(UIDataType dataType) {
		this.dataType = dataType;
		showValue();
	}

	public UIDataType getDataType() {
		return dataType;
	}

	/**
	 * Shows the value specified, formatted by the data type.
	 */
	public void setValue(Object value) {
		this.value = value;
		showValue();
	}

	public Object getValue() {
		return value;
	}

	private void showValue() {
		if (dataType != null) {
			getBasicLabel().setText(dataType.convertToString(value, false));
		}
	}

	public class BasicLabel extends JLabel {
		private static final long serialVersionUID = 1L;
	}
}
