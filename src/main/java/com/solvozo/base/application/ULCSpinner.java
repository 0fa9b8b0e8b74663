package com.solvozo.base.application;

import com.solvozo.base.application.event.IValueChangedListener;
import com.solvozo.base.application.event.ValueChangedEvent;
import com.solvozo.base.server.IDispatcher;

/**
 * A {@code ULCSpinner} is a single line input field that allows the user to
 * select a value from an ordered sequence provided by an
 * {@code ISpinnerModel}.
 *
 * A {@code ULCSpinner} consists of its model and an editor that displays the
 * current value of the model.
 */

public class ULCSpinner extends ULCComponent {
    private static final long serialVersionUID = 1L;

    protected class ULCSpinnerDispatcher extends ULCComponentDispatcher {
        private static final long serialVersionUID = 1L;

        protected ULCSpinnerDispatcher() {
            // intentionally empty
        }
    }

    private ISpinnerModel model;
    private ULCDefaultEditor editor;
    private IValueChangedListener valueChangedListener;
    private boolean editorSet;

    /**
     * Constructs spinner with the specified model. The editor is created
     * <em>by</em> {@link #createEditor(ISpinnerModel model)}, which may be
     * overwritten in case of a custom {@code ISpinnerModel}.
     *
     * @param model
     *            the model for the spinner
     */
    public ULCSpinner(ISpinnerModel model) {
        super();
        this.model = model;
        this.editor = createEditor(model);
        this.editorSet = false;
        setOpaque(true);
    }

    /**
     * Constructs a spinner with a new {@code ULCSpinnerNumberModel}.
     */
    public ULCSpinner() {
        this(new ULCSpinnerNumberModel());
    }

    /**
     * Creates an instance of {@code ULCDefaultEditor} and associates it with
     * this {@code ULCSpinner}. The method chooses a model specific editor, and
     * may be overwritten for a custom editor.
     *
     * @param model
     *            used to create the editor
     * @return an instance of of (subclass) {@code ULCDefaultEditor}
     */
    protected ULCDefaultEditor createEditor(ISpinnerModel model) {
        if (model instanceof ULCSpinnerDateModel) {
            return new ULCSpinner.ULCDateEditor(this);
        }
        if (model instanceof ULCSpinnerListModel) {
            return new ULCSpinner.ULCListEditor(this);
        }
        if (model instanceof ULCSpinnerNumberModel) {
            return new ULCSpinner.ULCNumberEditor(this);
        }
        return new ULCSpinner.ULCDefaultEditor(this);
    }

    /**
     * Changes the model that represents the value of this spinner. If a
     * value changed listener has been registered on this spinner, it is added
     * to the new model. Unless an editor has been set explicitly by
     * {@link #setEditor(com.solvozo.base.application.ULCSpinner.ULCDefaultEditor)},
     * the editor is re-created <em>by</em>
     * {@link #createEditor(ISpinnerModel model)}.
     *
     * @param model
     *            the new model for the {@code ULCSpinner}
     */
    public void setModel(ISpinnerModel model) {
        if (model == null) {
            throw new IllegalArgumentException(strings[0]);
        }
        if (valueChangedListener != null) {
            model.addValueChangedListener(valueChangedListener);
        }
        if (this.model == model) {
            return;
        }
        this.model = model = setStateUI(strings[1], model);
        if (editorSet) {
            return;
        }
        setEditor(createEditor(model));
        editorSet = false;
    }

    /**
     * Changes the component that displays the {@code ULCSpinner}'s value. An
     * editor set by this method is kept by {@link #setModel(ISpinnerModel model)}.
     *
     * @param editor
     *            the new editor
     * @throws IllegalArgumentException
     *             a {@code null} editor is not allowed
     */
    public void setEditor(ULCDefaultEditor editor) {
        if (editor == null) {
            throw new IllegalArgumentException(strings[6]);
        }
        this.editor = setStateUI(strings[3], editor);
        editorSet = true;
    }

    /**
     * Returns the component that displays the current value of the sequence.
     *
     * @return an instance of {@link ULCDefaultEditor}
     * @see #setEditor(com.solvozo.base.application.ULCSpinner.ULCDefaultEditor)
     */
    public ULCDefaultEditor getEditor() {
        return editor;
    }

    /**
     * Returns the model this {@code ULCSpinner} uses as a source of values for
     * its sequence.
     *
     * @return an implementation of the {@code ISpinnerModel} interface
     */
    public ISpinnerModel getModel() {
        return model;
    }

    /**
     * Returns the current element in the sequence of this {@code ULCSpinner}.
     *
     * @return the value of the {@code ULCSpinner}'s {@code ISpinnerModel} model.
     * @see ISpinnerModel#getValue
     */
    public Object getValue() {
        return getModel().getValue();
    }

