package com.solvozo.applicationframework.application.form;

import com.solvozo.base.application.ULCSpinner;
import com.solvozo.base.application.ULCSpinnerListModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Layout parameters for a {@link ULCSpinner} used in combination with a {@link ULCSpinnerListModel}.
 */
public class ListSpinnerParameter<T> extends LayoutParameter<ListSpinnerParameter<T>, ULCSpinner, WidgetFactory> {

	private static final long serialVersionUID = 1L;
	/**
	 * Left without an initializer, so a model that createWidget assigns while the superclass
	 * constructor runs is not reset to null by this class's field initialization.
	 */
	private ULCSpinnerListModel<T> fSpinnerModel;

	/**
	 * Creates a new ListSpinnerParameter.
	 * @param propertyName the property name
	 * @param widgetFactory the widget factory
	 * @param list the list containing the values that can be selected using this spinner
	 */
	public ListSpinnerParameter(String propertyName, WidgetFactory widgetFactory, T[] list) {
		// Arrays.asList only wraps the array; list() copies it, so the spinner's values do not
		// follow later writes to the array.
		this(propertyName, widgetFactory, Arrays.asList(list));
	}

	/**
	 * Creates a new ListSpinnerParameter.
	 * @param propertyName the property name
	 * @param widgetFactory the widget factory
	 * @param list the list containing the values that can be selected using this spinner
	 */
	public ListSpinnerParameter(String propertyName, WidgetFactory widgetFactory, List<T> list) {
		super(propertyName, widgetFactory);
		// list() dereferences fSpinnerModel, which only createWidget assigns, so the widget must
		// already exist at this point.
		list(list);
	}

	/**
	 * Creates a new ListSpinnerParameter.
	 * @param propertyName the property name
	 * @param widgetFactory the widget factory
	 * @param listModel the internally used spinner model
	 */
	public ListSpinnerParameter(String propertyName, WidgetFactory widgetFactory, ULCSpinnerListModel<T> listModel) {
		super(propertyName, widgetFactory);
		fSpinnerModel = listModel;
		// Replaces the model installed by createWidget, so the spinner uses the caller's model
		// rather than an empty one.
		getWidget().setModel(fSpinnerModel);
	}
	
	@Override
	protected ListSpinnerParameter<T> getThis() {
		return this;
	}

	/**
	 * Defines the values selectable using this spinner.
	 * @param list the values selectable using this spinner
	 * @return this
	 */
	private ListSpinnerParameter list(List<T> list) {
		// Copies the values, so later changes to the caller's list leave the spinner's choices
		// unchanged.
		fSpinnerModel.setList(new ArrayList<T>(list));
		return this;
	}

	@Override
	protected ULCSpinner createWidget() {
		// An empty model is created only when no model was assigned yet.
		if (fSpinnerModel == null) {
			fSpinnerModel = new ULCSpinnerListModel<T>();
		}
		ULCSpinner spinner = getWidgetFactory().createSpinner();
		spinner.setModel(fSpinnerModel);
		if (getPropertyName() != null) {
			spinner.setName(getPropertyName() + ".Spinner");
		}
		spinner.putClientProperty("ulc.style", "Spinner");
		return spinner;
	}
}
