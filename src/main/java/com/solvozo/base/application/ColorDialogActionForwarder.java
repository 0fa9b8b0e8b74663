/*
 * Routes action events from a color chooser dialog to that dialog's OK or cancel listener, chosen
 * by comparing the event's action command with two stored command strings. The dialog given at
 * construction supplies both listeners, and a command matching neither string or a null listener
 * means the event is dropped.
 */
package com.solvozo.base.application;

import com.solvozo.base.application.event.ActionEvent;
import com.solvozo.base.application.event.IActionListener;

/**
 * @spec.ignore
 */
class ColorDialogActionForwarder implements IActionListener {
    private static final long serialVersionUID = 1L;
    /**
     * Index 1 selects the OK path and index 0 the cancel path in actionPerformed.
     */
    private static final String [] actionCommands;
    /**
     * Listeners are read from this dialog on each event, not copied at construction.
     */
    final ULCColorChooser.ULCColorChooserDialog dialog;

    static {
        String[] commands = new String[2];
        commands[0] = decode("");
        commands[1] = decode("");
        actionCommands = commands;
    }

    /**
     * Removes the XOR mask from a stored string.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 51;
                    break;
                case 1:
                    key = 27;
                    break;
                case 2:
                    key = 36;
                    break;
                case 3:
                    key = 86;
                    break;
                default:
                    key = 74;
                    break;
            }
            // XOR with a key repeating every five characters, so applying it twice restores the
            // input.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    ColorDialogActionForwarder(ULCColorChooser.ULCColorChooserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        String actionCommand = event.getActionCommand();
        // Calling equals on the stored constant means a null action command matches no branch
        // instead of throwing.
        if (actionCommands[1].equals(actionCommand)) {
            if (dialog.okListener != null) {
                dialog.okListener.actionPerformed(event);
            }
        } else if (actionCommands[0].equals(actionCommand) && dialog.cancelListener != null) {
            dialog.cancelListener.actionPerformed(event);
        }
    }
}
