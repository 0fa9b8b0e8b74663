/*
 * Puts a form builder's pane into a padded content pane, with a row of extra buttons on the left
 * and Reset/OK on the right, and guards saving and model replacement against unsaved edits. The
 * constructor builds the panes, then wires button enablers from the builder's dirty-state and
 * mandatory-field enablers; replacing the model rewires them. Saving runs the registered save
 * listeners only when the model allows it, then resets its undo history. A session round-trip
 * listener, holding the dialog only weakly, recomputes the OK button state as each round trip
 * ends; dispose unregisters it.
 */
package com.solvozo.applicationframework.application.form;

import com.solvozo.applicationframework.application.form.model.FormModel;
import com.solvozo.base.application.BorderFactory;
import com.solvozo.base.application.ULCAlert;
import com.solvozo.base.application.ULCBoxPane;
import com.solvozo.base.application.ULCButton;
import com.solvozo.base.application.ULCComponent;
import com.solvozo.base.application.ULCFiller;
import com.solvozo.base.application.border.ULCAbstractBorder;
import com.solvozo.base.application.enabler.ULCAndEnabler;
import com.solvozo.base.application.enabler.ULCHasChangedEnabler;
import com.solvozo.base.application.enabler.ULCMandatoryAndEnabler;
import com.solvozo.base.application.event.ActionEvent;
import com.solvozo.base.application.event.IActionListener;
import com.solvozo.base.application.event.IRoundTripListener;
import com.solvozo.base.application.event.IWindowListener;
import com.solvozo.base.application.event.RoundTripEvent;
import com.solvozo.base.application.event.WindowEvent;
import com.solvozo.base.server.ULCSession;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BeanFormDialog<T extends FormModel<?>> implements Serializable {
    private static final long serialVersionUID = 1L;
    private final ULCBoxPane fButtonPane;
    private final ULCBoxPane fAdditionalButtonPane;
    private final ULCBoxPane fContentPane;
    private final List<IActionListener> fSaveActions;
    private final AbstractFormBuilder<T> fFormBuilder;
    private ULCButton fSaveButton;
    private ULCButton fResetButton;
    private IRoundTripListener fRoundTripListener;

    /**
     * doInitForm must stay after createButtonPane, because that call is what creates the OK and
     * Reset buttons whose enablers it sets.
     */
    public BeanFormDialog(AbstractFormBuilder<T> beanForm) {
        fFormBuilder = beanForm;
        // Registers with the current session, so construction needs an active ULCSession.
        initRoundTripListener();
        fSaveActions = new ArrayList<IActionListener>();
        fButtonPane = createButtonPane();
        fAdditionalButtonPane = createButtonBox();
        final ULCBoxPane buttonRow = new ULCBoxPane(false);
        buttonRow.add("lt", fAdditionalButtonPane);
        // Horizontal glue takes the spare width, pushing the additional buttons left and the
        // standard ones right.
        buttonRow.add("et", ULCFiller.createHorizontalGlue());
        buttonRow.add("rt", fButtonPane);
        fContentPane = new ULCBoxPane(true) {

            private static final long serialVersionUID = 1L;
        };
        fContentPane.setBorder(createBorder(10, 10, 10, 10));
        fContentPane.add("ee", fFormBuilder.getFormPane());
        fContentPane.add("et", buttonRow);
        doInitForm();
    }

    public T getModel() {
        return getFormBuilder().getModel();
    }

    private ULCAbstractBorder createBorder(int top, int left, int buttom, int right) {
        return BorderFactory.createEmptyBorder(top, left, buttom, right);
    }

    /**
     * Also assigns fSaveButton and fResetButton as a side effect; the OK click calls saveBean and
     * ignores its boolean result.
     */
    private ULCBoxPane createButtonPane() {
        ULCBoxPane boxPane = createButtonBox();
        fSaveButton = new ULCButton("OK");
        fSaveButton.setName("Button.Save");
        fSaveButton.addActionListener(new IActionListener() {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent event) {
                saveBean(event);
            }
        });
        fResetButton = new ULCButton("Reset");
        fResetButton.setName("Button.Reset");
        fResetButton.addActionListener(new IActionListener() {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent event) {
                reset();
            }
        });
        boxPane.add("re", fResetButton);
        boxPane.add("re", fSaveButton);
        return boxPane;
    }

    /**
     * Shared by both button panes, giving each an empty border of 10 on the left and right.
     */
    private ULCBoxPane createButtonBox() {
        ULCBoxPane boxPane = new ULCBoxPane(false);
        boxPane.setBorder(createBorder(0, 10, 0, 10));
        return boxPane;
    }

    public ULCComponent getContentPane() {
        return fContentPane;
    }

    /**
     * Beans are compared by identity, so a new model wrapping the very same bean object is
     * ignored; any other replacement goes through the unsaved-edits check.
     */
    public void setModel(T newModel) {
        if (getModel().getBean() != newModel.getBean()) {
            interceptIfDirty(new ModelReplacer(newModel));
        }
    }

    public void addSaveActionListener(IActionListener saveActionListener) {
        fSaveActions.add(saveActionListener);
    }

    /**
     * The listener is attached directly to the Reset button, so it runs on each click alongside
     * reset(), with no condition.
     */
    public void addResetActionListener(IActionListener resetActionListener) {
        fResetButton.addActionListener(resetActionListener);
    }

    /**
     * With pending changes the process is deferred until the alert closes: the first button saves
     * and runs it only if the save succeeds, the second undoes all edits and then runs it, and any
     * other value, such as Cancel, runs nothing. Without changes it runs at once.
     */
    public void interceptIfDirty(final Runnable process) {
        if (getModel().hasChanges()) {
            final ULCAlert alert = createUnsavedEditsAlert();
            alert.addWindowListener(new IWindowListener() {
                private static final long serialVersionUID = 1L;

                @Override
                public void windowClosing(WindowEvent event) {
                    // Matching is by label text, so createUnsavedEditsAlert overrides must keep
                    // save as the first button and discard as the second.
                    if (alert.getValue().equals(alert.getFirstButtonLabel())) {
                        // Save listeners get a synthetic event with the model as source and "Save"
                        // as command, not the button's event.
                        if (saveBean(new ActionEvent(getModel(), "Save"))) {
                            process.run();
                        }
                    } else if (alert.getValue().equals(alert.getSecondButtonLabel())) {
                        getModel().undoAll();
                        process.run();
                    }
                }
            });
            alert.show();
        } else {
            process.run();
        }
    }

    /**
     * Overridable; interceptIfDirty treats the first button as save and the second as discard.
     */
    protected ULCAlert createUnsavedEditsAlert() {
        return new ULCAlert("Unsaved edits", "Do you want to save changes?", "Yes", "No", "Cancel");
    }

    private void initRoundTripListener() {
        // Kept in a field so dispose can remove exactly this listener.
        ULCSession.currentSession().addRoundTripListener(fRoundTripListener = createRoundTripListener());
    }

    /**
     * The default listener holds the dialog only weakly, so the session's registration alone does
     * not keep the dialog reachable.
     */
    protected IRoundTripListener createRoundTripListener() {
        return new ButtonStateUpdater(BeanFormDialog.this);
    }

    /**
     * After the builder resets, the enablers are fetched again and reattached to both buttons.
     */
    private void resetForm() {
        getFormBuilder().reset();
        doInitForm();
    }

    /**
     * OK enables only when both the dirty-state and the mandatory enabler enable; Reset depends on
     * the dirty state alone.
     */
    private void doInitForm() {
        final ULCAndEnabler andEnabler = new ULCAndEnabler();
        andEnabler.add(getDirtyState());
        andEnabler.add(getMandatoryEnabler());
        fSaveButton.setEnabler(andEnabler);
        fResetButton.setEnabler(getDirtyState());
    }

    private void replaceModel(T model) {
        getFormBuilder().replaceModel(model);
        resetForm();
    }

    /**
     * Listeners run in registration order; if one throws, the undo reset is skipped and the
     * exception propagates. A false result makes interceptIfDirty drop its pending process.
     */
    private boolean saveBean(ActionEvent event) {
        if (getModel().canSave()) {
            for (IActionListener listener : fSaveActions) {
                listener.actionPerformed(event);
            }
            getModel().resetUndo();
            return true;
        } else {
            handleModelHasErrorsOnSave();
            return false;
        }
    }

    protected void handleModelHasErrorsOnSave() {
        new ULCAlert("Error on save", "Cannot save as long as there are errors in the form", "Ok").show();
    }

    /**
     * Unlike resetForm, this leaves the button enablers as they are.
     */
    public void reset() {
        getFormBuilder().reset();
    }

    public void addToButtons(ULCButton button) {
        fAdditionalButtonPane.add("lc", button);
    }

    /**
     * The null check makes a repeated call skip the session removal.
     */
    public void dispose() {
        getFormBuilder().dispose();
        if (fRoundTripListener != null) {
            ULCSession.currentSession().removeRoundTripListener(fRoundTripListener);
            fRoundTripListener = null;
        }
    }

    protected AbstractFormBuilder<T> getFormBuilder() {
        return fFormBuilder;
    }

    private ULCHasChangedEnabler getDirtyState() {
        return getFormBuilder().getDirtyStateEnabler();
    }

    private ULCMandatoryAndEnabler getMandatoryEnabler() {
        return getFormBuilder().getMandatoryEnabler();
    }

    /**
     * Example: fields changed, no errors, but one mandatory field empty gives false, so OK stays
     * disabled.
     */
    protected void updateButtonState() {
        fSaveButton.setEnabled(getDirtyState().isEnabling() && !getModel().hasErrors()
                && getModel().areAllMandatoryFieldsSet());
    }

    /**
     * Static so it holds no implicit strong reference to the dialog.
     */
    private static class ButtonStateUpdater implements IRoundTripListener {
        private static final long serialVersionUID = 1L;

        /**
         * Transient because WeakReference is not serializable; writeObject and readObject store
         * the referent itself and wrap it again.
         */
        private transient WeakReference<BeanFormDialog> fDialog;

        private ButtonStateUpdater(BeanFormDialog dialog) {
            assert dialog != null : "Unspecified dialog";
            fDialog = new WeakReference<BeanFormDialog>(dialog);
        }

        @Override
        public void roundTripWillEnd(RoundTripEvent event) {
            BeanFormDialog dialog = fDialog.get();
            if (dialog != null) {
                dialog.updateButtonState();
            } else {
                // Once the dialog has been collected the listener removes itself at the next
                // round-trip end.
                ULCSession.currentSession().removeRoundTripListener(this);
            }
        }

        @Override
        public void roundTripDidStart(RoundTripEvent event) {
        }

        private void writeObject(ObjectOutputStream out) throws IOException {
            out.defaultWriteObject();
            out.writeObject(fDialog.get());
        }

        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
            in.defaultReadObject();
            fDialog = new WeakReference<BeanFormDialog>((BeanFormDialog) in.readObject());
        }
    }

    /**
     * Non-static so run can reach replaceModel; serializable because the alert's serializable
     * window listener captures it.
     */
    private class ModelReplacer implements Runnable, Serializable {
        private static final long serialVersionUID = 1L;
        private final T fNewModel;

        private ModelReplacer(T newModel) {
            fNewModel = newModel;
        }

        @Override
        public void run() {
            replaceModel(fNewModel);
        }
    }
}
