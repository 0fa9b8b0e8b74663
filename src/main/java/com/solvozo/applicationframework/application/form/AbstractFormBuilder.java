package com.solvozo.applicationframework.application.form;

import com.valnevo.common.AssertUtilities;
import com.valnevo.common.ClassUtilities;
import com.solvozo.applicationframework.application.Application;
import com.solvozo.applicationframework.application.ApplicationContext;
import com.solvozo.applicationframework.application.ResourceMap;
import com.solvozo.applicationframework.application.binding.IViewUpdater;
import com.solvozo.applicationframework.application.binding.WidgetBinderManager;
import com.solvozo.applicationframework.application.form.model.EnumComboBoxModel;
import com.solvozo.applicationframework.application.form.model.FormModel;
import com.solvozo.applicationframework.application.form.model.PropertyUtilities;
import com.solvozo.applicationframework.application.form.model.ULCEnumSpinnerListModel;
import com.solvozo.base.application.BorderFactory;
import com.solvozo.base.application.ClientContext;
import com.solvozo.base.application.DefaultComboBoxModel;
import com.solvozo.base.application.DefaultListModel;
import com.solvozo.base.application.IComboBoxModel;
import com.solvozo.base.application.IListModel;
import com.solvozo.base.application.ISpinnerModel;
import com.solvozo.base.application.ULCBoxPane;
import com.solvozo.base.application.ULCCheckBox;
import com.solvozo.base.application.ULCComboBox;
import com.solvozo.base.application.ULCComponent;
import com.solvozo.base.application.ULCFiller;
import com.solvozo.base.application.ULCLabel;
import com.solvozo.base.application.ULCList;
import com.solvozo.base.application.ULCPasswordField;
import com.solvozo.base.application.ULCProxy;
import com.solvozo.base.application.ULCRadioButton;
import com.solvozo.base.application.ULCScrollPane;
import com.solvozo.base.application.ULCSeparator;
import com.solvozo.base.application.ULCSlider;
import com.solvozo.base.application.ULCSpinner;
import com.solvozo.base.application.ULCSpinnerListModel;
import com.solvozo.base.application.ULCTabbedPane;
import com.solvozo.base.application.ULCTextArea;
import com.solvozo.base.application.ULCTextComponent;
import com.solvozo.base.application.ULCTextField;
import com.solvozo.base.application.border.ULCAbstractBorder;
import com.solvozo.base.application.datatype.IDataType;
import com.solvozo.base.application.datatype.ULCAbstractErrorManager;
import com.solvozo.base.application.datatype.ULCDateDataType;
import com.solvozo.base.application.datatype.ULCDefaultErrorManager;
import com.solvozo.base.application.datatype.ULCNumberDataType;
import com.solvozo.base.application.datatype.ULCPercentDataType;
import com.solvozo.base.application.enabler.IEnabler;
import com.solvozo.base.application.enabler.IHasChangedSource;
import com.solvozo.base.application.enabler.ULCHasChangedEnabler;
import com.solvozo.base.application.enabler.ULCMandatoryAndEnabler;
import com.solvozo.base.application.event.FocusEvent;
import com.solvozo.base.application.event.IFocusListener;
import com.solvozo.base.application.event.IRoundTripListener;
import com.solvozo.base.application.event.RoundTripEvent;
import com.solvozo.base.application.util.BorderedComponentUtilities;
import com.solvozo.base.application.util.Color;
import com.solvozo.base.server.ULCSession;
import com.solvozo.base.shared.ErrorObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingConstants;

/**
 * The {@code AbstractFormBuilder} class constructs ULC forms using comfortable, declarative methods. The created forms
 * are directly bound to a supplied Master model. When the Master model contains primitive types, they are
 * automatically converted. That way, the burden of conversion and exception handling is removed from the implementing
 * subclasses.
 * <p>
 * The AddXXX methods in this class return {@code LayoutParameter} objects. These may be further customized using the
 * appropriate methods. See {@code LayoutParameter} for more details.
 */
@SuppressWarnings("nls")
public abstract class AbstractFormBuilder<T extends FormModel<?>> implements Serializable {

	private static final long serialVersionUID = 1L;

	protected static final int DEFAULT_SPACE_BEFORE_TITLE = 10;

	protected static final int DEFAULT_SPACE_AFTER_TITLE = 5;

	private static final int DEFAULT_COLUMN_WEIGHT = 1;

	/**
	 * Label columns get weight 0 so that extra width goes to the widget columns.
	 */
	private static final int DEFAULT_LABEL_COLUMN_WEIGHT = 0;

	private static final int DEFAULT_SPACER_WIDTH = 50;

	private static final int HORIZONTAL_GAP = 3;

	private static final int VERTICAL_GAP = 3;

	private final WidgetBinderManager<T> fWidgetBinderManager;

	private final WidgetFactory fWidgetFactory;

	private final ULCAbstractErrorManager fErrorManager;

	private final ULCHasChangedEnabler fDirtyStateEnabler;

	private final ULCMandatoryAndEnabler fMandatoryEnabler;

	private final List<Number> fDefaultWeights;

	/**
	 * Every add and set method only queues a part here. Nothing is built until getFormPane first
	 * runs the parts in the order they were added. Settings such as the default delivery mode,
	 * label alignment and column weights are parts too, so they affect only parts queued after
	 * them.
	 */
	private final List<FormBuilderPart> fPart;

	private final Class<? extends T> fModelClass;

	private T fModel;

	private ULCTabbedPane fTabbedPane;

	private ULCBoxPane fFormPane;

	private int fYPos;

	private WidgetStore fLastWidget;

	private float[] fColumnWeights;

	private int[] fColumnWidths;

	private int fDefaultEventDeliveryMode;

	private int fLabelHorizontalAlignment;

	private ResourceMap fResourceMap;

	private Map<String, Class<?>> fPropertyTypes;

	private IRoundTripListener fRoundTripListener;

	/**
	 * Constructs a new {@code AbstractFormBuilder} for the given model class. The view will be instatiated as soon as
	 * the user interface is requested through {@link #getFormPane()}.
	 * 
	 * @param modelClass
	 *            the class of the master model.
	 */
	public AbstractFormBuilder(final Class<? extends T> modelClass) {
		this(modelClass, 0);
	}

	/**
	 * Constructs a new {@code AbstractFormBuilder} for the given model.
	 * 
	 * @param model
	 *            model that is used for the form.
	 */
	public AbstractFormBuilder(final T model) {
		this(model, 0);
	}

	/**
	 * Constructs a new {@code AbstractFormBuilder} for the given model.
	 * 
	 * @param model
	 *            the master model.
	 * @param defaultEventDeliveryMode
	 *            the delivery mode used for widgets bound to the model.
	 */
	public AbstractFormBuilder(final T model, final int defaultEventDeliveryMode) {
		// The model's runtime class is used, so resources and property types come from the
		// concrete class. A null model fails here with a NullPointerException.
		this((Class<? extends T>) model.getClass(), defaultEventDeliveryMode);
		doSetModel(model);
	}

	/**
	 * Constructs a new {@code AbstractFormBuilder} for the given model class. The view will be instatiated as soon as
	 * the user interface is requested through {@link #getFormPane()}.
	 * 
	 * @param modelClass
	 *            the class of the master model.
	 * @param defaultEventDeliveryMode
	 *            the delivery mode used for widgets bound to the model.
	 */
	public AbstractFormBuilder(final Class<? extends T> modelClass, final int defaultEventDeliveryMode) {
		// Assigned first because createErrorManager below reaches getResourceMap, which needs the
		// model class. The create methods called here are overridable and run before any subclass
		// field initializer, so overrides must not rely on subclass fields. Building the error
		// messages needs an Application instance, because getResourceMap goes through
		// Application.getInstance().
		fModelClass = modelClass;
		fWidgetFactory = createWidgetFactory();
		fWidgetBinderManager = createWidgetBinder();
		fDirtyStateEnabler = new ULCHasChangedEnabler();
		fMandatoryEnabler = new ULCMandatoryAndEnabler();
		getMandatoryEnabler().setHighLightColor(Color.yellow);
		fDefaultEventDeliveryMode = defaultEventDeliveryMode;
		fTabbedPane = null; // tab is not requested here, it is created when startTab is called for the first time
		fDefaultWeights = new ArrayList<Number>();
		fColumnWeights = null;
		fColumnWidths = null;
		fFormPane = null;
		fLabelHorizontalAlignment = 10;
		fPart = new ArrayList<FormBuilderPart>(25);
		fErrorManager = createErrorManager();
		fResourceMap = null;
	}

