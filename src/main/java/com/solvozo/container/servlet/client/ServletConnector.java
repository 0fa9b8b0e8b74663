/*
 * Keeps one client session with the servlet container. start executes a WwwAuthenticationCommand
 * and then a start command whose reply gives the session id; sendRequests posts numbered request
 * batches under that id, and stop ends the session. Every command passes through the synchronized
 * execute, which applies the read timeout, records when the last command ran and keeps any session
 * id parameter returned, so later commands go to a URL carrying it. An optional daemon timer sends
 * keep-alive commands after a full interval without commands.
 */
package com.solvozo.container.servlet.client;

import com.valnevo.common.AssertUtilities;
import com.valnevo.common.ClassUtilities;
import com.valnevo.common.logging.Level;
import com.valnevo.common.logging.Logger;
import com.solvozo.base.client.ConnectorException;
import com.solvozo.base.client.IClientCoderRegistryHolder;
import com.solvozo.base.client.IConnector;
import com.solvozo.base.client.launcher.AbstractRequestPropertyStore;
import com.solvozo.base.client.streamcoder.ClientCoderRegistryProviderFactory;
import com.solvozo.base.shared.CarrierStreamProviderFactory;
import com.solvozo.base.shared.CoderRegistry;
import com.solvozo.base.shared.DataStreamProviderFactory;
import com.solvozo.base.shared.ICarrierStreamProvider;
import com.solvozo.base.shared.IClientConfiguration;
import com.solvozo.base.shared.IDataStreamProvider;
import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.internal.Request;
import com.solvozo.base.shared.streamcoder.CoderConfiguration;
import com.solvozo.container.servlet.shared.ServletConstants;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Connector that talks to the servlet container over HTTP. Each exchange is a {@link ConnectorCommand} sent in one
 * POST request to the application URL.
 */
public class ServletConnector implements IConnector, IClientCoderRegistryHolder {

    private static final Logger LOG = Logger.getLogger(ServletConnector.class);

    private final URL fUrl;
    private final AbstractRequestPropertyStore fRequestPropertyStore;
    private final IDataStreamProvider fDataStreamProvider;
    private final ICarrierStreamProvider fCarrierStreamProvider;
    private final CoderRegistry fCoderRegistry;
    private final IConnectorCommandFailureStrategyProvider fFailureStrategyProvider;
    /**
     * Seconds; 0 or less turns keep-alive off.
     */
    private final int fKeepAliveInterval;
    private final int fReadTimeout;

    /**
     * Starts empty so currentUrl returns the plain URL until a response supplies a parameter.
     */
    private String fSessionIdParam = "";
    /**
     * Null while no session runs; set by start, cleared by stop, checked by sendRequests and the
     * keep-alive task.
     */
    private String fSessionId;
    /**
     * Numbers send-requests batches; the first after construction is named 1, the next 2.
     */
    private int fRequestCount;
    /**
     * Set after every command, failed or not; the keep-alive task measures idle time from it.
     */
    private long fLastCommandTime;
    private Timer fKeepAliveTimer;

    public ServletConnector(AbstractRequestPropertyStore requestPropertyStore, URL url, IClientConfiguration clientConfiguration) {
        AssertUtilities.assertNotNull(url, "url");
        AssertUtilities.assertNotNull(clientConfiguration, "client configuration");
        fUrl = url;
        fRequestPropertyStore = requestPropertyStore;
        fDataStreamProvider = DataStreamProviderFactory.createDataStreamProvider(clientConfiguration.getDataStreamProviderClassName());
        fCarrierStreamProvider = CarrierStreamProviderFactory.createCarrierStreamProvider(clientConfiguration.getCarrierStreamProviderClassName());
        fCoderRegistry = ClientCoderRegistryProviderFactory.createCoderRegistryProvider(
                clientConfiguration.getClientCoderRegistryProviderClassName()).getCoderRegistry();
        CoderConfiguration.registerCoders(fCoderRegistry, clientConfiguration.getClientCoderConfigurations());
        String strategyProviderClassName = clientConfiguration.getConnectorCommandFailureStrategyProviderClassName();
        // Without a class name there is no strategy, so each command gives up on its first
        // failure.
        fFailureStrategyProvider = strategyProviderClassName == null ? null : ClassUtilities.createInstance(strategyProviderClassName,
                IConnectorCommandFailureStrategyProvider.class);
        Integer keepAliveInterval = clientConfiguration.getKeepAliveInterval();
        fKeepAliveInterval = keepAliveInterval == null ? 0 : keepAliveInterval.intValue();
        Integer readTimeout = clientConfiguration.getConnectionReadTimeout();
        // The configuration gives seconds, e.g. 30 becomes 30000 ms; null becomes 0, no timeout.
        fReadTimeout = readTimeout == null ? 0 : readTimeout.intValue() * 1000;
    }

