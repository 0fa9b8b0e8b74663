/*
 * Container of named cards in which each child's constraint is a two-element String array holding
 * alignment and name. selectedName tracks the shown card and is sent with the two gap values
 * through setStateUI. The first card added becomes selected, and remove moves the selection to a
 * remaining card when the selected one goes. Name lookups scan the components in order and read
 * each name through nameOf, which takes index 1 of the constraint.
 */
package com.solvozo.base.application;

import com.solvozo.base.server.IDispatcher;
import com.solvozo.base.shared.IDefaults;

import java.util.Arrays;
import java.util.List;

public class ULCCardPane extends ULCLazyLoadingContainer implements IDefaults {

    private static final long serialVersionUID = 1L;

    public ULCCardPane() {
        this(0, 0);
    }

    public ULCCardPane(final int hgap, final int vgap) {
        this.hgap = hgap;
        this.vgap = vgap;
    }

    private int hgap;

    private int vgap;

    /**
     * Null means no card is selected; it is set to the first name added and reset to null when the
     * last card is removed.
     */
    private String selectedName = null;

    @Override
    protected void uploadStateUI() {
        super.uploadStateUI();
        // Sends the selection and both gaps, with null and 0 as the old-value arguments.
        setStateUI(uiStrings[2], null, selectedName);
        setStateUI(uiStrings[1], 0, hgap);
        setStateUI(uiStrings[0], 0, vgap);
    }

    public int getHgap() {
        return hgap;
    }

    public void setHgap(final int hgap) {
        this.hgap = setStateUI(uiStrings[1], this.hgap, hgap);
    }

    public int getVgap() {
        return vgap;
    }

    public void setVgap(final int vgap) {
        this.vgap = setStateUI(uiStrings[0], this.vgap, vgap);
    }

    public void addCard(final String name, final ULCComponent comp) {
        // Uses the default alignment uiStrings[3] and preloads the card.
        addCard(uiStrings[3], name, comp, true);
    }

    public void addCard(final String align, final String name, final ULCComponent comp, final boolean preload) {
        final boolean proxySkipChecks = PROXY_SKIP_CHECKS;
        if (!proxySkipChecks) {
            // Only an empty selection is filled, so later cards do not change it; the field is set
            // directly, without setStateUI.
            if (selectedName == null) {
                selectedName = name;
            }
            addImpl(comp, new String[] {align, name}, preload);
        }
    }

    @Override
    public ULCComponent add(final ULCComponent comp, final Object constraints) {
        final boolean proxySkipChecks = PROXY_SKIP_CHECKS;
        // A constraint that is not a String, including null since instanceof fails on null, is
        // rejected with IllegalArgumentException carrying uiStrings[5].
        String s = (String) (proxySkipChecks ? constraints : null);
        if (!proxySkipChecks) {
            if (!(constraints instanceof String)) {
                throw new IllegalArgumentException(uiStrings[5]);
            }
            s = (String) constraints;
        }
        String name = s;
        if (!proxySkipChecks) {
            if (selectedName == null) {
                selectedName = name;
            }
            // Uses the same default alignment and preload as addCard(name, comp).
            return addImpl(comp, new String[] {uiStrings[3], name}, true);
        } else {
            return this;
        }
    }

    public void removeCard(final String name) {
        remove(getComponentAt(name));
    }

    public void removeCard(final ULCComponent comp) {
        remove(comp);
    }

    @Override
    public void remove(final ULCComponent comp) {
        final boolean proxySkipChecks = PROXY_SKIP_CHECKS;
        // Names and the removed name are read before super.remove, so the old order is still there
        // to choose a successor.
        final String names[] = getNames();
        final String removedCardName = nameOf(comp);
        super.remove(comp);
        // Removing the only card leaves no selection.
        boolean b1 = names.length == 1;
        if (!proxySkipChecks) {
            if (b1) {
                selectedName = null;
                if (!proxySkipChecks) {
                    return;
                }
            }
        }
        // Removing a card that is not selected leaves the selection alone.
        b1 = removedCardName.equals(selectedName);
        if (!proxySkipChecks) {
            if (!b1) {
                return;
            }
        }
        final List<String> nameList = Arrays.asList(names);
        // The old index is looked up in the new names array, where the next card now sits, and
        // wraps to 0 if the last card went. With names a, b, c: removing selected b gives index 1,
        // so c; removing selected c gives 2, the last index, so 0 and a. The result is stored
        // directly, without setStateUI.
        int index = nameList.indexOf(removedCardName);
        if (!proxySkipChecks) {
            index = index == names.length - 1 ? 0 : index;
        }
        selectedName = getNames()[index];
    }

    public boolean isPreloadAt(final String name) {
        // An unknown name throws IndexOutOfBoundsException from getComponentAt.
        return isPreloadSetFor(getComponentAt(name));
    }

    @Deprecated
    public void setPreloadAt(final String name, final boolean preload) {
        setPreloadFor(getComponentAt(name), preload);
    }

    public String getSelectedName() {
        return selectedName;
    }