	/**
	 * Method initializing the UI for a form. This is the core method to override in order to specifiy a new form.
	 */
	protected abstract void initForm();

	protected ULCAbstractErrorManager createErrorManager() {
		return new ULCDefaultErrorManager(createErrorMessages(), getErrorColor(), getErrorBorder());
	}

	public ULCAbstractErrorManager getErrorManager() {
		return fErrorManager;
	}

	protected ULCAbstractBorder getErrorBorder() {
		return BorderFactory.createLineBorder(Color.red, 1);
	}

	protected Color getErrorColor() {
		return Color.pink;
	}

	/**
	 * Collects every resource whose key starts with "ERROR_CODE.". The full key, prefix included,
	 * becomes the map key. This runs from the constructor through createErrorManager.
	 */
	protected Map<String, String> createErrorMessages() {
		final Map<String, String> result = new HashMap<String, String>();
		final ResourceMap resourceMap = getResourceMap();
		final List<String> resourceKeys = resourceMap.getResourceKeys("ERROR_CODE.");
		for (String errorCode : resourceKeys) {
			result.put(errorCode, resourceMap.getString(errorCode));
		}
		return result;
	}

	protected WidgetBinderManager<T> createWidgetBinder() {
		return new WidgetBinderManager<T>();
	}

	protected WidgetFactory createWidgetFactory() {
		return new WidgetFactory();
	}

	protected WidgetFactory getWidgetFactory() {
		return fWidgetFactory;
	}

	public int getDefaultEventDeliveryMode() {
		return fDefaultEventDeliveryMode;
	}

	protected int getEventDeliveryMode(final LayoutParameter<?, ?, ?> layoutParameter) {
		return layoutParameter.getEventDeliveryMode(getDefaultEventDeliveryMode());
	}

	/**
	 * Sets the default event delivery mode used when constructing the form. The value passed may be overridden per
	 * widget through its layout parameter.
	 * 
	 * @param eventDeliveryMode
	 *            the delivery mode to set.
	 */
	public void setDefaultEventDeliveryMode(final int eventDeliveryMode) {
		// Queued like a widget, so only widgets added after this call use the new mode.
		// getDefaultEventDeliveryMode keeps returning the old value until the form is built.
		addPart(new FormBuilderPart() {
			private static final long serialVersionUID = 1L;

			@Override
			protected void build() {
				fDefaultEventDeliveryMode = eventDeliveryMode;
			}
		});
	}

	private ULCAbstractBorder createBorder(final int top, final int left, final int buttom, final int right) {
		return BorderFactory.createEmptyBorder(top, left, buttom, right);
	}

	/**
	 * Builds a ULC pane containing a form defined for this builder's model. When called, the method will instantiate a
	 * view object using operations established by the class's {@link #initForm()} method.
	 * 
	 * @return a ULC pane containing the form defined for this business object.
	 */
	public ULCComponent getFormPane() {
		// The first call builds the form and injects resources into the returned component; later
		// calls do neither. With tabs the tabbed pane is returned, otherwise the single form pane.
		if (fFormPane == null) {
			doInitForm();
			@SuppressWarnings("null")
			final ULCComponent pane = fTabbedPane == null ? fFormPane : fTabbedPane;
			getResourceMap().injectComponents(pane);
			return pane;
		}

		return fTabbedPane == null ? fFormPane : fTabbedPane;
	}

	protected WidgetBinderManager<T> getWidgetBinderManager() {
		return fWidgetBinderManager;
	}

	/**
	 * Resets the form. If a model is set, all its changes are undone. The dirty state is reset as well.
	 */
	public void reset() {
		// Undoes the model changes first, then clears the dirty state so the form reads as
		// unchanged.
		if (getModel() != null) {
			getModel().undoAll();
		}
		getDirtyStateEnabler().reset();
	}

	/**
	 * Adds a part to the form construction which will be executed while the form is built.
	 * 
	 * @param part
	 *            the part to add.
	 */
	protected void addPart(final FormBuilderPart part) {
		fPart.add(part);
	}

	/**
	 * Returns the model of this form.
	 * 
	 * @return model.
	 */
	public T getModel() {
		return fModel;
	}

	/**
	 * Adds a new {@code ULCTextField} and bines it to a master model property.
	 * 
	 * @param propertyName
	 *            the name of the master model property, should zhe {@code ULCTextField} be bound to.
	 * @return a parameter.
	 */
	protected TextFieldParameter addTextField(final String propertyName) {
		return addTextField(new TextFieldParameter(propertyName, getWidgetFactory(), getErrorManager()));
	}

	/**
	 * Adds a new {@code ULCTextField} and bines it to a master model property.
	 * 
	 * 
	 * @param propertyName
	 *            the name of the master model property, should zhe {@code ULCTextField} be bound to.
	 * @param labelText
	 *            the text to display in the label to the left of the {@code ULCTextField}.
	 * @return a parameter.
	 */
	protected TextFieldParameter addTextField(final String propertyName, final String labelText) {
		return addTextField(new TextFieldParameter(propertyName, getWidgetFactory(), getErrorManager()).labelText(labelText));
	}

	/**
	 * Adds a new {@code ULCTextField} and bines it to a master model property.
	 * 
	 * @param parameter
	 *            layout parameter for this component.
	 * @return a parameter.
	 */
	protected TextFieldParameter addTextField(final TextFieldParameter parameter) {
		addPart(new FormBuilderPart() {
			private static final long serialVersionUID = 1L;

			@Override
			protected void build() {
				final ULCTextField widget = createBoundTextField(parameter);
				ClientContext.setEventDeliveryMode(widget, "valueChanged",
						getEventDeliveryMode(parameter));
				initTextComponent(widget);
				addComponentToView(widget, widget, parameter);
			}
		});
		return parameter;
	}

	/**
	 * Adds a new {@code ULCPasswordField} and bines it to a master model property.
	 * 
	 * @param propertyName
	 *            the name of the master model property, should zhe {@code ULCTextField} be bound to.
	 * @return a parameter.
	 */
	protected PasswordFieldParameter addPasswordField(final String propertyName) {
		return addPasswordField(new PasswordFieldParameter(propertyName, getWidgetFactory()));
	}

	/**
	 * Adds a new {@code ULCPasswordField} and bines it to a master model property.
	 * 
	 * @param propertyName
	 *            the name of the master model property, should zhe {@code ULCPasswordField} be bound to.
	 * @param labelText
	 *            the text to display in the label to the left of the {@code ULCPasswordField}.
	 * @return a parameter.
	 */
	protected PasswordFieldParameter addPasswordField(final String propertyName, final String labelText) {
		return addPasswordField(propertyName).labelText(labelText);
	}

	/**
	 * Adds a new {@code ULCPasswordField} and bines it to a master model property.
	 * 
	 * @param parameter
	 *            layout parameter for this component.
	 * @return a parameter.
	 */
	protected PasswordFieldParameter addPasswordField(final PasswordFieldParameter parameter) {
		addPart(new FormBuilderPart() {
			private static final long serialVersionUID = 1L;

			@Override
			protected void build() {
				final ULCPasswordField widget = parameter.getWidget();
				getWidgetBinderManager().bindTextField(parameter.getPropertyName(), widget, getErrorManager());
				ClientContext.setEventDeliveryMode(widget, "valueChanged",
						getEventDeliveryMode(parameter));
				initTextComponent(widget);
				addComponentToView(widget, widget, parameter);
			}
		});
		return parameter;
	}

	/**
	 * Adds a new {@code ULCTextArea} and bines it to a master model property.
	 * 
	 * @param propertyName
	 *            the name of the master model property, should zhe {@code ULCTextField} be bound to.
	 * @return a text area parameter.
	 */
	protected TextAreaParameter addTextArea(final String propertyName) {
		return addTextArea(new TextAreaParameter(propertyName, getWidgetFactory()));
	}