    public URL getUrl() {
        return fUrl;
    }

    public String getSessionId() {
        return fSessionId;
    }

    @Override
    public CoderRegistry getClientCoderRegistry() {
        return fCoderRegistry;
    }

    @Override
    public void start() throws ConnectorException {
        // Each currentUrl call happens just before its command, so a session id parameter returned
        // to the authentication command already goes into the start command's URL.
        execute(new WwwAuthenticationCommand(currentUrl(), fRequestPropertyStore, fDataStreamProvider, fCarrierStreamProvider,
                fCoderRegistry, fFailureStrategyProvider));
        StartCommand startCommand = new StartCommand(currentUrl());
        execute(startCommand);
        // Read from the inner command's field once execute returns; keep-alive starts only once
        // the session id is known.
        fSessionId = startCommand.fNewSessionId;
        if (LOG.isFineEnabled()) {
            LOG.log(Level.FINE, "Session started: " + fSessionId);
        }
        startKeepAlive();
    }

    @Override
    public void stop() {
        // The timer is stopped first so no keep-alive runs for a session being ended.
        stopKeepAlive();
        if (fSessionId == null) {
            return;
        }
        try {
            execute(new StopCommand(currentUrl(), fSessionId));
        } catch (ConnectorException e) {
            LOG.log(Level.WARNING, "Stopping the session failed.", e);
        } finally {
            // Cleared even when the stop command fails, so sendRequests rejects further calls.
            fSessionId = null;
        }
    }

    @Override
    public Request[] sendRequests(Request[] requests) throws ConnectorException {
        SendRequestsCommand command;
        // The session check and numbering are done under the lock, then the command runs in
        // execute, which takes the lock again.
        synchronized (this) {
            if (fSessionId == null) {
                throw new ConnectorException("The connector is not started: " + Arrays.toString(requests),
                        new IllegalStateException("no session"));
            }
            command = new SendRequestsCommand(currentUrl(), fSessionId, String.valueOf(++fRequestCount), requests);
        }
        execute(command);
        return command.fResponses;
    }

    private synchronized void execute(ConnectorCommand command) throws ConnectorException {
        command.setReadTimeout(fReadTimeout);
        try {
            command.execute();
        } catch (ConnectorCommandException e) {
            throw new ConnectorException("Command to " + command.getUrl() + " failed.", e);
        } finally {
            // Recorded even on failure, so the keep-alive task also waits a full interval after a
            // failed command.
            fLastCommandTime = System.currentTimeMillis();
        }
        // Only a non-null parameter replaces the stored one; a failed command never gets here, as
        // the exception leaves first.
        if (command.getSessionIdParam() != null) {
            fSessionIdParam = command.getSessionIdParam();
        }
    }

    /**
     * Returns the application URL with the session id parameter of the HTTP session in its path.
     */
    private synchronized URL currentUrl() throws ConnectorException {
        String url = fUrl.toExternalForm();
        // contains is checked on the whole URL text, so a parameter already present is not added
        // twice.
        if (fSessionIdParam.length() == 0 || url.contains(fSessionIdParam)) {
            return fUrl;
        }
        // The parameter goes at the end of the path, before any query or fragment; e.g. path /app
        // with query ?x=1 and parameter ;p=7 gives /app;p=7?x=1.
        int end = url.length();
        int query = url.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        int fragment = url.indexOf('#');
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        try {
            return new URL(url.substring(0, end) + fSessionIdParam + url.substring(end));
        } catch (MalformedURLException e) {
            throw new ConnectorException("Bad session id parameter: " + fSessionIdParam, e);
        }
    }

