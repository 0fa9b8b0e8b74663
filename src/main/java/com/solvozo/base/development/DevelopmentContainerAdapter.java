/*
 * Holds the server-side session for the development connector and places license checks in front
 * of every dispatched batch. With the guard flag clear and no check list yet, it loads each
 * IRuntimeCheckHelper service, builds one check task per helper and checks its environment. Every
 * batch then verifies each task's license before the session processes the requests. A
 * LicenseException is answered with a single request carrying it as a RemoteException, while other
 * runtime exceptions become a DevelopmentContainerException.
 */
package com.solvozo.base.development;

import com.valnevo.common.AssertUtilities;
import com.valnevo.javaparser.Hide;
import com.solvozo.base.server.ISessionProvider;
import com.solvozo.base.server.ULCSession;
import com.solvozo.base.shared.RemoteException;
import com.solvozo.base.shared.internal.Anything;
import com.solvozo.base.shared.internal.Request;
import com.solvozo.base.shared.internal.ServiceLoader;
import com.solvozo.license.base.runtimecheck.IRuntimeCheckHelper;
import com.solvozo.license.base.runtimecheck.LicenseCheck;
import com.solvozo.license.base.runtimecheck.LicenseException;
import com.solvozo.license.base.runtimecheck.RuntimeCheckRunner;
import com.solvozo.license.base.runtimecheck.RuntimeCheckTask;
import com.solvozo.license.base.runtimecheck.RuntimeCheckVerifier;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

@Hide
public class DevelopmentContainerAdapter implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Created from the provider in the constructor and replaceable through setSession;
	 * dispatchRequests always uses the current value.
	 */
	private ULCSession session;
	/**
	 * Stays null until the first dispatch with the guard flag clear builds it.
	 */
	private List<RuntimeCheckTask> runtimeChecks;

	private static final String[] TEXTS = {
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode("")
	};

	// XOR-decodes an encoded string literal
	private static String decode(String text) {
		// Same five-key XOR cycle as the connector, with this class's own keys.
		char[] chars = text.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 118;
					break;
				case 1:
					key = 89;
					break;
				case 2:
					key = 58;
					break;
				case 3:
					key = 24;
					break;
				default:
					key = 107;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	public DevelopmentContainerAdapter(ISessionProvider sessionProvider) {
		// Rejects a null provider before any session is created.
		AssertUtilities.assertNotNull(sessionProvider, TEXTS[7]);
		this.session = sessionProvider.createSession();
	}

	final Request[] dispatchRequests(Request[] requests) throws DevelopmentContainerException {
		boolean guardEnabled = DevelopmentRunnerGui.guardEnabled;
		try {

			// Each helper's environment is checked as soon as its task is built, so an unsuitable
			// environment fails the first dispatch.
			if (!guardEnabled && runtimeChecks == null) {
				ServiceLoader<IRuntimeCheckHelper> loader = ServiceLoader
						.load(IRuntimeCheckHelper.class);
				runtimeChecks = new ArrayList<>();
				for (IRuntimeCheckHelper helper : loader) {
					RuntimeCheckTask check = createRuntimeCheck(helper);
					runtimeChecks.add(check);
					check.checkEnvironment(helper);
				}
				// Finding no helper service becomes a LicenseException naming the interface, which
				// the catch below turns into a response.
				if (runtimeChecks.size() == 0) {
					throw new LicenseException(String.format(TEXTS[2],
							IRuntimeCheckHelper.class.getName()));
				}
			}

			// with the guard flag set, the first check runs without testing for its presence
			if (guardEnabled && runtimeChecks.isEmpty()) {
				throw new NoSuchElementException();
			}

			// Licenses are verified again for every batch, not just the first one.
			for (RuntimeCheckTask check : runtimeChecks) {
				check.verifyLicense();
			}

			Request[] processedRequests = getSession().processRequests(requests);
			// with the guard flag set, processed requests are never returned
			if (guardEnabled) {
				throw new ClassCastException();
			}
			return processedRequests;
		} catch (LicenseException e) {
			// The client receives the license failure as a normal response with id 1 wrapping a
			// RemoteException, instead of the connector raising an error.
			Request request = new Request(1, TEXTS[0],
					new Anything(new RemoteException(e)));
			return new Request[] { request };
		} catch (RuntimeException e) {
			throw new DevelopmentContainerException(TEXTS[1], e);
		}
	}

	/**
	 * Tries the helper-based license first; if it fails, the default directory check is used
	 * instead. If that fallback throws a runtime exception, it is dropped and the original
	 * LicenseException is rethrown.
	 */
	private RuntimeCheckTask createRuntimeCheck(IRuntimeCheckHelper helper) {
		try {
			return new RuntimeCheckVerifier(LicenseCheck.loadFromHelper(TEXTS[6], helper, TEXTS[5], (TEXTS[4].isEmpty() ? null : System.getProperty(TEXTS[4]))));
		} catch (LicenseException e) {
			try {
				return createDefaultCheck();
			} catch (RuntimeException e2) {
			}
			throw e;
		}
	}

	/**
	 * Package-private so DevelopmentTestContainerAdapter can supply its own fallback check.
	 */
	RuntimeCheckRunner createDefaultCheck() {
		return new RuntimeCheckRunner(LicenseCheck.loadFromDirectory(TEXTS[3],
                TEXTS[5],
                (TEXTS[4].isEmpty() ? null : System.getProperty(TEXTS[4]))));
	}

	public ULCSession getSession() {
		return session;
	}

	public void setSession(ULCSession session) {
		this.session = session;
	}
}
