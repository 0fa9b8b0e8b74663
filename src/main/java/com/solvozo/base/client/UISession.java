package com.solvozo.base.client;

import com.valnevo.common.AssertUtilities;
import com.valnevo.common.ClassUtilities;
import com.valnevo.common.JdkUtilities;
import com.valnevo.common.ThrowableUtilities;
import com.valnevo.common.logging.Level;
import com.valnevo.common.logging.Logger;
import com.valnevo.javaparser.Hide;
import com.solvozo.base.client.util.AWTUtilities;
import com.solvozo.base.shared.CoderRegistry;
import com.solvozo.base.shared.ICallable;
import com.solvozo.base.shared.RemoteException;
import com.solvozo.base.shared.internal.Anything;
import com.solvozo.base.shared.internal.Oid;
import com.solvozo.base.shared.internal.Request;
import com.solvozo.base.shared.internal.VersionInfo;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.SwingUtilities;

/**
 * A {@link UISession} represents a client-side application instance. It provides access to the client-side {@link Registry} of remote user
 * interface objects (proxies) and defines the interfaces for starting and stopping the application as well as for communication purposes.<br>
 * <br>
 * The {@link #start()} method starts the communication with the server. All requests are exchanged over the {@link IConnector} passed to
 * the constructor.
 * 
 * @exclude
 */
@Hide
public class UISession implements ICallable {

    public final static int SESSION_ID = 1;

    private static final String[] strings;

    static {
        final String[] encoded = { "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = charsToString(stringToChars(encoded[i]));
        }
        VersionInfo.addVersionInfo(UISession.class, charsToString(stringToChars("")));
    }

    final static Logger logger = Logger.getLogger(UISession.class);

    private static final ThreadLocal<UISession> currentSession = new ThreadLocal<UISession>();

    static final List<UISession> activeSessions = new ArrayList<UISession>();

    private static boolean exitOnLastSessionStop = false;

    /**
     * the connector used for communication with the server
     */
    private final IConnector connector;

    /**
     * the controller for continous communication with the server (running in separate thread)
     */
    CommunicationController communicationController;

    /**
     * various parameters passed to the client from the application front-end
     */
    final Properties userParameters;

    /**
     * the registry of all local remote ui objects (proxies)
     */
    Registry registry;

    /**
     * the listeners notified about the start, the end and errors of this session
     */
    final List<ISessionStateListener> sessionStateListeners;

    /**
     * holds all objects sent from the server before they are really instantiated
     */
    private final Map<Oid, Anything> pendingObjects;

    /**
     * flag to indicate whether this UISession is in the process of stopping or already stopped
     */
    boolean stopping;

    /**
     * registers whether this session is currently handling a request
     */
    private boolean handlingRequest;

    /**
     * the first error sent to the server, handled again when the server's error response arrives
     */
    Throwable pendingError;

    /**
     * true while a registered {@link IDirtyDataOwner} is flushing its data
     */
    private boolean flushingDirtyData;

    /**
     * true while a registered {@link IPendingEventOwner} is flushing its event
     */
    private boolean flushingPendingEvent;

    /**
     * flag to record that pending requests are being added, in which case only pending requests can be enqueued
     */
    boolean addingPendingRequests;

    private ServerInfo serverInfo;

    final StopLatch stopLatch;

    private final InputBlockWaiter blockedSessionListener;

    /**
     * A simple latch intended for signaling that the stopping of this session has been completed.
     * 
     */

    static class StopLatch {
        private boolean stopped = false;

        public StopLatch() {
            super();
        }

        public synchronized void stopCompleted() {
            stopped = true;
            notifyAll();
        }

        public synchronized void waitForStopCompleted() throws InterruptedException {
            while (!stopped) {
                wait();
            }
        }
    }

    /**
     * Provides the list of all currently active {@link UISession}s in a VM.
     * 
     * @return the list of all currently active {@link UISession}s in a VM.
     */
    public static List<UISession> getActiveSessions() {
        return activeSessions;
    }

    /**
     * Controls whether the VM will exit with status 'zero' when the last active {@link UISession} has stopped.
     * 
     * The default setting is false.
     * 
     * @param exitOnLastSessionStop Controls whether the VM should exit when the last UISession has stopped.
     */
    public static void setExitOnLastSessionStop(boolean exitOnLastSessionStop) {
        UISession.exitOnLastSessionStop = exitOnLastSessionStop;
    }

    /**
     * Returns the client's {@code CoderRegistry} if the connector is an {@link IClientCoderRegistryHolder}.
     * 
     * @return the client's {@code CoderRegistry} or {@code null}.
     */
    public CoderRegistry getCoderRegistry() {
        return this.connector instanceof IClientCoderRegistryHolder ? ((IClientCoderRegistryHolder) this.connector)
            .getClientCoderRegistry() : null;
    }

    /**
     * Gets the {@link Registry} of this {@link UISession}.
     * 
     * @return The {@link Registry}.
     */
    public Registry getRegistry() {
        return registry;
    }

