/*
 * Checks that closing an overwrite confirmation with the window's close button counts as a
 * refusal, both in the file service's store call and in the confirming file chooser.
 * `closeNextDialog` starts a background thread before the call that shows the modal prompt,
 * because that call blocks the test thread until the dialog goes away. Each test makes an existing
 * file holding "old", so an overwrite would be visible in its content.
 */
package com.solvozo.base.trusted;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.solvozo.base.shared.FileChooserConfig;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A user who closes the overwrite confirmation with the window's close button has not agreed to overwrite the file.
 */
public class OverwriteConfirmationTest {

    /**
     * JUnit creates a fresh directory for each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Closes the next dialog that is shown, as the window's close button does. */
    private static void closeNextDialog() {
        // Polls every 50 ms with no limit until a dialog shows, then ends after closing that one
        // dialog. An interrupt also ends it.
        Thread closer = new Thread() {
            @Override
            public void run() {
                while (true) {
                    for (final Window window : Window.getWindows()) {
                        // `isShowing` skips dialogs that exist but are hidden or already disposed.
                        if (window instanceof JDialog && window.isShowing()) {
                            // The closing event is sent on the event dispatch thread, where Swing
                            // expects window events.
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
                                }
                            });
                            return;
                        }
                    }
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        // Daemon, so a poller that never finds a dialog does not keep the JVM running.
        closer.setDaemon(true);
        closer.start();
    }

    private File existingFile() throws Exception {
        File file = folder.newFile("kept.txt");
        Files.write(file.toPath(), "old".getBytes("UTF-8"));
        return file;
    }

    @Test
    public void closingTheStorePromptKeepsTheFile() throws Exception {
        File file = existingFile();
        // Started before `storeFile` because the prompt blocks this thread until it is closed.
        closeNextDialog();
        assertNull(new AllPermissionsFileService().storeFile(file.getPath(), true, false, null,
                new ByteArrayInputStream("new".getBytes("UTF-8"))));
        // The unchanged "old" content shows that nothing was written after the refusal.
        assertEquals("old", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }

    @Test
    public void closingTheChoosersPromptCancelsTheSelection() throws Exception {
        FileChooserConfig config = new FileChooserConfig();
        config.setConfirmBeforeOverwrite(true);
        // `%s` in the format takes the file shown in the prompt.
        config.setConfirmBeforeOverwriteMessageFormat("Overwrite %s?");
        ConfirmingFileChooser chooser = new ConfirmingFileChooser(new AllPermissionsFileService(), config);
        chooser.setDialogType(JFileChooser.SAVE_DIALOG);
        // The selected file already exists, which is the case the overwrite confirmation is about.
        chooser.setSelectedFile(existingFile());
        // A one-element array lets the anonymous listener record that it was called.
        final boolean[] approved = {false};
        chooser.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                approved[0] = true;
            }
        });
        closeNextDialog();
        chooser.approveSelection();
        // The chooser fires its action event on approval, so a listener that never ran means the
        // selection was cancelled.
        assertFalse(approved[0]);
    }
}
