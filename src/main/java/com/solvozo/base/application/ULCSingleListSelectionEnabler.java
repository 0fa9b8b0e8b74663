/*
 * Holds a list selection model for an enabler proxy: the constructor rejects a null model using a
 * message from a static string table, and uploadStateUI sends the model under a key from the same
 * table after the parent's state. typeString returns another table entry, and createDispatcher
 * returns a dispatcher that adds nothing to the parent's. The table is filled once, in the static
 * initializer, before any instance can be built.
 */
package com.solvozo.base.application;

import com.valnevo.common.AssertUtilities;
import com.solvozo.base.application.enabler.IEnabler;
import com.solvozo.base.server.IDispatcher;

/**
 * A {@link IEnabler} for a {@link ULCAction} which determines the enabled state for at least one list item to be selected.
 * 
 */
public class ULCSingleListSelectionEnabler extends ULCProxy implements IEnabler {

    private static final long serialVersionUID = 1L;
    private final ULCListSelectionModel selectionModel;
    /**
     * Index 0 is the state key for the model, index 1 the type string and index 2 the null-check
     * message.
     */
    private static final String[] keys;

    // decodes the string table used for state keys, type string and messages
    static {
        String[] decoded = new String[3];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        // Starting at -1 sends the first pass to the default branch, so slots fill in the order 0,
        // 1, 2 as step goes -1, 0, 1.
        int step = -1;
        while (true) {
            int currentStep = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; pos < length; pos++) {
                char c = chars[pos];
                int mask;
                // The mask repeats every five characters; for example, position 7 uses the same
                // mask as position 2 because 7 % 5 is 2.
                switch (pos % 5) {
                    case 0:
                        mask = 83;
                        break;
                    case 1:
                        mask = 89;
                        break;
                    case 2:
                        mask = 4;
                        break;
                    case 3:
                        mask = 63;
                        break;
                    default:
                        mask = 81;
                        break;
                }
                chars[pos] = (char) (c ^ mask);
            }
            // Interning makes equal decoded values share one String instance.
            String value = new String(chars).intern();
            switch (currentStep) {
                case 0:
                    target[index] = value;
                    target = decoded;
                    index = 2;
                    encoded = "";
                    step = 1;
                    continue;
                case 1:
                    target[index] = value;
                    // The final field is assigned only here, after all three slots are written.
                    keys = decoded;
                    break;
                default:
                    target[index] = value;
                    target = decoded;
                    index = 1;
                    encoded = "";
                    step = 0;
                    continue;
            }
            break;
        }
    }

    /**
     * Creates an enabler for the given selection model.
     * 
     * @param models the selection model of which at least one item has to be selected
     * 
     */
    public ULCSingleListSelectionEnabler(ULCListSelectionModel models) {
        super();
        // Checking before the assignment makes a null model fail construction.
        AssertUtilities.assertNotNull(models, keys[2]);
        selectionModel = models;
    }

    protected void uploadStateUI() {
        // The parent's state is uploaded before the model is added.
        super.uploadStateUI();
        setStateUI(keys[0], selectionModel);
    }

    protected String typeString() {
        return keys[1];
    }

    protected IDispatcher createDispatcher() {
        return new ULCSingleListSelectionEnablerDispatcher();
    }

    /**
     * Inherits all dispatching unchanged from ULCProxyDispatcher.
     */
    protected class ULCSingleListSelectionEnablerDispatcher extends ULCProxy.ULCProxyDispatcher {
        private static final long serialVersionUID = 1L;

        protected ULCSingleListSelectionEnablerDispatcher() {
        }
    }
}
