/*
 * Runs one exchange with the servlet container, retried as the failure strategy allows. execute
 * calls send once per attempt; send codes the body in memory through the carrier, data and object
 * stream layers, posts it with the stored request properties as headers, and passes the connection
 * to handleResponse, which reads the session id parameter and hands the rest of the body to the
 * subclass. Subclasses supply the command id and both contents and must write and read them in
 * matching order.
 */
package com.solvozo.container.servlet.client;

import com.valnevo.common.AssertUtilities;
import com.valnevo.common.KeyValuePair;
import com.valnevo.common.logging.Level;
import com.valnevo.common.logging.Logger;
import com.solvozo.base.client.launcher.AbstractRequestPropertyStore;
import com.solvozo.base.shared.CoderRegistry;
import com.solvozo.base.shared.ICarrierStreamProvider;
import com.solvozo.base.shared.IDataInputStream;
import com.solvozo.base.shared.IDataOutputStream;
import com.solvozo.base.shared.IDataStreamProvider;
import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.internal.UlcObjectInputStream;
import com.solvozo.base.shared.internal.UlcObjectOutputStream;
import com.solvozo.base.shared.internal.UlcStreamUtilities;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * A command sent to the servlet container in one HTTP POST request. The request body holds the command id and the
 * command's content; the response starts with the session id parameter of the HTTP session, followed by the
 * command's response content.
 */
public abstract class ConnectorCommand {

    /**
     * Created with the runtime class, so each subclass logs under its own name.
     */
    protected final Logger fLog = Logger.getLogger(getClass());

    private final URL fUrl;
    /**
     * May be null: send then adds no stored headers and skips handleConnection.
     */
    private final AbstractRequestPropertyStore fRequestPropertyStore;
    private final IDataStreamProvider fDataStreamProvider;
    private final ICarrierStreamProvider fCarrierStreamProvider;
    private final CoderRegistry fCoderRegistry;
    /**
     * May be null, which makes execute rethrow the first failure.
     */
    private final IConnectorCommandFailureStrategyProvider fFailureStrategyProvider;
    private int fReadTimeout;
    private String fSessionIdParam;

    protected ConnectorCommand(URL url, AbstractRequestPropertyStore requestPropertyStore, IDataStreamProvider dataStreamProvider,
            ICarrierStreamProvider carrierStreamProvider, CoderRegistry coderRegistry,
            IConnectorCommandFailureStrategyProvider failureStrategyProvider) {
        // The property store and failure strategy provider are not checked, as both null cases are
        // handled where they are used.
        AssertUtilities.assertNotNull(url, "url");
        AssertUtilities.assertNotNull(dataStreamProvider, "data stream provider");
        AssertUtilities.assertNotNull(carrierStreamProvider, "carrier stream provider");
        AssertUtilities.assertNotNull(coderRegistry, "coder registry");
        fUrl = url;
        fRequestPropertyStore = requestPropertyStore;
        fDataStreamProvider = dataStreamProvider;
        fCarrierStreamProvider = carrierStreamProvider;
        fCoderRegistry = coderRegistry;
        fFailureStrategyProvider = failureStrategyProvider;
    }

    public URL getUrl() {
        return fUrl;
    }

    public AbstractRequestPropertyStore getRequestPropertyStore() {
        return fRequestPropertyStore;
    }

    public IDataStreamProvider getDataStreamProvider() {
        return fDataStreamProvider;
    }

    public ICarrierStreamProvider getCarrierStreamProvider() {
        return fCarrierStreamProvider;
    }

    public CoderRegistry getCoderRegistry() {
        return fCoderRegistry;
    }

    public IConnectorCommandFailureStrategyProvider getFailureStrategyProvider() {
        return fFailureStrategyProvider;
    }

    /**
     * @param readTimeout
     *            the read timeout in milliseconds, 0 for none
     */
    public void setReadTimeout(int readTimeout) {
        fReadTimeout = readTimeout;
    }

    /**
     * @return the session id parameter the container sent with its last response, <code>null</code> before
     */
    public String getSessionIdParam() {
        return fSessionIdParam;
    }

    protected void setSessionIdParam(String sessionIdParam) {
        fSessionIdParam = sessionIdParam;
    }

    /**
     * Sends the command until it succeeds. A failed attempt is sent again as long as the failure strategy provider
     * asks for it.
     */
    public void execute() throws ConnectorCommandException {
        // Local to this call, so the strategy sees 1 on the first failure, 2 on the second, and so
        // on.
        int failureCount = 0;
        while (true) {
            try {
                // A false result from handleResponse leads to another attempt without counting a
                // failure or asking the strategy.
                if (send()) {
                    return;
                }
            } catch (ConnectorCommandException e) {
                failureCount++;
                fLog.log(Level.WARNING, "Connector command failed: " + e.getMessage());
                // E.g. a provider that returns false at count 3 allows three attempts before the
                // third failure reaches the caller.
                if (fFailureStrategyProvider == null || !fFailureStrategyProvider.retry(this, e, failureCount)) {
                    throw e;
                }
            }
        }
    }

