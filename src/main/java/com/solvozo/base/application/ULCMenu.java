/*
 * Represents a menu as a menu item that keeps its children in a private popup menu, so every add,
 * insert, remove and lookup call is forwarded to that popup. The popup is created as a field
 * initializer and, when its own state is uploaded, hands the owning menu to createStateUI, tying
 * the two together. The menu's upload sends the popup reference and the delay, and later property
 * changes go through setStateUI, whose result is stored back in the field. Orientation changes
 * flow from the menu to the popup and, through applyComponentOrientation, to each child.
 */
package com.solvozo.base.application;

import com.solvozo.base.application.util.ComponentOrientation;
import com.solvozo.base.application.util.KeyStroke;
import com.solvozo.base.server.IDispatcher;

import java.beans.PropertyChangeListener;

/**
 * A {@link ULCComponent} whose purpose is to display a menu. Its items are shown in a {@link ULCPopupMenu}.
 * It may be added to a {@link ULCMenuBar} to become a top-level menu.
 */
public class ULCMenu extends ULCMenuItem {

    private static final long serialVersionUID = 1L;

    /**
     * Created once per menu and never replaced; it is the only container for the menu's items and
     * is also what getComponentPopupMenu returns.
     */
    private final ULCPopupMenuForMenu popupMenu = new ULCPopupMenuForMenu(this);

    protected class ULCMenuDispatcher extends ULCMenuItemDispatcher {

        private static final long serialVersionUID = 1L;

        protected ULCMenuDispatcher() {
        }
    }

    /**
     * Differs from a plain popup only in its type string, its dispatcher and in giving the owning
     * menu to createStateUI.
     */
    private class ULCPopupMenuForMenu extends com.solvozo.base.application.ULCPopupMenu {

        private static final long serialVersionUID = 1L;

        private final ULCMenu menu;

        public ULCPopupMenuForMenu(ULCMenu menu) {
            this.menu = menu;
        }

        protected void uploadStateUI() {
            super.uploadStateUI();
            // Runs after the inherited upload, passing the owning menu as the single creation
            // argument.
            createStateUI(new Object[] { menu });
        }

        private static final String typeName = decode("", 49, 65, 76, 87, 102);

        protected String typeString() {
            return typeName;
        }

        protected IDispatcher createDispatcher() {
            return new ULCPopupMenuForMenuDispatcher();
        }

        protected class ULCPopupMenuForMenuDispatcher extends ULCPopupMenuDispatcher {

            private static final long serialVersionUID = 1L;

            protected ULCPopupMenuForMenuDispatcher() {
            }
        }
    }

    /**
     * Starts at 200; setDelay rejects negative values while checks are on.
     */
    private int delay = 200;

    public ULCMenu() {
        // Passes non-null text, so the item constructor takes its setText branch instead of
        // leaving the text unset as it does for null.
        this("");
    }

    public ULCMenu(String text) {
        super(text);
        // The item constructor makes items non-focusable, so a menu turns focus back on after that
        // inherited setup.
        internalSetFocusable(true);
    }

    @Override
    public ULCPopupMenu getComponentPopupMenu() {
        return popupMenu;
    }

    public ULCMenu(IAction action) {
        // Runs the text constructor first so defaults and focusability are in place before the
        // action configures properties.
        this();
        setAction(action);
    }

    public ULCMenuItem add(ULCMenuItem menuItem) {
        popupMenu.add(menuItem);
        return menuItem;
    }

    public ULCComponent add(ULCComponent component) {
        popupMenu.add(component);
        return component;
    }

    /**
     * Wraps the text in a new ULCMenuItem and returns that created item, so the caller can
     * configure it further.
     */
    public ULCMenuItem add(String text) {
        return add(new ULCMenuItem(text));
    }

    public void addSeparator() {
        popupMenu.add(new com.solvozo.base.application.ULCSeparator());
    }

    public int getMenuComponentCount() {
        return popupMenu.getComponentCount();
    }

