package com.solvozo.base.application.enabler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvozo.base.application.ULCButton;
import com.solvozo.base.application.ULCCheckBox;
import com.solvozo.base.application.ULCTextField;
import com.solvozo.base.application.table.DefaultTableModel;
import com.solvozo.base.development.DevelopmentTestSession;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * An enabler tree in a development session. The server computes no enabling: the And/Or/Xor/Not nodes only hold their
 * children for the client, and a has-changed enabler's state changes only when set on the server or reported back by
 * the client. (Changing a check box or text field fires a value-changed event through the proxy's dispatch by hidden
 * names, which stops there; a table model changes without it.)
 */
public class EnablerTreeTest {

    private DevelopmentTestSession session;

    @Before
    public void setUp() {
        session = new DevelopmentTestSession();
    }

    @After
    public void tearDown() {
        session.close();
    }

    @Test
    public void buttonKeepsItsStateWhenSourcesChange() {
        DefaultTableModel<Object> model = new DefaultTableModel<Object>(new Object[][] { { "a" } }, new String[] { "c" });
        ULCHasChangedEnabler changed = new ULCHasChangedEnabler();
        changed.add(model);
        ULCOrEnabler or = new ULCOrEnabler();
        or.add(new ULCCheckBox("one"));
        or.add(new ULCCheckBox("two"));
        ULCXorEnabler xor = new ULCXorEnabler();
        xor.add(new ULCTextField());
        xor.add(new ULCNotEnabler(changed));
        ULCMandatoryAndEnabler and = new ULCMandatoryAndEnabler();
        and.add(or);
        and.add(xor);
        ULCButton button = new ULCButton("save");
        button.setEnabler(and);

        model.setValueAt("b", 0, 0);

        assertSame(and, button.getEnabler());
        assertTrue(button.isEnabled());
        assertFalse(changed.isEnabling());
        assertEquals(Arrays.asList(or, xor), and.getEnablers());
    }

    @Test
    public void hasChangedEnablerIsSetAndResetOnTheServer() {
        ULCHasChangedEnabler changed = new ULCHasChangedEnabler();
        ULCTextField field = new ULCTextField();
        changed.add(field);
        changed.setEnabling(true);
        assertTrue(changed.isEnabling());
        changed.reset();
        assertFalse(changed.isEnabling());
        changed.remove(field);
    }

    @Test
    public void nodesAddRemoveAndClearTheirChildren() {
        ULCCheckBox box = new ULCCheckBox("box");
        ULCNotEnabler not = new ULCNotEnabler(box);
        try {
            not.add(new ULCCheckBox("second"));
            fail("a not-enabler negates one enabler");
        } catch (IllegalStateException expected) {
            // expected
        }
        not.remove(box);
        not.add(new ULCCheckBox("other"));
        assertEquals(1, not.getEnablers().size());

        ULCAndEnabler and = new ULCAndEnabler();
        and.add(box);
        and.add(not);
        and.clear();
        assertTrue(and.getEnablers().isEmpty());
    }
}