	/**
	 * Adds a new {@code ULCTextArea} and bines it to a master model property.
	 * 
	 * 
	 * @param propertyName
	 *            the name of the master model property, should zhe {@code ULCTextField} be bound to.
	 * @param labelText
	 *            the text to display in the label to the left of the {@code ULCTextField}.
	 * @return a text area parameter.
	 */
	protected TextAreaParameter addTextArea(final String propertyName, final String labelText) {
		return addTextArea(propertyName).labelText(labelText);
	}

	/**
	 * Adds a new {@code ULCTextArea} and bines it to a master model property.
	 * 
	 * @param propertyName
	 *            the name of the master model property, should zhe {@code ULCTextField} be bound to.
	 * @param labelText
	 *            the text to display in the label to the left of the {@code ULCTextField}.
	 * @param rows
	 *            the number of rows to be displayed in the text area.
	 * @param columns
	 *            the number of columns to display in the text area.
	 * @return a text area parameter.
	 */
	protected TextAreaParameter addTextArea(final String propertyName, final String labelText, final int rows, final int columns) {
		return addTextArea(propertyName).labelText(labelText).rows(rows).columns(columns);
	}

	/**
	 * Adds a new {@code ULCTextArea} and bines it to a master model property.
	 * 
	 * @param parameter
	 *            layout parameter for this component.
	 * @return a parameter.
	 */
	protected TextAreaParameter addTextArea(final TextAreaParameter parameter) {
		addPart(new FormBuilderPart() {
			private static final long serialVersionUID = 1L;

			@Override
			protected void build() {
				getWidgetBinderManager().bindTextArea(parameter.getPropertyName(), parameter.getWidget());
				final ULCTextArea widget = parameter.getWidget();
				ClientContext.setEventDeliveryMode(widget, "valueChanged",
						getEventDeliveryMode(parameter));
				initTextComponent(widget);
				addComponentToView(new ULCScrollPane(widget), widget, parameter);
			}
		});
		return parameter;
	}

	/**
	 * Adds a new {@code ULCList} and bines it to the property of a master model. The list shows the values of the enum
	 * type of this property.
	 * 
	 * @param propertyName
	 *            the property that displays this list.
	 * @return a {@code ListParameter}.
	 */
	@SuppressWarnings("unchecked")
	protected <E extends Enum<E>> ListParameter addList(final String propertyName) {
		// The property type is expected to be an enum; the unchecked cast does not verify this.
		final Class<E> enumClass = (Class) getPropertyType(propertyName);
		return addList(propertyName, new EnumComboBoxModel<E>(propertyName, enumClass, getResourceMap()));
	}

	/**
	 * Adds a new {@code ULCList} bound to a master model property associated to the given model.
	 * 
	 * @param propertyName
	 *            the property that displays this list.
	 * @param model
	 *            the list model to display in the new {@code ULCList}.
	 * @return a {@code ListParameter}.
	 */
	protected ListParameter addList(final String propertyName, final IListModel model) {
		return addList(new ListParameter(propertyName, model, getWidgetFactory()));
	}

	/**
	 * Adds a new {@code ULCList} bound to a master model property with new list model, containing the given values.
	 * 
	 * @param propertyName
	 *            the property that displays this list.
	 * @param values
	 *            the values to display in the new {@code ULCList}.
	 * @return a {@code ListParameter}.
	 */
	protected ListParameter addList(final String propertyName, final Object[] values) {
		return addList(propertyName, new DefaultListModel(values));
	}

	/**
	 * Adds a new {@code ULCList} bound to a master model property with new list model, containing the given values.
	 * 
	 * @param propertyName
	 *            the property that displays this list.
	 * @param values
	 *            the values to display in the new {@code ULCList}.
	 * @return a {@code ListParameter}.
	 */
	protected ListParameter addList(final String propertyName, final List<?> values) {
		return addList(propertyName, new DefaultListModel(values.toArray()));
	}

	/**
	 * Adds a new labeled {@code ULCList} bound to a master model property with new list model, containing the given
	 * values.
	 * 
	 * @param propertyName
	 *            the property that displays this list.
	 * @param labelText
	 *            the text displayed as a label for this list.
	 * @param model
	 *            the list model to display in the new {@code ULCList}.
	 * @return a {@code ListParameter}.
	 */
	protected ListParameter addList(final String propertyName, final String labelText, final IListModel model) {
		return addList(new ListParameter(propertyName, model, getWidgetFactory())).labelText(labelText);
	}

	/**
	 * Adds a new labeled {@code ULCList} bound to a master model property with new list model, containing the given
	 * values.
	 * 
	 * @param propertyName
	 *            the property that displays this list.
	 * @param labelText
	 *            the text displayed as a label for this list.
	 * @param values
	 *            the values to display in the new {@code ULCList}.
	 * @return a {@code ListParameter}.
	 */
	protected ListParameter addList(final String propertyName, final String labelText, final Object[] values) {
		return addList(propertyName, values).labelText(labelText);
	}

	/**
	 * Adds a new labeled {@code ULCList} bound to a master model property with new list model, containing the given
	 * values.
	 * 
	 * @param propertyName
	 *            the property that displays this list.
	 * @param labelText
	 *            the text displayed as a label for this list.
	 * @param values
	 *            the values to display in the new {@code ULCList}.
	 * @return a {@code ListParameter}.
	 */
	protected ListParameter addList(final String propertyName, final String labelText, final List<?> values) {
		return addList(propertyName, values).labelText(labelText);
	}

	/**
	 * Adds a new {@code ULCList} to the form.
	 * 
	 * @param parameter
	 *            layout parameter for this component.
	 * @return a {@code ListParameter}.
	 */
	protected ListParameter addList(final ListParameter parameter) {
		addPart(new FormBuilderPart() {
			private static final long serialVersionUID = 1L;

			@Override
			protected void build() {
				final ULCList widget = parameter.getWidget();
				getWidgetBinderManager().bindList(parameter.getPropertyName(), widget);
				ClientContext.setEventDeliveryMode(widget, "action", getEventDeliveryMode(parameter));
				// The list's selection model, not the list, is registered as the changed source.
				addComponentToView(new ULCScrollPane(widget), widget.getSelectionModel(), parameter);
			}
		});
		return parameter;
	}

	/**
	 * Adds a new {@code ULCSlider} bound to a master model property.
	 * 
	 * @param propertyName
	 *            the property to bind to.
	 * @return a {@code SliderParameter}.
	 */
	protected SliderParameter addSlider(final String propertyName) {
		return addSlider(new SliderParameter(propertyName, getWidgetFactory()));
	}

	/**
	 * Adds a new {@code ULCSlider} bound to a master model property.
	 * 
	 * @param propertyName
	 *            the property to bind to.
	 * @param labelText
	 *            the label text.
	 * @return a {@code SliderParameter}.
	 */
	protected SliderParameter addSlider(final String propertyName, final String labelText) {
		return addSlider(propertyName).labelText(labelText);
	}

	/**
	 * Adds a new {@code ULCSlider} to the form.
	 * 
	 * @param parameter
	 *            layout parameter for this component.
	 * @return a {@code SliderParameter}.
	 */
	protected SliderParameter addSlider(final SliderParameter parameter) {
		addPart(new FormBuilderPart() {
			private static final long serialVersionUID = 1L;

			@Override
			protected void build() {
				final ULCSlider widget = parameter.getWidget();
				getWidgetBinderManager().bindSlider(parameter.getPropertyName(), widget);
				ClientContext.setEventDeliveryMode(widget, "valueChanged",
						getEventDeliveryMode(parameter));
				addComponentToView(widget, widget, parameter);
			}
		});
		return parameter;
	}

	/**
	 * Adds a new {@code ULCSpinner} bound to a master model property.
	 * 
	 * @param propertyName
	 *            the property to bound that's {@code ULCSpinner} to.
	 * @return a {@code LayoutParameter}.
	 */
	protected LayoutParameter<?, ULCSpinner, ?> addSpinner(final String propertyName) {
		// Primitive types are wrapped before the Number check, so an int property gets a numeric
		// spinner. Date is checked first, then numbers, then enums. Any other type is rejected
		// immediately, when the spinner is added rather than when the form is built.
		final Class<?> propertyType = getPropertyType(propertyName);
		if (Date.class.isAssignableFrom(propertyType)) {
			return addSpinner(new DateSpinnerParameter(propertyName, getWidgetFactory()));
		} else if (Number.class.isAssignableFrom(ClassUtilities.toWrapperType(propertyType))) {
			return addSpinner(new NumericSpinnerParameter(propertyName, getWidgetFactory()));
		} else if (Enum.class.isAssignableFrom(propertyType)) {
			return addListSpinner(propertyName);
		} else {
			throw new IllegalArgumentException("Cannot instantiate a Spinner for the given property of type " + propertyType);
		}
	}

