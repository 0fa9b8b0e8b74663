/*
 * Server-side proxy for a popup menu container. Items and separators are added through container
 * methods with an Integer position as constraint, where -1 means the default position chosen by
 * the superclass. Label and border flag are stored in fields, sent with setStateUI when changed
 * and sent again in uploadStateUI. The invoker and visibility change only through calls arriving
 * at the nested dispatcher, which forwards them to updateInvoker and updateVisible. addSeparator
 * adds a nested horizontal separator class with its own type string.
 */
package com.solvozo.base.application;

import com.solvozo.base.application.event.IPopupMenuListener;
import com.solvozo.base.server.IDispatcher;

public class ULCPopupMenu extends ULCContainer {
    private static final long serialVersionUID = 1L;

    private String label;

    private boolean borderPainted;

    /**
     * Set only by updateInvoker, which the dispatcher calls; it stays null until then and has no
     * public setter.
     */
    private ULCComponent invoker;

    /**
     * Used by index: 0 is the popup menu listener key, 1 border painted, 2 label, 3 the type
     * string and 4 the property prefix.
     */
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Decodes a string constant by XOR-ing each character with a rotating key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 9;
                    break;
                case 1:
                    key = 17;
                    break;
                case 2:
                    key = 43;
                    break;
                case 3:
                    key = 55;
                    break;
                default:
                    key = 106;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public ULCPopupMenu() {
        // A null label is the default, and uploadStateUI uses null as the label's prior value as
        // well.
        this(null);
    }

    public ULCPopupMenu(String label) {
        this.label = label;
        borderPainted = true;
        invoker = null;
    }

    public ULCMenuItem add(String label) {
        // Wraps the text in a new ULCMenuItem and returns it, cast from the container's add
        // result.
        return (ULCMenuItem)super.add(new ULCMenuItem(label));
    }

    public ULCMenuItem add(ULCMenuItem menuItem) {
        return (ULCMenuItem)super.add(menuItem);
    }

    public void insert(ULCComponent component, int index) {
        // Same as add(component, index); both end in addImpl with the given position.
        add(component, index);
    }

    public ULCComponent add(ULCComponent component, int index) {
        return addImpl(component, index);
    }

    protected int convertToIndex(Object constraints) {
        boolean __skipChecks = ULCProxy.skipChecks;
        // Constraints must be an Integer, or the cast throws ClassCastException. Example: -1 from
        // createDefaultConstraints is handed to the superclass to resolve, while 2 is returned
        // unchanged; with skipChecks set even -1 is returned as is.
        int tmp = ((Integer)constraints).intValue();
        if (!__skipChecks) {
            if (tmp == -1) {
                return super.convertToIndex(constraints);
            }
        }
        return tmp;
    }

    protected Object createDefaultConstraints(ULCComponent component) {
        // Marks a component added without an index, which convertToIndex turns into the
        // superclass's default position.
        return new Integer(-1);
    }

    public void addSeparator() {
        // Inside this class the simple name resolves to the nested ULCPopupMenu.ULCSeparator, so
        // the separator is always horizontal and uses the nested type string.
        add(new ULCSeparator());
    }

    public boolean isBorderPainted() {
        return borderPainted;
    }

    public void setBorderPainted(boolean isBorderPainted) {
        this.borderPainted = setStateUI(STRINGS[1], this.borderPainted, isBorderPainted);
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = setStateUI(STRINGS[2], this.label, label);
    }

    public ULCComponent getInvoker() {
        return invoker;
    }

    public void addPopupMenuListener(IPopupMenuListener l) {
        addListener(STRINGS[0], l);
    }

    public void removePopupMenuListener(IPopupMenuListener l) {
        removeListener(STRINGS[0], l);
    }

    public IPopupMenuListener[] getPopupMenuListeners() {
        return getListeners(STRINGS[0], IPopupMenuListener.class);
    }

    protected String typeString() {
        return STRINGS[3];
    }
    
    
    protected void uploadStateUI() {
        super.uploadStateUI();
        // Prior values are the constructor defaults: null for the label and true for the border
        // flag.
        setStateUI(STRINGS[2], null, label);
        setStateUI(STRINGS[1], true, borderPainted);
    }

    protected String getPropertyPrefix() {
        return STRINGS[4];
    }

    protected void updateInvoker(final ULCComponent newInvoker) {
        // Only assigns the field; no setStateUI call is made, so nothing is sent back to the
        // client.
        invoker = newInvoker;
    }

    protected void updateVisible(boolean v) {
        // Calls localSetVisible rather than going through setStateUI.
        this.localSetVisible(v);
    }

    protected IDispatcher createDispatcher() {
        return new ULCPopupMenuDispatcher();
    }

    protected class ULCPopupMenuDispatcher extends ULCContainerDispatcher {
        private static final long serialVersionUID = 1L;

        protected ULCPopupMenuDispatcher() {
            super();
        }

        /**
         * Final, so dispatcher subclasses cannot change the forwarding to the enclosing menu's
         * method of the same name.
         */
        public final void updateInvoker(final ULCComponent newInvoker) {
            ULCPopupMenu.this.updateInvoker(newInvoker);
        }

        public final void updateVisible(boolean visible) {
            ULCPopupMenu.this.updateVisible(visible);
        }

    }

    public static class ULCSeparator extends com.solvozo.base.application.ULCSeparator {

        private static final long serialVersionUID = 1L;

        /**
         * Decoded once when the class loads and returned by typeString.
         */
        private static final String typeName = decode("");

        /**
         * Decodes a string constant by XOR-ing each character with a rotating key.
         */
        private static String decode(String encoded) {
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 16;
                        break;
                    case 1:
                        key = 122;
                        break;
                    case 2:
                        key = 77;
                        break;
                    case 3:
                        key = 40;
                        break;
                    default:
                        key = 6;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }

        public ULCSeparator() {
            // Orientation is fixed to horizontal; no constructor takes another value.
            super(HORIZONTAL);
        }

        protected String typeString() {
            return typeName; 
        }

        protected IDispatcher createDispatcher() {
            // Supplies the nested dispatcher, which extends the top-level separator's dispatcher
            // without changes.
            return new ULCSeparatorDispatcher();
        }

        protected class ULCSeparatorDispatcher extends com.solvozo.base.application.ULCSeparator.ULCSeparatorDispatcher {
            private static final long serialVersionUID = 1L;

            protected ULCSeparatorDispatcher() {
                super();
            }
        }

    }

}