    /**
     * Sends the command once.
     * 
     * @return false if the command has to be sent again
     */
    private boolean send() throws ConnectorCommandException {
        HttpURLConnection connection;
        try {
            // The body is coded before the connection opens, so a coding error ends the attempt
            // before any network traffic.
            byte[] content = createRequestContent();
            connection = (HttpURLConnection) getUrl().openConnection();
            connection.setRequestMethod("POST");
            // Output must be enabled before getOutputStream; caching is off so each POST goes to
            // the server.
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setReadTimeout(fReadTimeout);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            if (fRequestPropertyStore != null) {
                for (KeyValuePair property : fRequestPropertyStore.getRequestProperties()) {
                    // a header needs a name
                    if (property.getKey() == null || property.getKey().length() == 0) {
                        continue;
                    }
                    Object value = property.getValue();
                    connection.setRequestProperty(property.getKey(), value == null ? null : value.toString());
                }
            }
            OutputStream out = connection.getOutputStream();
            try {
                out.write(content);
            } finally {
                out.close();
            }
            // Asking for the response code waits for the server's reply, bounded by the read
            // timeout; code and message are captured once.
            ResponseInfo responseInfo = new ResponseInfo(connection.getResponseCode(), connection.getResponseMessage());
            if (fRequestPropertyStore != null) {
                fRequestPropertyStore.handleConnection(connection);
            }
            if (fLog.isFineEnabled()) {
                fLog.log(Level.FINE, "Response of " + getUrl() + ": " + responseInfo);
            }
            return handleResponse(connection, responseInfo);
        } catch (IOException e) {
            // Covers IOExceptions from coding, sending and reading, including those thrown in
            // handleResponse and handleResponseContent; the URL is kept with the cause.
            throw new ConnectionFailedException(getUrl(), e);
        }
    }

    /**
     * The object stream writes into the data stream, which writes into the carrier stream over an
     * in-memory buffer; the command id always goes first, then the subclass content.
     */
    private byte[] createRequestContent() throws IOException {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        OutputStream carrierOutputStream = getCarrierStreamProvider().getCarrierOutputStream(content);
        IDataOutputStream dataOutputStream = getDataStreamProvider().getDataOutputStream(carrierOutputStream);
        UlcObjectOutputStream objectStream = new UlcObjectOutputStream(dataOutputStream, getCoderRegistry());
        try {
            objectStream.writeInt(getCommandId());
            writeRequestContent(objectStream);
        } finally {
            // The bytes are taken only after this close, so output flushed on closing is included;
            // a failed write still closes and then propagates.
            objectStream.close();
        }
        return content.toByteArray();
    }

    /**
     * Reads the response of the container: the session id parameter and the command's response content.
     * 
     * @return false if the command has to be sent again
     */
    protected boolean handleResponse(URLConnection connection, ResponseInfo responseInfo) throws ConnectorCommandException, IOException {
        // Any other status, such as a redirect, 401 or 500, fails the attempt without reading the
        // body, and execute asks the failure strategy.
        if (responseInfo.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new ConnectorCommandException("The container answered " + responseInfo + " to " + getUrl());
        }
        IObjectInputStream objectStream = null;
        try {
            InputStream responseStream = getCarrierStreamProvider().getCarrierInputStream(connection.getInputStream());
            IDataInputStream dataStream = getDataStreamProvider().getDataInputStream(responseStream);
            objectStream = new UlcObjectInputStream(dataStream, getCoderRegistry());
            // The parameter always comes before the subclass content; a null read here is stored
            // as is, and ServletConnector then keeps its previous value.
            setSessionIdParam((String) objectStream.readObject());
            handleResponseContent(objectStream);
        } finally {
            UlcStreamUtilities.closeQuietly(objectStream);
        }
        // The base version never asks for another attempt; only an overriding subclass can, by
        // returning false.
        return true;
    }

    /**
     * @return the id of the command as the container knows it
     * @see com.solvozo.container.servlet.shared.ServletConstants
     */
    protected abstract int getCommandId();

    /**
     * Called on each attempt after the command id, so a retried command writes its content again
     * from scratch.
     */
    protected abstract void writeRequestContent(IObjectOutputStream objectStream) throws IOException;

    /**
     * Called only after a 200 status and the session id parameter; an IOException here fails the
     * attempt like a connection error.
     */
    protected abstract void handleResponseContent(IObjectInputStream objectStream) throws IOException;
}
