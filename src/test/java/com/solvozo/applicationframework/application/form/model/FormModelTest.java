/*
 * Runs a PersonModel over a Person that starts valid (age 30, salary 1234.5, size MEDIUM). It
 * checks reads and writes through SetPropertyCommand, undo, the validators' errors and their
 * parameters, and error and enabled state events. It also covers wrong-typed input and the mappers
 * that show salary as a Double and size as a name. A value of the right type reaches the bean even
 * when a validator rejects it, while a value of the wrong type does not.
 */
package com.solvozo.applicationframework.application.form.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.solvozo.base.shared.ErrorObject;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class FormModelTest {

    private Person fPerson;

    private PersonModel fModel;

    @Before
    public void setUp() {
        fPerson = new Person();
        fPerson.setName("Alice");
        fPerson.setAge(Integer.valueOf(30));
        fPerson.setSalary(new BigDecimal("1234.5"));
        fPerson.setSize(Person.Size.MEDIUM);
        fModel = new PersonModel(fPerson);
        fModel.inititalize();
    }

    @Test
    public void readsAndWritesTheBeansProperties() {
        assertEquals("Alice", fModel.getProperty("name"));
        assertEquals(Integer.valueOf(30), fModel.getProperty("age"));
        // The type comes from the bean's getter, so it is the primitive int, not Integer.
        assertEquals(int.class, fModel.getPropertyType("children"));

        fModel.setProperty(new SetPropertyCommand("name", "Bob"));
        fModel.setProperty(new SetPropertyCommand("age", Integer.valueOf(40)));
        assertEquals("Bob", fPerson.getName());
        assertEquals(Integer.valueOf(40), fPerson.getAge());
        assertTrue(fModel.hasChanges());
        assertFalse(fModel.hasErrors());
        // Changes with no errors are enough for canSave.
        assertTrue(fModel.canSave());
    }

    @Test
    public void undoRestoresTheOldValues() {
        fModel.setProperty(new SetPropertyCommand("name", "Bob"));
        fModel.setProperty(new SetPropertyCommand("name", "Carol"));
        fModel.undo();
        // undo reverts only the last command, taking Carol back to Bob.
        assertEquals("Bob", fPerson.getName());
        fModel.undoAll();
        assertEquals("Alice", fPerson.getName());
        // undoAll goes back to the value from setUp, so hasChanges is false again.
        assertFalse(fModel.hasChanges());
    }

    @Test
    public void rangeValidatorReportsValuesOutsideTheRange() {
        fModel.setProperty(new SetPropertyCommand("age", Integer.valueOf(70)));
        // The value reaches the bean; the error marks it.
        assertEquals(Integer.valueOf(70), fPerson.getAge());
        ErrorObject error = fModel.getError("age");
        assertEquals("ERROR_CODE.value.not.in.range", error.getCode());
        assertEquals(Integer.valueOf(70), error.getIllegalValue());
        // The parameters are the value, the lower bound and the upper bound: 70, 18 and 65.
        assertArrayEquals(new Object[] { 70, 18, 65 }, error.getParameter());
        assertTrue(fModel.hasErrors());
        assertFalse(fModel.canSave());

        fModel.setProperty(new SetPropertyCommand("age", Integer.valueOf(18)));
        // 18 equals the lower bound, which the range accepts, so the error is cleared.
        assertNull(fModel.getError("age"));
        assertFalse(fModel.hasErrors());
    }

    @Test
    public void lessOrEqualAndGreaterOrEqualValidatorsReportTheirBound() {
        fModel.setProperty(new SetPropertyCommand("children", Integer.valueOf(11)));
        assertEquals("ERROR_CODE.value.too.big", fModel.getError("children").getCode());
        // 11 exceeds the bound 10; the parameters are the value and the bound.
        assertArrayEquals(new Object[] { 11, 10 }, fModel.getError("children").getParameter());

        fModel.setProperty(new SetPropertyCommand("children", Integer.valueOf(2)));
        fModel.setProperty(new SetPropertyCommand("salary", Double.valueOf(-1.0)));
        // Setting children to 2 has cleared the earlier error for children.
        assertNull(fModel.getError("children"));
        assertEquals("ERROR_CODE.value.too.small", fModel.getError("salary").getCode());
        // The salary validator sees the Double form value, so the parameters are doubles.
        assertArrayEquals(new Object[] { -1.0, 0.0 }, fModel.getError("salary").getParameter());
    }

    @Test
    public void errorsAreReportedToStateListeners() {
        final List<PropertyChangeEvent> events = new ArrayList<PropertyChangeEvent>();
        fModel.addErrorStateListener("age", new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent event) {
                events.add(event);
            }
        });
        fModel.setProperty(new SetPropertyCommand("age", Integer.valueOf(5)));
        assertEquals(1, events.size());
        assertEquals(FormModel.getErrorStatePropertyName("age"), events.get(0).getPropertyName());
        // The event carries the same ErrorObject that getError returns.
        assertSame(fModel.getError("age"), events.get(0).getNewValue());

        fModel.setProperty(new SetPropertyCommand("age", Integer.valueOf(25)));
        assertEquals(2, events.size());
        // A valid value fires a second event whose new value is null, meaning the error is
        // removed.
        assertNull(events.get(1).getNewValue());
    }

    @Test
    public void inputOfTheWrongTypeIsAnIllegalInputAndLeavesTheBean() {
        fModel.setProperty(new SetPropertyCommand("age", "thirty"));
        assertEquals(Integer.valueOf(30), fPerson.getAge());
        assertEquals("ERROR_CODE.bad.format", fModel.getIllegalInput("age").getCode());
        // The bad input is reported both as an illegal input and as the property's error.
        assertEquals("ERROR_CODE.bad.format", fModel.getError("age").getCode());
        assertFalse(fModel.canSave());
    }

    @Test
    public void bigDecimalMapperShowsDoubles() {
        // The BigDecimal 1234.5 reads as a Double through the mapper.
        assertEquals(Double.valueOf(1234.5), fModel.getProperty("salary"));
        fModel.setProperty(new SetPropertyCommand("salary", Double.valueOf(99.25)));
        // BigDecimal equality includes the scale, so the mapper turns 99.25 into a BigDecimal of
        // scale 2.
        assertEquals(new BigDecimal("99.25"), fPerson.getSalary());
    }

    @Test
    public void enumMapperIsFoundByThePropertyType() {
        assertEquals("MEDIUM", fModel.getProperty("size"));
        fModel.setProperty(new SetPropertyCommand("size", "LARGE"));
        // The mapper is registered for the enum class, so size finds it by its type and maps the
        // name LARGE back to the constant.
        assertEquals(Person.Size.LARGE, fPerson.getSize());
    }

    @Test
    public void enabledStateIsTrackedPerProperty() {
        final List<PropertyChangeEvent> events = new ArrayList<PropertyChangeEvent>();
        fModel.addEnabledStateListener("name", new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent event) {
                events.add(event);
            }
        });
        assertEquals(Boolean.TRUE, fModel.getEnabled("name"));
        fModel.disable("name");
        assertEquals(Boolean.FALSE, fModel.getEnabled("name"));
        // Disabling name leaves age enabled, and one event with FALSE is fired.
        assertEquals(Boolean.TRUE, fModel.getEnabled("age"));
        assertEquals(1, events.size());
        assertEquals(Boolean.FALSE, events.get(0).getNewValue());
    }
}