	/**
	 * Adds a new {@code ULCSpinner} bound to a master model property.
	 * 
	 * @param propertyName
	 *            the property that displays this {@code ULCSpinner}.
	 * @param labelText
	 *            the label text.
	 * @return a {@code LayoutParameter}.
	 */
	protected LayoutParameter<?, ULCSpinner, ?> addSpinner(final String propertyName, final String labelText) {
		return addSpinner(propertyName).labelText(labelText);
	}

	/**
	 * Adds a new {@code ULCSpinner} for the display of enumeration which is bound to the given property of the master
	 * model.
	 * 
	 * @param propertyName
	 *            the property of the master model this Spinner elements is bound to.
	 * @return a parameter.
	 */
	@SuppressWarnings("unchecked")
	protected <E extends Enum<E>> ListSpinnerParameter<String> addListSpinner(final String propertyName) {
		final Class<E> enumClass = (Class) getPropertyType(propertyName);
		final ULCSpinnerListModel<String> enumSpinnerListModel = new ULCEnumSpinnerListModel<E>(propertyName, enumClass,
				getResourceMap());
		final ListSpinnerParameter<String> listSpinnerParameter = new ListSpinnerParameter<String>(propertyName,
				getWidgetFactory(), enumSpinnerListModel);
		return addSpinner(listSpinnerParameter);
	}

	/**
	 * Using a list of values, adds a {@code ULCSpinner} displaying the given elements to the form.
	 * 
	 * @param propertyName
	 *            this widget's field in the master model.
	 * @param items
	 *            Collection consisting of the {@code ULCSpinner}'s elements.
	 * @return a parameter.
	 */
	protected <I> ListSpinnerParameter<I> addListSpinner(final String propertyName, final List<I> items) {
		return addSpinner(new ListSpinnerParameter<I>(propertyName, getWidgetFactory(), items));
	}

	/**
	 * Using a list of values, adds a {@code ULCSpinner} displaying the given elements to the form.
	 * 
	 * 
	 * @param propertyName
	 *            this widget's field in the master model.
	 * @param labelText
	 *            the layout parameter's labeltext.
	 * @param items
	 *            Collection consisting of the {@code ULCSpinner}'s elements.
	 * @return a parameter.
	 */
	protected <I> ListSpinnerParameter<I> addListSpinner(final String propertyName, final String labelText, final List<I> items) {
		return addListSpinner(propertyName, items).labelText(labelText);
	}

	/**
	 * Using an array of values, Adds a {@code ULCSpinner} displaying the given elements to the form.
	 * 
	 * @param propertyName
	 *            this widget's field in the master model.
	 * @param items
	 *            Array consisting of the {@code ULCSpinner}'s elements.
	 * @return a parameter.
	 */
	protected <I> ListSpinnerParameter<I> addListSpinner(final String propertyName, final I[] items) {
		return addSpinner(new ListSpinnerParameter<I>(propertyName, getWidgetFactory(), items));
	}

	/**
	 * Using an array of values, Adds a {@code ULCSpinner} displaying the given elements to the form.
	 * 
	 * @param propertyName
	 *            this widget's field in the master model.
	 * @param labelText
	 *            the layout parameter's labeltext.
	 * @param items
	 *            Array consisting of the {@code ULCSpinner}'s elements.
	 * @return a parameter.
	 */
	protected <I> ListSpinnerParameter<I> addListSpinner(final String propertyName, final String labelText, final I[] items) {
		return addListSpinner(propertyName, items).labelText(labelText);
	}

	protected NumericSpinnerParameter addNumericSpinner(final String propertyName) {
		return addSpinner(new NumericSpinnerParameter(propertyName, getWidgetFactory()));
	}

	protected NumericSpinnerParameter addNumericSpinner(final String propertyName, final String labelText) {
		return addNumericSpinner(propertyName).labelText(labelText);
	}

	protected DateSpinnerParameter addDateSpinner(final String propertyName, final String labelText) {
		return addDateSpinner(propertyName).labelText(labelText);
	}

	protected DateSpinnerParameter addDateSpinner(final String propertyName) {
		return addSpinner(new DateSpinnerParameter(propertyName, getWidgetFactory()));
	}

	protected <LP extends LayoutParameter<?, ULCSpinner, ?>> LP addSpinner(final LP parameter) {
		addPart(new FormBuilderPart() {
			private static final long serialVersionUID = 1L;

			@Override
			protected void build() {
				final ULCSpinner widget = parameter.getWidget();
				getWidgetBinderManager().bindSpinner(parameter.getPropertyName(), widget);
				addSpinnerToView(parameter, widget);
			}
		});
		return parameter;
	}

	private void addSpinnerToView(final LayoutParameter<?, ULCSpinner, ?> layoutInfo, final ULCSpinner widget) {
		final ISpinnerModel model = widget.getModel();
		// A delivery mode can be set only on a proxy model. The model, not the spinner, is
		// registered as the changed source.
		if (model instanceof ULCProxy) {
			final ULCProxy modelProxy = (ULCProxy) model;
			ClientContext.setEventDeliveryMode(modelProxy,
					"valueChanged", getEventDeliveryMode(layoutInfo));

		}
		addComponentToView(widget, model, layoutInfo);
	}

	/**
	 * Adds a new {@code ULCComboBox} bound to a master model property with a combo box model containing the values of
	 * the enum type of this property.
	 * 
	 * @param propertyName
	 *            the property that displays this combo box.
	 * @return a {@code ComboBoxParameter}.
	 */
	@SuppressWarnings("unchecked")
	protected <E extends Enum<E>> ComboBoxParameter addComboBox(final String propertyName) {
		// The property type is expected to be an enum; the unchecked cast does not verify this.
		final Class<E> enumClass = (Class) getPropertyType(propertyName);
		return addComboBox(propertyName, new EnumComboBoxModel<E>(propertyName, enumClass, getResourceMap()));
	}

	/**
	 * Returns the property type, using the current model or a map of cached model types.
	 * 
	 * @param propertyName
	 *            name of the master model property.
	 * @return the type of the master model property.
	 */
	private Class<?> getPropertyType(final String propertyName) {
		// When a model is set, the model answers every time. Only without a model is the type
		// resolved from the model class and cached per name.
		if (getModel() != null) {
			return getModel().getPropertyType(propertyName);
		}
		if (fPropertyTypes == null) {
			fPropertyTypes = new HashMap<String, Class<?>>();
		}
		Class<?> propertyType = fPropertyTypes.get(propertyName);
		if (propertyType == null) {
			propertyType = PropertyUtilities.getPropertyType(getModelClass(), propertyName);
			fPropertyTypes.put(propertyName, propertyType);
		}
		return propertyType;
	}

	public Class<? extends T> getModelClass() {
		return fModelClass;
	}

	/**
	 * Adds a new {@code ULCComboBox} bound to a master model property with new combo box model.
	 * 
	 * @param propertyName
	 *            the property that displays this combo box.
	 * @param model
	 *            combo box model used for this {@code ULCComboBox}.
	 * @return a {@code ComboBoxParameter}.
	 */
	protected ComboBoxParameter addComboBox(final String propertyName, final IComboBoxModel model) {
		return addComboBox(new ComboBoxParameter(propertyName, model, getWidgetFactory()));
	}

	/**
	 * Adds a new {@code ULCComboBox} bound to a master model property.
	 * 
	 * @param propertyName
	 *            the property that displays this combo box.
	 * @param items
	 *            the values contained within the new combo box.
	 * @return a {@code ComboBoxParameter}.
	 */
	protected ComboBoxParameter addComboBox(final String propertyName, final List<?> items) {
		return addComboBox(propertyName, new DefaultComboBoxModel(items));
	}

