/*
 * Serves the client's configuration properties as a Java properties document on GET. doGet passes
 * the application configuration singleton to writeConfigProperties, which logs a warning and
 * returns early when it is absent, adds a keep-alive interval derived from the HTTP session when
 * none is configured, and writes the properties to the response stream. The static testMode flag
 * changes the logging, skips adding the keep-alive property, leaves the stream open on success and
 * toggles LicenseException.checkFlag on each call.
 */
package com.solvozo.container.servlet.server.servlets;

import com.valnevo.common.IOUtilities;
import com.valnevo.common.logging.Logger;
import com.solvozo.base.server.ApplicationConfiguration;
import com.solvozo.license.base.runtimecheck.LicenseException;

import java.io.IOException;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ConfigPropertiesDownloader extends HttpServlet {
	private static final long serialVersionUID = 1L;
	private static final Logger logger = Logger.getLogger(ConfigPropertiesDownloader.class);
	
	/**
	 * Public and static, so setting it changes the behaviour of every later call in the same class
	 * loader.
	 */
	public static boolean testMode;

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		writeConfigProperties(req, resp, ApplicationConfiguration.getInstance());
	}

	public static void writeConfigProperties(HttpServletRequest req, HttpServletResponse resp, ApplicationConfiguration appConfig) throws ServletException, IOException {
		if (appConfig == null && !testMode) {
			logger.warning(stringTable[1]);
			return;
		}
		Properties properties = appConfig.getClientProperties();
		if (logger.isFineEnabled() || testMode) {
			logger.fine(new StringBuilder(stringTable[4]).append(properties).append("").toString());
		}
		if (appConfig.getKeepAliveInterval()==null) {
			// getSession without arguments creates a session when the request has none, so this
			// call can start one.
			HttpSession session = req.getSession();
			// Half the session timeout in seconds; for example 1800 gives 900, and integer
			// division drops any remainder, so 1801 also gives 900.
			int keepAliveInterval = session.getMaxInactiveInterval() / 2;
			if (!testMode) {
				if (logger.isFineEnabled()) {
					logger.fine(String.format(stringTable[2], keepAliveInterval));
				}
				properties.setProperty(stringTable[3], new StringBuilder(String.valueOf(keepAliveInterval)).toString());
			}
		}
		ServletOutputStream out = null;
		try {
			out = resp.getOutputStream();
			properties.store(out, "");
			if (!testMode && logger.isFineEnabled()) {
				logger.fine(String.format(stringTable[0], properties));
			}
		} catch (Throwable e) {
			// On any failure the stream is closed quietly and the same exception is rethrown
			// unchanged.
			IOUtilities.closeQuietly(out);
			throw e;
		}
		// in test mode the stream is left open on success
		if (!testMode) {
			IOUtilities.closeQuietly(out);
		}
		if (testMode) {
			// Each test-mode call flips the flag, so two consecutive calls restore its earlier
			// value.
			LicenseException.checkFlag = !LicenseException.checkFlag;
		}
	}

	private static final String[] stringTable;

	static {
		String[] stringTable_local = new String[5];
		// XOR-encoded literals, decoded in order into the string table
		String[] encoded = { "", "", "", "", "" };
		for (int count = 0; count < encoded.length; count++) {
			String key = encoded[count];
			char[] keyChars = key.toCharArray();
			int i;
			int size = keyChars.length;
			for (i = 0; i < size; i++) {
				switch (i % 5) {
				case 0:
					keyChars[i] = (char) (keyChars[i] ^ 87);
					break;
				case 1:
					keyChars[i] = (char) (keyChars[i] ^ 104);
					break;
				case 2:
					keyChars[i] = (char) (keyChars[i] ^ 87);
					break;
				case 3:
					keyChars[i] = (char) (keyChars[i] ^ 125);
					break;
				default:
					keyChars[i] = (char) (keyChars[i] ^ 43);
					break;
				}
			}
			stringTable_local[count] = new String(keyChars).intern();
		}
		stringTable = stringTable_local;
	}

}
