/*
 * Radio button menu item whose Swing peer triggers its action when a pressed key matches its
 * mnemonic, ignoring letter case.
 */
package com.solvozo.base.client;

import java.awt.event.KeyEvent;

import javax.swing.JRadioButtonMenuItem;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

public class UIRadioButtonMenuItem extends UIToggleMenuItem
{

    @Override
    protected Object createBasicObject(Object[] remoteConstructorArgs)
    {
        return new BasicRadioButtonMenuItem();
    }

    public BasicRadioButtonMenuItem getBasicRadioButtonMenuItem()
    {
        return (BasicRadioButtonMenuItem) getBasicObject();
    }

    //Replace default MenuItem behavior: react on keyPressed if the key is the mnemonic.
    //When executing the action, the selection path is reset as well.
    public class BasicRadioButtonMenuItem extends JRadioButtonMenuItem
    {
    	private static final long serialVersionUID = 1L;

        /**
         * Lowercases only 'A' to 'Z' by adding the distance between 'a' and 'A', so 'M' (77)
         * becomes 'm' (109). All other values pass through unchanged.
         */
        private int mnemonicToLowerCase(int mnemonic)
        {
            if (mnemonic < 'A' || mnemonic > 'Z')
            {
                return mnemonic;
            }
            else
            {
                return mnemonic + 'a' - 'A';
            }
        }

        @Override
        public void processKeyEvent(KeyEvent e, MenuElement[] path, MenuSelectionManager manager)
        {
            // When no mnemonic is set (0), the inherited handling runs first. The switch below
            // runs in either case.
            int key = getMnemonic();
            if (key == 0)
            {
                super.processKeyEvent(e, path, manager);
            }
            switch (e.getID())
            {
                // Other event types are dropped unless the mnemonic is 0, in which case the
                // inherited handler has already seen them.
                case KeyEvent.KEY_PRESSED:
                {
                    int mnemonic0 = mnemonicToLowerCase(key);
                    int mnemonic1 = mnemonicToLowerCase(e.getKeyChar());
                    if (mnemonic0 == mnemonic1)
                    {
                        // The selection path is cleared before doClick(0) so the menu closes.
                        // Consuming the event stops further handling of the key.
                        manager.clearSelectedPath();
                        doClick(0);
                        e.consume();
                    }
                }
            }
        }

    }

}