	/**
	 * Adds a new {@code ULCComboBox} bound to a master model property.
	 * 
	 * @param propertyName
	 *            the property that displays this combo box.
	 * @param items
	 *            the values contained within the new combo box.
	 * @return a {@code ComboBoxParameter}.
	 */
	protected ComboBoxParameter addComboBox(final String propertyName, final Object[] items) {
		return addComboBox(propertyName, new DefaultComboBoxModel(items));
	}

	/**
	 * Adds a new {@code ULCComboBox} bound to a master model property with new combo box model.
	 * 
	 * @param propertyName
	 *            the property that displays this combo box.
	 * @param labelText
	 *            the label text.
	 * @param model
	 *            combo box model used for this {@code ULCComboBox}.
	 * @return a {@code ComboBoxParameter}.
	 */
	protected ComboBoxParameter addComboBox(final String propertyName, final String labelText, final IComboBoxModel model) {
		return addComboBox(propertyName, model).labelText(labelText);
	}

	/**
	 * Adds a new {@code ULCComboBox} bound to a master model property.
	 * 
	 * @param propertyName
	 *            the property that displays this combo box.
	 * @param labelText
	 *            the label text.
	 * @param items
	 *            the values contained within the new combo box.
	 * @return a {@code ComboBoxParameter}.
	 */
	protected ComboBoxParameter addComboBox(final String propertyName, final String labelText, final List<?> items) {
		return addComboBox(propertyName, items).labelText(labelText);
	}

	/**
	 * Adds a new {@code ULCComboBox} bound to a master model property.
	 * 
	 * @param propertyName
	 *            the property that displays this combo box.
	 * @param labelText
	 *            the label text.
	 * @param items
	 *            the values contained within the new combo box.
	 * @return a {@code ComboBoxParameter}.
	 */
	protected ComboBoxParameter addComboBox(final String propertyName, final String labelText, final Object[] items) {
		return addComboBox(propertyName, items).labelText(labelText);
	}

	/**
	 * Adds a new {@code ULCComboBox} using the given layout parameter.
	 * 
	 * @param parameter
	 *            layout parameter for this widget.
	 * @return a {@code ComboBoxParameter}.
	 */
	protected ComboBoxParameter addComboBox(final ComboBoxParameter parameter) {
		addPart(new FormBuilderPart() {
			private static final long serialVersionUID = 1L;

			@Override
			protected void build() {
				final ULCComboBox widget = parameter.getWidget();
				getWidgetBinderManager().bindComboBox(parameter.getPropertyName(), widget);
				ClientContext.setEventDeliveryMode(widget, "action", getEventDeliveryMode(parameter));
				addComponentToView(widget, widget.getModel(), parameter);
			}
		});
		return parameter;
	}

	/**
	 * Adds a new {@code ULCCheckBox} bound to a master model property.
	 * 
	 * @param propertyName
	 *            the property that displays this check box.
	 * @return a {@code CheckBoxParameter}.
	 */
	protected CheckBoxParameter addCheckBox(final String propertyName) {
		return addCheckBox(new CheckBoxParameter(propertyName, getWidgetFactory()));
	}

	/**
	 * Adds a new {@code ULCCheckBox} bound to a master model property.
	 * 
	 * @param propertyName
	 *            the property that displays this check box.
	 * @param labelText
	 *            the label text.
	 * @return a {@code CheckBoxParameter}.
	 */
	protected CheckBoxParameter addCheckBox(final String propertyName, final String labelText) {
		return addCheckBox(propertyName).labelText(labelText);
	}

	/**
	 * Adds a new {@code ULCCheckBox} bound to a master model property.
	 * 
	 * @param propertyName
	 *            the property that displays this check box.
	 * @param labelText
	 *            the label text.
	 * @param textAfter
	 *            the label text after the check box.
	 * @return a {@code CheckBoxParameter}.
	 */
	protected CheckBoxParameter addCheckBox(final String propertyName, final String labelText, final String textAfter) {
		return addCheckBox(propertyName).labelText(labelText).text(textAfter);
	}

	/**
	 * Adds a new {@code ULCCheckBox} using the given layout parameter.
	 * 
	 * @param parameter
	 *            the layout parameter that bears the checkbox's data.
	 * @return a {@code CheckBoxParameter}.
	 */
	protected CheckBoxParameter addCheckBox(final CheckBoxParameter parameter) {
		addPart(new FormBuilderPart() {
			private static final long serialVersionUID = 1L;

			@Override
			protected void build() {
				final ULCCheckBox checkBox = parameter.getWidget();
				getWidgetBinderManager().bindCheckBox(parameter.getPropertyName(), checkBox, true);
				checkBox.setAlignmentX(0.0f);
				ClientContext.setEventDeliveryMode(checkBox, "action",
						getEventDeliveryMode(parameter));
				ClientContext.setEventDeliveryMode(checkBox, "valueChanged",
						getEventDeliveryMode(parameter));
				addComponentToView(checkBox, checkBox, parameter);
			}
		});
		return parameter;
	}

	/**
	 * Adds a group of Radio Buttons representing a specified set of values bound to the same property of the master
	 * model.
	 * 
	 * @param propertyName
	 *            the property this group of radio buttons is bound to.
	 * @param labelText
	 *            the radio buttons' label text.
	 * @param labels
	 *            array describing a radio button group's member's labels.
	 * @param values
	 *            array describing the values of the radio buttons and their resulting effects on the property they are
	 *            bound to.
	 * @return a {@code RadioButtonParameter}.
	 */
	protected RadioButtonParameter addRadioButtons(final String propertyName, final String labelText, final String[] labels,
			final Object[] values) {
		return addRadioButtons(new RadioButtonParameter(propertyName, labels, values, getWidgetFactory()).labelText(labelText));
	}

	/**
	 * Adds a group of Radio Buttons representing a specified set of values bound to the same property of the master
	 * model.
	 * 
	 * @param parameter
	 *            the layout parameter bearing the group's description.
	 * @return a {@code RadioButtonParameter}.
	 */
	protected RadioButtonParameter addRadioButtons(final RadioButtonParameter parameter) {
		addPart(new FormBuilderPart() {
			private static final long serialVersionUID = 1L;

			@Override
			protected void build() {
				// values is indexed in parallel with the radio buttons, so it needs at least as
				// many entries. Each radio joins the dirty tracker on its own, because the group
				// is added without a changed source.
				final ULCRadioButton[] radios = parameter.getRadioButtons();
				final Object[] values = parameter.getValues();
				ULCRadioButton radio = null;
				for (int i = 0; i < radios.length; i++) {
					radio = radios[i];
					getWidgetBinderManager().bindRadioButton(parameter.getPropertyName(), radio, values[i]);
					ClientContext.setEventDeliveryMode(radio, "action", getEventDeliveryMode(parameter));
					getDirtyStateEnabler().add(radio);
				}
				addComponentToView(parameter.getWidget(), null, parameter);
			}
		});
		return parameter;
	}

	/**
	 * Adds a widget to the form.
	 * 
	 * @param widget
	 *            the component to be added.
	 * @return a {@code GeneralParameter}.
	 */
	protected GeneralParameter addComponentToView(final ULCComponent widget) {
		final GeneralParameter generalParameter = new GeneralParameter(widget, getWidgetFactory());
		addPart(new FormBuilderPart() {
			private static final long serialVersionUID = 1L;

			@Override
			protected void build() {
				addComponentToView(widget, null, generalParameter);
			}
		});
		return generalParameter;
	}

	/**
	 * Adds a labeled widget with a given text to the form.
	 * 
	 * @param labelText
	 *            the text of the widget's label.
	 * @param widget
	 *            the component to be added.
	 * @return a {@code GeneralParameter}.
	 */
	protected GeneralParameter addComponentToView(final String labelText, final ULCComponent widget) {
		return addComponentToView(widget).labelText(labelText);
	}

	/**
	 * Adds a new bound label to the component.
	 * 
	 * @param textPropertyName
	 *            the property this label is bound to.
	 * @return a parameter.
	 */
	protected LabelParameter addBoundLabel(final String textPropertyName) {
		return addBoundLabelWithIcon(textPropertyName, null);
	}

	/**
	 * Adds a new bound icon to the component.
	 * 
	 * @param iconPropertyName
	 *            the property this label is bound to.
	 * @return a parameter.
	 */
	protected LabelParameter addBoundIcon(final String iconPropertyName) {
		return addBoundLabelWithIcon(null, iconPropertyName);
	}

