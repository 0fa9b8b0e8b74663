/*
 * Holds a row of components, normally menus, placed by Integer index constraints, together with
 * margin and border-painted properties kept in sync through setStateUI. Adding a menu passes -1,
 * which is also the default constraint. convertToIndex hands -1 to the superclass to resolve and
 * uses any other index as given. The upload sends both properties after the inherited state.
 */
package com.solvozo.base.application;

import com.solvozo.base.application.util.Insets;
import com.solvozo.base.server.IDispatcher;

/**
 * A {@link ULCComponent} whose purpose is to manage menus.
 */
public class ULCMenuBar extends ULCContainer {

    private static final long serialVersionUID = 1L;

    /**
     * Starts as all-zero insets, matching the fresh zero Insets used as the comparison value on
     * upload.
     */
    private Insets margin = new Insets(0, 0, 0, 0);

    private boolean borderPainted = true;

    protected class ULCMenuBarDispatcher extends ULCContainerDispatcher {

        private static final long serialVersionUID = 1L;

        protected ULCMenuBarDispatcher() {
        }
    }

    public ULCMenu add(ULCMenu menu) {
        // -1 lets the superclass choose the position through convertToIndex.
        return (ULCMenu)add(menu, -1);
    }

    public ULCComponent add(ULCComponent component, int index) {
        // The index is boxed as the constraint object that convertToIndex later unpacks.
        return super.addImpl(component, new Integer(index));
    }

    public ULCMenu getMenu(int n) {
        final ULCComponent component = getComponents()[n];
        if (!ULCProxy.skipChecks) {
            // With checks on, a non-menu component gives null; with checks skipped it reaches the
            // cast and throws ClassCastException.
            if (!(component instanceof ULCMenu)) {
                return null;
            }
        }
        return (ULCMenu)component;
    }

    public int getMenuCount() {
        return getComponentCount();
    }

    protected String getPropertyPrefix() {
        return STRINGS[0];
    }

    public Insets getMargin() {
        return margin;
    }

    public void setMargin(Insets margin) {
        // The value returned by setStateUI becomes the stored margin.
        this.margin = setStateUI(STRINGS[2], this.margin, margin);
    }

    public boolean isBorderPainted() {
        return borderPainted;
    }

    public void setBorderPainted(boolean painted) {
        this.borderPainted = setStateUI(STRINGS[1], this.borderPainted, painted);
    }

    protected int convertToIndex(Object constraints) {
        if (!ULCProxy.skipChecks) {
            // Constraints must be Integer. For example, add(menu) passes -1 and defers to the
            // superclass, while add(c, 2) yields 2. With checks skipped, -1 is returned unchanged.
            if (((Integer)constraints).intValue() == -1) {
                return super.convertToIndex(constraints);
            }
        }
        return ((Integer)constraints).intValue();
    }

    protected Object createDefaultConstraints(ULCComponent newComponent) {
        // Same -1 sentinel as add(menu), so default placement is also resolved by the superclass.
        return new Integer(-1);
    }

    protected void uploadStateUI() {
        super.uploadStateUI();
        // Both properties are uploaded with their initial values as the comparison values.
        setStateUI(STRINGS[2], new Insets(0, 0, 0, 0), margin);
        setStateUI(STRINGS[1], true, borderPainted);
    }

    // 0: property prefix, 1: border painted property, 2: margin property, 3: type
    private static final String[] STRINGS = {
            decode("", 119, 103, 113, 23, 53),
            decode("", 119, 103, 113, 23, 53),
            decode("", 119, 103, 113, 23, 53),
            decode("", 119, 103, 113, 23, 53)
    };

    // xors each character with the key selected by its position modulo 5
    private static String decode(String encoded, int key0, int key1, int key2, int key3, int key4) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = key0;
                    break;
                case 1:
                    key = key1;
                    break;
                case 2:
                    key = key2;
                    break;
                case 3:
                    key = key3;
                    break;
                default:
                    key = key4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    protected String typeString() {
        return STRINGS[3];
    }

    /**
     * One dispatcher per bar, of the bar-specific subclass.
     */
    protected IDispatcher createDispatcher() {
        return new ULCMenuBarDispatcher();
    }
}
