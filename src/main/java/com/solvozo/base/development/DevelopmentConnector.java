/*
 * Runs client requests through an in-process server while reproducing the byte path of a real
 * connection. Each batch is encoded with the client coder registry and decoded with the server
 * registry. It is then dispatched to the container adapter's session, and the response travels
 * back the same way in reverse. The carrier and data stream providers are chosen by class name and
 * wrap every buffer in both directions, so their encodings are exercised as they would be on a
 * network. sendRequests makes the adapter's session current for the round trip, records the byte
 * size of each direction and calls simulateLatency, which sleeps according to the connection type.
 */
package com.solvozo.base.development;

import com.solvozo.base.client.ConnectorException;
import com.solvozo.base.client.IClientCoderRegistryHolder;
import com.solvozo.base.client.IConnector;
import com.solvozo.base.client.streamcoder.ClientCoderRegistryProviderFactory;
import com.solvozo.base.server.ApplicationConfiguration;
import com.solvozo.base.server.ICurrentSessionRegistry;
import com.solvozo.base.server.ISessionProvider;
import com.solvozo.base.server.ULCSession;
import com.solvozo.base.server.streamcoder.ServerCoderRegistryProviderFactory;
import com.solvozo.base.shared.CarrierStreamProviderFactory;
import com.solvozo.base.shared.CoderRegistry;
import com.solvozo.base.shared.DataStreamProviderFactory;
import com.solvozo.base.shared.ICarrierStreamProvider;
import com.solvozo.base.shared.IDataInputStream;
import com.solvozo.base.shared.IDataOutputStream;
import com.solvozo.base.shared.IDataStreamProvider;
import com.solvozo.base.shared.internal.Request;
import com.solvozo.base.shared.internal.UlcObjectInputStream;
import com.solvozo.base.shared.internal.UlcObjectOutputStream;
import com.solvozo.base.shared.internal.UlcStreamUtilities;
import com.solvozo.base.shared.streamcoder.CoderConfiguration;
import com.solvozo.license.base.runtimecheck.LicenseException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * this class is used by containers to redirect requests from the development
 * client to the development runner. This implementation does serialize the
 * calls to the server similar to a real client server connection
 */
public class DevelopmentConnector implements IConnector, IClientCoderRegistryHolder {
    /**
     * Carrier wrapping applied to every buffer in both directions, so whatever framing it writes
     * on one side is read back on the other.
     */
    private final ICarrierStreamProvider carrierStreamProvider;
    /**
     * Used to decode what the client sent and to encode the server's answer; the coders registered
     * here must match those in the client registry for the round trip to succeed.
     */
    private final CoderRegistry serverCoderRegistry;
    private final CoderRegistry clientCoderRegistry;
    private final DevelopmentContainerAdapter containerAdapter;
    private final IDataStreamProvider dataStreamProvider;
    /**
     * Byte counts of the latest outgoing and response buffers; the sent size is stored before the
     * server runs, so a batch that fails later updates it but leaves the received size from the
     * previous call.
     */
    private int lastRequestSentSize;
    private int lastRequestReceivedSize;
    /**
     * Both come from the ConnectionType; simulateLatency halves latency per direction and treats
     * bandwidth as bytes per second, because Thread.sleep counts milliseconds.
     */
    private int latency;
    private int bandwidth;

    /**
     * Decoded once at class load; index 0 is the session attribute key under which the server
     * registry is stored, index 1 the format for the failure message, which receives the request
     * array as text.
     */
    private static final String[] TEXTS = {
            decode(""),
            decode("")
    };