	/**
	 * Adds a new bound label and icon to the component.
	 * 
	 * @param textPropertyName
	 *            the text property this label is bound to.
	 * @param iconPropertyName
	 *            the icon property this label is bound to.
	 * @return a parameter.
	 */
	protected LabelParameter addBoundLabelWithIcon(final String textPropertyName, final String iconPropertyName) {
		final LabelParameter result = new LabelParameter(textPropertyName, iconPropertyName, getWidgetFactory());
		// Named before building, so addComponentToView keeps this name instead of deriving one.
		result.widgetName(result.getPropertyName() + ".Value");
		addPart(new FormBuilderPart() {
			private static final long serialVersionUID = 1L;

			@Override
			protected void build() {
				// Resolved at build time, so a label alignment set by an earlier part applies.
				if (!result.isHorizontalAlignmentSet()) {
					result.horizontalAlignment(getLabelHorizontalAlignment());
				}
				final ULCLabel widget = result.getWidget();
				getWidgetBinderManager().bindLabelWithIcon(result.getTextPropertyName(), result.getIconPropertyName(),
						widget);
				ClientContext.setEventDeliveryMode(widget, "valueChanged",
						getEventDeliveryMode(result));
				addComponentToView(widget, null, result);
			}
		});
		return result;
	}

	/**
	 * Adds a label with the given text to the form.
	 * 
	 * @param text
	 *            the text to be set to this label.
	 * @return a parameter.
	 */
	protected LabelParameter addLabel(final String text) {
		final LabelParameter labelParameter = new LabelParameter(null, null, getWidgetFactory());
		labelParameter.text(text);
		labelParameter.noLabel(true);

		addPart(new FormBuilderPart() {
			private static final long serialVersionUID = 1L;

			@Override
			protected void build() {
				if (!labelParameter.isHorizontalAlignmentSet()) {
					labelParameter.horizontalAlignment(getLabelHorizontalAlignment());
				}
				addComponentToView(labelParameter.getWidget(), null, labelParameter);
			}
		});
		return labelParameter;
	}

	/**
	 * Adds an invisible spacer to the form with a given size (50) in order to control the horizontal size of a column.
	 * 
	 * @param startColumn
	 *            the layout column of this spacer.
	 * @return a {@code GeneralParameter}.
	 */
	protected GeneralParameter addSpacer(final int startColumn) {
		return addSpacer(startColumn, DEFAULT_SPACER_WIDTH);
	}

	/**
	 * Adds an invisible spacer to the form in order to control the horizontal size of a column.
	 * 
	 * @param startColumn
	 *            the layout column of this spacer.
	 * @param width
	 *            width of this spacer used to control the width of the columns.
	 * @return a {@code GeneralParameter}.
	 */
	protected GeneralParameter addSpacer(final int startColumn, final int width) {
		// A strut of the given width keeps the column at least that wide.
		return addComponentToView(ULCFiller.createHorizontalStrut(width)).startColumn(startColumn);
	}

	/**
	 * Adds a title to the form using a number of spacers and a line separator.
	 * 
	 * @param titleText
	 *            the title text to display for this group.
	 * @return a parameter.
	 */
	protected LabelParameter addTitle(final String titleText) {
		return addTitle(titleText, DEFAULT_SPACE_BEFORE_TITLE, DEFAULT_SPACE_AFTER_TITLE);
	}

	/**
	 * Adds a title to the form using a number of spacers and a line separator. The space before and after the title is
	 * given by the parameters.
	 * 
	 * @param titleText
	 *            the title text to display for this group.
	 * @param spaceBefore
	 *            space before the text.
	 * @param spaceAfter
	 *            space after the text.
	 * @return a parameter.
	 */
	protected LabelParameter addTitle(final String titleText, final int spaceBefore, final int spaceAfter) {
		// The struts and the separator are appended to the cell of the entry before them instead
		// of taking cells of their own. They get their own cells only when no entry is buffered.
		addComponentToView(ULCFiller.createVerticalStrut(spaceBefore)).append(true);
		final LabelParameter labelParameter = addLabel(titleText).horizontalAlignment(SwingConstants.LEADING);
		labelParameter.notGrowing(true);
		addComponentToView(new ULCSeparator(ULCSeparator.HORIZONTAL)).append(true);
		addComponentToView(ULCFiller.createVerticalStrut(spaceAfter)).append(true);
		return labelParameter;
	}

	/**
	 * Adds a focus listener to the text component. By default, this method is called every time a
	 * {@code ULCTextField}, {@code ULCPasswordField}, or {@code ULCTextArea} is added to the form.
	 * 
	 * @param widget
	 *            the widget this listener will be added to.
	 */
	protected void initTextComponent(final ULCTextComponent widget) {
		widget.addFocusListener(new IFocusListener() {
			private static final long serialVersionUID = 1L;

			@Override
			public void focusLost(final FocusEvent event) {
			}

			@Override
			public void focusGained(final FocusEvent event) {
			}
		});
	}

	/**
	 * Places a widget with its optional label and registers it for dirty tracking. When the
	 * parameter names a property, it also binds the error, read-only, mandatory and enabled state
	 * to the widget. changedSource is null for widgets that take no part in dirty tracking.
	 */
	protected ULCComponent addComponentToView(final ULCComponent widget, final IHasChangedSource changedSource,
			final LayoutParameter<?, ?, ?> layoutInfo) {
		final String propertyName = layoutInfo.getPropertyName();

		AssertUtilities.assertNotNull(widget, "widget");

		// Closing the open row first makes this widget start on a fresh row.
		if (layoutInfo.shouldStartRow()) {
			finishCurrentRow();
		}

		int column = layoutInfo.getStartColumn();
		final ULCLabel label = layoutInfo.getLabel();
		// The label takes the start column with weight 0, and the widget moves one column right.
		// Example: start column 0 puts the label in column 0 and the widget in column 1.
		if (label != null) {
			label.setHorizontalAlignment(getLabelHorizontalAlignment());
			setDefaultColumnWeight(column, DEFAULT_LABEL_COLUMN_WEIGHT);
			addWidget(label, column, -1, layoutInfo.isGrowingHorizontally(), false, layoutInfo.isAppend());
			column++;
		}
		widget.setAlignmentX(1.0f);
		addWidget(widget, column, layoutInfo.getEndColumn(), layoutInfo.isGrowingHorizontally(),
				layoutInfo.isGrowingVertically(), layoutInfo.isAppend());

		if (changedSource != null) {
			getDirtyStateEnabler().add(changedSource);
		}

		if (isDefined(propertyName)) {
			fWidgetBinderManager.bindErrorStateListener(propertyName, new IViewUpdater() {
				private static final long serialVersionUID = 1L;

				@Override
				public void updateView(final Object newValue) {
					// Only ErrorObject and null are valid values. An error is shown on the widget,
					// null clears it, and any other value throws.
					if (newValue instanceof ErrorObject) {
						final ErrorObject error = (ErrorObject) newValue;
						getErrorManager().showError(widget, error);
					} else if (newValue != null) {
						throw new IllegalArgumentException("value is not null and not an instance of BeanError");
					} else {
						getErrorManager().showError(widget, null);
					}
				}
			});
			// A name set beforehand is kept. Example: property "age" on a ULCTextField gives the
			// name "age.TextField".
			if (widget.getName() == null) {
				widget.setName(propertyName + "." + toWidgetName(widget));
			}
			// A read-only parameter is made read-only once here and gets no read-only, mandatory
			// or enabled listeners. The parameter's own widget is targeted when present, so a text
			// area inside a scroll pane is made read-only itself rather than the scroll pane.
			if (layoutInfo.isReadOnly()) {
				// The second argument means "editable", so false makes the widget read-only.
				setWidgetReadonly(layoutInfo.getWidget() != null ? layoutInfo.getWidget() : widget, false);
			} else {
				fWidgetBinderManager.bindReadonlyStateListener(propertyName, new IViewUpdater() {
					private static final long serialVersionUID = 1L;

					@Override
					public void updateView(final Object value) {
						// Any value other than Boolean.TRUE, including null, counts as not
						// read-only.
						final boolean isReadonly = Boolean.TRUE.equals(value);
						final boolean editable = !isReadonly;
						setWidgetReadonly(layoutInfo.getWidget() != null ? layoutInfo.getWidget() : widget, editable);
					}
				});
				fWidgetBinderManager.bindMandatoryStateListener(propertyName, new IViewUpdater() {
					private static final long serialVersionUID = 1L;

					@Override
					public void updateView(final Object value) {
						final boolean isMandatory = Boolean.TRUE.equals(value);
						if (isMandatory) {
							// Removing before adding keeps the widget registered only once when
							// the mandatory state is reported repeatedly. Widgets that are not an
							// IEnabler never join the mandatory enabler.
							if (widget instanceof IEnabler) {
								getMandatoryEnabler().remove((IEnabler) widget);
								getMandatoryEnabler().add((IEnabler) widget);
							}
						} else {
							if (widget instanceof IEnabler) {
								getMandatoryEnabler().remove((IEnabler) widget);
							}
						}
					}
				});
				fWidgetBinderManager.bindEnabledStateListener(propertyName, new IViewUpdater() {
					private static final long serialVersionUID = 1L;

					@Override
					public void updateView(final Object value) {
						// Null or non-Boolean values disable the widget. The label always follows
						// the widget's enabled state.
						final boolean isEnabled = Boolean.TRUE.equals(value);
						widget.setEnabled(isEnabled);
						if (label != null) {
							label.setEnabled(isEnabled);
						}
					}
				});
			}
		}

		return widget;
	}

