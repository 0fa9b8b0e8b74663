/*
 * Processes a batch of requests for one session and caches the resulting responses, so a resent
 * batch is answered without being run again. handleRequestContent reads a session id, a batch name
 * and the requests, and makes the session current in the registry while it works. It leaves the
 * responses in an instance field, which writeResponseContent then serializes, so both calls must
 * run on the same instance in that order. The static cache holds at most one entry per session id,
 * and removeResponseContainerForSession clears that entry.
 */
package com.solvozo.container.servlet.server;

import com.valnevo.common.logging.Level;
import com.valnevo.common.logging.Logger;
import com.solvozo.base.server.ICurrentSessionRegistry;
import com.solvozo.base.server.ISession;
import com.solvozo.base.server.ULCSession;
import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.internal.Request;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;

public class SendRequestsCommand extends ContainerCommand {
	private static final int[] KEY = { 57, 74, 98, 55, 79 };

	private static final String[] MESSAGES = { decode("", KEY), decode("", KEY), decode("", KEY), decode("", KEY),
	        decode("", KEY), decode("", KEY), decode("", KEY), decode("", KEY), decode("", KEY) };

	/**
	 * Keyed by session id, and each entry holds only the latest batch name with its responses, so
	 * a batch with a new name replaces the entry.
	 */
	private static final Map<String, CachedResponses> responseCache = Collections.synchronizedMap(new HashMap<String, CachedResponses>());

	/**
	 * Pairs a batch name with the responses it produced; when assertions are enabled, both must be
	 * non-null.
	 */
	private static final class CachedResponses {
		private static final int[] KEY = { 98, 39, 87, 79, 73 };

		private static final String[] MESSAGES = { decode("", KEY), decode("", KEY) };

		private final String name;
		private final Request[] responses;

		CachedResponses(final String name, final Request[] responses) {
			assert name != null : MESSAGES[0];
			assert responses != null : MESSAGES[1];
			this.name = name;
			this.responses = responses;
		}
	}

	/**
	 * Responses for the current exchange, set by handleRequestContent and read by
	 * writeResponseContent.
	 */
	private Request[] responses;

	public SendRequestsCommand(final ICommandInfo info) {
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
		final String sessionId = (String) aInputStream.readObject();
		final String requestName = (String) aInputStream.readObject();
		setSessionId(sessionId);
		ISession session = getUlcSession(sessionId);

		final ICurrentSessionRegistry sessionRegistry = ULCSession.getCurrentSessionRegistry();
		ULCSession oldULCSession = null;
		if (session != null) {
			// An activation wrapper is unwrapped so that the registry gets the underlying
			// ULCSession, which the cast below requires.
			if (session instanceof ActivationSession) {
				session = ((ActivationSession) session).getDelegatee();
			}
			final ULCSession ulcSession = (ULCSession) session;
			// The previously current session is saved here and restored after the batch is
			// handled.
			oldULCSession = sessionRegistry.getCurrentSession();
			sessionRegistry.setCurrentSession(ulcSession);
		}

		final Request[] requests = Request.readRequests(aInputStream);
		if (fLog.isFineEnabled()) {
			fLog.fine(String.format(MESSAGES[8], requestName, sessionId));
		}
		// The cache lookup and the processing run while holding the session object's lock, so
		// batches that lock the same session object run one at a time.
		synchronized (session) {
			CachedResponses cachedResponses = responseCache.get(sessionId);
			// A matching session id and name reuse the cached responses and skip the new requests;
			// for example, resending batch X after X has been processed returns X's earlier
			// responses.
			if ((cachedResponses != null) && cachedResponses.name.equals(requestName)) {
				if (fLog.isEnabledFor(Level.FINE)) {
					fLog.log(Level.FINE,
					        String.format(MESSAGES[6], requestName, requestsToString(cachedResponses.responses)));
				}
			} else {
				if (fLog.isFineEnabled()) {
					fLog.fine(String.format(MESSAGES[7], requestsToString(requests), sessionId));
				}
				final Request[] responses = session.processRequests(requests);
				cachedResponses = new CachedResponses(requestName, responses);
				responseCache.put(sessionId, cachedResponses);
			}
			// Whichever path was taken, the field now holds the responses that
			// writeResponseContent will send.
			responses = cachedResponses.responses;
		}
		if (session != null) {
			// Restores the session that was current before this batch.
			sessionRegistry.setCurrentSession(oldULCSession);
		}

		if (fLog.isEnabledFor(Level.FINE)) {
			fLog.log(Level.FINE, MESSAGES[1]);
		}
	}

	/**
	 * Builds log text from the array length and the list form of the requests, which relies on
	 * each Request's toString.
	 */
	private static String requestsToString(final Request[] requests) {
		assert requests != null : MESSAGES[3];
		final StringBuilder sb = new StringBuilder();
		sb.append(MESSAGES[5]).append(requests.length).append(MESSAGES[4]);
		sb.append(Arrays.asList(requests)).append("");
		return sb.toString();
	}

	@Override
	protected void writeResponseContent(final IObjectOutputStream aOutputStream) throws ServletException, IOException {
		if (fLog.isEnabledFor(Level.FINE)) {
			fLog.log(Level.FINE, MESSAGES[2]);
		}
		// Writes the responses chosen in handleRequestContent, whether cached or freshly
		// processed.
		Request.writeRequests(responses, aOutputStream);
		if (fLog.isEnabledFor(Level.FINE)) {
			fLog.log(Level.FINE, MESSAGES[1]);
		}
	}

	/**
	 * Static so RemoveSessionCommand can call it without an instance; removing an id that is not
	 * in the cache does nothing.
	 */
	public static void removeResponseContainerForSession(final String aSessionId) {
		Logger logger = Logger.getLogger(SendRequestsCommand.class);
		if (logger.isEnabledFor(Level.FINE)) {
			logger.log(Level.FINE, String.format(MESSAGES[0], aSessionId));
		}
		responseCache.remove(aSessionId);
	}
}
