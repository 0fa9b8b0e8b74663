/*
 * Extends the Swing file chooser so that approving a save dialog on a file that already exists can
 * first ask the user to confirm overwriting it. The supplied FileChooserConfig decides whether to
 * ask and gives the message format and title of the yes/no warning. A yes lets the normal approval
 * go ahead, while a no or a closed prompt leaves the chooser open.
 */
package com.solvozo.base.trusted;

import com.solvozo.base.shared.FileChooserConfig;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

class ConfirmingFileChooser extends JFileChooser {

    private static final long serialVersionUID = 1L;

    private static final String INVALID_RESULT_MESSAGE = decode("");

    final private AllPermissionsFileService service;

    private final FileChooserConfig fileChooserConfig;

    ConfirmingFileChooser(AllPermissionsFileService service, FileChooserConfig _fileChooserConfig) {
        this.service = service;
        this.fileChooserConfig = _fileChooserConfig;
    }

    // the message is stored masked with a five character XOR key
    private static String decode(String encoded) {
        // Each character is XORed with one of five masks picked by its index modulo 5, so index 7
        // uses the mask for 7 % 5 = 2, which is 72; applying the same masks again restores the
        // input.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = 122;
                break;
            case 1:
                mask = 34;
                break;
            case 2:
                mask = 72;
                break;
            case 3:
                mask = 66;
                break;
            default:
                mask = 58;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    @Override
    public void approveSelection() {
        File selectedFile = getSelectedFile();
        // The prompt is shown only when the config enables it, the chosen file already exists and
        // this is a save dialog, so open dialogs are approved directly.
        if (fileChooserConfig.isConfirmBeforeOverwrite() && selectedFile.exists() && getDialogType() == SAVE_DIALOG) {
            // The config's format string receives the absolute path as its single argument.
            final String message = String.format(fileChooserConfig.getConfirmBeforeOverwriteMessageFormat(),
                    selectedFile.getAbsolutePath());
            final String title = fileChooserConfig.getConfirmBeforeOverwriteDialogTitle();
            final int confirmResult = JOptionPane.showConfirmDialog(this, message, title, JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE);
            switch (confirmResult) {
            case JOptionPane.YES_OPTION: {
                break;
            }
            // Returning without calling the superclass skips approval, so the chooser stays open
            // for another choice.
            case JOptionPane.NO_OPTION:
            case JOptionPane.CLOSED_OPTION: {
                return;
            }
            default: {
                // With YES_NO_OPTION only yes, no or closed are expected, so any other result is
                // reported with its number.
                throw new IllegalArgumentException(String.format(INVALID_RESULT_MESSAGE, confirmResult));
            }

            }
        }
        super.approveSelection();
    }

}