    /**
     * Sets the current value. This method just delegates to the
     * {@code ISpinnerModel}'s {@code setValue}() method.
     *
     * @param value
     *            contains the current value
     * @see ISpinnerModel#setValue
     */
    public void setValue(Object value) {
        getModel().setValue(value);
    }

    /**
     * Adds the specified listener to receive value changed events from this
     * {@code ULCSpinner}'s model.
     *
     * @param l
     *            the listener to add
     * @see ISpinnerModel
     */
    public void addValueChangedListener(IValueChangedListener l) {
        if (valueChangedListener == null) {
            valueChangedListener = new ValueChangedForwarder();
            getModel().addValueChangedListener(valueChangedListener);
        }
        addListener(strings[2], l);
    }

    /**
     * Removes a previously added change listener.
     *
     * @param l
     *            the change listener
     * @see ISpinnerModel
     */
    public void removeValueChangedListener(IValueChangedListener l) {
        removeListener(strings[2], l);
    }

    /**
     * Returns the value changed listeners currently subscribed to the
     * {@code ValueChanged} event.
     *
     * @return an array of {@code IValueChangedListener}
     */
    public IValueChangedListener[] getValueChangedListeners() {
        return getListeners(strings[2], IValueChangedListener.class);
    }

    @Override
    protected void uploadStateUI() {
        super.uploadStateUI();
        setStateUI(strings[1], model);
        setStateUI(strings[3], editor);
    }

    @Override
    protected String getPropertyPrefix() {
        return strings[4];
    }

    @Override
    protected String typeString() {
        return strings[5];
    }

    @Override
    protected IDispatcher createDispatcher() {
        return new ULCSpinnerDispatcher();
    }

    private class ValueChangedForwarder implements IValueChangedListener {
        private static final long serialVersionUID = 1L;

        ValueChangedForwarder() {
            // intentionally empty
        }

        @Override
        public void valueChanged(ValueChangedEvent e) {
            ULCSpinner.this.fireValueChanged(new ValueChangedEvent(ULCSpinner.this));
        }
    }

    /**
     * Default editor for a {@code ULCSpinner}.
     *
     */
    public static class ULCDefaultEditor extends ULCComponent {
        private static final long serialVersionUID = 1L;
        private static final String[] strings = {
                decode("", 26, 34, 4, 2, 53),
                decode("", 26, 34, 4, 2, 53)
        };
        private ULCSpinner spinner;

        protected class ULCDefaultEditorDispatcher extends ULCComponentDispatcher {
            private static final long serialVersionUID = 1L;

            protected ULCDefaultEditorDispatcher() {
                // intentionally empty
            }
        }

        /**
         * Constructor.
         *
         * @param spinner
         *            the spinner which this editor belongs to
         */
        public ULCDefaultEditor(ULCSpinner spinner) {
            super();
            this.spinner = spinner;
        }

        /**
         * Returns the spinner associated with this editor. The method returns
         * the value of the constructor's parameter.
         *
         * @return the spinner attached to this editor
         */
        public ULCSpinner getSpinner() {
            return spinner;
        }

        @Override
        protected void uploadStateUI() {
            super.uploadStateUI();
            createStateUI(new Object[] { spinner });
        }

        @Override
        protected String getPropertyPrefix() {
            return strings[1];
        }

        @Override
        protected String typeString() {
            return strings[0];
        }

        @Override
        protected IDispatcher createDispatcher() {
            return new ULCDefaultEditorDispatcher();
        }

    }

    /**
     * Editor for a {@code ULCSpinnerListModel} of {@code ULCSpinner}.
     *
     */
    public static class ULCListEditor extends ULCDefaultEditor {
        private static final long serialVersionUID = 1L;
        private static final String[] strings = {
                decode("", 42, 90, 32, 53, 111),
                decode("", 42, 90, 32, 53, 111)
        };

        protected class ULCListEditorDispatcher extends ULCDefaultEditorDispatcher {
            private static final long serialVersionUID = 1L;

            protected ULCListEditorDispatcher() {
                // intentionally empty
            }
        }

        /**
         * Construct editor an associate it with the given {@link ULCSpinner}.
         * Expect the spinner's model to be an instance of
         * {@link ULCSpinnerListModel}.
         *
         * @param spinner
         *            to define this editor
         * @throws IllegalArgumentException
         *             thrown if the spinner's model is not a
         *             ULCSpinnerListModel.
         */
        public ULCListEditor(ULCSpinner spinner) {
            super(spinner);
            if (!(spinner.getModel() instanceof ULCSpinnerListModel)) {
                throw new IllegalArgumentException(strings[0]);
            }
        }

        /**
         * Returns the spinner's model cast to the appropriate model.
         *
         * @return model of the spinner
         */
        public ULCSpinnerListModel getModel() {
            return (ULCSpinnerListModel) getSpinner().getModel();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected String typeString() {
            return strings[1];
        }

        @Override
        protected IDispatcher createDispatcher() {
            return new ULCListEditorDispatcher();
        }

    }

