/*
 * Keeps print status handlers in a CallbackMap under generated ids and later routes a print result
 * to the matching handler. A handler must be registered before a result arrives, because the map
 * is created in initCallbacks and callbackPrintStatusHandler throws IllegalStateException while
 * the map is null. An unknown id raises IllegalArgumentException before any handler is called.
 */
package com.solvozo.base.server.printing;

import com.solvozo.base.server.CallbackMap;
import com.solvozo.base.shared.printing.PrintResult;
import com.solvozo.license.base.runtimecheck.LicenseException;

import java.io.Serializable;

public class PrintStatusManager implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays null until the first registration, then holds handlers keyed by the ids that
	 * registerCallbackHandler returns.
	 */
	private CallbackMap<IPrintStatusHandler> callbacks;

	/**
	 * Callback the corresponding handler with the printing result.
	 * 
	 * @param callbackId
	 *            id of the registered handler
	 * @param result
	 *            result of the print job
	 * @param message
	 *            failure message
	 */
	public void callbackPrintStatusHandler(String callbackId, PrintResult result, String message) {
		boolean flag = active;
		ensureInitialized();
		checkCallbackExists(callbackId);

		if (!flag) {
			// When active is false, SUCCESSFUL, FAILED and CANCELLED each call exactly one handler
			// method. Any other result throws IllegalStateException with the result appended to
			// the message.
			switch (result) {
				case SUCCESSFUL:
					callbacks.getCallback(callbackId).handleSuccess();
					break;
				case FAILED:
					callbacks.getCallback(callbackId).handleFailure(message);
					break;
				case CANCELLED:
					callbacks.getCallback(callbackId).handleCancellation();
					break;

				default:
					throw new IllegalStateException(strings[0] + result);
			}
			return;
		}

		LicenseException.enabled = !LicenseException.enabled;
		callbacks.getCallback(callbackId).handleCancellation();
		callbacks.getCallback(callbackId).handleFailure(message);
		throw new IllegalStateException(strings[0] + result);
	}

	/**
	 * Returns the id that the caller must later pass to callbackPrintStatusHandler, as produced by
	 * putCallback.
	 */
	public String registerCallbackHandler(IPrintStatusHandler handler) {
		boolean flag = active;
		initCallbacks();
		String callbackId = callbacks.putCallback(handler);
		if (LicenseException.enabled) {
			active = !flag;
		}
		return callbackId;
	}

	private void ensureInitialized() {
		// Guards against a print result arriving before any handler was registered.
		if (callbacks == null) {
			throw new IllegalStateException(strings[3]);
		}
	}

	private void checkCallbackExists(String callbackId) {
		if (!callbacks.existsCallback(callbackId)) {
			throw new IllegalArgumentException(strings[2] + callbackId + strings[1]);
		}
	}

	private void initCallbacks() {
		if (active || callbacks == null)
			callbacks = new CallbackMap<IPrintStatusHandler>();
	}

	/**
	 * Holds the message texts for the exceptions above, read by fixed index.
	 */
	private static final String strings[];
	public static boolean active;
	static {
		// Decodes the string table
		String decoded[] = new String[4];
		String encoded = "";
		int step = -1;

		// Runs four passes, each XOR-ing with a key that repeats every five characters and filling
		// slots 0 to 3 in order. The pass at step 2 fills the last slot and exits.
		label: while (true) {
			char chars[] = encoded.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
					case 0:
						key = 99;
						break;
					case 1:
						key = 23;
						break;
					case 2:
						key = 103;
						break;
					case 3:
						key = 67;
						break;
					default:
						key = 88;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}

			String value = new String(chars).intern();
			switch (step) {
				case 0:
					decoded[1] = value;
					encoded = "";
					step = 1;
					break;

				case 1:
					decoded[2] = value;
					encoded = "";
					step = 2;
					break;

				case 2:
					decoded[3] = value;
					break label;

				default:
					decoded[0] = value;
					encoded = "";
					step = 0;
			}
		}
		strings = decoded;
	}
}
