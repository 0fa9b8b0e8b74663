package com.solvozo.container.servlet.client;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Simple dialog showing realm/host/port information of an authentication request and allowing the user for providing the corresponding credentials.
 */
public class AuthenticationDialog {
    public static final int OK_ACTION = 0;
    public static final int CANCEL_ACTION = 1;
    private final String header;
    private String title;
    private String message;
    private JPanel panel;
    private JPasswordField passwordField;
    private JTextField userNameField;

    public AuthenticationDialog(String title, String realm, String host, int port) {
        this.title = title;
        header = strings[5];
        message = realm + strings[6] + host;
        if (port != -1) {
            message += "" + port;
        }
        buildLayout();
    }

    /**
     * Sets the title of this dialog.
     * 
     * @param title
     *            for the dialog
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Shows the authentication dialog and returns the choice of the user. After ok the user provided information might be picked up with the providing methods.
     * 
     * @return choice the user made.
     * @see #CANCEL_ACTION
     * @see #OK_ACTION
     */
    public int ask() {
        passwordField.setText("");
        userNameField.requestFocus();
        userNameField.selectAll();
        JOptionPane p = new JOptionPane(panel, JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        JDialog d = p.createDialog(null, title);
        d.setVisible(true);
        // the value is null when the dialog was closed without pressing a button
        Object value = p.getValue();
        if (value instanceof Integer && ((Integer)value).intValue() == JOptionPane.OK_OPTION) {
            return OK_ACTION;
        }
        return CANCEL_ACTION;
    }

    private void buildLayout() {
        panel = new JPanel();
        panel.setLayout(new BorderLayout(0, 0));
        JPanel subpanel = new JPanel(new GridLayout(3, 1));
        subpanel.add(new JLabel(header));
        subpanel.add(new JLabel(message));
        subpanel.add(new JLabel(""));
        panel.add(subpanel, strings[1]);
        subpanel = new JPanel();
        subpanel.setLayout(new GridLayout(2, 1, 0, 5));
        subpanel.add(new JLabel(strings[2]));
        subpanel.add(new JLabel(strings[3]));
        panel.add(strings[4], subpanel);
        subpanel = new JPanel();
        subpanel.setLayout(new GridLayout(2, 1, 0, 5));
        userNameField = new JTextField();
        subpanel.add(userNameField);
        passwordField = new JPasswordField();
        subpanel.add(passwordField);
        panel.add(strings[0], subpanel);
        panel.setBorder(new EmptyBorder(0, 5, 15, 5));
    }

    public String getPassword() {
        return new String(passwordField.getPassword());
    }

    public String getUserName() {
        return userNameField.getText();
    }

	private static final String[] strings;
	static {
		String[] encoded = new String[] { "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				char key;
				switch (i % 5) {
				case 0:
					key = 120;
					break;
				case 1:
					key = 35;
					break;
				case 2:
					key = 103;
					break;
				case 3:
					key = 33;
					break;
				default:
					key = 115;
				}
				chars[i] = (char)(chars[i] ^ key);
			}
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
	}
}