	/**
	 * Example: ULCTextField gives "TextField".
	 */
	private static String toWidgetName(final ULCComponent widget) {
		final String simpleClassName = widget.getClass().getSimpleName();
		// remove the ULC prefix for nicer names
		return simpleClassName.startsWith("ULC") ? simpleClassName.substring(3) : simpleClassName;
	}

	protected int getLabelHorizontalAlignment() {
		return fLabelHorizontalAlignment;
	}

	protected void setLabelHorizontalAlignment(final int labelAlignement) {
		addPart(new FormBuilderPart() {
			private static final long serialVersionUID = 1L;

			@Override
			protected void build() {
				fLabelHorizontalAlignment = labelAlignement;
			}
		});

	}

	/**
	 * Starts a new tab within the current structure. At first, this method will created a ULC tabbed pane in order to
	 * group the forms.
	 * 
	 * @param title
	 *            name of new tab.
	 */
	protected void startTab(final String title) {
		addPart(new FormBuilderPart() {
			private static final long serialVersionUID = 1L;

			@Override
			protected void build() {
				// Widgets queued before the first startTab already sit in the current form pane,
				// which becomes the first tab. Later calls close the current pane and open a new
				// one. The last pane is closed by doInitForm.
				if (fTabbedPane == null) {
					fTabbedPane = new ULCTabbedPane();
					fTabbedPane.setBorder(getTabbedPaneBorder());
					addFormPaneToTab(title);
				} else {
					finishCurrentAndCreateNewFormPane();
					addFormPaneToTab(title);
				}
			}
		});
	}

	private void finishCurrentRow() {
		addWidget(null, 0, -1, false, false, false);
		fYPos++;
	}

	private void finishCurrentAndCreateNewFormPane() {
		finishCurrentPane();
		fFormPane = createFormPane();
	}

	/**
	 * Explicit weights replace the default weights entirely, and columns beyond the explicit array
	 * then receive no weight. Explicit weights and widths carry over into later tab panes, while
	 * default weights are reset for each pane.
	 */
	private void finishCurrentPane() {
		finishCurrentRow();
		if (fColumnWeights != null) {
			for (int i = 0; i < fColumnWeights.length; i++) {
				setColumnWeight(i, fColumnWeights[i], getColumnWidth(i));
			}
		} else {
			for (int i = 0; i < fDefaultWeights.size(); i++) {
				setColumnWeight(i, fDefaultWeights.get(i).floatValue(), getColumnWidth(i));
			}
		}
	}

	/**
	 * Returns 0 when no widths were set or the column lies beyond the array.
	 */
	private int getColumnWidth(final int i) {
		int width = 0;
		if (fColumnWidths != null && i < fColumnWidths.length) {
			width = fColumnWidths[i];
		}
		return width;
	}

	private void setColumnWeight(final int i, final float weight, final int width) {
		// The weight travels with a horizontal strut. A width of 0 carries the weight without
		// adding any width.
		fFormPane.set(i, fYPos, weight, 0.0, "cc", ULCFiller.createHorizontalStrut(width));
	}

	/**
	 * Resets the row counter and the default weights for the new pane. Explicit weights and widths
	 * are left unchanged.
	 */
	private ULCBoxPane createFormPane() {
		fYPos = 0;
		fDefaultWeights.clear();
		final ULCBoxPane boxPane = new ULCBoxPane(0, 0, getHorizontalGap(), getVerticalGap()) {
			private static final long serialVersionUID = 1L;
		};
		return boxPane;
	}

	protected int getVerticalGap() {
		return VERTICAL_GAP;
	}

	protected int getHorizontalGap() {
		return HORIZONTAL_GAP;
	}

	/**
	 * Keeps one entry buffered in fLastWidget. An entry reaches the pane only when the next call
	 * arrives, because its column span may still depend on where the following entry starts. A
	 * null widget flushes the buffer and leaves it empty, which is how a row is closed.
	 */
	private void addWidget(final ULCComponent widget, final int startColumn, final int endColumn, final boolean isGrowingHorizontally,
			final boolean isGrowingVertically, final boolean append) {

		// This only grows the list. A weight already recorded for this column, such as 0 for a
		// label column, is kept. Example: a label at column 0 and then a widget at column 1 give
		// [0, 1].
		if (fDefaultWeights.size() < startColumn + 1) {
			setDefaultColumnWeight(startColumn, DEFAULT_COLUMN_WEIGHT);
		}

		// An appended widget joins the buffered entry's cell and returns early, so the buffered
		// entry stays pending. When nothing is buffered, append has no effect and the widget gets
		// its own cell.
		if (fLastWidget != null) {
			if (append && widget != null) {
				fLastWidget.append(widget, isGrowingHorizontally, isGrowingVertically);
				return;
			} else if (fLastWidget.getColumnSpan() == 0) {
				fLastWidget.setLastColumn(startColumn);
			}
			doAddWidget(fLastWidget);
		}
		if (widget != null) {
			fLastWidget = new WidgetStore(widget, startColumn, endColumn, fYPos, isGrowingHorizontally, isGrowingVertically);
		} else {
			fLastWidget = null; // no widget: the current row is finished
		}

	}

	private void doAddWidget(final WidgetStore widgetStore) {
		// Each entry spans one row and has no horizontal weight, because column weights are
		// applied by finishCurrentPane. Only vertically growing entries get vertical weight 1.
		fFormPane.set(widgetStore.getColumn(), widgetStore.getRow(), widgetStore.getColumnSpan(), 1, 0.0,
				widgetStore.isGrowingVertically() ? 1 : 0, widgetStore.getAlingment(), widgetStore.getWidget());
	}

	private boolean isDefined(final String aString) {
		// Null and empty names both count as undefined, so such widgets get no property listeners.
		if (aString != null && aString.length() > 0) {
			return true;
		} else {
			return false;
		}
	}

