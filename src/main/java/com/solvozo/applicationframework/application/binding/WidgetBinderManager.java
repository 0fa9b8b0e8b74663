/*
 * Connects widgets and per-property presentation state to one FormModel that can be replaced at
 * any time. Widget binders go into fBindings and state bindings into fStateBindings, and each is
 * attached at once if a model exists, otherwise when setModel supplies one. Replacing the model
 * first detaches every binding from the old model and then attaches all of them to the new one, so
 * no listener stays registered on a model that is no longer in use. Edits flow from each binder's
 * value listener through a SetPropertyCommand into the model. Model values flow back through
 * updateValueFromModel, which writes to a widget only when its shown value differs.
 */
package com.solvozo.applicationframework.application.binding;

import com.valnevo.common.AssertUtilities;
import com.valnevo.common.ObjectUtilities;
import com.solvozo.applicationframework.application.form.model.FormModel;
import com.solvozo.applicationframework.application.form.model.SetPropertyCommand;
import com.solvozo.base.application.ULCCheckBox;
import com.solvozo.base.application.ULCComboBox;
import com.solvozo.base.application.ULCLabel;
import com.solvozo.base.application.ULCList;
import com.solvozo.base.application.ULCRadioButton;
import com.solvozo.base.application.ULCSlider;
import com.solvozo.base.application.ULCSpinner;
import com.solvozo.base.application.ULCTextArea;
import com.solvozo.base.application.ULCTextField;
import com.solvozo.base.application.datatype.ULCAbstractErrorManager;
import com.solvozo.base.application.event.IValueChangedListener;
import com.solvozo.base.application.event.ValueChangedEvent;
import com.solvozo.base.application.util.ULCIcon;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps widgets and the properties of one {@link FormModel} in step. A widget change is written to the model (and
 * through it to the bean) by the widget's binder; model values reach the widgets when a binder is attached, when the
 * model is replaced and on every {@link #updateFromModel()}. State listeners (error, read-only, mandatory, enabled)
 * receive the current state when they are bound and every change after that.
 */
@SuppressWarnings("serial")
public class WidgetBinderManager<T extends FormModel<?>> implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Widget binders in the order they were added; setModel and updateFromModel walk them in this
     * order, and no method removes one again.
     */
    private final List<IFormModelBinding> fBindings;

    /**
     * State bindings are kept apart from widget binders because they register through StateKind on
     * the model rather than through IFormModelBinding.
     */
    private final List<StateBinding> fStateBindings;

    /**
     * Null until a model is set; bindings made before that are attached by {@link #setModel(FormModel)}.
     */
    private T fModel;

    public WidgetBinderManager() {
        fBindings = new ArrayList<IFormModelBinding>();
        fStateBindings = new ArrayList<StateBinding>();
    }

    public T getModel() {
        return fModel;
    }

    /**
     * Detaches every binding from the current model and attaches it to the given one, which may be null.
     */
    public void setModel(T model) {
        // Detaching needs the old model to unregister listeners, so it runs before fModel is
        // overwritten; state bindings are detached first and attached last.
        if (fModel != null) {
            for (StateBinding stateBinding : fStateBindings) {
                stateBinding.detach(fModel);
            }
            for (IFormModelBinding binding : fBindings) {
                binding.detachFromModel();
            }
        }
        // A null model leaves every binding detached until a later call sets a non-null model.
        fModel = model;
        if (model != null) {
            for (IFormModelBinding binding : fBindings) {
                binding.attachToModel(model);
            }
            for (StateBinding stateBinding : fStateBindings) {
                stateBinding.attach(model);
            }
        }
    }

    /**
     * Writes the model's current values into all bound widgets.
     */
    public void updateFromModel() {
        // Does nothing while no model is set, so calling it before setModel is harmless.
        T model = getModel();
        if (model != null) {
            for (IFormModelBinding binding : fBindings) {
                binding.updateValueFromModel(model);
            }
        }
    }

    /**
     * The binding stays in the list even without a model so setModel can attach it later; the list
     * also accepts the same binding twice, and then it is attached twice.
     */
    protected void addBinding(IFormModelBinding binding) {
        AssertUtilities.assertNotNull(binding, "binding");
        fBindings.add(binding);
        if (getModel() != null) {
            binding.attachToModel(getModel());
        }
    }

    public void bindTextField(String propertyName, ULCTextField textField, ULCAbstractErrorManager errorManager) {
        // The binder also receives the current model, which is still null when the field is bound
        // before setModel.
        addBinding(new TextFieldBinder(getModel(), propertyName, textField, errorManager));
    }

    public void bindTextArea(String propertyName, ULCTextArea textArea) {
        addBinding(new TextAreaBinder(getModel(), propertyName, textArea));
    }

    public void bindList(String propertyName, ULCList list) {
        addBinding(new ListBinder(getModel(), propertyName, list));
    }

    public void bindSlider(String propertyName, ULCSlider slider) {
        addBinding(new SliderBinder(getModel(), propertyName, slider));
    }

    public void bindSpinner(String propertyName, ULCSpinner spinner) {
        addBinding(new SpinnerBinder(getModel(), propertyName, spinner));
    }

    public void bindComboBox(String propertyName, ULCComboBox comboBox) {
        addBinding(new ComboBoxBinder(getModel(), propertyName, comboBox));
    }

    public void bindCheckBox(String propertyName, ULCCheckBox checkBox, boolean forTrue) {
        addBinding(new CheckBoxBinder(getModel(), propertyName, checkBox, forTrue));
    }

    public void bindRadioButton(String propertyName, ULCRadioButton radioButton, Object value) {
        addBinding(new RadioButtonBinder(getModel(), propertyName, radioButton, value));
    }

    /**
     * Shows the text property as the label's text and the icon property as its icon. Either property name may be
     * null, but not both. The label only displays; it never writes to the model.
     */
    public void bindLabelWithIcon(String textPropertyName, String iconPropertyName, ULCLabel label) {
        if (textPropertyName != null) {
            addBinding(new LabelTextBinder(getModel(), textPropertyName, label));
        }
        if (iconPropertyName != null) {
            addBinding(new LabelIconBinder(getModel(), iconPropertyName, label));
        }
        // Each binder is added only for a non-null name, so with both names null nothing has been
        // added when this throws.
        if (textPropertyName == null && iconPropertyName == null) {
            throw new IllegalArgumentException("text or icon property name must be given");
        }
    }

    /**
     * The updater receives model.getError(propertyName) as soon as the binding is attached and
     * each new error value after that.
     */
    public void bindErrorStateListener(String propertyName, IViewUpdater updater) {
        addStateBinding(new StateBinding(StateKind.ERROR, propertyName, updater));
    }

    public void bindReadonlyStateListener(String propertyName, IViewUpdater updater) {
        addStateBinding(new StateBinding(StateKind.READONLY, propertyName, updater));
    }

    public void bindMandatoryStateListener(String propertyName, IViewUpdater updater) {
        addStateBinding(new StateBinding(StateKind.MANDATORY, propertyName, updater));
    }

    public void bindEnabledStateListener(String propertyName, IViewUpdater updater) {
        addStateBinding(new StateBinding(StateKind.ENABLED, propertyName, updater));
    }

    /**
     * Same pattern as addBinding: stored for later setModel calls and attached at once when a
     * model exists, which also pushes the current state to the updater.
     */
    private void addStateBinding(StateBinding stateBinding) {
        fStateBindings.add(stateBinding);
        if (getModel() != null) {
            stateBinding.attach(getModel());
        }
    }

    /**
     * The kinds of presentation state a {@link FormModel} reports per property.
     */
    private enum StateKind {
        /**
         * Each constant routes to the FormModel methods of its own kind, so StateBinding handles
         * all four kinds without a switch.
         */
        ERROR {
            @Override
            void addListener(FormModel<?> model, String propertyName, PropertyChangeListener listener) {
                model.addErrorStateListener(propertyName, listener);
            }

            @Override
            void removeListener(FormModel<?> model, String propertyName, PropertyChangeListener listener) {
                model.removeErrorStateListener(propertyName, listener);
            }

            @Override
            Object getState(FormModel<?> model, String propertyName) {
                return model.getError(propertyName);
            }
        },
        READONLY {
            @Override
            void addListener(FormModel<?> model, String propertyName, PropertyChangeListener listener) {
                model.addReadonlyStateListener(propertyName, listener);
            }

            @Override
            void removeListener(FormModel<?> model, String propertyName, PropertyChangeListener listener) {
                model.removeReadonlyStateListener(propertyName, listener);
            }

            @Override
            Object getState(FormModel<?> model, String propertyName) {
                return model.getReadonly(propertyName);
            }
        },
        MANDATORY {
            @Override
            void addListener(FormModel<?> model, String propertyName, PropertyChangeListener listener) {
                model.addMandatoryStateListener(propertyName, listener);
            }

            @Override
            void removeListener(FormModel<?> model, String propertyName, PropertyChangeListener listener) {
                model.removeMandatoryStateListener(propertyName, listener);
            }

            @Override
            Object getState(FormModel<?> model, String propertyName) {
                return model.getMandatory(propertyName);
            }
        },
        ENABLED {
            @Override
            void addListener(FormModel<?> model, String propertyName, PropertyChangeListener listener) {
                model.addEnabledStateListener(propertyName, listener);
            }

            @Override
            void removeListener(FormModel<?> model, String propertyName, PropertyChangeListener listener) {
                model.removeEnabledStateListener(propertyName, listener);
            }

            @Override
            Object getState(FormModel<?> model, String propertyName) {
                return model.getEnabled(propertyName);
            }
        };

        abstract void addListener(FormModel<?> model, String propertyName, PropertyChangeListener listener);

        abstract void removeListener(FormModel<?> model, String propertyName, PropertyChangeListener listener);

        /**
         * Returned as a plain Object because the updater is handed whatever value the model
         * reports for that kind.
         */
        abstract Object getState(FormModel<?> model, String propertyName);
    }

    /**
     * Hands one kind of state of one property to a view updater.
     */
    private static class StateBinding implements PropertyChangeListener, Serializable {
        private static final long serialVersionUID = 1L;

        private final StateKind fKind;
        private final String fPropertyName;
        private final IViewUpdater fUpdater;

        StateBinding(StateKind kind, String propertyName, IViewUpdater updater) {
            AssertUtilities.assertNotNull(propertyName, "property name");
            AssertUtilities.assertNotNull(updater, "view updater");
            fKind = kind;
            fPropertyName = propertyName;
            fUpdater = updater;
        }

        /**
         * Registers this very object as listener, which is the object detach later unregisters for
         * the same kind and property.
         */
        void attach(FormModel<?> model) {
            fKind.addListener(model, fPropertyName, this);
            // The view starts from the model's current state, not from the widget's default.
            fUpdater.updateView(fKind.getState(model, fPropertyName));
        }

        /**
         * Only unregisters; the view keeps its last state until the binding is attached to another
         * model.
         */
        void detach(FormModel<?> model) {
            fKind.removeListener(model, fPropertyName, this);
        }

        @Override
        public void propertyChange(PropertyChangeEvent event) {
            // Only the new value is forwarded; the event's old value plays no part.
            fUpdater.updateView(event.getNewValue());
        }
    }

    /**
     * Binds the value of a text field; with a data type set, the value has the data type's type.
     */
    private static class TextFieldBinder extends AbstractWidgetBinder<ULCTextField> {
        private static final long serialVersionUID = 1L;

        /**
         * May be null, in which case every value change of the field reaches the model.
         */
        private final ULCAbstractErrorManager fErrorManager;

        TextFieldBinder(FormModel<?> model, String propertyName, ULCTextField textField, ULCAbstractErrorManager errorManager) {
            super(model, propertyName, textField);
            fErrorManager = errorManager;
            // The model is read through getModel() when the event arrives rather than captured
            // here, because the constructor's model can be null or later replaced.
            textField.addValueChangedListener(new IValueChangedListener() {
                private static final long serialVersionUID = 1L;

                @Override
                public void valueChanged(ValueChangedEvent event) {
                    updateModel();
                }
            });
        }

        private void updateModel() {
            FormModel<?> model = getModel();
            // Input the client's data type has rejected stays in the widget and does not reach the model.
            if (model != null && (fErrorManager == null || fErrorManager.getError(getWidget()) == null)) {
                // The command carries the property name and the field's value as returned by
                // getValue(), typed by its data type when one is set.
                model.setProperty(new SetPropertyCommand(getPropertyName(), getWidget().getValue()));
            }
        }

        @Override
        public void updateValueFromModel(FormModel<?> model) {
            Object value = model.getProperty(getPropertyName());
            // The widget is only set when the model value differs from what it already shows.
            if (!ObjectUtilities.equals(value, getWidget().getValue())) {
                getWidget().setValue(value);
            }
        }
    }

    /**
     * Binds a text area's text; there is no error manager, so every change of the text is written
     * to the model as a String.
     */
    private static class TextAreaBinder extends AbstractWidgetBinder<ULCTextArea> {
        private static final long serialVersionUID = 1L;

        TextAreaBinder(FormModel<?> model, String propertyName, ULCTextArea textArea) {
            super(model, propertyName, textArea);
            textArea.addValueChangedListener(new IValueChangedListener() {
                private static final long serialVersionUID = 1L;

                @Override
                public void valueChanged(ValueChangedEvent event) {
                    FormModel<?> formModel = getModel();
                    if (formModel != null) {
                        formModel.setProperty(new SetPropertyCommand(getPropertyName(), getWidget().getText()));
                    }
                }
            });
        }

        @Override
        public void updateValueFromModel(FormModel<?> model) {
            Object value = model.getProperty(getPropertyName());
            // Non-string values are shown through toString and null gives a null text; for example
            // an Integer 42 appears as "42".
            String text = value != null ? value.toString() : null;
            if (!ObjectUtilities.equals(text, getWidget().getText())) {
                getWidget().setText(text);
            }
        }
    }

    /**
     * No listener is added to the label, so this binder only follows the model and never writes to
     * it.
     */
    private static class LabelTextBinder extends AbstractWidgetBinder<ULCLabel> {
        private static final long serialVersionUID = 1L;

        LabelTextBinder(FormModel<?> model, String propertyName, ULCLabel label) {
            super(model, propertyName, label);
        }

        @Override
        public void updateValueFromModel(FormModel<?> model) {
            Object value = model.getProperty(getPropertyName());
            String text = value != null ? value.toString() : null;
            if (!ObjectUtilities.equals(text, getWidget().getText())) {
                getWidget().setText(text);
            }
        }
    }

    private static class LabelIconBinder extends AbstractWidgetBinder<ULCLabel> {
        private static final long serialVersionUID = 1L;

        LabelIconBinder(FormModel<?> model, String propertyName, ULCLabel label) {
            super(model, propertyName, label);
        }

        @Override
        public void updateValueFromModel(FormModel<?> model) {
            // A value that is no icon, such as null, removes the icon.
            Object value = model.getProperty(getPropertyName());
            ULCIcon icon = value instanceof ULCIcon ? (ULCIcon) value : null;
            // Compared by identity, so an equal but distinct icon object is set again.
            if (icon != getWidget().getIcon()) {
                getWidget().setIcon(icon);
            }
        }
    }
}
