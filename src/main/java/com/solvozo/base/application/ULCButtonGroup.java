/*
 * Proxy that groups buttons and tracks the one member recorded as selected. add and remove update
 * the local WeakList and the selection field, then report the change through invokeUI.
 * selectMember takes a member's change to selected and unselects the previous selection. The
 * dispatcher's updateCurrentSelection only overwrites the field. uploadStateUI re-sends every
 * listed button with the same call add uses, and uiStrings comes from the static initializer.
 */
package com.solvozo.base.application;

import com.valnevo.common.WeakList;
import com.solvozo.base.server.IDispatcher;

import java.util.ArrayList;
import java.util.List;

public class ULCButtonGroup extends ULCProxy {

    private static final long serialVersionUID = 1L;

    /**
     * getButtonCount and getElements report whatever this list currently holds.
     */
    private final WeakList<ULCAbstractButton> buttons = new WeakList<ULCAbstractButton>();

    /**
     * The single member regarded as selected, or null. It is cast to ULCAbstractButton wherever
     * button methods are needed, so members must be ULCAbstractButton instances.
     */
    private IButtonGroupMember selectedMember;

    public ULCButtonGroup() {
        upload();
    }

    public void add(final IButtonGroupMember newMember) {
        final boolean proxySkipChecks = PROXY_SKIP_CHECKS;
        if (newMember != null) {
            // With checks on, a member already in the list makes add return early, so it is
            // neither listed twice nor sent a second invokeUI.
            boolean b = buttons.contains(newMember);
            if (!proxySkipChecks) {
                if (b) {
                    return;
                }
                // A member that is not a ULCAbstractButton fails on this cast with
                // ClassCastException.
                buttons.add((ULCAbstractButton) newMember);
                if (proxySkipChecks) {
                    newMember.setGroup(this);
                    invokeUI(uiStrings[0], new Object[] {newMember});
                    return;
                }
                // b is reused here: it changes from "already listed" to "currently selected".
                b = ((ULCAbstractButton) newMember).isSelected();
            }
            if (b) {
                if (!proxySkipChecks) {
                    // The first selected member added becomes the selection, and any later member
                    // that arrives selected is unselected. For example, adding selected A then
                    // selected B leaves selectedMember at A and calls B.setSelected(false).
                    if (selectedMember == null) {
                        selectedMember = newMember;
                        if (proxySkipChecks) {
                            ((ULCAbstractButton) newMember).setSelected(false);
                        }
                    } else {
                        // Not the first selected member ==> unselect it
                        ((ULCAbstractButton) newMember).setSelected(false);
                    }
                } else {
                    ((ULCAbstractButton) selectedMember).setSelected(false);
                }
            }
            // setGroup and the UI call happen after the selection is settled, and they run for
            // unselected members too.
            newMember.setGroup(this);
            invokeUI(uiStrings[0], new Object[] {newMember});
        }
    }

    /**
     * Only a change to selected is handled; selected == false does nothing.
     */
    void selectMember(final IButtonGroupMember buttonGroupMember, final boolean selected) {
        final boolean proxySkipChecks = PROXY_SKIP_CHECKS;
        if (selected) {
            if (!proxySkipChecks) {
                if (buttonGroupMember == null) {
                    return;
                }
                if (buttonGroupMember == selectedMember) {
                    return;
                }
            }
            final ULCAbstractButton previousSelection = (ULCAbstractButton) selectedMember;
            // The field already names the new member when setSelected(false) runs on the old one.
            selectedMember = buttonGroupMember;
            if (!proxySkipChecks) {
                if (previousSelection == null) {
                    return;
                }
            }
            previousSelection.setSelected(false);
        }
    }

    public boolean isSelected(final IButtonGroupMember m) {
        // Comparison is by identity, so a null argument returns true when nothing is selected.
        if (m == selectedMember) {
            return true;
        } else {
            return false;
        }
    }

    public ULCAbstractButton getSelection() {
        return (ULCAbstractButton) selectedMember;
    }

    public int getButtonCount() {
        return buttons == null ? 0 : buttons.size();
    }

    public void clearSelection() {
        final boolean proxySkipChecks = PROXY_SKIP_CHECKS;
        if (!proxySkipChecks) {
            if (selectedMember == null) {
                return;
            }
        }
        final IButtonGroupMember previousSelection = selectedMember;
        // The field is cleared before the old button is unselected; the UI is then told through
        // uiStrings[3].
        selectedMember = null;
        ((ULCAbstractButton) previousSelection).setSelected(false);
        invokeUI(uiStrings[3]);
    }

    public void remove(final IButtonGroupMember member) {
        final boolean proxySkipChecks = PROXY_SKIP_CHECKS;
        if (!proxySkipChecks) {
            if (member == null) {
                return;
            }
            // Removing the selected member clears the field without calling setSelected on it,
            // unlike clearSelection.
            buttons.remove(member);
        }
        if (!proxySkipChecks) {
            if (selectedMember == member) {
                selectedMember = null;
            }
        }
        member.setGroup(null);
        invokeUI(uiStrings[1], new Object[] {member});
    }

    public List<ULCAbstractButton> getElements() {
        // Returns a fresh ArrayList copy, so callers' changes do not touch the group.
        return new ArrayList<ULCAbstractButton>(buttons);
    }

    protected void updateCurrentSelection(final ULCAbstractButton currentSelectedMember) {
        // Sets only the field: it does not unselect the previous member and sends no UI call.
        selectedMember = (IButtonGroupMember) currentSelectedMember;
    }

    @Override
    protected void uploadStateUI() {
        final boolean proxySkipChecks = PROXY_SKIP_CHECKS;
        super.uploadStateUI();
        for (final ULCAbstractButton b : buttons) {
            if (!proxySkipChecks) {
                invokeUI(uiStrings[0], new Object[] {b});
            }
        }
    }

    @Override
    protected String typeString() {
        return uiStrings[2];
    }

    @Override
    protected IDispatcher createDispatcher() {
        return new ULCButtonGroupDispatcher();
    }

    static {
        // Index 0 is the add call, 1 the remove call, 2 the type string and 3 the clear-selection
        // call.
        final String all[] = {
            decode(""),
            decode(""),
            decode(""),
            decode("")
        };
        uiStrings = all;
    }

    // Decodes a string constant XOR-ed with a five-character key.
    private static String decode(final String encoded) {
        // Same XOR scheme as the other classes in this package, with this class's own key values.
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 56;
                    break;
                case 1:
                    key = 46;
                    break;
                case 2:
                    key = 95;
                    break;
                case 3:
                    key = 74;
                    break;
                default:
                    key = 29;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    protected class ULCButtonGroupDispatcher extends ULCProxyDispatcher {

        private static final long serialVersionUID = 1L;

        protected ULCButtonGroupDispatcher() {
        }

        /**
         * Lets dispatched calls reach the outer class's protected updateCurrentSelection.
         */
        public final void updateCurrentSelection(final ULCAbstractButton currentSelectedMember) {
            ULCButtonGroup.this.updateCurrentSelection(currentSelectedMember);
        }
    }

    private static final String uiStrings[];
}
