/*
 * Server-side toolbar container that keeps orientation, margin, floatability and border painting
 * as fields, sends each change to the client through setStateUI, and re-sends all of them in
 * uploadStateUI. Components are added with a float alignment that is applied on the axis across
 * the toolbar's orientation, while the container itself works with an integer index as the
 * constraint. The nested separator can carry a fixed size that, once set, overrides its minimum,
 * maximum and preferred sizes. Property names, type names and error messages come from tables of
 * encoded literals that are decoded once when the classes load.
 */
package com.solvozo.base.application;

import com.solvozo.base.application.util.Dimension;
import com.solvozo.base.application.util.Insets;
import com.solvozo.base.server.IDispatcher;
import com.solvozo.base.shared.IDefaults;

import javax.swing.SwingConstants;

public class ULCToolBar extends ULCContainer implements IDefaults {

    private static final long serialVersionUID = 1L;
    private int orientation;
    private Insets margin;
    private boolean floatable;
    private boolean borderPainted;
    /**
     * Decoded once at class load; methods refer to entries by position, so reordering the array
     * changes which property or message each call uses.
     */
    private static final String[] strings = {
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

    // Strings are stored XOR-encoded.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        // Each character is XORed with one of five keys, chosen by its position modulo 5, so the
        // same routine both encodes and decodes.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 98;
                    break;
                case 1:
                    key = 34;
                    break;
                case 2:
                    key = 46;
                    break;
                case 3:
                    key = 61;
                    break;
                default:
                    key = 12;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning lets equal decoded names share one String instance.
        return new String(chars).intern();
    }

    public ULCToolBar() {
        this(null, SwingConstants.HORIZONTAL);
    }

    public ULCToolBar(int orientation) {
        this(null, orientation);
    }

    public ULCToolBar(String name) {
        this(name, SwingConstants.HORIZONTAL);
    }

    public ULCToolBar(String name, int orientation) {

        // Margin, floatable and border painted start at the same values that uploadStateUI passes
        // as its defaults; setOrientation then validates, so an orientation other than HORIZONTAL
        // or VERTICAL makes the constructor throw IllegalArgumentException.
        this.margin = new Insets(0, 0, 0, 0);
        this.floatable = true;
        this.borderPainted = true;
        internalSetName(name);
        setOrientation(orientation);
    }

    public ULCComponent add(ULCComponent component, int index) {
        // Reads the component's current cross-axis alignment and passes it back, so an index-only
        // add leaves that alignment as it was.
        return add(component, index, getAlignment(component));
    }

    public ULCComponent add(ULCComponent component, int index, float alignment) {
        // The alignment is set before addImpl, so the component already carries it when it joins
        // the toolbar.
        setAlignment(component, alignment);
        return addImpl(component, index);
    }

    @Override
    public ULCComponent add(ULCComponent component, Object constraint) {
        // Only a Float constraint is accepted, and it appends at index -1; for example add(button,
        // Float.valueOf(0.5f)) appends with alignment 0.5, while a null or any other type throws.
        if (constraint instanceof Float) {
            return add(component, -1, ((Float) constraint).floatValue());
        } else {
            throw new IllegalArgumentException(strings[6]);
        }
    }

    @Override
    protected int convertToIndex(Object constraint) {
        // A constraint that is not an Integer fails with ClassCastException, and null fails on
        // unboxing; -1 means append and is resolved by the superclass, any other value is used as
        // the index directly.
        Integer index = (Integer) constraint;
        if (skipChecks) {
            return index;
        }

        if (index == -1) {
            return super.convertToIndex(constraint);
        } else {
            return index;
        }
    }

    @Override
    protected Object createDefaultConstraints(ULCComponent component) {
        // -1 is the append marker that convertToIndex hands to the superclass.
        return new Integer(-1);
    }

    @Override
    protected void uploadStateUI() {
        super.uploadStateUI();
        // The second argument of each call mirrors the constructor's starting value: 0 is
        // SwingConstants.HORIZONTAL, zero insets for the margin, and true for floatable and border
        // painted.
        setStateUI(strings[4], 0, orientation);
        setStateUI(strings[0], new Insets(0, 0, 0, 0), margin);
        setStateUI(strings[7], true, floatable);
        setStateUI(strings[1], true, borderPainted);
    }

    @Deprecated
    public ULCComponent getComponent(int i) {
        // Indexes straight into the component array, so an out-of-range i throws
        // ArrayIndexOutOfBoundsException.
        return getComponents()[i];
    }

    public void addSeparator() {
        ULCSeparator separator = new ULCSeparator();
        if (skipChecks) {
            separator.setOrientation(ULCSeparator.VERTICAL);
            add(separator);
            return;
        }

        // The separator runs across the toolbar: a vertical toolbar gets a horizontal separator, a
        // horizontal toolbar gets a vertical one.
        if (getOrientation() == SwingConstants.VERTICAL) {
            separator.setOrientation(ULCSeparator.HORIZONTAL);
        } else {
            separator.setOrientation(ULCSeparator.VERTICAL);
        }
        add(separator);
    }

    public int getOrientation() {
        return orientation;
    }

    public Insets getMargin() {
        return margin;
    }

    public boolean isFloatable() {
        return floatable;
    }

    public boolean isBorderPainted() {
        return borderPainted;
    }

