/*
 * Connector command with id 4 that either reads the session id from the response or answers an
 * authentication challenge. On a challenge it asks the user for credentials through a reused
 * AuthenticationDialog, stores them as a request property, and reports false. Subclasses supply
 * the challenge response code, the header to read, the property name, and the host and port shown
 * to the user. The content hooks do nothing, because handleResponse reads the body itself. The
 * literal texts come from a table that is decoded when the class loads.
 */
package com.solvozo.container.servlet.client;

import com.valnevo.common.KeyValuePair;
import com.valnevo.common.logging.Level;
import com.solvozo.base.client.launcher.AbstractRequestPropertyStore;
import com.solvozo.base.shared.CoderRegistry;
import com.solvozo.base.shared.ICarrierStreamProvider;
import com.solvozo.base.shared.IDataInputStream;
import com.solvozo.base.shared.IDataStreamProvider;
import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.internal.Base64;
import com.solvozo.base.shared.internal.UlcObjectInputStream;
import com.solvozo.base.shared.internal.UlcStreamUtilities;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Connector command which receives the session id or answers an authentication request with basic credentials. Subclasses provide the
 * authentication details.
 */
public abstract class AbstractBasicAuthenticationCommand extends ConnectorCommand {
    /**
     * Created lazily on the first challenge and kept afterwards, so later prompts reuse the same
     * fields and keep the typed user name.
     */
    private AuthenticationDialog authenticationDialog;

    protected AbstractBasicAuthenticationCommand(URL targetURL, AbstractRequestPropertyStore requestPropertyStore, IDataStreamProvider dataStreamProvider,
                                       ICarrierStreamProvider carrierStreamProvider, CoderRegistry coderRegistry, IConnectorCommandFailureStrategyProvider strategyProvider) {
        super(targetURL, requestPropertyStore, dataStreamProvider, carrierStreamProvider, coderRegistry, strategyProvider);
    }

    /**
     * Reads the response from the container. On an authentication request the basic credentials are asked for and set as request property,
     * on success the session id is read.
     * 
     * @param connection
     *            to read the response from
     * @return false if credentials were set after an authentication request, true otherwise.
     */
    @Override
    protected boolean handleResponse(URLConnection connection, ResponseInfo responseInfo) throws ConnectorCommandException, IOException {
        String[] p = strings;
        fLog.log(Level.FINE, p[5], new Object[]{connection, responseInfo});
        boolean success = false;
        // A challenge is recognised only by the subclass's response code.
        if (responseInfo.getResponseCode() == getAuthenticationResponseCode()) {
            String authenticationResponseText = connection.getHeaderField(getAuthenticationHeaderFieldName()).trim();
            // The scheme is compared on a lowercased copy, but the untouched text is passed on for
            // realm extraction.
            String credential = authenticationResponseText.toLowerCase();
            if (credential.startsWith(p[4])) {
                credential = getBasicCredentials(authenticationResponseText);
            } else {
                throw new ConnectorCommandException(p[3] + authenticationResponseText);
            }
            // success stays false on this path, which reports that credentials were set rather
            // than that a session id was read.
            getRequestPropertyStore().setRequestProperty(new KeyValuePair(getAuthenticationRequestPropertyName(), credential));
            fLog.log(Level.FINE, p[6], Boolean.FALSE);
        } else if (responseInfo.getResponseCode() == HttpURLConnection.HTTP_OK) {
            IObjectInputStream objectStream = null;
            try {
                // Streams are layered carrier, then data, then object. The first object read is
                // taken as the session id string.
                InputStream responseStream = getCarrierStreamProvider().getCarrierInputStream(connection.getInputStream());
                IDataInputStream dataStream = getDataStreamProvider().getDataInputStream(responseStream);
                objectStream = new UlcObjectInputStream(dataStream, getCoderRegistry());
                String sessionId = (String)objectStream.readObject();
                setSessionIdParam(sessionId);
            } finally {
                // Runs even when readObject throws. objectStream is still null if an earlier layer
                // failed.
                UlcStreamUtilities.closeQuietly(objectStream);
            }
            success = true;
            fLog.log(Level.FINE, p[6], Boolean.TRUE);
        } else {
            // Any other status code counts as success without reading the body.
            success = true;
            fLog.log(Level.FINE, p[6], Boolean.TRUE);
        }
        return success;
    }

    @Override
    protected final int getCommandId() {
        // Final, so every subclass sends the same command id.
        return 4;
    }

    @Override
    protected void handleResponseContent(IObjectInputStream objectStream) throws IOException {
        // do nothing
    }

    @Override
    protected void writeRequestContent(IObjectOutputStream objectStream) throws IOException {
        // do nothing
    }

    /**
     * A cancelled dialog surfaces here as an IOException from askCredentials and propagates out of
     * handleResponse.
     */
    protected String getBasicCredentials(String authenticationRequest) throws IOException {
        String realm = extractCredentials(authenticationRequest);
        UserPass userPass = askCredentials(realm);
        // The result is the prefix from the string table followed by the Base64 of the user id and
        // password joined together.
        return strings[7] + encodeBase64(userPass.getUserId() + "" + userPass.getPassword());
    }

    private static String encodeBase64(String text) {
        if (text == null) {
            return null;
        }
        // getBytes uses the platform default charset.
        return Base64.encodeBytes(text.getBytes());
    }

    /** Returns the quoted value following the first '=' of the authentication request. */
    private static String extractCredentials(String authenticationRequest) {
        int equalsIndex = authenticationRequest.indexOf('=');
        // Skips the '=' and the opening quote, and drops the last character. For a="bc", '=' is at
        // 1 and the length is 6, so substring(3, 5) yields bc.
        return authenticationRequest.substring(equalsIndex + 2, authenticationRequest.length() - 1);
    }

    private UserPass askCredentials(String realm) throws IOException {
        if (authenticationDialog == null) {
            // The first dialog gets title strings[1]. Later prompts retitle the reused dialog with
            // strings[0].
            authenticationDialog = new AuthenticationDialog(strings[1], realm, getAuthenticationHost(), getAuthenticationPort());
        } else {
            authenticationDialog.setTitle(strings[0]);
        }
        // Blocks until the modal option pane is closed.
        int action = authenticationDialog.ask();
        if (action == AuthenticationDialog.OK_ACTION) {
            return new UserPass(authenticationDialog.getUserName(), authenticationDialog.getPassword());
        }
        // Cancel and closing the window both end up here.
        throw new IOException(strings[2]);
    }

    protected abstract String getAuthenticationHost();

    protected abstract String getAuthenticationHeaderFieldName();

    protected abstract String getAuthenticationRequestPropertyName();

    protected abstract int getAuthenticationPort();

    /**
     * Compared with the response code to tell a challenge apart from a normal reply.
     */
    protected abstract int getAuthenticationResponseCode();

	private static final String[] strings;
	static {
		// Each entry is XORed character by character with keys cycling by position modulo 5 (37,
		// 96, 31, 88, 75), then interned.
		String[] encoded = new String[] { "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				char key;
				switch (i % 5) {
				case 0:
					key = 37;
					break;
				case 1:
					key = 96;
					break;
				case 2:
					key = 31;
					break;
				case 3:
					key = 88;
					break;
				default:
					key = 75;
				}
				chars[i] = (char)(chars[i] ^ key);
			}
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
	}
}