    /**
     * n indexes the popup's component array; a value outside 0 to count minus 1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public ULCComponent getMenuComponent(int n) {
        return popupMenu.getComponents()[n];
    }

    public ULCComponent[] getMenuComponents() {
        return popupMenu.getComponents();
    }

    public ULCMenuItem insert(ULCMenuItem menuItem, int pos) {
        // pos is handed to the popup as the insertion index.
        popupMenu.add(menuItem, pos);
        return menuItem;
    }

    public void insert(String text, int pos) {
        insert(new ULCMenuItem(text), pos);
    }

    public void insertSeparator(int pos) {
        popupMenu.add(new com.solvozo.base.application.ULCSeparator(), pos);
    }

    public void remove(ULCMenuItem menuItem) {
        popupMenu.remove(menuItem);
    }

    public void remove(int pos) {
        // The component is looked up by position and then removed by reference; an out-of-range
        // pos throws at the array access before anything is removed.
        final ULCComponent comp = popupMenu.getComponents()[pos];
        popupMenu.remove(comp);
    }

    public void removeAll() {
        popupMenu.removeAll();
    }

    protected String getPropertyPrefix() {
        return STRINGS[4];
    }

    public void setAccelerator(KeyStroke keyStroke) {
        // Menus refuse accelerators regardless of skipChecks, unlike ULCMenuItem, which stores
        // them.
        throw new UnsupportedOperationException(STRINGS[3]);
    }

    public boolean isTopLevelMenu() {
        // False when there is no parent or the parent is any container other than a menu bar.
        return getParent() instanceof ULCMenuBar;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        if (!ULCProxy.skipChecks) {
            if (delay < 0) {
                throw new IllegalArgumentException(STRINGS[5]);
            }
        }
        // setStateUI receives the old and new delay and its result becomes the stored value.
        this.delay = setStateUI(STRINGS[0], this.delay, delay);
    }

    public void setComponentOrientation(final ComponentOrientation orientation) {
        // Here only the popup receives the orientation, while its children are left alone;
        // applyComponentOrientation below also reaches them.
        super.setComponentOrientation(orientation);
        if (!ULCProxy.skipChecks) {
            if (this.popupMenu == null) {
                // may be called from the super constructor before the popup menu is created
                return;
            }
        }
        this.popupMenu.setComponentOrientation(orientation);
    }

    public void applyComponentOrientation(final ComponentOrientation orientation) {
        // Read once before the super call, so the null check below uses the flag's value on entry.
        final boolean skipChecks = ULCProxy.skipChecks;
        super.applyComponentOrientation(orientation);
        if (!skipChecks) {
            if (this.popupMenu == null) {
                // may be called from the super constructor before the popup menu is created
                return;
            }
        }
        // Each pass either checks the bound (checkNext true) or applies the orientation to
        // menuComponents[i] (checkNext false). With two children the order is child 0, child 1,
        // then the popup itself.
        final ULCComponent[] menuComponents = getMenuComponents();
        int i = 0;
        boolean checkNext = true;
        while (true) {
            final ULCComponent comp;
            if (checkNext) {
                if (i < menuComponents.length) {
                    checkNext = false;
                    continue;
                }
                // the children were handled above, the popup menu itself only takes the orientation
                this.popupMenu.setComponentOrientation(orientation);
                break;
            } else {
                comp = menuComponents[i];
            }
            // apply component orientation to component
            comp.applyComponentOrientation(orientation);
            i++;
            checkNext = true;
        }
    }

    protected void uploadStateUI() {
        super.uploadStateUI();
        // Uploads the popup reference and then the delay, with 0 given as the comparison value,
        // after the inherited state.
        setStateUI(STRINGS[1], popupMenu);
        setStateUI(STRINGS[0], 0, delay);
    }

    // 0: delay property, 1: popup menu property, 2: type, 3: accelerator message, 4: property prefix,
    // 5: negative delay message
    private static final String[] STRINGS = {
            decode("", 95, 112, 123, 58, 19),
            decode("", 95, 112, 123, 58, 19),
            decode("", 95, 112, 123, 58, 19),
            decode("", 95, 112, 123, 58, 19),
            decode("", 95, 112, 123, 58, 19),
            decode("", 95, 112, 123, 58, 19)
    };

    // xors each character with the key selected by its position modulo 5
    private static String decode(String encoded, int key0, int key1, int key2, int key3, int key4) {
        char[] chars = encoded.toCharArray();
        // The key cycles with position, so for i = 5 the loop uses key0 again.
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
        // Interning makes equal results share one instance.
        return new String(chars).intern();
    }

    protected String typeString() {
        return STRINGS[2];
    }

    protected void configurePropertiesFromAction(IAction action) {
        // Only the default action keys are copied; unlike ULCMenuItem no accelerator is read,
        // since setAccelerator here always throws.
        configureDefaultPropertiesFromAction(action, DEFAULT_ACTION_PROPERTY_KEYS);
    }

    protected PropertyChangeListener createActionPropertyChangeListener(IAction action) {
        // Uses the plain default listener without ULCMenuItem's accelerator wrapper, so
        // accelerator changes on the action never reach this menu.
        return createDefaultPropertyChangeListener(action);
    }

    protected IDispatcher createDispatcher() {
        return new ULCMenuDispatcher();
    }
}