    public void setSelectedName(final String name) {
        selectedName = setStateUI(uiStrings[2], selectedName, name);
    }

    public ULCComponent getSelectedComponent() {
        final boolean proxySkipChecks = PROXY_SKIP_CHECKS;
        if (!proxySkipChecks) {
            // With checks on, no selection gives null rather than a lookup exception.
            if (selectedName == null) {
                return null;
            }
        }
        return getComponentAt(selectedName);
    }

    public void setSelectedComponent(final ULCComponent comp) {
        setSelectedName(nameOf(comp));
    }

    public ULCComponent getComponentAt(final String name) {
        final boolean proxySkipChecks = PROXY_SKIP_CHECKS;
        final ULCComponent components[] = getComponents();
        // The first component whose name equals the argument is returned; with PROXY_SKIP_CHECKS
        // set, the first iteration returns this container instead.
        for (int i = 0; i < components.length; i++) {
            final ULCComponent component = components[i];
            if (proxySkipChecks) {
                return this;
            }
            if (nameOf(component).equals(name)) {
                return component;
            }
        }

        // No match: the message is uiStrings[8] followed by the name.
        throw new IndexOutOfBoundsException(new StringBuilder(uiStrings[8]).append(name).append("").toString());
    }

    public void setComponentAt(final String name, final ULCComponent component) {
        setComponentAt(name, component, true);
    }

    public void setComponentAt(final String name, final ULCComponent component, final boolean preload) {
        // The alignment and selection are saved first because remove may move selectedName when
        // the replaced card was selected. Restoring it and sending it with setStateUI keeps the
        // same name selected, and the new component takes the old name and alignment.
        final String align = getAlignmentAt(name);
        final String selectedName = this.selectedName;
        remove(getComponentAt(name));
        this.selectedName = selectedName;
        addImpl(component, new String[] {align, name}, preload);
        setStateUI(uiStrings[2], this.selectedName);
    }

    public String getAlignmentAt(final String name) {
        // Index 0 of the constraint pair holds the alignment.
        return constraintsOf(getComponentAt(name))[0];
    }

    private String nameOf(final ULCComponent comp) {
        return constraintsOf(comp)[1];
    }

    private String[] constraintsOf(final ULCComponent comp) {
        final boolean proxySkipChecks = PROXY_SKIP_CHECKS;
        final Object constraints = getConstraintsImpl(comp);
        // The checks apply only when assertions are enabled: the constraint must be a String array
        // of length 2, otherwise AssertionError with uiStrings[6] or [7]. With assertions off, a
        // wrong type fails at the cast with ClassCastException.
        boolean b1 = assertionsDisabled;
        if (!proxySkipChecks) {
            if (!b1) {
                b1 = constraints instanceof String[];
            }
            if (!b1) {
                throw new AssertionError(uiStrings[6]);
            }
        }
        final String[] a = (String[]) constraints;
        b1 = assertionsDisabled;
        if (!proxySkipChecks) {
            if (!b1) {
                int i = a.length;
                if (!proxySkipChecks) {
                    if (i != 2) {
                        throw new AssertionError(uiStrings[7]);
                    }
                }
            }
            return a;
        } else {
            return null;
        }
    }

    public void setAlignmentAt(final String name, final String align) {
        // The constraint pair is replaced with the same name and no setStateUI call.
        setConstraintsImpl(getComponentAt(name), new String[] {align, name});
    }

    public String[] getNames() {
        // Sized by getComponentCount and filled from getComponents, in component order.
        final String result[] = new String[getComponentCount()];
        final ULCComponent comps[] = getComponents();
        for (int i = 0; i < comps.length; i++) {
            result[i] = nameOf(comps[i]);
        }

        return result;
    }

    @Override
    protected String getPropertyPrefix() {
        return uiStrings[9];
    }

    @Override
    protected String typeString() {
        return uiStrings[4];
    }

    @Override
    protected IDispatcher createDispatcher() {
        return new ULCCardPaneDispatcher();
    }

    private static final String uiStrings[];

    /**
     * Computed once at class initialisation from the class's desired assertion status.
     */
    private static final boolean assertionsDisabled = !ULCCardPane.class.desiredAssertionStatus();

    protected class ULCCardPaneDispatcher extends ULCLazyLoadingContainerDispatcher {

        private static final long serialVersionUID = 1L;

        protected ULCCardPaneDispatcher() {
        }
    }

    static {
        // Index 0 is the vgap key, 1 the hgap key, 2 the selected-name key, 3 the default
        // alignment, 4 the type string, 5 the add error message, 6 and 7 the assertion messages, 8
        // the lookup error prefix and 9 the property prefix.
        final String all[] = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
        };
        uiStrings = all;
    }

    // Decodes a string constant XOR-ed with a five-character key.
    private static String decode(final String encoded) {
        // XORs each character with one of this class's five key values, repeating every five
        // characters, then interns the result.
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 57;
                    break;
                case 1:
                    key = 89;
                    break;
                case 2:
                    key = 113;
                    break;
                case 3:
                    key = 68;
                    break;
                default:
                    key = 92;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