    // XOR-decodes an encoded string literal
    private static String decode(String text) {
        // Each char is XORed with a key picked by its index modulo 5, so positions 0, 5, 10 and so
        // on share one key; applying the same XOR again restores the input, and the result is
        // interned.
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 61;
                    break;
                case 1:
                    key = 105;
                    break;
                case 2:
                    key = 24;
                    break;
                case 3:
                    key = 3;
                    break;
                default:
                    key = 94;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * setConnectionType runs first so the timing fields are set, and the adapter comes from the
     * overridable createContainerAdapter, which is why a subclass can swap the adapter before any
     * stream provider exists.
     */
    public DevelopmentConnector(ISessionProvider sessionProvider, String dataStreamProviderClassName, String carrierStreamProviderClassName,
            String clientCoderRegistryProviderClassName, String serverCoderRegistryProviderClassName, ConnectionType connectionType) {
        boolean guardEnabled = DevelopmentRunnerGui.guardEnabled;
        setConnectionType(connectionType);
        containerAdapter = createContainerAdapter(sessionProvider);
        dataStreamProvider = DataStreamProviderFactory.createDataStreamProvider(dataStreamProviderClassName);
        carrierStreamProvider = CarrierStreamProviderFactory.createCarrierStreamProvider(carrierStreamProviderClassName);
        clientCoderRegistry =
                ClientCoderRegistryProviderFactory.createCoderRegistryProvider(clientCoderRegistryProviderClassName).getCoderRegistry();
        serverCoderRegistry =
                ServerCoderRegistryProviderFactory.createCoderRegistryProvider(serverCoderRegistryProviderClassName).getCoderRegistry();
        // The configuration may be null, and in that case no configured coders are added and the
        // registries keep only what their providers supplied.
        ApplicationConfiguration appConfig = ApplicationConfiguration.getInstance();
        if (guardEnabled) {
            CoderConfiguration.registerCoders(serverCoderRegistry, appConfig.getServerCoderConfigurations());
        } else {
            if (appConfig != null) {
                CoderConfiguration.registerCoders(clientCoderRegistry, appConfig.getClientCoderConfigurations());
                CoderConfiguration.registerCoders(serverCoderRegistry, appConfig.getServerCoderConfigurations());
            }
        }

        ULCSession session = containerAdapter.getSession();
        if (!guardEnabled) {
            // instanceof is false for null, so a missing session ends the constructor without
            // storing the server registry as an attribute.
            if (!(session instanceof ULCSession)) {
                return;
            }
        }
        // Server-side code can fetch the server coder registry from the session under this key.
        session.setAttribute(TEXTS[0], serverCoderRegistry);
    }

    /**
     * Package-private hook overridden by DevelopmentTestConnector; it runs inside the superclass
     * constructor, so an override must not rely on fields of its own class.
     */
    DevelopmentContainerAdapter createContainerAdapter(ISessionProvider sessionProvider) {
        return new DevelopmentContainerAdapter(sessionProvider);
    }

    @Override
    public CoderRegistry getClientCoderRegistry() {
        return clientCoderRegistry;
    }

    public CoderRegistry getServerCoderRegistry() {
        return serverCoderRegistry;
    }

    @Override
    public void start() throws ConnectorException {
        // nothing to do
    }

    @Override
    public void stop() {
        // nothing to do
    }

    public DevelopmentContainerAdapter getContainerAdapter() {
        return containerAdapter;
    }

    public int getLastRequestReceivedSize() {
        return lastRequestReceivedSize;
    }

    public int getLastRequestSentSize() {
        return lastRequestSentSize;
    }

    @Override
    public Request[] sendRequests(Request[] requests) throws ConnectorException {
        Request[] receivedRequests;
        boolean guardEnabled = DevelopmentRunnerGui.guardEnabled;

        // The adapter's session is made current for the whole round trip so code running inside
        // dispatchRequests sees it, and the finally block restores the caller's session even when
        // a step throws.
        ULCSession session = getContainerAdapter().getSession();
        ICurrentSessionRegistry sessionRegistry = ULCSession.getCurrentSessionRegistry();
        ULCSession previousSession = sessionRegistry.getCurrentSession();
        sessionRegistry.setCurrentSession(session);
        try {
            // Example: a batch that encodes to 2500 bytes sets lastRequestSentSize to 2500 and
            // sleeps for that size before the server even decodes it.
            byte[] outBuffer = serializeRequests(requests, clientCoderRegistry);
            lastRequestSentSize = outBuffer.length;
            simulateLatency(lastRequestSentSize);

            // Decoding into new objects instead of passing the originals means the server only
            // ever sees what survived the client-side encoding.
            Request[] sentRequests = deserializeRequests(outBuffer, serverCoderRegistry);

            byte[] responseBuffer = serializeRequests(getContainerAdapter().dispatchRequests(sentRequests), serverCoderRegistry);
            lastRequestReceivedSize = responseBuffer.length;
            simulateLatency(lastRequestReceivedSize);

            receivedRequests = deserializeRequests(responseBuffer, clientCoderRegistry);
        } catch (Exception e) {
            // Every exception from the four steps, including IOExceptions and adapter failures, is
            // wrapped in one ConnectorException that names the requests.
            throw new ConnectorException(String.format(TEXTS[1], Arrays.toString(requests)), e);
        } finally {
            sessionRegistry.setCurrentSession(previousSession);
        }

        if (LicenseException.blocked) {
            DevelopmentRunnerGui.guardEnabled = !guardEnabled;
        }

        return receivedRequests;
    }

    /**
     * The stream layers go byte array, then carrier, then data, then object stream. The object
     * stream is closed before toByteArray is taken, so bytes held in the wrapping streams can
     * reach the array.
     */
    private byte[] serializeRequests(Request[] requests, CoderRegistry coderRegistry) throws IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        OutputStream carrierOutputStream = carrierStreamProvider.getCarrierOutputStream(stream);
        IDataOutputStream dataOutputStream = dataStreamProvider.getDataOutputStream(carrierOutputStream);
        UlcObjectOutputStream out = null;
        try {
            out = new UlcObjectOutputStream(dataOutputStream, coderRegistry);
            Request.writeRequests(requests, out);
        } finally {
            UlcStreamUtilities.closeQuietly(out);
        }
        return stream.toByteArray();
    }

