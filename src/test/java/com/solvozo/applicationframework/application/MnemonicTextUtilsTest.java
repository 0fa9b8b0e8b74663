/*
 * Checks how MnemonicTextUtils splits a text with ampersand markers into an action's Name and
 * MnemonicKey values, using a bare AbstractAction whose actionPerformed does nothing.
 */
package com.solvozo.applicationframework.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.solvozo.base.application.AbstractAction;
import com.solvozo.base.application.event.ActionEvent;

import org.junit.Test;

public class MnemonicTextUtilsTest {

    private static AbstractAction newAction() {
        return new AbstractAction() {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent event) {
            }
        };
    }

    @Test
    public void markedCharacterBecomesTheMnemonic() {
        AbstractAction action = newAction();
        MnemonicTextUtils.setMnemonicText(action, "Save &as");
        assertEquals("Save as", action.getValue("Name"));
        // The marked lowercase a gives the key of uppercase A.
        assertEquals(Integer.valueOf('A'), action.getValue("MnemonicKey"));
    }

    @Test
    public void doubledAndTrailingAmpersandsStayText() {
        AbstractAction action = newAction();
        MnemonicTextUtils.setMnemonicText(action, "Fish && Chips & More &");
        assertEquals("Fish & Chips & More &", action.getValue("Name"));
        // A doubled && collapses to one &, while an & before a space or at the end stays as text,
        // so no MnemonicKey is set and the value is null.
        assertNull(action.getValue("MnemonicKey"));
    }

    @Test
    public void onlyTheFirstMarkerCounts() {
        AbstractAction action = newAction();
        MnemonicTextUtils.setMnemonicText(action, "&Print &Preview");
        // A later marker is kept as text.
        assertEquals("Print &Preview", action.getValue("Name"));
        assertEquals(Integer.valueOf('P'), action.getValue("MnemonicKey"));
    }
}