    public void setOrientation(int orientation) {
        checkOrientation(orientation);
        // Validation runs before the state update, so a rejected value leaves the current
        // orientation untouched.
        this.orientation = setStateUI(strings[4], this.orientation, orientation);
    }

    public void setMargin(Insets margin) {
        this.margin = setStateUI(strings[0], this.margin, margin);
    }

    public void setFloatable(boolean floatable) {
        this.floatable = setStateUI(strings[7], this.floatable, floatable);
    }

    public void setBorderPainted(boolean borderPainted) {
        this.borderPainted = setStateUI(strings[1], this.borderPainted, borderPainted);
    }

    /**
     * For HORIZONTAL or VERTICAL the method returns; every other value falls through to the
     * exception.
     */
    private void checkOrientation(int orientation) {
        switch (orientation) {
            case SwingConstants.HORIZONTAL:
            case SwingConstants.VERTICAL:
                if (skipChecks) {
                    break;
                }
                return;
            default:
                break;
        }

        // The message ends with the rejected value, for example a call with 5 reports that 5.
        throw new IllegalArgumentException(strings[5] + orientation);
    }

    @Override
    protected String getPropertyPrefix() {
        return strings[3];
    }

    @Override
    protected String typeString() {
        return strings[2];
    }

    /**
     * Returns the component's alignment across the toolbar's orientation.
     */
    private float getAlignment(ULCComponent component) {
        if (skipChecks) {
            return getAlignmentX();
        } else {
            // A horizontal toolbar lays items out along X, so the meaningful alignment is the
            // vertical one (Y); a vertical toolbar uses X.
            if (this.orientation == SwingConstants.HORIZONTAL) {
                return component.getAlignmentY();
            } else {
                return component.getAlignmentX();
            }
        }
    }

    private void setAlignment(ULCComponent component, float alignment) {
        if (skipChecks) {
            setAlignmentX(alignment);
        } else if (this.orientation == SwingConstants.HORIZONTAL) {
            component.setAlignmentY(alignment);
        } else {
            component.setAlignmentX(alignment);
        }
    }

    public void setRollover(boolean rollover) {
        // Rollover is kept as a client property rather than a field, so uploadStateUI does not
        // send it.
        putClientProperty(strings[8], rollover ? Boolean.TRUE : Boolean.FALSE);
    }

    public boolean isRollover() {
        Boolean rollover = (Boolean) getClientProperty(strings[8]);
        if (skipChecks) {
            return rollover;
        }

        // An item with no rollover property yet reads as false.
        return rollover == null ? false : rollover;
    }

    @Override
    protected IDispatcher createDispatcher() {
        return new ULCToolBarDispatcher();
    }

    protected class ULCToolBarDispatcher extends ULCContainerDispatcher {
        private static final long serialVersionUID = 1L;

    }

    /**
     * Toolbar separator that starts horizontal and may carry a fixed size; addSeparator sets its
     * orientation after construction.
     */
    public static class ULCSeparator extends com.solvozo.base.application.ULCSeparator {

        private static final long serialVersionUID = 1L;
        /**
         * Null means no fixed size, so the inherited size methods apply.
         */
        private Dimension separatorSize;
        private static final String[] separatorStrings = {
                decode(""),
                decode("")
        };

        // Strings are stored XOR-encoded.
        private static String decode(String encoded) {
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 83;
                        break;
                    case 1:
                        key = 61;
                        break;
                    case 2:
                        key = 72;
                        break;
                    case 3:
                        key = 97;
                        break;
                    default:
                        key = 108;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }

        public ULCSeparator() {
            this(null);
        }

        public ULCSeparator(Dimension size) {
            // The size may be null, which keeps the inherited sizing.
            super(HORIZONTAL);
            setSeparatorSize(size);
        }

        public Dimension getSeparatorSize() {
            return separatorSize;
        }

        public void setSeparatorSize(Dimension size) {
            this.separatorSize = setStateUI(separatorStrings[0], this.separatorSize, size);
        }

        @Override
        public Dimension getMinimumSize() {
            if (skipChecks) {
                return this.separatorSize;
            }

            // With a fixed size, minimum, maximum and preferred sizes are all equal to it, so a
            // layout can neither stretch nor shrink the separator.
            if (this.separatorSize != null) {
                return this.separatorSize;
            } else {
                return super.getMinimumSize();
            }
        }

        @Override
        public Dimension getMaximumSize() {
            if (skipChecks) {
                return this.separatorSize;
            }

            if (this.separatorSize != null) {
                return this.separatorSize;
            } else {
                return super.getMaximumSize();
            }
        }

        @Override
        public Dimension getPreferredSize() {
            if (skipChecks) {
                return this.separatorSize;
            }
            if (this.separatorSize != null) {
                return this.separatorSize;
            } else {
                return super.getPreferredSize();
            }
        }

        @Override
        protected void uploadStateUI() {
            super.uploadStateUI();
            // Null is the default, matching an unsized separator.
            setStateUI(separatorStrings[0], null, this.separatorSize);
        }

        @Override
        protected String typeString() {
            return separatorStrings[1];
        }

        @Override
        protected IDispatcher createDispatcher() {
            return new ULCSeparatorDispatcher();
        }

        protected class ULCSeparatorDispatcher extends com.solvozo.base.application.ULCSeparator.ULCSeparatorDispatcher {
            private static final long serialVersionUID = 1L;

        }

    }

}