    /**
     * Instantiates a new {@link UISession}, which communicates over the passed connector.
     * 
     * @param connector the {@link IConnector} to use for communicating with the server side of the application.
     * @param userParameters the user parameters passed from the application front-end
     * 
     */
    public UISession(final IConnector connector, final Properties userParameters) {
        super();
        AssertUtilities.assertNotNull(connector, strings[18]);
        AssertUtilities.assertNotNull(userParameters, strings[19]);
        logger.log(Level.INFO, strings[0x1], new Object[] { connector, userParameters });

        FilteringEventQueue.ensureIsInstalled();
        this.connector = connector;
        communicationController = new CommunicationController();
        this.userParameters = userParameters;
        pendingObjects = new HashMap<Oid, Anything>();
        registry = new Registry();
        // the session itself is registered under its fixed id
        registry.register(this);
        sessionStateListeners = new ArrayList<ISessionStateListener>();
        stopping = false;
        handlingRequest = false;
        flushingDirtyData = false;
        flushingPendingEvent = false;
        addingPendingRequests = false;
        stopLatch = new StopLatch();
        blockedSessionListener = new InputBlockWaiter();
    }

    /**
     * @exclude
     */
    public synchronized void addSessionStateListener(final ISessionStateListener sessionStateListener) {
        AssertUtilities.assertNotNull(sessionStateListener, strings[0x9]);
        sessionStateListeners.add(sessionStateListener);
    }

    /**
     * @exclude
     */
    public synchronized void removeSessionStateListener(final ISessionStateListener sessionStateListener) {
        AssertUtilities.assertNotNull(sessionStateListener, strings[0x9]);
        sessionStateListeners.remove(sessionStateListener);
    }

    private synchronized void notifySessionStarted() throws Exception {
        for (ISessionStateListener sessionStateListener : sessionStateListeners.toArray(ISessionStateListener.SESSION_STATE_LISTENER_EMPTY_ARRAY)) {
            sessionStateListener.sessionStarted(this);
        }
    }

    final synchronized void notifySessionEnded() throws Exception {
        for (ISessionStateListener sessionStateListener : sessionStateListeners.toArray(ISessionStateListener.SESSION_STATE_LISTENER_EMPTY_ARRAY)) {
            sessionStateListener.sessionEnded(this);
        }
    }

    synchronized void notifySessionError(final Throwable t) {
        for (ISessionStateListener sessionStateListener : sessionStateListeners.toArray(ISessionStateListener.SESSION_STATE_LISTENER_EMPTY_ARRAY)) {
            sessionStateListener.sessionError(this, t);
        }
    }

    /**
     * @exclude
     */
    @Override
    public int getId() {
        return SESSION_ID;
    }

    /**
     * @exclude
     * 
     * @return The found {@link ICallable} or an newly instantiated {@link ICallable}.
     */
    public ICallable find(final Anything an) {
        if (an != null && an.toObject() != null) {
            ICallable ret = registry.find(Oid.fromAnything(an).getId());
            if (ret == null) {
                ret = newInstance(an);
            }
            return ret;
        } else {
            logger.log(Level.WARNING, strings[0xA]);
            return null;
        }
    }

    /**
     * Queues or directly sends the specified request. Requests issued while stopping the UISession are silently ignored.
     * 
     * @param oid The oid of the recipient
     * @param method The method name
     * @param args The method arguments
     */
    public void send(final int oid, final String method, final Anything args) {
        if (flushingDirtyData) {
            enqueueRequest(new DeferredRequest(oid, method, args));
        } else if (flushingPendingEvent) {
            enqueueRequest(new DeferredRequest(oid, method, args));
        } else if (addingPendingRequests) {
            enqueueRequest(new PendingRequest(oid, method, args));
        } else {
            enqueueRequest(new Request(oid, method, args));
        }
    }

    void enqueueRequest(final Request request) {
        if (stopping) {
            // ignore all requests to a stopping session
            return;
        }
        communicationController.enqueueRequest(request);
    }

    /**
     * Enqueues the specified request as a deferred request.
     * 
     * @param oid The oid of the recipient
     * @param method The method name
     * @param args The method arguments
     */
    public void sendDeferredRequest(final int oid, final String method, final Anything args) {
        enqueueRequest(new DeferredRequest(oid, method, args));
    }

    @Deprecated
    public UIProxy getManaged(final Class clazz, final Object object) {
        if (object == null) {
            return null;
        } else if (object instanceof UIProxy) {
            return castToProxy(clazz, object);
        } else if (object instanceof Anything) {
            return castToProxy(clazz, find((Anything) object));
        } else {
            throw new IllegalArgumentException(strings[17] + object + "");
        }
    }

    @Deprecated
    public UIProxy getManaged(final Class clazz, final Object object, final boolean createIfAbsent) {
        return getManaged(clazz, object);
    }

    private UIProxy castToProxy(final Class clazz, final Object object) {
        if (object == null || clazz != null && clazz.isInstance(object)) {
            return (UIProxy) object;
        } else {
            throw new IllegalArgumentException(strings[0xE] + object + strings[0xD] + clazz + "");
        }
    }