    /**
     * Editor for a {@code ULCSpinnerDateModel}.
     *
     */
    public static class ULCDateEditor extends ULCDefaultEditor {
        private static final long serialVersionUID = 1L;
        private static final String[] strings = {
                decode("", 75, 120, 109, 7, 116),
                decode("", 75, 120, 109, 7, 116)
        };
        private String pattern;

        protected class ULCDateEditorDispatcher extends ULCDefaultEditorDispatcher {
            private static final long serialVersionUID = 1L;

            protected ULCDateEditorDispatcher() {
                // intentionally empty
            }
        }

        /**
         * Construct editor without a pattern.
         *
         * @param spinner
         *            to the editor attached to.
         */
        public ULCDateEditor(ULCSpinner spinner) {
            this(spinner, null);
        }

        /**
         * Constructor.
         *
         * @param spinner
         *            the editor is attached to
         * @param pattern
         *            to be attached to the editor
         * @throws IllegalArgumentException
         *             if the model is of invalid type
         */
        public ULCDateEditor(ULCSpinner spinner, String pattern) {
            super(spinner);
            if (!(spinner.getModel() instanceof ULCSpinnerDateModel)) {
                throw new IllegalArgumentException(strings[0]);
            }
            this.pattern = pattern;
        }

        /**
         * Returns the spinner's model cast to the appropriate model.
         *
         * @return {@link ULCSpinnerDateModel}
         */
        public ULCSpinnerDateModel getModel() {
            return (ULCSpinnerDateModel) getSpinner().getModel();
        }

        @Override
        protected void uploadStateUI() {
            super.uploadStateUI();
            createStateUI(new Object[] { getSpinner(), pattern });
        }

        @Override
        protected String typeString() {
            return strings[1];
        }

        @Override
        protected IDispatcher createDispatcher() {
            return new ULCDateEditorDispatcher();
        }

    }

    public static class ULCNumberEditor extends ULCDefaultEditor {
        private static final long serialVersionUID = 1L;
        private static final String[] strings = {
                decode("", 37, 91, 29, 103, 28),
                decode("", 37, 91, 29, 103, 28)
        };
        private String pattern;

        protected class ULCNumberEditorDispatcher extends ULCDefaultEditorDispatcher {
            private static final long serialVersionUID = 1L;

            protected ULCNumberEditorDispatcher() {
                // intentionally empty
            }
        }

        /**
         * Construct number editor without a pattern.
         *
         * @param spinner
         *            to which the editor attaches
         * @throws IllegalArgumentException
         *             if {@link ULCSpinner#getModel()} is not of type
         *             {@link ULCSpinnerNumberModel}
         */
        public ULCNumberEditor(ULCSpinner spinner) {
            this(spinner, null);
        }

        /**
         * Construction parametrise by pattern.
         *
         * @param spinner
         *            to be attached to editor
         * @param pattern
         *            optional pattern sent to the client together with the
         *            spinner.
         * @throws IllegalArgumentException
         *             if {@link ULCSpinner#getModel()} is not of type
         *             {@link ULCSpinnerNumberModel}
         */
        public ULCNumberEditor(ULCSpinner spinner, String pattern) {
            super(spinner);
            if (!(spinner.getModel() instanceof ULCSpinnerNumberModel)) {
                throw new IllegalArgumentException(strings[1]);
            }
            this.pattern = pattern;
        }

        /**
         * Returns the spinner's model cast to the appropriate model.
         *
         * @return {@link ULCSpinnerNumberModel}
         */
        public ULCSpinnerNumberModel getModel() {
            return (ULCSpinnerNumberModel) getSpinner().getModel();
        }

        @Override
        protected void uploadStateUI() {
            super.uploadStateUI();
            createStateUI(new Object[] { getSpinner(), pattern });
        }

        @Override
        protected String typeString() {
            return strings[0];
        }

        @Override
        protected IDispatcher createDispatcher() {
            return new ULCNumberEditorDispatcher();
        }

    }

    private static final String[] strings = {
            decode("", 124, 96, 26, 117, 51),
            decode("", 124, 96, 26, 117, 51),
            decode("", 124, 96, 26, 117, 51),
            decode("", 124, 96, 26, 117, 51),
            decode("", 124, 96, 26, 117, 51),
            decode("", 124, 96, 26, 117, 51),
            decode("", 124, 96, 26, 117, 51)
    };

    /**
     * Restores a string by XOR-ing each character with a repeating five-value
     * key.
     */
    private static String decode(String encoded, int key0, int key1, int key2, int key3, int key4) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = key0;
                break;
            case 1:
                key = key1;
                break;
            case 2:
                key = key2;
                break;
            case 3:
                key = key3;
                break;
            default:
                key = key4;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
