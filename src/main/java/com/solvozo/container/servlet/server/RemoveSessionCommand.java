/*
 * Handles a container command that ends a server session. It reads a session id from the request
 * stream and records it on the command. It unregisters the matching session from the session store
 * when a store is configured, and then drops any responses cached for that id in
 * SendRequestsCommand. No response content is written, only optional FINE logging.
 */
package com.solvozo.container.servlet.server;

import com.valnevo.common.logging.Level;
import com.solvozo.base.server.ISession;
import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;

import java.io.IOException;

import javax.servlet.ServletException;

public class RemoveSessionCommand extends ContainerCommand {
	private static final int[] KEY = { 67, 60, 1, 60, 116 };

	private static final String[] MESSAGES = { decode("", KEY), decode("", KEY), decode("", KEY) };

	public RemoveSessionCommand(final ICommandInfo info) {
		super(info);
	}

	// Strings are stored XOR-encoded with a five-character key.
	private static String decode(final String encoded, final int[] key) {
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % key.length]);
		}
		return new String(chars).intern();
	}

	@Override
	protected void handleRequestContent(final IObjectInputStream aInputStream) throws ServletException, IOException {
		if (fLog.isEnabledFor(Level.FINE)) {
			fLog.log(Level.FINE, MESSAGES[2]);
		}
		// The session id must be the first object on the stream; any other type fails the cast
		// with a ClassCastException.
		final String sessionId = (String) aInputStream.readObject();
		if (fLog.isFineEnabled()) {
			fLog.fine(String.format(MESSAGES[1], sessionId));
		}

		setSessionId(sessionId);
		final ISession session = getUlcSession(getSessionId());
		final ISessionStore sessionStore = getSessionStore();
		// Without a session store only the response cache is cleared.
		if (sessionStore != null) {
			sessionStore.unregister(session);
		}
		// Clearing the cache here means a later batch with the same session id and name is
		// processed again rather than answered from the removed session's old responses.
		SendRequestsCommand.removeResponseContainerForSession(sessionId);

		if (fLog.isEnabledFor(Level.FINE)) {
			fLog.log(Level.FINE, MESSAGES[0]);
		}
	}

	@Override
	protected void writeResponseContent(final IObjectOutputStream aOutputStream) throws ServletException, IOException {
		if (fLog.isEnabledFor(Level.FINE)) {
			fLog.log(Level.FINE, MESSAGES[2]);
			fLog.log(Level.FINE, MESSAGES[0]);
		}
	}
}