	private ULCTextField createBoundTextField(final TextFieldParameter parameter) {
		final String propertyName = parameter.getPropertyName();
		final ULCTextField widget = parameter.getWidget();
		final IDataType dataType = parameter.getDataType();
		if (dataType == null) {
			// Without an explicit data type, one is derived from the property type after
			// primitives are wrapped (int becomes Integer). Numbers get a number data type for
			// that class and trailing alignment unless an alignment was set. Dates get a date data type,
			// and other types get none.
			final Class<?> propertyType = ClassUtilities.toWrapperType(getPropertyType(propertyName));
			if (Number.class.isAssignableFrom(propertyType)) {
				widget.setDataType(createNumberDataType(cast(propertyType)));
				if (!parameter.isHorizontalAlignmentSet()) {
					widget.setHorizontalAlignment(SwingConstants.TRAILING);
				}
			} else if (Date.class.isAssignableFrom(propertyType)) {
				widget.setDataType(new ULCDateDataType(getErrorManager()));
			}
		} else if (!parameter.isHorizontalAlignmentSet() && (dataType instanceof ULCNumberDataType<?> || dataType instanceof ULCPercentDataType)) {
			widget.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		getWidgetBinderManager().bindTextField(propertyName, widget, getErrorManager());
		return widget;
	}

	@SuppressWarnings("unchecked")
	private static Class<Number> cast(final Class<?> propertyType) {
		return (Class<Number>) propertyType;
	}

	protected <N extends Number> ULCNumberDataType<N> createNumberDataType(final Class<N> propertyType) {
		final ULCNumberDataType<N> numberDataType = new ULCNumberDataType<N>(getErrorManager());
		numberDataType.setClassType(propertyType);
		return numberDataType;
	}

	/**
	 * Resource keys are derived from the title. Example: title "address" reads "address.Tab.text",
	 * "address.Tab.icon" and "address.Tab.tip", and a missing text falls back to the title itself.
	 * The pane is wrapped at this point, so widgets added later to fFormPane still appear in this
	 * tab.
	 */
	private void addFormPaneToTab(final String title) {
		String titleText = title;
		final String resourceKeyPrefix = title + ".Tab.";
		final String titleResource = getResourceMap().getString(resourceKeyPrefix + "text");
		if (titleResource != null) {
			titleText = titleResource;
		}

		final ULCComponent borderedComponent = BorderedComponentUtilities.createBorderedComponent(fFormPane, "et",
				getFormPaneBorder());
		fTabbedPane.addTab(titleText, getResourceMap().getULCIcon(resourceKeyPrefix + "icon"), borderedComponent,
				getResourceMap().getString(resourceKeyPrefix + "tip"));
	}

	@SuppressWarnings({ "unchecked", "null" })
	private void doSetModel(final T model) {
		// A null model is accepted and clears the binder's model. The model is initialised before
		// it is handed to the binder.
		if (model != null)
			model.inititalize();
		fWidgetBinderManager.setModel(model);
		fModel = model;
	}

	/**
	 * The pane is created before initForm, so fFormPane is no longer null. A nested getFormPane
	 * call returns that pane instead of building the form twice. Parts queued by initForm run only
	 * after it returns, behind any parts queued earlier.
	 */
	private void doInitForm() {
		fFormPane = createFormPane();
		initForm();
		for (final FormBuilderPart part : fPart) {
			part.build();
		}
		// Flushes the last buffered entry and applies the column weights. Without this step the
		// final widget of the form would never be placed.
		finishCurrentPane();

		// Tabs already receive the form pane border through their wrapper, so the border is set
		// directly only when there are no tabs.
		if (fTabbedPane == null) {
			fFormPane.setBorder(getFormPaneBorder());
		}
		// Runs after every part has bound its listeners, so the state the model reports reaches
		// widgets that are already bound.
		if (getModel() != null) {
			getModel().updatePresentationState();
		}

		// The listener is kept in fRoundTripListener so that dispose can unregister it.
		ULCSession.currentSession().addRoundTripListener(fRoundTripListener = createRoundTripListener());
		getErrorManager().upload();
	}

	protected IRoundTripListener createRoundTripListener() {
		return new FormUpdater(this);
	}

	public void replaceModel(final T model) {
		// Rebinds the widgets and refreshes the presentation state at once. Unlike the
		// constructors, this accepts null.
		doSetModel(model);
		if (getModel() != null) {
			getModel().updatePresentationState();
		}
	}

	/**
	 * Explicitly sets the weights of the columns. They are applied when the form pane is finished. Care should be taken
	 * that column indices start with 0.
	 * 
	 * @param columnWeight
	 *            the weight for each column.
	 */
	protected void setColumnWeights(final float... columnWeight) {
		addPart(new FormBuilderPart() {
			private static final long serialVersionUID = 1L;

			@Override
			protected void build() {
				// The array is stored as passed, and the last call in part order wins.
				fColumnWeights = columnWeight;
			}
		});
	}

	/**
	 * Explicitly sets the widths of the columns. In order to do this, the method creates invisible spacers in the
	 * column cells and sets their widths. Care should be taken that column indices start with 0.
	 * 
	 * @param columnWidths
	 *            the width for each column.
	 */
	protected void setColumnWidths(final int... columnWidths) {
		addPart(new FormBuilderPart() {
			private static final long serialVersionUID = 1L;

			@Override
			protected void build() {
				// The array is stored as passed, and the last call in part order wins.
				fColumnWidths = columnWidths;
			}
		});
	}

	/**
	 * Gaps are padded with the default weight 1. Example: setting column 2 on an empty list gives
	 * [1, 1, weight].
	 */
	private void setDefaultColumnWeight(final int column, final Integer weight) {
		while (fDefaultWeights.size() < column + 1) {
			fDefaultWeights.add(DEFAULT_COLUMN_WEIGHT);
		}
		fDefaultWeights.set(column, weight);
	}

	public ULCHasChangedEnabler getDirtyStateEnabler() {
		return fDirtyStateEnabler;
	}

	public ULCMandatoryAndEnabler getMandatoryEnabler() {
		return fMandatoryEnabler;
	}

	protected void setWidgetReadonly(final ULCComponent widget, final boolean editable) {
		// Text components stay enabled but become non-editable, while other widgets are disabled
		// instead. In both cases focusability follows the editable flag.
		if (widget instanceof ULCTextComponent) {
			((ULCTextComponent) widget).setEditable(editable);
		} else {
			widget.setEnabled(editable);
		}
		widget.setFocusable(editable);
	}

	protected ApplicationContext getContext() {
		return Application.getInstance().getContext();
	}

	protected ResourceMap getResourceMap() {
		// Built once and cached. The model class map, which reaches up to FormModel, is passed
		// along with the builder class map, which reaches up to AbstractFormBuilder.
		if (fResourceMap == null) {
			final ResourceMap modelMap = getContext().getResourceMap(getModelClass(), FormModel.class);
			fResourceMap = getContext().getResourceMap(getClass(), AbstractFormBuilder.class, modelMap);
		}
		return fResourceMap;
	}

	protected ULCAbstractBorder getFormPaneBorder() {
		return createBorder(5, 10, 15, 10);
	}

	protected ULCAbstractBorder getTabbedPaneBorder() {
		return createBorder(5, 10, 0, 10);
	}

	protected abstract class FormBuilderPart implements Serializable {

		private static final long serialVersionUID = 1L;

		protected abstract void build();
	}

	private static class FormUpdater implements IRoundTripListener {
		private static final long serialVersionUID = 1L;
		/**
		 * Held weakly so that the session's listener list does not keep the builder alive. The
		 * field is transient because WeakReference is not serializable; writeObject and readObject
		 * carry the referent instead.
		 */
		private transient WeakReference<AbstractFormBuilder> fFormBuilder;

		FormUpdater(final AbstractFormBuilder formBuilder) {
			assert formBuilder != null : "Unspecified form builder";
			fFormBuilder = new WeakReference<AbstractFormBuilder>(formBuilder);
		}

		@Override
		public void roundTripWillEnd(final RoundTripEvent event) {
			final AbstractFormBuilder formBuilder = fFormBuilder.get();
			// Once the builder has been collected, the listener unregisters itself at the next
			// round trip.
			if (formBuilder != null) {
				formBuilder.getWidgetBinderManager().updateFromModel();
			} else {
				ULCSession.currentSession().removeRoundTripListener(this);
			}
		}

		@Override
		public void roundTripDidStart(final RoundTripEvent event) {
		}

		private void writeObject(final ObjectOutputStream out) throws IOException {
			out.defaultWriteObject();

			// Writes the referent itself, which is null when the builder has already been
			// collected. After reading, a null referent makes the listener remove itself on its
			// next round trip.
			out.writeObject(fFormBuilder.get());
		}

		private void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException {
			in.defaultReadObject();

			fFormBuilder = new WeakReference<AbstractFormBuilder>((AbstractFormBuilder) in.readObject());
		}
	}

	public void dispose() {
		// Unregisters the round-trip listener, and repeated calls do nothing. Without this call
		// the listener stays registered until the builder has been collected and a round trip
		// ends.
		if (fRoundTripListener != null) {
			ULCSession.currentSession().removeRoundTripListener(fRoundTripListener);
			fRoundTripListener = null;
		}
	}
}
