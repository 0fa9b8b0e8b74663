/*
 * Builds an ActionTestApplication and checks the action map its context returns. The tests cover
 * which keys the map holds and that invoking an action calls its method with the event and with
 * parameters filled by type. They also check that an action's enabled state follows and writes an
 * application property, that quit asks every exit listener, and that action texts come from the
 * resource map. Each test gets a fresh application and map from setUp.
 */
package com.solvozo.applicationframework.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.solvozo.base.application.event.ActionEvent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

/**
 * Action maps built from methods marked with {@link Action}. Only enabled properties are tested: ApplicationAction
 * reads no selected property.
 */
public class ApplicationActionMapTest {

    private ActionTestApplication fApplication;

    private ApplicationActionMap fActionMap;

    @Before
    public void setUp() {
        // Reset before the application is built, so each test starts with an empty resource cache.
        ResourceMap.resetCache();
        fApplication = new ActionTestApplication();
        fActionMap = fApplication.getContext().getActionMap();
    }

    @Test
    public void mapHoldsTheMarkedMethodsAndTheApplicationsActions() {
        Set<String> keys = fActionMap.allKeys();
        assertTrue(keys.contains("save"));
        // The print action is stored under do.print, and a lookup of plain print returns null.
        assertTrue(keys.contains("do.print"));
        // quit is declared on Application and found through the parent map.
        assertTrue(keys.contains(Application.QUIT_ACTION));
        assertNotNull(fActionMap.get(Application.QUIT_ACTION));
        assertNull(fActionMap.get("print"));
        // A second call to getActionMap returns the same instance, so the map is built once per
        // context.
        assertSame(fActionMap, fApplication.getContext().getActionMap());
    }

    @Test
    public void actionCallsItsMethod() {
        ApplicationAction save = (ApplicationAction) fActionMap.get("save");
        ActionEvent event = new ActionEvent(fApplication, "save");
        save.actionPerformed(event);
        assertEquals(1, fApplication.getSaveCount());
        // The method receives the very event passed to actionPerformed.
        assertSame(event, fApplication.getLastEvent());
    }

    @Test
    public void actionParametersAreCreatedByType() {
        ApplicationAction print = (ApplicationAction) fActionMap.get("do.print");
        print.actionPerformed(new ActionEvent(fApplication, "do.print"));
        // The print method gets the application context as its argument, chosen by the parameter's
        // type, without the caller passing it.
        assertSame(fApplication.getContext(), fApplication.getPrintContext());
    }

    @Test
    public void actionFollowsItsEnabledProperty() {
        ApplicationAction save = (ApplicationAction) fActionMap.get("save");
        final List<PropertyChangeEvent> events = new ArrayList<PropertyChangeEvent>();
        save.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent event) {
                events.add(event);
            }
        });
        // save starts disabled because the application's save-enabled property is false before the
        // test sets it.
        assertFalse(save.isEnabled());

        fApplication.setSaveEnabled(true);
        assertTrue(save.isEnabled());
        // Exactly one change event follows the false-to-true switch, named enabled with the new
        // value TRUE.
        assertEquals(1, events.size());
        assertEquals("enabled", events.get(0).getPropertyName());
        assertEquals(Boolean.TRUE, events.get(0).getNewValue());

        // Setting the action writes the property of the application.
        save.setEnabled(false);
        assertFalse(fApplication.isSaveEnabled());
        // Writing the property back also fires a second event from the action.
        assertEquals(2, events.size());
    }

    @Test
    public void quitAsksEveryExitListenerWhenOneRemovesItself() {
        final List<String> asked = new ArrayList<String>();
        fApplication.addExitListener(new Application.IExitListener() {
            @Override
            public boolean canExit(EventObject event) {
                asked.add("first");
                // Removing itself while the listeners are being asked must not keep the second
                // listener from being asked.
                fApplication.removeExitListener(this);
                return true;
            }

            @Override
            public void willExit(EventObject event) {
            }
        });
        fApplication.addExitListener(new Application.IExitListener() {
            @Override
            public boolean canExit(EventObject event) {
                asked.add("second");
                return false;
            }

            @Override
            public void willExit(EventObject event) {
            }
        });
        ((ApplicationAction) fActionMap.get(Application.QUIT_ACTION)).actionPerformed(new ActionEvent(fApplication, Application.QUIT_ACTION));
        // Both were asked, in the order they were added.
        assertEquals(Arrays.asList("first", "second"), asked);
    }

    @Test
    public void actionWithoutEnabledPropertyKeepsItsOwnState() {
        ApplicationAction print = (ApplicationAction) fActionMap.get("do.print");
        // do.print has no enabled property in the application, so the action starts enabled and
        // setEnabled changes only its own state.
        assertTrue(print.isEnabled());
        print.setEnabled(false);
        assertFalse(print.isEnabled());
    }

    @Test
    public void actionPropertiesComeFromTheResourceMap() {
        ApplicationAction save = (ApplicationAction) fActionMap.get("save");
        // "&Save" gives the text "Save" with mnemonic S.
        assertEquals("Save", save.getValue("Name"));
        // The mnemonic is stored as the Integer code of the character after the ampersand.
        assertEquals(Integer.valueOf('S'), save.getValue("MnemonicKey"));
        assertEquals("Saves the document", save.getValue("ShortDescription"));
        // Without resource text the action name is the text.
        assertEquals("do.print", fActionMap.get("do.print").getValue("Name"));
    }

    @Test
    public void actionsOfAnotherObjectChainToTheApplicationActions() {
        ActionTestApplication.Handler handler = new ActionTestApplication.Handler();
        // A map for another object: its own actions, such as open, call the handler, and its
        // parent chain reaches the application actions, so save is found there while the
        // application map does not see open.
        ApplicationActionMap handlerMap = fApplication.getContext().getActionMap(handler);
        ((ApplicationAction) handlerMap.get("open")).actionPerformed(new ActionEvent(handler, "open"));
        assertEquals(1, handler.getOpened());
        assertNotNull(handlerMap.get("save"));
        assertNull(fActionMap.get("open"));
    }
}