    public void start() {
        logger.log(Level.INFO, strings[0x1]);

        AWTUtilities.invokeAndWaitWithoutInterruptedException(new Runnable() {
            private static final String[] strings = { decode("", 74, 66, 29, 106, 3), decode("", 74, 66, 29, 106, 3),
                decode("", 74, 66, 29, 106, 3) };

            @Override
            public void run() {
                try {
                    logger.log(Level.INFO, strings[0x1]);
                    checkJavaVersion();
                    InputBlocker.addBlockedSessionListener(UISession.this, blockedSessionListener);
                    communicationController.startThread();
                    notifySessionStarted();

                    activeSessions.add(UISession.this);

                    logger.log(Level.INFO, strings[0x2]);
                } catch (Exception exc) {
                    logger.log(Level.SEVERE, strings[0], exc);
                    notifySessionError(exc);
                    exitIfLastSession();
                }
            }
        });

        logger.log(Level.INFO, strings[0x2]);
    }

    /**
     * Starts the connector of this session.
     * 
     * @throws ConnectorException
     */
    public void startConnector() throws ConnectorException {
        connector.start();
    }

    /**
     * Stops the connector of this session.
     * 
     * @throws ConnectorException
     */
    public void stopConnector() throws ConnectorException {
        connector.stop();
    }

    /**
     * (re)starts the communication controller's thread unless it is still running.
     */
    public void startCommunicationController() {
        AWTUtilities.invokeAndWaitWithoutInterruptedException(new Runnable() {
            @Override
            public void run() {
                communicationController.startThread();
            }
        });
    }

    /**
     * pings the server, performing a ui-initiated roundtrip
     */
    public void pingServer() {
        AWTUtilities.invokeAndWaitWithoutInterruptedException(new Runnable() {
            private static final String value = decode("", 47, 79, 3, 63, 124);

            @Override
            public void run() {
                enqueueRequest(new Request(UISession.SESSION_ID, value, null));
            }
        });
    }

    /**
     * asynchronously sends the start request with the version, the client info and the user parameters to the server
     */
    public void sendStartApplication() {
        // send client info
        final ClientInfo clientInfo = ClientEnvironmentAdapter.getClientInfo();
        clientInfo.updateUIDefaults();

        // send ULC version
        final Anything anything = new Anything();
        anything.put(strings[0x17], VersionInfo.getVersion());
        anything.put(strings[0x15], clientInfo);
        anything.put(strings[0x14], userParameters);

        enqueueRequest(new Request(SESSION_ID, strings[0x16], anything));
    }

    /**
     * Asynchronously sends the resume request to the server.
     */
    public void sendResumeApplication() {
        send(SESSION_ID, strings[0x18], null);
    }