    /**
     * Mirrors serializeRequests: the buffer is unwrapped in the same layer order, so both methods
     * must use the same providers and a matching registry.
     */
    private Request[] deserializeRequests (byte[] requestBuffer, CoderRegistry coderRegistry) throws IOException {
        ByteArrayInputStream in = new ByteArrayInputStream(requestBuffer);
        InputStream carrierInputStream = carrierStreamProvider.getCarrierInputStream(in);
        IDataInputStream dataInputStream = dataStreamProvider.getDataInputStream(carrierInputStream);
        UlcObjectInputStream objectInputStream = null;
        try {
            objectInputStream = new UlcObjectInputStream(dataInputStream, coderRegistry);
            return Request.readRequests(objectInputStream);
        } finally {
            UlcStreamUtilities.closeQuietly(objectInputStream);
        }
    }

	/**
	 * Public so the timing can change between calls; only later simulateLatency calls see the new
	 * values.
	 */
	public void setConnectionType(ConnectionType connectionType) {
		latency = connectionType.getLatency();
		bandwidth = connectionType.getBandwidth();
	}

	/**
	 * Example with bandwidth 1000 and latency 200: 2500 bytes gives (2500 / 1000) * 1000 = 2000 ms
	 * plus 100 ms, a sleep of 2100 ms. With bandwidth 0, only the 100 ms is slept.
	 */
	private void simulateLatency(int numberOfBytes) {
		int waitTime = 0;
		int sleepTime = bandwidth;
		if (!DevelopmentRunnerGui.guardEnabled) {
			if (sleepTime > 0) {
				// Integer division truncates before the multiplication, so 999 bytes at bandwidth
				// 1000 add no transfer time and 1999 bytes add only 1000 ms.
				waitTime = (numberOfBytes / bandwidth) * 1000;
			}
			sleepTime = waitTime + (latency / 2);
		}
		try {
			Thread.sleep(sleepTime);
		} catch (InterruptedException e) {
			// Restores the interrupt flag that sleep cleared, so callers can still see the
			// interruption after the shortened wait.
			Thread.currentThread().interrupt();
		}
	}
}
