/*
 * Runs a client application inside one Swing window and lets a developer start, stop, pause,
 * resume, passivate and activate its session while watching its traffic. StartAction checks the
 * class name, builds an ApplicationConnector and a UISession, and registers the shared
 * StateTracker on that session. Session callbacks then move the tracker's ServerState, and each
 * change re-enables the state-aware buttons and moves the default button. Every request batch
 * passes through ApplicationConnector.sendRequests, which counts requests and bytes, can trace
 * them into the log area, and refreshes the statistic labels. The connector and uiSession fields
 * are shared by the actions, and connector stays null until the first Start.
 */
package com.solvozo.base.development;

import com.valnevo.common.CheckedExceptionTunnel;
import com.valnevo.common.ClassUtilities;
import com.valnevo.common.IOUtilities;
import com.valnevo.common.StringUtilities;
import com.valnevo.common.ThrowableUtilities;
import com.valnevo.common.logging.Level;
import com.valnevo.common.logging.LogManager;
import com.valnevo.common.logging.SimpleLogManager;
import com.solvozo.base.client.ConnectorException;
import com.solvozo.base.client.UISession;
import com.solvozo.base.server.ISession;
import com.solvozo.base.server.ULCSession;
import com.solvozo.base.shared.internal.Request;
import com.solvozo.license.base.runtimecheck.LicenseException;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * GUI for {@link DevelopmentRunner}.
 */
public class DevelopmentRunnerGui {

    /**
     * Three-pixel gap on every side of each cell placed through addToPanel.
     */
    private static final Insets margins;

    /**
     * Feeds traceModeCombo, whose selected index drives tracing in recordSent and recordReceived:
     * 0 logs nothing per request, 1 logs each request's name, and 2 also dumps each request's
     * content.
     */
    private static final String[] traceModes;

    /**
     * Single holder of the current ServerState, starting at RELOADING. As a field initializer it
     * exists before the constructor body runs, so the StateAwareAction constructors called there
     * can read it and register on it.
     */
    private final StateTracker stateTracker = new StateTracker();
    
    /**
     * Holds the application class name; the state listener makes it editable only in RELOADING,
     * and AppNameFocusAdapter pushes its text to ReloadingApplicationWrapper.
     */
    private final JTextField applicationField ;
    private final JCheckBox reloadCheckBox;
    
    /**
     * Read-only display of the init parameters' toString form; only the InitParamsAction dialog
     * changes the parameters and then refreshes this text.
     */
    private final JTextField initParamsField;
    private final JButton initParamsButton;
    private final JTextField userParamsField;
    private final JButton userParamsButton;
    private final JComboBox connectionTypeCombo;
    private final JComboBox logLevelCombo;
    private final JButton startButton;
    private final JButton stopButton;
    private final JButton pauseButton;
    private final JButton resumeButton;
    private final JButton passivateButton;
    private final JButton activateButton;
    /**
     * Shows how many times sendRequests has completed a batch, because recordSent adds one per
     * call regardless of the batch size.
     */
    private final JLabel sendCountLabel;
    private final JButton resetStatsButton;
    private final JLabel requestsSentLabel;
    private final JLabel bytesSentLabel;
    private final JLabel requestsReceivedLabel;
    private final JLabel bytesReceivedLabel;
    private final JComboBox traceModeCombo;
    private final JButton clearLogButton;
    private final JTextArea logArea;

    /**
     * Replaced by StartAction and ResumeAction; PauseAction and StopAction send their requests
     * through whichever session is current when they are pressed.
     */
    private UISession uiSession;

    /**
     * Null until the first Start; updateStatistics, ResetStatisticsAction and ConnectionTypeAction
     * check for null before using it.
     */
    private ApplicationConnector connector;

    /**
     * Copied into a local named guard at the start of several methods; steps inside their if
     * (!guard) blocks run only while it is false, and their loops stop after one pass while it is
     * true.
     */
    public static boolean guardEnabled;

    /**
     * Twelve captions for the window title and the row labels; the constructor picks each one by
     * index, using index 1 on two rows.
     */
    private static final String[] labels;

    static {
        // Built once at class initialisation, each entry passing through toXorChars and then
        // toXorString, so the captions exist before any window is constructed.
        labels = new String[] { toXorString(toXorChars("")), toXorString(toXorChars("")), toXorString(toXorChars("")),
                toXorString(toXorChars("")), toXorString(toXorChars("")), toXorString(toXorChars("")),
                toXorString(toXorChars("")), toXorString(toXorChars("")), toXorString(toXorChars("")),
                toXorString(toXorChars("")), toXorString(toXorChars("")), toXorString(toXorChars("")) };
        margins = new Insets(3, 3, 3, 3);
        traceModes = new String[] { toXorString(toXorChars("")), toXorString(toXorChars("")),
                toXorString(toXorChars("")) };
    }

