/*
 * Checks that WidgetBinderManager passes a PersonModel's enabled and error states for a property
 * to IViewUpdater instances. It covers updaters bound both before and after setModel, and checks
 * that only the current model reaches them. RecordingUpdater keeps every value it is given, in
 * order, so the tests can count and inspect the updates.
 */
package com.solvozo.applicationframework.application.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solvozo.applicationframework.application.form.model.Person;
import com.solvozo.applicationframework.application.form.model.PersonModel;
import com.solvozo.applicationframework.application.form.model.SetPropertyCommand;
import com.solvozo.base.shared.ErrorObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * The state part of the binder manager, which needs no widgets. Binding widgets needs a ULC session, because every
 * ULC widget reads client defaults and records its state for upload; that part is left for a test with a session.
 */
public class WidgetBinderManagerTest {

    private Person fPerson;

    private PersonModel fModel;

    private WidgetBinderManager<PersonModel> fManager;

    @Before
    public void setUp() {
        fPerson = new Person();
        // Age 30 lies in 18..65, so age starts without an error.
        fPerson.setAge(Integer.valueOf(30));
        fModel = new PersonModel(fPerson);
        fModel.inititalize();
        fManager = new WidgetBinderManager<PersonModel>();
    }

    @Test
    public void stateListenersBoundBeforeTheModelGetTheStateWhenTheModelIsSet() {
        RecordingUpdater enabled = new RecordingUpdater();
        fManager.bindEnabledStateListener("name", enabled);
        // With no model set, binding delivers nothing.
        assertTrue(enabled.fValues.isEmpty());

        fModel.disable("name");
        fManager.setModel(fModel);
        // setModel delivers the already disabled state once, as FALSE.
        assertEquals(1, enabled.fValues.size());
        assertEquals(Boolean.FALSE, enabled.fValues.get(0));
    }

    @Test
    public void errorStateChangesReachTheUpdater() {
        fManager.setModel(fModel);
        RecordingUpdater error = new RecordingUpdater();
        fManager.bindErrorStateListener("age", error);
        // The current state comes first.
        assertEquals(1, error.fValues.size());
        // null means no error for the valid age 30.
        assertNull(error.fValues.get(0));

        fModel.setProperty(new SetPropertyCommand("age", Integer.valueOf(99)));
        assertEquals(2, error.fValues.size());
        // 99 is above 65, so the range validator's error follows.
        assertEquals("ERROR_CODE.value.not.in.range", ((ErrorObject) error.fValues.get(1)).getCode());
    }

    @Test
    public void replacedModelNoLongerReachesTheUpdater() {
        fManager.setModel(fModel);
        RecordingUpdater error = new RecordingUpdater();
        fManager.bindErrorStateListener("age", error);
        PersonModel other = new PersonModel(new Person());
        other.inititalize();
        fManager.setModel(other);
        // Counted after the swap, so whatever the swap itself delivered is not part of the
        // comparison.
        int count = error.fValues.size();

        fModel.setProperty(new SetPropertyCommand("age", Integer.valueOf(99)));
        // The old model's change reaches no updater, while the new model's change adds exactly one
        // value.
        assertEquals(count, error.fValues.size());
        other.setProperty(new SetPropertyCommand("age", Integer.valueOf(99)));
        assertEquals(count + 1, error.fValues.size());
    }

    private static class RecordingUpdater implements IViewUpdater {
        private static final long serialVersionUID = 1L;

        private final List<Object> fValues = new ArrayList<Object>();

        @Override
        public void updateView(Object newValue) {
            fValues.add(newValue);
        }
    }
}