    private synchronized void startKeepAlive() {
        if (fKeepAliveInterval <= 0) {
            return;
        }
        // Milliseconds in long, used both as first delay and period; e.g. 60 gives 60000.
        final long interval = fKeepAliveInterval * 1000L;
        // A daemon timer, so it does not keep the JVM running.
        fKeepAliveTimer = new Timer("keep-alive " + fUrl, true);
        fKeepAliveTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                sendKeepAlive(interval);
            }
        }, interval, interval);
    }

    private synchronized void stopKeepAlive() {
        if (fKeepAliveTimer != null) {
            fKeepAliveTimer.cancel();
            fKeepAliveTimer = null;
        }
    }

    private synchronized void sendKeepAlive(long interval) {
        // E.g. with 60000 and a command 20 seconds ago, nothing is sent this round; a stopped
        // session sends nothing.
        if (fSessionId == null || System.currentTimeMillis() - fLastCommandTime < interval) {
            return;
        }
        try {
            // The lock is held for the whole exchange, so other commands wait; a failure is only
            // logged and the timer keeps running.
            execute(new KeepAliveCommand(currentUrl()));
        } catch (ConnectorException e) {
            LOG.log(Level.WARNING, "Keep alive failed.", e);
        }
    }

    /**
     * Takes everything but the URL from the enclosing connector and by default writes no content
     * after the command id and reads none after the session id parameter.
     */
    private abstract class ServletConnectorCommand extends ConnectorCommand {

        ServletConnectorCommand(URL url) {
            super(url, fRequestPropertyStore, fDataStreamProvider, fCarrierStreamProvider, fCoderRegistry, fFailureStrategyProvider);
        }

        @Override
        protected void writeRequestContent(IObjectOutputStream objectStream) throws IOException {
            // no content
        }

        @Override
        protected void handleResponseContent(IObjectInputStream objectStream) throws IOException {
            // no content
        }
    }

    private class StartCommand extends ServletConnectorCommand {

        /**
         * Set while the reply is read; start reads it after execute returns.
         */
        private String fNewSessionId;

        StartCommand(URL url) {
            super(url);
        }

        @Override
        protected int getCommandId() {
            return ServletConstants.ULC_START_COMMAND;
        }

        @Override
        protected void handleResponseContent(IObjectInputStream objectStream) throws IOException {
            fNewSessionId = (String) objectStream.readObject();
        }
    }

    private class SendRequestsCommand extends ServletConnectorCommand {

        private final String fCommandSessionId;
        private final String fRequestName;
        private final Request[] fRequests;
        private Request[] fResponses;

        SendRequestsCommand(URL url, String sessionId, String requestName, Request[] requests) {
            super(url);
            fCommandSessionId = sessionId;
            fRequestName = requestName;
            fRequests = requests;
        }

        @Override
        protected int getCommandId() {
            return ServletConstants.ULC_SEND_REQUESTS_COMMAND;
        }

        @Override
        protected void writeRequestContent(IObjectOutputStream objectStream) throws IOException {
            // Sent in this order: session id, batch name, then the requests as
            // Request.writeRequests codes them.
            objectStream.writeObject(fCommandSessionId);
            objectStream.writeObject(fRequestName);
            Request.writeRequests(fRequests, objectStream);
        }

        @Override
        protected void handleResponseContent(IObjectInputStream objectStream) throws IOException {
            fResponses = Request.readRequests(objectStream);
        }
    }

    private class StopCommand extends ServletConnectorCommand {

        private final String fCommandSessionId;

        StopCommand(URL url, String sessionId) {
            super(url);
            fCommandSessionId = sessionId;
        }

        @Override
        protected int getCommandId() {
            return ServletConstants.ULC_STOP_COMMAND;
        }

        @Override
        protected void writeRequestContent(IObjectOutputStream objectStream) throws IOException {
            objectStream.writeObject(fCommandSessionId);
        }
    }

    /**
     * Sends only the command id and reads only the session id parameter, through the base class's
     * empty content methods.
     */
    private class KeepAliveCommand extends ServletConnectorCommand {

        KeepAliveCommand(URL url) {
            super(url);
        }

        @Override
        protected int getCommandId() {
            return ServletConstants.ULC_KEEP_ALIVE_COMMAND;
        }
    }
}