    /**
     * Builds every widget from DevelopmentRunner's current settings, lays them out in one grid,
     * shows the frame, and only then syncs ReloadingApplicationWrapper and starts listening for
     * state changes.
     */
    public DevelopmentRunnerGui() {
        boolean guard = guardEnabled;
        // The runner may have no application class yet, in which case the field starts empty.
        Class applicationClass = DevelopmentRunner.getApplicationClass();
        applicationField = new JTextField(applicationClass == null ? "" : applicationClass.getName());
        applicationField.addFocusListener(new AppNameFocusAdapter());
        reloadCheckBox = new JCheckBox("", ReloadingApplicationWrapper.isReloadClasses());
        reloadCheckBox.addActionListener(new ReloadClassesListener());

        initParamsField = new JTextField(DevelopmentRunner.getInitParameters().toString());
        initParamsField.setEditable(false);
        initParamsButton = new JButton(new InitParamsAction());

        userParamsField = new JTextField(DevelopmentRunner.getUserParameters().toString());
        userParamsField.setEditable(false);
        userParamsButton = new JButton(new UserParamsAction());

        // The selection is set before the action is attached, so setting the initial value does
        // not run ConnectionTypeAction.
        connectionTypeCombo = new JComboBox(ConnectionType.PREDEFINED_CONNECTION_TYPES);
        connectionTypeCombo.setSelectedItem(DevelopmentRunner.getConnectionType());
        connectionTypeCombo.setAction(new ConnectionTypeAction());

        logLevelCombo = new JComboBox(Level.getLevels());
        JComboBox jComboBox = logLevelCombo;
        // When the runner has no log level and guard is false, WARNING is selected instead; the
        // listener is attached afterwards so this initial choice does not call
        // SimpleLogManager.setLevel.
        Level logLevel = DevelopmentRunner.getLogLevel();
        if (!guard) {
            logLevel = logLevel == null ? Level.WARNING : DevelopmentRunner.getLogLevel();
        }
        jComboBox.setSelectedItem(logLevel);
        logLevelCombo.addActionListener(new LogLevelListener());

        startButton = new JButton(new StartAction());
        stopButton = new JButton(new StopAction());
        pauseButton = new JButton(new PauseAction());
        resumeButton = new JButton(new ResumeAction());
        passivateButton = new JButton(new PassivateAction());
        activateButton = new JButton(new ActivateAction());

        sendCountLabel = new JLabel();
        sendCountLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        resetStatsButton = new JButton(new ResetStatisticsAction());
        requestsSentLabel = new JLabel();
        requestsSentLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        bytesSentLabel = new JLabel();
        bytesSentLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        requestsReceivedLabel = new JLabel();
        requestsReceivedLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        // Fixes the preferred widths of the two received counters (30 and 50 pixels) while keeping
        // the label's natural height; the bytes label borrows the requests label's height.
        requestsReceivedLabel.setPreferredSize(new Dimension(30, requestsReceivedLabel.getPreferredSize().height));
        bytesReceivedLabel = new JLabel();
        bytesReceivedLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        bytesReceivedLabel.setPreferredSize(new Dimension(50, requestsReceivedLabel.getPreferredSize().height));

        traceModeCombo = new JComboBox(traceModes);
        clearLogButton = new JButton(new ClearLogAction());

        logArea = new JTextArea(10, 0);
        logArea.setEditable(false);

        // Must run before frame.pack(), because pack sizes the grid from these preferred sizes;
        // all ten buttons end up with the same box.
        equalizePreferredSizes(new JComponent[] {initParamsButton, userParamsButton, resetStatsButton, clearLogButton, startButton,
                resumeButton, activateButton, stopButton, pauseButton, passivateButton });

        JPanel panel = new JPanel(new GridBagLayout());
        // Starts at -1 so the first ++row places the first line at grid row 0; each following
        // ++row opens a new line, and separators span all eight columns (0 to 7).
        int row = -1;
        addToPanel(panel, new JLabel(labels[7]), 0, ++row);
        addToPanel(panel, applicationField, 1, row, 7);
        addToPanel(panel, new JLabel(labels[0]), 0, ++row);
        addToPanel(panel, reloadCheckBox, 1, row);

        addToPanel(panel, new JLabel(labels[9]), 0, ++row);
        addToPanel(panel, initParamsField, 1, row, 6);
        addToPanel(panel, initParamsButton, 7, row);
        addToPanel(panel, new JSeparator(), 0, ++row, 8);
        addToPanel(panel, new JLabel(labels[11]), 0, ++row);
        addToPanel(panel, userParamsField, 1, row, 6);
        addToPanel(panel, userParamsButton, 7, row);

        addToPanel(panel, new JLabel(labels[4]), 0, ++row);
        addToPanel(panel, connectionTypeCombo, 1, row, 3);
        addToPanel(panel, new JLabel(labels[3]), 0, ++row);
        addToPanel(panel, logLevelCombo, 1, row, 3);

        addToPanel(panel, new JSeparator(), 0, ++row, 8);
        addToPanel(panel, new JLabel(labels[10]), 0, ++row);
        addToPanel(panel, sendCountLabel, 1, row);
        addToPanel(panel, resetStatsButton, 7, row);
        addToPanel(panel, new JLabel(labels[6]), 0, ++row);
        addToPanel(panel, requestsSentLabel, 1, row);
        addToPanel(panel, bytesSentLabel, 2, row);
        addToPanel(panel, new JLabel(labels[1]), 3, row);
        addToPanel(panel, new JLabel(labels[8]), 0, ++row);
        addToPanel(panel, requestsReceivedLabel, 1, row);
        addToPanel(panel, bytesReceivedLabel, 2, row);
        addToPanel(panel, new JLabel(labels[1]), 3, row);
        

        addToPanel(panel, new JSeparator(), 0, ++row, 8);
        addToPanel(panel, new JLabel(labels[2]), 0, ++row);
        addToPanel(panel, traceModeCombo, 1, row, 3);
        addToPanel(panel, clearLogButton, 7, row);

        addToPanel(panel, new JScrollPane(logArea), 0, ++row, 8);
        // Every addToPanel cell has weighty 0.0, so this glue's weighty of 1.0 is the only
        // vertical weight: extra height on resize goes to the log row.
        panel.add(Box.createGlue(), new GridBagConstraints(4, row, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

        addToPanel(panel, new JSeparator(), 0, ++row, 8);
        // The six lifecycle buttons sit in columns 5 to 7 across two rows, below the last
        // separator.
        addToPanel(panel, startButton, 5, ++row);
        addToPanel(panel, resumeButton, 6, row);
        addToPanel(panel, activateButton, 7, row);
        addToPanel(panel, stopButton, 5, ++row);
        addToPanel(panel, pauseButton, 6, row);
        addToPanel(panel, passivateButton, 7, row);

        JFrame frame = new JFrame(labels[5]);
        // Closing the window ends the whole process, including a running client session.
        frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        frame.setContentPane(panel);
        // Sizes the frame from the preferred sizes set above, so any preferred size change must
        // come before this call.
        frame.pack();
        frame.setVisible(true);

        // With no connector yet every counter label shows 0.
        updateStatistics();
        // Pushes the initial field and checkbox values so the wrapper matches the widgets even if
        // the user never edits them.
        ReloadingApplicationWrapper.setApplicationClassName(StringUtilities.nullIfBlank(applicationField.getText()));
        ReloadingApplicationWrapper.setReloadClasses(reloadCheckBox.isSelected());

        // Registered after the tracker already holds RELOADING, so no default button is set until
        // the first state change. RELOADING makes Start the default; PAUSED, FAILED and INITIAL
        // make Stop the default; RUNNING makes Activate the default; STOPPED makes Resume the
        // default.
        stateTracker.addStateListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                ServerState state = stateTracker.getState();
                if (state == ServerState.RELOADING) {
                    SwingUtilities.getRootPane(startButton).setDefaultButton(startButton);
                } else if (state == ServerState.PAUSED || state == ServerState.FAILED || state == ServerState.INITIAL) {
                    SwingUtilities.getRootPane(stopButton).setDefaultButton(stopButton);
                } else if (state == ServerState.RUNNING) {
                    SwingUtilities.getRootPane(activateButton).setDefaultButton(activateButton);
                } else if (state == ServerState.STOPPED) {
                    SwingUtilities.getRootPane(resumeButton).setDefaultButton(resumeButton);
                }
                // The class name and the reload flag can change only while no session is running,
                // that is in RELOADING.
                applicationField.setEditable(state == ServerState.RELOADING);
                reloadCheckBox.setEnabled(state == ServerState.RELOADING);
            }
        });
        if (guard)
            LicenseException.flag = !LicenseException.flag;
    }

    /**
     * Two passes: the first finds the largest preferred width and height, the second gives every
     * component that size. For example buttons of 80x25 and 120x23 both become 120x25; an empty
     * array changes nothing.
     */
    private static void equalizePreferredSizes(JComponent[] components) {
        boolean guard = guardEnabled;
		int maxHeight = 0;
        int maxWidth = 0;
        int i = 0;
        for (; i < components.length;) {
        	maxWidth = Math.max(maxWidth, components[i].getPreferredSize().width);
            maxHeight = Math.max(maxHeight, components[i].getPreferredSize().height);

            i++;
            if (guard)
                break;
        }

        i = 0;
        for (; i < components.length;) {
        	components[i].setPreferredSize(new Dimension(maxWidth, maxHeight));

        	i++;
            if (guard)
                break;
        }

    }

    /**
     * Reads the connector's counters directly and shows 0 for each when no connector exists yet.
     */
    private void updateStatistics() {
        requestsSentLabel.setText(Integer.toString(connector == null ? 0 : connector.requestsSent));
        bytesSentLabel.setText(Integer.toString(connector == null ? 0 : connector.bytesSent));
        requestsReceivedLabel.setText(Integer.toString(connector == null ? 0 : connector.requestsReceived));
        bytesReceivedLabel.setText(Integer.toString(connector == null ? 0 : connector.bytesReceived));
        sendCountLabel.setText(Integer.toString(connector == null ? 0 : connector.sendCount));
    }

    /**
     * Single-column cell; see the five-argument form.
     */
    private static void addToPanel(Container container, Component component, int x, int y) {
        addToPanel(container, component, x, y, 1);
    }

    /**
     * weightx 1.0 lets every column share extra width, weighty 0.0 keeps rows at their preferred
     * height, and fill BOTH stretches each component over its cell.
     */
    private static void addToPanel(Container container, Component component, int x, int y, int width) {
        container.add(component, new GridBagConstraints(x, y, width, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                margins, 0, 0));
    }

    /**
     * Five rows by fifty columns, filled with the stream's bytes decoded in the platform default
     * charset.
     */
    private static JTextArea createTextArea(ByteArrayOutputStream byteArrayOutputStream) {
        return new JTextArea(byteArrayOutputStream.toString(), 5, 50);
    }

    /**
     * Builds and shows the window; the process then lives until the frame is closed.
     */
    public static void main(String[] args) {
        new DevelopmentRunnerGui();
    }

    /**
     * Removes the XOR mask of an encoded literal, cycling through five keys.
     */
    private static String decode(String encoded, int[] keys) {
        // keys needs at least five entries, because index % 5 reaches 4; applying the same keys
        // again restores the input, and intern makes equal results share one instance.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            chars[index] = (char) (chars[index] ^ keys[index % 5]);
        }
        return new String(chars).intern();
    }

    /**
     * DevelopmentConnector that counts traffic, traces it into logArea, and keeps a serialised
     * copy of the server session between passivation and activation. Counters are ints that grow
     * until resetStatistics is called.
     */
    private class ApplicationConnector extends DevelopmentConnector {

        /**
         * Nine log texts, all built with the same key array. Index 5 precedes each received
         * request, 8 each sent request, 7 each request name, 6 closes a traced received batch; 0
         * to 4 report passivation and activation results.
         */
        private static final String[] messages;
        private int bytesReceived;
        private int sendCount;
        private int bytesSent;
        private int requestsReceived;
        private int requestsSent;
        /**
         * Null until the first passivation; activating before that makes ByteArrayInputStream
         * throw, and activateSession's catch block logs the failure.
         */
        private byte[] sessionBytes;

        static {
            int[] keys = { 59, 58, 99, 19, 90 };
            messages = new String[] { decode("", keys), decode("", keys), decode("", keys), decode("", keys),
                    decode("", keys), decode("", keys), decode("", keys), decode("", keys), decode("", keys) };
        }

        /**
         * Endpoint settings come from DevelopmentRunner, and the connection type is the combo's
         * selection at construction time; later combo changes go through ConnectionTypeAction.
         */
        ApplicationConnector() {
            super(DevelopmentRunner.getSessionProvider(), DevelopmentRunner.getDataStreamProviderClassName(), 
            	DevelopmentRunner.getCarrierStreamProviderClassName(), 
                DevelopmentRunner.getClientRegistryProviderClassName(),
                DevelopmentRunner.getServerRegistryProviderClassName(),
            	(ConnectionType) connectionTypeCombo.getSelectedItem());
            resetStatistics();
        }

        @Override
        public Request[] sendRequests(final Request[] requests) throws ConnectorException {
        	boolean guard = guardEnabled;
            if (!guard) {
                if ((stateTracker.getState() == ServerState.RUNNING)) {
                    activateSession();
                }
            }
            Request[] receivedRequests = super.sendRequests(requests);
            recordSent(requests);
            recordReceived(receivedRequests);
            updateStatistics();
            return receivedRequests;
        }

        /**
         * Zeroes only the counters; callers refresh the labels through updateStatistics.
         */
        public void resetStatistics() {
            requestsSent = 0;
            bytesSent = 0;
            requestsReceived = 0;
            bytesReceived = 0;
            sendCount = 0;
        }

        /**
         * Sets RUNNING before serialising, so the next send or Activate restores the session. On
         * success the session is removed from the container adapter and the snapshot size is
         * logged; on failure it stays in the adapter, already passivated, and the state stays
         * RUNNING.
         */
        private void passivateSession() {	
            stateTracker.sessionPassivated(uiSession);
            ISession session = getContainerAdapter().getSession();
            session.passivate();
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
                objectOutputStream.writeObject(session);
                objectOutputStream.close();
                sessionBytes = byteArrayOutputStream.toByteArray();
                getContainerAdapter().setSession(null);
                // Logs the snapshot size in bytes between two message texts.
                logArea.append(messages[1] + sessionBytes.length + messages[0]);
            } catch (Exception e) {
                logArea.append(messages[2] + ThrowableUtilities.toString(e) + "\n");
            }

        }

        /**
         * Sets INITIAL first, then rebuilds a ULCSession from sessionBytes, puts it back into the
         * container adapter and activates it. The bytes are kept, so each activation builds a
         * fresh copy from the same snapshot; any failure, including a failed cast, is logged.
         */
        private void activateSession() {
            stateTracker.sessionActivated(uiSession);
            ObjectInputStream objectInputStream;
            try {
                objectInputStream = new ObjectInputStream(new ByteArrayInputStream(sessionBytes));
                ULCSession session = (ULCSession) objectInputStream.readObject();
                objectInputStream.close();
                getContainerAdapter().setSession(session);
                session.activate();
                logArea.append(messages[4]);
            } catch (Exception e) {
                logArea.append(messages[3] + ThrowableUtilities.toString(e) + "\n");
            }

        }

        /**
         * Adds the batch length and the last received size to the counters, then traces each
         * request at the current trace mode. When tracing is on, the closing text is appended once
         * per batch, even for an empty batch.
         */
        private void recordReceived(Request[] requests) {
            boolean guard = guardEnabled;
            requestsReceived += requests.length;
            bytesReceived += getLastRequestReceivedSize();
            int i = 0;
            for (; i < requests.length;) {
                final int traceLevel = traceModeCombo.getSelectedIndex();
                if (!guard) {
                    if (((traceLevel > 0))) {
                        logArea.append(messages[5]);
                        logArea.append(messages[7] + requests[i].getName() + "\n");
                        if ((traceModeCombo.getSelectedIndex() == 2)) {
                            ByteArrayOutputStream byteArrayOutputStream = null;
                            try {
                                byteArrayOutputStream = new ByteArrayOutputStream();
                                requests[i].dump(byteArrayOutputStream);
                            } catch (IOException e) {
                            } finally {
                                // Closing a ByteArrayOutputStream has no effect on its content, so
                                // toString still returns what dump wrote, even if dump failed
                                // partway.
                                IOUtilities.closeQuietly(byteArrayOutputStream);
                            }
                            logArea.append(byteArrayOutputStream.toString());
                        }
                    }
                }

                i++;
                if (guard)
                	break;
            }
            if (!guard)
                if ((traceModeCombo.getSelectedIndex() > 0))
                    logArea.append(messages[6]);
        }

        /**
         * Counts one send per call: a batch of two requests that took 120 bytes adds 2 to
         * requestsSent, 1 to sendCount and 120 to bytesSent. Unlike recordReceived, no closing
         * text follows the batch.
         */
        private void recordSent(final Request[] requests) {
            boolean guard = guardEnabled;
            requestsSent += requests.length;
            sendCount++;
            bytesSent += getLastRequestSentSize();
            int i = 0;
            for (; i < requests.length;) {
                final int traceLevel = traceModeCombo.getSelectedIndex();
                if (!guard) {
                    if ((traceLevel > 0)) {
                        logArea.append(messages[8]);
                        logArea.append(messages[7] + requests[i].getName() + "\n");
                        if ((traceModeCombo.getSelectedIndex() == 2)) {
                            ByteArrayOutputStream byteArrayOutputStream = null;
                            try {
                                byteArrayOutputStream = new ByteArrayOutputStream();
                                requests[i].dump(byteArrayOutputStream);
                            } catch (IOException e) {
                            } finally {
                                IOUtilities.closeQuietly(byteArrayOutputStream);
                            }
                            logArea.append(byteArrayOutputStream.toString());
                        }
                    }
                }

                i++;
                if (guard)
                    break;
            }
        }

    }

    /**
     * Action enabled only while the tracker's state is in the given list; a listener on the
     * tracker re-checks that after every state change.
     */
    private abstract class StateAwareAction extends AbstractAction {

        private static final long serialVersionUID = 1L;
        private final List<ServerState> supportedStates;

        StateAwareAction(String name, ServerState[] serverStates) {
            super(name);
            supportedStates = Arrays.asList(serverStates);
            // Sets the initial enabled flag, because no change event arrives for the starting
            // state.
            updateEnabled();
            
            stateTracker.addStateListener(new PropertyChangeListener() {
                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    updateEnabled();
                }
            });
        }

        private void updateEnabled() {
            setEnabled(supportedStates.contains(stateTracker.getState()));
        }
    }

    /**
     * Enabled only in RUNNING, the state passivation sets; it restores the session through the
     * connector from the last Start.
     */
    private class ActivateAction extends StateAwareAction {

        private static final long serialVersionUID = 1L;
        private static final String name = decode("", new int[] { 42, 56, 127, 107, 22 });

        ActivateAction() {
            super(name, new ServerState[] { ServerState.RUNNING });
        }

        public void actionPerformed(ActionEvent e) {
            connector.activateSession();
        }
    }

    /**
     * Pushes the class name only when the field loses focus, so text typed without leaving the
     * field does not reach the wrapper.
     */
    private class AppNameFocusAdapter extends FocusAdapter {
        @Override
        public void focusLost(FocusEvent e) {
            ReloadingApplicationWrapper.setApplicationClassName(StringUtilities.nullIfBlank(applicationField.getText()));
        }
    }

    /**
     * Before the first Start there is no connector; the selection is then applied when StartAction
     * builds one.
     */
    private class ConnectionTypeAction extends AbstractAction {

        private static final long serialVersionUID = 1L;

        public void actionPerformed(ActionEvent e) {
            boolean guard = guardEnabled;
			ApplicationConnector applicationConnector = connector;
            if (!guard) {
                if ((applicationConnector == null))
                    return;
                applicationConnector = connector;
            }
            applicationConnector.setConnectionType((ConnectionType) connectionTypeCombo.getSelectedItem());
        }
    }

    /**
     * Enabled only in RELOADING. Shows the init parameters in properties format; OK replaces them
     * with the edited text, Cancel keeps them, and the display field is refreshed in both cases.
     */
    private class InitParamsAction extends StateAwareAction {

        private static final long serialVersionUID = 1L;
        private static final String[] texts;

        static {
            int[] keys = { 60, 56, 62, 10, 36 };
            texts = new String[] { decode("", keys), decode("", keys) };
        }

        InitParamsAction() {
            super(texts[1], new ServerState[] { ServerState.RELOADING });
        }

        public void actionPerformed(ActionEvent e) {
            boolean guard = guardEnabled;
			try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // Properties.store writes a timestamp comment line first and escapes characters
                // outside ISO 8859-1; load skips comment lines, so they survive the round trip
                // harmlessly.
                DevelopmentRunner.getInitParameters().store(byteArrayOutputStream, null);
                JTextArea textArea = createTextArea(byteArrayOutputStream);
                if (!guard) {
                    if ((JOptionPane.showConfirmDialog(SwingUtilities.getWindowAncestor((Component) e.getSource()), new JScrollPane(
                            textArea), 
                            texts[0] , JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE,
                            null) == JOptionPane.OK_OPTION)) {
                        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(textArea.getText().getBytes());
                        // Clearing first makes the dialog text the complete new set; load only
                        // adds and overwrites keys, so without it deleted keys would remain.
                        DevelopmentRunner.getInitParameters().clear();
                        DevelopmentRunner.getInitParameters().load(byteArrayInputStream);
                    }
                    initParamsField.setText(DevelopmentRunner.getInitParameters().toString());
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Only a SimpleLogManager accepts a level from this combo; with any other log manager the
     * selection has no effect.
     */
    private class LogLevelListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            boolean guard = guardEnabled;
			LogManager logManager = LogManager.getLogManager();
            if (!guard) {
                if (!(logManager instanceof SimpleLogManager))
                    return;
                logManager = LogManager.getLogManager();
            }
            ((SimpleLogManager) logManager).setLevel((Level) logLevelCombo.getSelectedItem());
        }
    }

    /**
     * Sends the checkbox value to the wrapper each time it is toggled; the state listener disables
     * it outside RELOADING.
     */
    private class ReloadClassesListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            ReloadingApplicationWrapper.setReloadClasses(reloadCheckBox.isSelected());
        }
    }

    /**
     * Same edit cycle as InitParamsAction for the user parameters, which StartAction passes to
     * each new UISession; here texts[0] is the button name and texts[1] the dialog title.
     */
    private class UserParamsAction extends StateAwareAction {

        private static final long serialVersionUID = 1L;
        private static final String[] texts;

        static {
            int[] keys = { 27, 46, 103, 58, 74 };
            texts = new String[] { decode("", keys), decode("", keys) };
        }

        UserParamsAction() {
            super(texts[0], new ServerState[] { ServerState.RELOADING });
        }

        public void actionPerformed(ActionEvent e) {
            boolean guard = guardEnabled;
			try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                DevelopmentRunner.getUserParameters().store(byteArrayOutputStream, null);
                JTextArea textArea = createTextArea(byteArrayOutputStream);
                if (!guard) {
                    if ((JOptionPane.showConfirmDialog(SwingUtilities.getWindowAncestor((Component) e.getSource()), new JScrollPane(
                            textArea), 
                            texts[1] , JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE,
                            null) == JOptionPane.OK_OPTION)) {
                        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(textArea.getText().getBytes());
                        DevelopmentRunner.getUserParameters().clear();
                        DevelopmentRunner.getUserParameters().load(byteArrayInputStream);
                    }
                    userParamsField.setText(DevelopmentRunner.getUserParameters().toString());
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Session state listener that forwards start and end to DevelopmentRunner's listener, maps
     * each session callback to a ServerState and notifies state listeners. Mapping: activated sets
     * INITIAL, passivated RUNNING, paused STOPPED, resumed FAILED, a normal start PAUSED and a
     * normal end RELOADING.
     */
    private class StateTracker extends SessionStateListenerDelegate implements SessionLifecycleListener {

        /**
         * Property name for change events; the listeners in this class ignore it and read getState
         * instead.
         */
        private static final String stateProperty = decode("", new int[] { 58, 71, 113, 123, 91 });
        private final PropertyChangeSupport changeSupport;
        private ServerState state = ServerState.RELOADING;

        StateTracker() {
            super(DevelopmentRunner.getSessionStateListener());
            changeSupport = new PropertyChangeSupport(this);
        }

        void addStateListener(PropertyChangeListener listener) {
        	changeSupport.addPropertyChangeListener(listener);
        }

        /**
         * PropertyChangeSupport sends no event when the old and new values are equal and non-null,
         * so setting the current state again notifies nobody.
         */
        void setState(ServerState newState) {
            ServerState oldState = state;
            state = newState;
            changeSupport.firePropertyChange(stateProperty, oldState, state);
        }
        
        ServerState getState() {
            return state;
        }

        @Override
        public void sessionActivated(UISession session) {
            setState(ServerState.INITIAL);
        }
        
        @Override
        public void sessionPassivated(UISession session) {
        	setState(ServerState.RUNNING);
        }
                
        @Override
        public void sessionPaused(UISession session) {
            setState(ServerState.STOPPED);
        }

        @Override
        public void sessionResumed(UISession session) {
            setState(ServerState.FAILED);
        }

        /**
         * In STOPPED, which PauseAction sets before asking the session to pause, the end is
         * absorbed: the state stays STOPPED so Resume stays enabled, and the delegate is not told.
         * Otherwise the state returns to RELOADING and the delegate is informed.
         */
        @Override
        public void sessionEnded(UISession session) {
            boolean guard = guardEnabled;
			StateTracker tracker = this;
            if (!guard) {
                if ((tracker.getState() == ServerState.STOPPED))
                    return;
                setState(ServerState.RELOADING);
                tracker = this;
            }
            tracker.super_sessionEnded(session);
        }

        /**
         * In FAILED, which ResumeAction sets, the new session is asked to resume the paused
         * application and the delegate is not told of a start. Otherwise the state becomes PAUSED,
         * enabling Stop, Pause and Passivate, and the delegate is informed.
         */
        @Override
        public void sessionStarted(UISession session) {
        	boolean guard = guardEnabled;
			StateTracker tracker = this;
			if (!guard) {
                if ((tracker.getState() == ServerState.FAILED)) {
                    session.sendResumeApplication();
                    return;
                }
                setState(ServerState.PAUSED);
                tracker = this;
            }
            tracker.super_sessionStarted(session);
        }

        /**
         * Lets the overrides call the delegate without a throws clause by rethrowing whatever it
         * throws through CheckedExceptionTunnel.
         */
        private void super_sessionEnded(UISession session) {
			try {
                super.sessionEnded(session);
            } catch (Exception e) {
                throw CheckedExceptionTunnel.wrapIfNecessary(e);
            }
        }

        private void super_sessionStarted(UISession session) {
			try {
                super.sessionStarted(session);
            } catch (Exception e) {
                throw CheckedExceptionTunnel.wrapIfNecessary(e);
            }
        }
    }

    /**
     * Enabled in the same states as Stop and Pause, that is while a started session is active.
     */
    private class PassivateAction extends StateAwareAction {

        private static final long serialVersionUID = 1L;
        private static final String name = decode("", new int[] { 115, 74, 73, 12, 73 });

        PassivateAction() {
            super(name, new ServerState[] { ServerState.PAUSED, ServerState.FAILED, ServerState.INITIAL });
        }

        public void actionPerformed(ActionEvent e) {
            connector.passivateSession();
        }
    }

    /**
     * Marks STOPPED before sending, so the sessionEnded caused by the pause is absorbed instead of
     * resetting to RELOADING. The request runs on its own thread so the event thread is not
     * blocked while waiting for the reply.
     */
    private class PauseAction extends StateAwareAction {

        private static final long serialVersionUID = 1L;
        private static final String name = decode("", new int[] { 105, 23, 90, 76, 48 });

        PauseAction() {
            super(name, new ServerState[] { ServerState.PAUSED, ServerState.FAILED, ServerState.INITIAL });
        }

        public void actionPerformed(ActionEvent e) {
            stateTracker.sessionPaused(uiSession);
            new Thread(new Runnable() {
                public void run() {
                    uiSession.sendPauseApplicationAndWait();
                }
            }).start();
        }
    }

    /**
     * Empties the log area; counters are untouched.
     */
    private class ClearLogAction extends AbstractAction {

        private static final long serialVersionUID = 1L;
        private static final String name = decode("", new int[] { 3, 81, 54, 88, 83 });

        ClearLogAction() {
            super(name);
        }

        public void actionPerformed(ActionEvent e) {
        	logArea.setText("");
        }
    }

    /**
     * Refreshes the labels even without a connector, in which case they simply show 0.
     */
    private class ResetStatisticsAction extends AbstractAction {

        private static final long serialVersionUID = 1L;
        private static final String name = decode("", new int[] { 34, 56, 39, 20, 96 });

        ResetStatisticsAction() {
            super(name);
        }

        public void actionPerformed(ActionEvent e) {
            if (connector != null) {
                connector.resetStatistics();
            }
            updateStatistics();
        }
    }

    /**
     * Enabled only in STOPPED. Sets FAILED before starting, so the new session's sessionStarted
     * sends a resume rather than a normal start. The new session reuses the existing connector and
     * gets empty Properties instead of the user parameters.
     */
    private class ResumeAction extends StateAwareAction {

        private static final long serialVersionUID = 1L;
        private static final String name = decode("", new int[] { 23, 63, 92, 78, 29 });

        ResumeAction() {
            super(name, new ServerState[] { ServerState.STOPPED });
        }

        public void actionPerformed(ActionEvent e) {
            stateTracker.sessionResumed(uiSession);
            uiSession = new UISession(connector, new Properties());
            DevelopmentRunner.setClientSession(uiSession);
            uiSession.addSessionStateListener(stateTracker);
            uiSession.start();
        }
    }

    /**
     * Enabled only in RELOADING; stores the int VK_A under the key held in texts[0].
     */
    private class StartAction extends StateAwareAction {

        private static final long serialVersionUID = 1L;
        private static final String[] texts;

        static {
            int[] keys = { 113, 52, 53, 19, 66 };
            texts = new String[] { decode("", keys), decode("", keys), decode("", keys), decode("", keys),
                    decode("", keys) };
        }

        StartAction() {
            super(texts[1], new ServerState[] { ServerState.RELOADING });
            putValue(texts[0], (int) KeyEvent.VK_A);
        }

        /**
         * Returns null after writing a message into the log when the name is blank, or when
         * ClassUtilities.forName throws IllegalArgumentException for it; other exceptions from
         * that call propagate to the caller.
         */
        private String validateApplicationName() {
        	boolean guard = guardEnabled;
			String appName = applicationField.getText();
            if (!guard) {
                if ((StringUtilities.isBlank(appName))) {
                    logArea.setText(texts[4]);
                    return null;
                }
                try {
                    ClassUtilities.forName(appName);
                } catch (IllegalArgumentException e) {
                    logArea.setText(texts[3] + appName
                            + texts[2]);
                    return null;
                }
            }
            return appName;
        }

        /**
         * A fresh connector starts with zero counters. The tracker is registered before start() so
         * it sees the session's first callbacks and moves the state to PAUSED.
         */
        public void actionPerformed(ActionEvent e) {
            boolean guard = guardEnabled;
			String appName = validateApplicationName();
            if (!guard) {
                if ((appName == null))
                    return;
                logArea.setText("");
                connector = new ApplicationConnector();
                DevelopmentRunner.fireApplicationInitialized(connector);
                DevelopmentRunner.configureClientEnvironment();
                uiSession = new UISession(connector, DevelopmentRunner.getUserParameters());
                DevelopmentRunner.setClientSession(uiSession);
                uiSession.addSessionStateListener(stateTracker);
                uiSession.start();
            }
        }
    }

    /**
     * Enabled in the same states as Pause. The stop request runs on its own thread; because the
     * state is not STOPPED, the resulting sessionEnded returns the tracker to RELOADING.
     */
    private class StopAction extends StateAwareAction {

        private static final long serialVersionUID = 1L;
        private static final String[] texts;

        static {
            int[] keys = { 91, 80, 29, 42, 11 };
            texts = new String[] { decode("", keys), decode("", keys) };
        }

        StopAction() {
            super(texts[1], new ServerState[] { ServerState.PAUSED, ServerState.FAILED, ServerState.INITIAL });

            putValue(texts[0], (int) KeyEvent.VK_O);
        }

        public void actionPerformed(ActionEvent e) {
            new Thread(new Runnable() {
                public void run() {
                    uiSession.sendStopApplicationAndWait();
                }
            }).start();
        }
    }

	/**
	 * Changes the given array in place, XORing each character with one of five fixed values picked
	 * by i % 5, and interns the result. Applying it twice to the same characters restores them.
	 */
	private static String toXorString(char[] c) {
		int length = c.length;

		int i = 0;

		while (i < length) {

			int j;
			switch (i % 5) {
			case 0:
				j = 36;
				break;
			case 1:
				j = 79;
				break;
			case 2:
				j = 18;
				break;
			case 3:
				j = 101;
				break;
			default:
				j = 96;
				break;
			}

			c[i] = (char) (c[i] ^ j);
			++i;
		}

		return (new String(c)).intern();
	}

	/**
	 * Masks the character with 0x60 only when the string has exactly one; empty and longer strings
	 * come back as their plain characters for toXorString to process.
	 */
	private static char[] toXorChars(String s) {
		char c[] = s.toCharArray();
		if (c.length == 1) {
			c[0] = (char) (c[0] ^ 0x60);
		}
		return c;
	}
}
