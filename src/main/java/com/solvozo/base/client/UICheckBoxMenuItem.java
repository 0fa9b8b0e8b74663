/*
 * Supplies a Swing check box menu item as this component's basic object. It also lets a key press
 * fire the item when the typed character matches its mnemonic, ignoring case for A to Z.
 */
package com.solvozo.base.client;

import java.awt.event.KeyEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

public class UICheckBoxMenuItem extends UIToggleMenuItem {

    @Override
    protected Object createBasicObject(Object[] args) {
        return new BasicCheckBoxMenuItem();
    }

    public BasicCheckBoxMenuItem getBasicCheckBoxMenuItem() {
        return (BasicCheckBoxMenuItem) getBasicObject();
    }

    public class BasicCheckBoxMenuItem extends JCheckBoxMenuItem {
        private static final long serialVersionUID = 1L;

        @Override
        public void processKeyEvent(KeyEvent e, MenuElement path[], MenuSelectionManager manager) {
            // The default menu key handling runs only when no mnemonic is set. With a mnemonic
            // set, only the match check below can act on the key.
            int code = e.getID();
            int mnemonic = getMnemonic();
            if (mnemonic == 0) {
                super.processKeyEvent(e, path, manager);
            }
            // The mnemonic is a key code but is compared with a typed character. For letters the
            // two line up after folding: mnemonic 'S' (83) folds to 's' (115), as does a typed 'S'
            // or 's'. The selected path is cleared before the click, so the menu closes first.
            if (code == KeyEvent.KEY_PRESSED && toLowerCaseChar(mnemonic) == toLowerCaseChar(e.getKeyChar())) {
                manager.clearSelectedPath();
                doClick(0);
                e.consume();
            }
        }

        private int toLowerCaseChar(int c) {
            if (c >= 'A' && c <= 'Z') {
                return 'a' + (c - 'A');
            }
            return c;
        }
    }
}
