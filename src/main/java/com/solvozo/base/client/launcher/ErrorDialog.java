/*
 * Builds a modal dialog with an error message above an optional scrollable details area and an OK
 * button that disposes it. Constructors taking a throwable turn it, together with any server
 * system properties, into details text through toDetails; the others take the details text as
 * given. Every constructor ends in initialize, which lays out the content, packs the dialog and
 * places it relative to its owner, or centred on the screen when there is none. Showing the dialog
 * is left to the caller.
 */
package com.solvozo.base.client.launcher;

import com.solvozo.base.client.ServerInfo;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/**
 * A modal dialog showing an error message and its details (a stack trace, a text, the server's properties).
 */
public class ErrorDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    /**
     * Passes no server info, so the details hold only the stack trace.
     */
    public ErrorDialog(String message, String title, Throwable throwable) {
        this(message, title, throwable, null);
    }

    public ErrorDialog(String message, String title, String details) {
        // The cast picks the Frame overload of the JDialog constructor, so a null owner gives an
        // unowned dialog.
        super((Frame) null, title, true);
        initialize(message, details);
    }

    public ErrorDialog(Frame owner, String message, String title, Throwable throwable) {
        this(owner, message, title, throwable, null);
    }

    public ErrorDialog(Dialog owner, String message, String title, Throwable throwable) {
        this(owner, message, title, throwable, null);
    }

    public ErrorDialog(Frame owner, String message, String title, String details) {
        super(owner, title, true);
        initialize(message, details);
    }

    public ErrorDialog(Dialog owner, String message, String title, String details) {
        super(owner, title, true);
        initialize(message, details);
    }

    public ErrorDialog(String message, String title, Throwable throwable, ServerInfo serverInfo) {
        super((Frame) null, title, true);
        initialize(message, toDetails(throwable, serverInfo));
    }

    public ErrorDialog(Frame owner, String message, String title, Throwable throwable, ServerInfo serverInfo) {
        super(owner, title, true);
        initialize(message, toDetails(throwable, serverInfo));
    }

    public ErrorDialog(Dialog owner, String message, String title, Throwable throwable, ServerInfo serverInfo) {
        super(owner, title, true);
        initialize(message, toDetails(throwable, serverInfo));
    }

    /**
     * Writes the stack trace if there is one, then a blank line and the server's system properties
     * as key=value lines sorted by key through a TreeMap. With neither a throwable nor properties
     * the result is empty, and initialize then adds no details area.
     */
    private static String toDetails(Throwable throwable, ServerInfo serverInfo) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        if (throwable != null) {
            throwable.printStackTrace(printWriter);
        }
        Properties properties = serverInfo == null ? null : serverInfo.getSystemProperties();
        if (properties != null) {
            printWriter.println();
            for (Map.Entry<Object, Object> entry : new TreeMap<Object, Object>(properties).entrySet()) {
                printWriter.println(entry.getKey() + "=" + entry.getValue());
            }
        }
        // Flushing makes sure everything printed has reached the StringWriter before its text is
        // read.
        printWriter.flush();
        return writer.toString();
    }

    private void initialize(String message, String details) {
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        // A null message shows as an empty area instead of failing.
        JTextArea messageArea = new JTextArea(message == null ? "" : message);
        messageArea.setEditable(false);
        // Not opaque, so the message blends into the dialog background like a label while still
        // wrapping by words.
        messageArea.setOpaque(false);
        messageArea.setLineWrap(true);
        messageArea.setWrapStyleWord(true);
        messageArea.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        JPanel content = new JPanel(new BorderLayout());
        content.add(messageArea, BorderLayout.NORTH);
        // The details area is added only for non-empty details; otherwise the message sits alone
        // above the button.
        if (details != null && details.length() > 0) {
            JTextArea detailsArea = new JTextArea(details);
            detailsArea.setEditable(false);
            // Putting the caret at the start keeps the scroll pane on the top of the text, e.g.
            // the first line of a stack trace.
            detailsArea.setCaretPosition(0);
            JScrollPane scrollPane = new JScrollPane(detailsArea);
            // The scroll pane's preferred size fixes the area at 560 by 240 pixels, so longer
            // details scroll instead of growing the dialog.
            scrollPane.setPreferredSize(new Dimension(560, 240));
            content.add(scrollPane, BorderLayout.CENTER);
        }

        // The look and feel's OK label is used, so the button matches option panes in the current
        // locale.
        JButton closeButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
        closeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JPanel buttons = new JPanel();
        buttons.add(closeButton);
        content.add(buttons, BorderLayout.SOUTH);

        setContentPane(content);
        // As the default button, Enter closes the dialog.
        getRootPane().setDefaultButton(closeButton);
        // Packing comes first so the final size is known when the dialog is positioned.
        pack();
        setLocationRelativeTo(getOwner());
    }
}
