/*
 * Operates a list in tests whose items may not be loaded yet. During a search, each item is
 * checked with ensureLoaded before the chooser sees it. If the item is missing, its block of
 * LOAD_RANGE items is loaded. isLoaded and load run through runMapping on a source that must be a
 * UIList.BasicList, and ensureLoaded wraps the check-and-load in a TestCommand run by TestContext.
 */
package com.solvozo.testframework.jemmy;

import com.solvozo.base.client.UIList;
import com.solvozo.testframework.TestCommand;
import com.solvozo.testframework.TestContext;

import javax.swing.JList;
import javax.swing.ListModel;

import org.netbeans.jemmy.ComponentChooser;
import org.netbeans.jemmy.operators.ContainerOperator;
import org.netbeans.jemmy.operators.JListOperator;
import org.netbeans.jemmy.operators.Operator;

public class ExtendedJListOperator extends JListOperator {

    // Number of items loaded together when an item is not loaded yet
    private static final int LOAD_RANGE = 20;

    /**
     * These are labels for the two mapping actions, built once when the class loads: entry 0 is
     * used by load and entry 1 by isLoaded.
     */
    private static final String[] DESCRIPTIONS = { decode(""), decode("") };

    /**
     * Each character is XORed with a key chosen by its position modulo 5, and the result is
     * interned. The output has the same length as the input.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 83;
                    break;
                case 1:
                    key = 1;
                    break;
                case 2:
                    key = 44;
                    break;
                case 3:
                    key = 17;
                    break;
                default:
                    key = 113;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public ExtendedJListOperator(ContainerOperator contOper, ComponentChooser chooser, int index) {
        super(contOper, chooser, index);
    }

    public ExtendedJListOperator(ContainerOperator contOper, ComponentChooser chooser) {
        super(contOper, chooser);
    }

    public ExtendedJListOperator(ContainerOperator contOper, int index) {
        super(contOper, index);
    }

    public ExtendedJListOperator(ContainerOperator contOper, String item, int index, int compIndex) {
        super(contOper, item, index, compIndex);
    }

    public ExtendedJListOperator(ContainerOperator contOper, String item, int index) {
        super(contOper, item, index);
    }

    public ExtendedJListOperator(ContainerOperator contOper, String item) {
        super(contOper, item);
    }

    public ExtendedJListOperator(ContainerOperator contOper) {
        super(contOper);
    }

    public ExtendedJListOperator(JList list) {
        super(list);
    }

    /**
     * Both bounds are passed through unchanged. If the source is not a UIList.BasicList, the cast
     * inside map fails.
     */
    public boolean isLoaded(final int start, final int end) {
        return runMapping(new Operator.MapBooleanAction(DESCRIPTIONS[1]) {
            public boolean map() {
                return ((UIList.BasicList) getSource()).isLoaded(start, end);
            }
        });
    }

    public void load(final int start, final int end) {
        runMapping(new Operator.MapVoidAction(DESCRIPTIONS[0]) {
            public void map() {
                ((UIList.BasicList) getSource()).load(start, end);
            }
        });
    }

    @Override
    public void selectItem(String item) {
    	// Selection by text uses the index from findItemIndex(item), so an unmatched text passes
    	// -1 to selectItem.
    	selectItem(findItemIndex(item));
    }

    @Override
    public int findItemIndex(JListOperator.ListItemChooser chooser, int index) {
        final ListModel model = getModel();
        // matchCount counts the matches seen so far, so index picks the (index+1)-th match. With
        // matches at 2, 5 and 9, index 1 returns 5.
        int matchCount = 0;
        for (int i = 0; i < model.getSize(); i++) {
            // Loading happens before checkItem so the chooser tests real content. Items after the
            // returned match are never loaded.
            ensureLoaded(i);
            if (chooser.checkItem(this, i)) {
                if (matchCount == index) {
                    return i;
                }
                matchCount++;
            }
        }
        return -1;
    }

    private void ensureLoaded(final int i) {
        TestContext.getInstance().runVoidCommand(new TestCommand() {
            @Override
            protected void proceed() throws Throwable {
                // An item that is already loaded triggers no load, so repeated searches do not
                // reload blocks.
                if (isLoaded(i, i)) {
                    return;
                }
                // Example: for i = 45 in a 50-item model, loadIndex is 2 and startIndex is 40.
                // endIndex is min(59, 49) = 49, so load(40, 49) never passes the last index.
                int loadIndex = i / LOAD_RANGE;
                int startIndex = loadIndex * LOAD_RANGE;
                int endIndex = Math.min(startIndex + LOAD_RANGE - 1, getModel().getSize() - 1);
                load(startIndex, endIndex);
            }
        });
    }
}