    /**
     * Sends the pause request to the server and waits until the session has stopped.
     */
    public void sendPauseApplicationAndWait() {
        if (stopping) {
            return;
        }
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                private static final String value = decode("", 1, 96, 26, 36, 86);

                @Override
                public void run() {
                    send(SESSION_ID, value, null);
                }
            });
            stopLatch.waitForStopCompleted();
        } catch (final InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (final InvocationTargetException ite) {
            ThrowableUtilities.handleInvocationTargetException(strings[0x10], ite);
        }
    }

    /**
     * asynchronously sends the stop request to the server and waits until the session has stopped
     */
    public void sendStopApplicationAndWait() {
        sendStopApplicationAndWait(null);
    }

    /**
     * asynchronously sends the stop request with the given reason to the server and waits until the session has stopped
     */
    public void sendStopApplicationAndWait(final Throwable reason) {
        if (stopping) {
            return;
        }

        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                @Override
                public void run() {
                    sendErrorRequest(reason);
                }
            });
            stopLatch.waitForStopCompleted();
        } catch (final InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (final InvocationTargetException ite) {
            ThrowableUtilities.handleInvocationTargetException(strings[0x10], ite);
        }
    }

    void sendErrorRequest(final Throwable error) {
        enqueueRequest(createErrorRequest(error));
    }

    private Request createErrorRequest(final Throwable error) {
        if (pendingError == null) {
            pendingError = error;
        }
        Anything anything;
        if (error == null) {
            anything = new Anything();
        } else {
            anything = new Anything(new RemoteException(error));
        }
        return new Request(SESSION_ID, strings[0x24], anything);
    }

    private void handleFatalError(final Throwable error) {
        logger.log(Level.INFO, strings[0x1], error);

        if (!stopping) {
            stopping = true;

            communicationController.runInBackground(new DisposeSessionTask(this, error));
        }
        logger.log(Level.INFO, strings[0x2]);
    }

    /**
     * exits the vm if there are no remaining sessions and exitOnLastSessionStop is set to true
     */
    static void exitIfLastSession() {
        if (exitOnLastSessionStop && activeSessions.isEmpty()) {
            try {
                System.exit(0);
            } catch (final SecurityException se) {
                return;
            }
        }
    }

    /**
     * Registers an {@link IPendingEventOwner} that should get a chance to {link IPendingEventOwner#flushPendingEvent} before data is sent
     * to the server.
     * 
     * @return {@code true} if the event owner was registered during this call, {@code false} otherwise.
     */
    public boolean addPendingEventOwner(final IPendingEventOwner pendingEventOwner) {
        if (!stopping) {
            return communicationController.addPendingEventOwner(pendingEventOwner);
        }
        return false;
    }

    /**
     * Unregisters a previously registered {@link IPendingEventOwner}.
     * 
     * @return {@code true} if the event owner was registered at the time of this call, {@code false} otherwise.
     */
    public boolean removePendingEventOwner(final IPendingEventOwner pendingEventOwner) {
        if (!stopping) {
            return communicationController.removePendingEventOwner(pendingEventOwner);
        }
        return false;
    }

    /**
     * Registers an {@link IDirtyDataOwner} that should get a chance to {link IDirtyDataOwner#flushDirtyData} before data is sent to the
     * server.
     * 
     * @return {@code true} if the dirty data owner was registered during this call, {@code false} otherwise.
     */
    public boolean addDirtyDataOwner(final IDirtyDataOwner dirtyDataOwner) {
        if (!stopping) {
            return communicationController.addDirtyDataOwner(dirtyDataOwner);
        }
        return false;
    }

    /**
     * Unregisters a previously registered {@link IDirtyDataOwner}.
     * 
     * @return {@code true} if the dirty data owner was registered at the time of this call, {@code false} otherwise.
     */
    public boolean removeDirtyDataOwner(final IDirtyDataOwner dirtyDataOwner) {
        if (!stopping) {
            return communicationController.removeDirtyDataOwner(dirtyDataOwner);
        }
        return false;
    }

    /**
     * Instantiates and initializes a new UIProxy from the object state the server sent before for the given oid.
     * 
     * @param an The oid of the object.
     * @return The new proxy.
     */

    public UIProxy newInstance(final Anything an) {
        final Oid oid = Oid.fromAnything(an);
        final Anything serverSideObjectState = pendingObjects.remove(oid);
        String className;
        if (serverSideObjectState != null) {
            className = (String) serverSideObjectState.getObject(strings[0xB]);
        } else {
            throw new IllegalStateException(String.format(strings[0xC], oid));
        }
        final UIProxy uiProxy = createProxy(className);
        uiProxy.setSessionAndId(this, oid.getId());
        registry.register(uiProxy);
        uiProxy.init(serverSideObjectState);
        return uiProxy;
    }

    @SuppressWarnings("unchecked")
    protected <T extends UIProxy> T createProxy(final String className) {
        T uiProxy = null;
        try {
            uiProxy = (T) ClassUtilities.createInstance(className, UIProxy.class);
        } catch (final IllegalArgumentException e) {
            logger.log(Level.WARNING, String.format(strings[0x8], className), e);
            throw e;
        }
        return uiProxy;
    }

    /**
     * Handles the request depending on its name.
     * 
     * @param name The request's name
     * @param an An {@link Anything} from which the parameters values are to be retrieved.
     */
    @Override
    public void handleRequest(final String name, final Anything an) {
        if (name.equals(strings[0x22])) {
            showMessage(an);
        } else if (name.equals(strings[0x1B])) {
            storePendingObjects(an);
        } else if (name.equals(strings[0x21])) {
            newInstance(an);
        } else if (name.equals(strings[0x23])) {
            Toolkit.getDefaultToolkit().beep();
        } else if (name.equals(strings[0x19])) {
            handleErrorResponse(an);
        } else if (name.equals(strings[0x1F])) {
            InputBlocker.removeBlockedSession(this);
        } else if (name.equals(strings[0x1D])) {
            disposeProxies(an);
        } else if (name.equals(strings[0x1C])) {
            // nothing to do
        } else if (name.equals(strings[0x1E])) {
            serverInfo = (ServerInfo) an.toObject();
        } else if (name.equals(strings[0x1A])) {
            Locale.setDefault((Locale) an.toObject());
        } else {
            logger.log(Level.WARNING, strings[0x20] + name + "" + an + "");
        }
    }

    private void storePendingObjects(final Anything an) {
        final Map objects = (Map) an.toObject();
        pendingObjects.putAll(objects);
    }

    private void handleErrorResponse(final Anything an) {
        if (pendingError == null) {
            final Throwable error = an.isNull() ? null : (Throwable) an.toObject();
            handleFatalError(error);
        } else {
            handleFatalError(pendingError);
            pendingError = null;
        }
    }

    private void disposeProxies(final Anything an) {
        final int[] pids = an.asIntArray(-1);
        for (int i = 0; i < pids.length; i++) {
            if (registry.isRegistered(pids[i])) {
                final ICallable uiProxy = registry.find(pids[i]);
                registry.unregister(pids[i]);
                if (uiProxy instanceof UIProxy) {
                    ((UIProxy) uiProxy).dispose();
                }
            }
        }
    }

    /**
     * Shows a message using the registered {@link IMessageService}.
     * 
     * @param an An {@link Anything} containing the message to be displayed.
     */
    private void showMessage(final Anything an) {
        final IMessageService messageService = ClientEnvironmentAdapter.getMessageService();
        if (messageService == null) {
            logger.log(Level.WARNING, strings[0x4] + an.asString("") + strings[0x3]);
            return;
        }
        messageService.handleMessage(an.asString(""));
    }

    /**
     * <p>
     * Handles the specified request by finding its recipient in the {@link Registry} and let it handle the request.
     * </p>
     * 
     * @param request The request to be handled
     */
    void handleRequestInternal(final Request request) {
        try {
            if (logger.isEnabledFor(Level.FINEST)) {
                logger.log(Level.FINEST, strings[0x1], request);
            }
            // make sure the thread local for the current session is set
            setCurrentSession(this);
            handlingRequest = true;
            registry.find(request.getOid()).handleRequest(request.getName(), request.getArgs());
        } catch (Throwable t) {
            logger.log(Level.SEVERE, String.format(strings[0xF], request), t);
            sendErrorRequest(t);
        } finally {
            handlingRequest = false;
            setCurrentSession(null);
            if (logger.isEnabledFor(Level.FINEST)) {
                logger.log(Level.FINEST, strings[0x2]);
            }
        }
    }

    public void invokeLater(final Runnable runnable) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    setCurrentSession(UISession.this);
                    runnable.run();
                } finally {
                    setCurrentSession(null);
                }

            }
        });
    }

    /**
     * Sends the specified request. Afterwards the input of this session is blocked and a further request is enqueued, unless the input is
     * already blocked.
     * 
     * @param oid The oid of the recipient.
     * @param method The method name.
     * @param args The method arguments.
     */
    public void sendBlocking(final int oid, final String method, final Anything args) {
        if (!stopping) {

            send(oid, method, args);
            blockInputAndPing();
        }
    }

    private void blockInputAndPing() {
        SwingUtilities.invokeLater(new BlockingPingTask(this));
    }

    public static void setCurrentSession(final UISession currentSession) {
        UISession.currentSession.set(currentSession);
    }

    public static UISession currentSession() {
        return currentSession.get();
    }

    /**
     * Sends the specified message to the server.
     * 
     * @param message The message for the server.
     * @throws IllegalStateException if the session is stopping.
     */
    public void sendMessage(final String message) {
        if (!stopping) {
            AWTUtilities.invokeAndWaitWithoutInterruptedException(new Runnable() {
                private static final String value = decode("", 88, 104, 108, 73, 125);

                @Override
                public void run() {
                    enqueueRequest(new Request(SESSION_ID, value, new Anything(message)));
                }
            });
        } else {
            throw new IllegalStateException(strings[0]);
        }
    }

    /**
     * @exclude Returns the user parameters associated with this session.
     * @return The properties with user parameters
     */
    public Properties getUserParameters() {
        return userParameters;
    }

    /**
     * blocks the current thread until we know that the ui is ready for user input and interaction
     * 
     * @throws InterruptedException
     */
    public void waitForIdle() throws InterruptedException {
        final boolean[] roundTripEnded = { true };
        final ActionListener listener = new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                roundTripEnded[0] = true;
            }
        };
        if (communicationController != null) {
            communicationController.addRoundTripListener(listener);
        }
        try {
            do {
                // install a flag that will track whether we have seen a
                // post-waitForIdle() roundtrip:
                roundTripEnded[0] = false;
                // wait for idleness
                FilteringEventQueue.waitForIdle();

                if (communicationController != null) {
                    communicationController.awaitIdle();
                }
                FilteringEventQueue.waitForIdle();
                blockedSessionListener.waitForUnblocked();

                if (stopping) {
                    // the session is stopping, wait until it has stopped
                    stopLatch.waitForStopCompleted();
                }
            } while (roundTripEnded[0]);

        } finally {
            if (communicationController != null) {
                communicationController.removeRoundTripListener(listener);
            }
        }
    }

    private static void checkJavaVersion() {
        if (!JdkUtilities.isJavaVersionGreaterOrEqual(strings[0x7])) {
            logger.log(Level.SEVERE, strings[0x5], JdkUtilities.getJavaVersion());
            throw new IllegalStateException(strings[0x6]);
        }
    }

    /**
     * Was a request being handled at the time of call?
     * 
     * @return <code>true</code> if a request was being handled, <code>false</code> otherwise.
     */
    public boolean isHandlingRequest() {
        return handlingRequest;
    }

    /**
     * @return true if a registered {@link IPendingEventOwner} is currently flushing its event.
     */
    public boolean isFlushingPendingEvent() {
        return flushingPendingEvent;
    }

    /**
     * @return true if a registered {@link IDirtyDataOwner} is currently flushing its data.
     */
    public boolean isFlushingDirtyData() {
        return flushingDirtyData;
    }

    /**
     * Runs the given runnable; if isolateEventOwners is true, it runs with empty lists of pending event and dirty data owners.
     */
    public void run(final boolean isolateEventOwners, final Runnable runnable) {
        communicationController.runIsolated(isolateEventOwners, runnable);
    }

    public ServerInfo getServerInfo() {
        return serverInfo;
    }

    public void addPendingRequestsOwner(final IPendingRequestsOwner pendingRequestsOwner) {
        if (stopping) {
            return;
        }
        communicationController.addPendingRequestsOwner(pendingRequestsOwner);
    }

    public static void invokeAndWait(final Runnable runnable) throws InterruptedException {
        AWTUtilities.invokeAndWait(runnable);
    }

    /*
     * the controller for continous communication with the server (running in separate thread)
     * 
     * all objects communicate with the server by pushing their requests into this controller
     */
    class CommunicationController implements Runnable {

        private static final String[] strings;

        private static final boolean assertionsDisabled;

        static {
            final String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
            strings = new String[encoded.length];
            for (int i = 0; i < encoded.length; i++) {
                strings[i] = decode(encoded[i], 77, 96, 13, 63, 121);
            }
            assertionsDisabled = !UISession.class.desiredAssertionStatus();
        }

        // the thread for sending/receiving data
        private Thread thread = new Thread(this, strings[0x8]);

        // a list of all pending requests
        private PendingRequestList pendingRequests = new PendingRequestList();

        // A Set of objects that should get a chance to
        // add pending requests immediately before a client-initiated round trip.
        private final Set<IPendingRequestsOwner> pendingRequestsOwners = new HashSet<IPendingRequestsOwner>();

        // A set of objects that should get a chance to
        // pass data to their peer objects immediately before a round trip.
        private UniqueEntriesList<IDirtyDataOwner> dirtyDataOwners = new UniqueEntriesList<IDirtyDataOwner>();

        // A set of objects that should get a chance to
        // flush their pending event immediately before a round trip.
        private UniqueEntriesList<IPendingEventOwner> pendingEventOwners = new UniqueEntriesList<IPendingEventOwner>();

        // true while the communication thread is waiting for the next round trip
        private boolean roundtripPending = false;

        // A list of listeners notified after each roundtrip.
        private final List<ActionListener> roundTripListeners = new ArrayList<ActionListener>();

        CommunicationController() {
            super();
        }

        /**
         * starts the communication thread unless it is still running
         */
        void startThread() {
            logger.log(Level.INFO, strings[0x0]);
            if (thread != null && thread.isAlive()) {
                logger.log(Level.INFO, strings[0x1]);
                return;
            }
            thread = new Thread(this, strings[0x8]);
            thread.start();

            logger.log(Level.INFO, strings[0x1]);
        }

        /**
         * the contoller's communication loop
         */
        @Override
        public void run() {
            try {
                boolean versionConsistent = true;
                while (true) {
                    setCurrentSession(UISession.this);

                    Request[] requests = fetchRequests();
                    if (!VersionInfo.isConsistent()) {
                        requests = new Request[] {
                            createErrorRequest(new IllegalStateException(VersionInfo.getInconsistentMessage())) };
                        versionConsistent = false;
                    }
                    final Request[] responses = connector.sendRequests(requests);
                    dispatchResponses(responses);
                    notifyRoundTripListeners();
                    setCurrentSession(null);
                    // no further round trips once the version error has been sent
                    if (!versionConsistent) {
                        waitForever();
                    }
                }
            } catch (InterruptedException ignore) {
                logger.log(Level.INFO, strings[0x7]);
                setCurrentSession(null);
            } catch (final Throwable throwable) {
                setCurrentSession(null);
                logger.log(Level.SEVERE, strings[0x6], throwable);
                try {
                    AWTUtilities.invokeAndWait(new Runnable() {
                        @Override
                        public void run() {
                            handleFatalError(throwable);
                        }
                    });
                } catch (InterruptedException e) {
                    logger.log(Level.SEVERE, strings[0x7]);
                }
            }
        }

        /**
         * Does what its name says, i.e. this thread only ends when it is interrupted.
         * 
         * @throws InterruptedException
         */
        private synchronized void waitForever() throws InterruptedException {
            while (true) {
                wait();
            }
        }

        void runInBackground(final Runnable runnable) {
            new Thread(new ThreadStopTask(runnable)).start();
        }

        /**
         * Implementation of {@link UISession#addDirtyDataOwner(IDirtyDataOwner)}.
         * 
         * @exclude
         */
        boolean addDirtyDataOwner(final IDirtyDataOwner dirtyDataOwner) {
            if (assertionsDisabled || dirtyDataOwner != null) {
                return dirtyDataOwners.add(dirtyDataOwner);
            }
            throw new AssertionError(strings[0x3]);
        }

        /**
         * Implementation of {@link UISession#removeDirtyDataOwner(IDirtyDataOwner)}.
         * 
         * @exclude
         */
        boolean removeDirtyDataOwner(final IDirtyDataOwner dirtyDataOwner) {
            if (assertionsDisabled || dirtyDataOwner != null) {
                return dirtyDataOwners.remove(dirtyDataOwner);
            }
            throw new AssertionError(strings[0x3]);
        }

        /**
         * Lets all registered dirty data owners flush their data, unless a flush is already in progress.
         */
        private void flushDirtyData() {
            if (!outerSession().flushingDirtyData) {
                final IDirtyDataOwner[] dirtyDataOwnersSnapshot = dirtyDataOwners.toArray(IDirtyDataOwner.DIRTY_DATA_OWNER_EMPTY_ARRAY);

                // clear the dirty data owners - we will flush them now
                dirtyDataOwners.clear();

                for (final IDirtyDataOwner dirtyDataOwner : dirtyDataOwnersSnapshot) {
                    try {
                        outerSession().flushingDirtyData = true;
                        dirtyDataOwner.flushDirtyData();
                        outerSession().flushingDirtyData = false;
                    } catch (final Throwable e) {
                        logger.log(Level.SEVERE, String.format(strings[0xB], dirtyDataOwner), e);
                        outerSession().flushingDirtyData = false;
                        sendErrorRequest(e);
                    }
                }

            }
        }

        /**
         * Implementation of {@link UISession#addPendingEventOwner(IPendingEventOwner)}.
         * 
         * @exclude
         */
        boolean addPendingEventOwner(final IPendingEventOwner pendingEventOwner) {
            if (assertionsDisabled || pendingEventOwner != null) {
                return pendingEventOwners.add(pendingEventOwner);
            }
            throw new AssertionError(strings[0x2]);
        }

        /**
         * Implementation of {@link UISession#removePendingEventOwner(IPendingEventOwner)}.
         * 
         * @exclude
         */
        boolean removePendingEventOwner(final IPendingEventOwner pendingEventOwner) {
            if (assertionsDisabled || pendingEventOwner != null) {
                return pendingEventOwners.remove(pendingEventOwner);
            }
            throw new AssertionError(strings[0x2]);
        }

        /**
         * Calls flushPendingEvent() on all the {@link IPendingEventOwner}s before data is sent to the server, unless a flush is already in
         * progress.
         */
        private void flushPendingEvents() {
            if (!outerSession().flushingPendingEvent) {
                // work on a snapshot of the pending event owners and clear
                // the list of pending event owners, right now.
                final IPendingEventOwner[] thePendingEventOwnersSnapshot = pendingEventOwners.toArray(IPendingEventOwner.PENDING_EVENT_OWNER_EMPTY_ARRAY);
                // clear the pending event owners - we will flush them all now
                pendingEventOwners.clear();

                for (final IPendingEventOwner pendingEventOwner : thePendingEventOwnersSnapshot) {
                    try {
                        outerSession().flushingPendingEvent = true;
                        pendingEventOwner.flushPendingEvent();
                        outerSession().flushingPendingEvent = false;
                    } catch (final Throwable e) {
                        logger.log(Level.SEVERE, String.format(strings[0x4], pendingEventOwner), e);
                        outerSession().flushingPendingEvent = false;
                        sendErrorRequest(e);
                    }
                }

            }
        }

        /**
         * Enqueues the specified request for delivery to the server.
         * 
         * @param request The request to enqueue.
         */
        synchronized void enqueueRequest(final Request request) {
            if (outerSession().addingPendingRequests) {
                pendingRequests.add(request);
            } else if (outerSession().flushingDirtyData) {
                pendingRequests.add(request);
            } else if (outerSession().flushingPendingEvent) {
                pendingRequests.add(request);
            } else {
                flushDirtyData();
                flushPendingEvents();

                pendingRequests.add(request);
            }
            notifyAll();
        }

        /**
         * Takes the requests to send in the next round trip from the list of pending requests.
         * 
         * @return The array of requests.
         */
        private synchronized Request[] takeRequestsForRoundtrip() {
            final Request[] requestsForRoundtrip = pendingRequests.getRequestsForRoundtrip();
            notifyAll();
            return requestsForRoundtrip;
        }

        /**
         * Adds a pending requests owner.
         * 
         * @param pendingRequestsOwner The owner to add ...
         * 
         */
        synchronized void addPendingRequestsOwner(final IPendingRequestsOwner pendingRequestsOwner) {
            pendingRequestsOwners.add(pendingRequestsOwner);
            notifyAll();
        }

        /**
         * Returns a snapshot of the pending requests owners and clears the set.
         * 
         * @return The snapshot of the pending requests owners.
         */
        private synchronized IPendingRequestsOwner[] takePendingRequestsOwners() {
            final IPendingRequestsOwner[] requestInvokersSnapshot = pendingRequestsOwners.toArray(IPendingRequestsOwner.PENDING_REQUESTS_OWNER_EMPTY_ARRAY);
            pendingRequestsOwners.clear();
            notifyAll();
            return requestInvokersSnapshot;
        }

        /**
         * Marks a round trip as pending and returns as soon as a server round trip is needed or pending requests owners are registered.
         * 
         * @throws InterruptedException
         */
        private synchronized void awaitRoundtripReady() throws InterruptedException {
            try {
                setRoundtripPending(true);
                while (!pendingRequests.needToInvokeServerRoundTrip() && pendingRequestsOwners.isEmpty()) {
                    wait();
                }

            } finally {
                setRoundtripPending(false);
            }
        }

        /**
         * Controls the flag on whether the communication thread is waiting for a round trip.
         */
        private synchronized void setRoundtripPending(final boolean roundtripPending) {
            this.roundtripPending = roundtripPending;
            notifyAll();
        }

        /**
         * Stops the current thread until the communication thread is not alive anymore or waits for the next round trip with neither
         * requests to send nor pending requests owners.
         * 
         * @throws InterruptedException
         */
        synchronized void awaitIdle() throws InterruptedException {
            while (thread.isAlive()
                && (!roundtripPending || pendingRequests.needToInvokeServerRoundTrip() || !pendingRequestsOwners.isEmpty())) {
                wait();
            }
        }

        /**
         * fetch all the requests to send during this round trip
         * <ul>
         * <li>Call addPendingRequests() on all the {@link IPendingRequestsOwner}s.</li>
         * <li>Return the result, as soon as there is at least one request</li>
         * </ul>
         * 
         * @throws InterruptedException
         */
        private Request[] fetchRequests() throws InterruptedException {
            if (logger.isEnabledFor(Level.FINER)) {
                logger.log(Level.FINER, strings[0x0]);
            }
            while (true) {
                waitForRoundtripReady();
                final IPendingRequestsOwner[] pendingRequestsOwnerSnapshot = takePendingRequestsOwners();
                // the pending requests are added on the event dispatch thread
                final Runnable task = new AddPendingRequestsTask(this, pendingRequestsOwnerSnapshot);
                try {
                    SwingUtilities.invokeAndWait(task);
                } catch (final InvocationTargetException ite) {
                    ThrowableUtilities.handleInvocationTargetException(strings[0xA], ite);
                }
                final Request[] requestsToSend = takeRequestsForRoundtrip();
                if (requestsToSend.length > 0) {
                    if (logger.isEnabledFor(Level.FINER)) {
                        logger.log(Level.FINER, strings[0x1], requestsToSend);
                    }
                    return requestsToSend;
                }
            }
        }

        private void waitForRoundtripReady() throws InterruptedException {
            awaitRoundtripReady();
            // additionally wait until the event dispatch thread is idle
            FilteringEventQueue.waitForIdle();
        }

        /**
         * Dispatches the specified responses to their recipients.
         * 
         * @param responses The responses to dispatch.
         */
        private void dispatchResponses(final Request[] responses) {
            if (logger.isEnabledFor(Level.FINER)) {
                logger.log(Level.FINER, strings[0x0], responses);
            }
            SwingUtilities.invokeLater(new DispatchResponsesTask(this, responses));
            if (logger.isEnabledFor(Level.FINER)) {
                logger.log(Level.FINER, strings[0x1]);
            }
        }

        void addRoundTripListener(final ActionListener actionListener) {
            if (assertionsDisabled || actionListener != null) {
                roundTripListeners.add(actionListener);
            } else {
                throw new AssertionError(strings[0x5]);
            }
        }

        void removeRoundTripListener(final ActionListener actionListener) {
            if (assertionsDisabled || actionListener != null) {
                roundTripListeners.remove(actionListener);
            } else {
                throw new AssertionError(strings[0x5]);
            }
        }

        private void notifyRoundTripListeners() {
            final ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, strings[0x9]);
            for (final ActionListener listener : new ArrayList<ActionListener>(roundTripListeners)) {
                listener.actionPerformed(e);
            }
        }

        void runIsolated(final boolean isolateEventOwners, final Runnable runnable) {
            final UniqueEntriesList<IPendingEventOwner> savePendingEventOwners = pendingEventOwners;
            final UniqueEntriesList<IDirtyDataOwner> saveDirtyDataOwners = dirtyDataOwners;
            try {
                if (isolateEventOwners) {
                    // Guarantee an empty set of event or dirty data owners.
                    pendingEventOwners = new UniqueEntriesList<IPendingEventOwner>();
                    dirtyDataOwners = new UniqueEntriesList<IDirtyDataOwner>();
                }
                runnable.run();
            } finally {
                pendingEventOwners = savePendingEventOwners;
                dirtyDataOwners = saveDirtyDataOwners;
            }

        }

        UISession outerSession() {
            return UISession.this;
        }

        /*
         * Stops the communication thread in the background: interrupts the thread, waits for it to die, wakes up all threads waiting on
         * the controller and finally runs the given task on the event dispatch thread.
         */
        private class ThreadStopTask implements Runnable {

            private final Runnable task;

            private static final String[] strings = { decode("", 11, 8, 44, 44, 63), decode("", 11, 8, 44, 44, 63) };

            ThreadStopTask(final Runnable task) {
                this.task = task;
            }

            @Override
            public void run() {
                try {
                    logger.log(Level.INFO, strings[0x1]);
                    thread.interrupt();
                    thread.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                } finally {
                    // wake up all threads waiting on the communication controller
                    synchronized (CommunicationController.this) {
                        CommunicationController.this.notifyAll();
                    }
                    SwingUtilities.invokeLater(task);
                    logger.log(Level.INFO, strings[0x0]);
                }
            }
        }
    }

    /*
     * Waits until the input of this session is no longer blocked.
     */
    private class InputBlockWaiter implements IBlockedSessionListener {
        public InputBlockWaiter() {
            super();
        }

        @Override
        public synchronized void sessionUnblocked() {
            notifyAll();
        }

        public synchronized void waitForUnblocked() throws InterruptedException {
            while (InputBlocker.isBlockedSession(UISession.this)) {
                wait();
            }
        }

        @Override
        public void sessionIsBlocking() {
        }
    }

    /**
     * The string constants of this class are stored XOR-encoded.
     */
    private static char[] stringToChars(final String text) {
        final char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x55;
        }
        return chars;
    }

    private static String charsToString(char[] chars) {
        final int length = chars.length;
        for (int i = 0; i < length; i++) {
            final int position = i % 5;
            int key = position == 0 ? 0x2f : (position == 1 ? 0x3e : (position == 2 ? 87 : (position == 3 ? 26 : 85)));
            chars[i] ^= key;
        }
        return new String(chars).intern();
    }

    /**
     * XORs the characters of the encoded text with the repeating five-value key.
     */
    static String decode(final String encoded, final int... key) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= key[i % 5];
        }
        return new String(chars).intern();
    }
}
