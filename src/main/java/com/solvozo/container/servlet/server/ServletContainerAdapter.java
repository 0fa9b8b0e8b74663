/*
 * Servlet entry point that passes each HTTP request to a helper created once in init. If the
 * helper reports that it did not handle the request, the standard HttpServlet dispatch runs
 * instead. Any Throwable on that path is logged and turned into a 500 response whose message is
 * the prefix followed by the exception's message.
 */
package com.solvozo.container.servlet.server;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ServletContainerAdapter extends HttpServlet {
	private static final long serialVersionUID = 1L;

	private static final int[] KEY = { 53, 19, 30, 26, 111 };

	private static final String MESSAGE_PREFIX = decode("", KEY);

	private ServletContainerAdapterHelper helper;

	// Strings are stored XOR-encoded with a five-character key.
	private static String decode(final String encoded, final int[] key) {
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % key.length]);
		}
		return new String(chars).intern();
	}

	@Override
	public void init() throws ServletException {
		helper = createServletContainerAdapterHelper();
	}

	/**
	 * Subclasses can override this to supply a different helper; init calls it once, when the
	 * servlet config is already available.
	 */
	protected ServletContainerAdapterHelper createServletContainerAdapterHelper() {
		return new ServletContainerAdapterHelper(getServletConfig());
	}

	public ServletContainerAdapterHelper getServletContainerAdapterHelper() {
		return helper;
	}

	@Override
	protected void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		try {
			serviceInternal(req, resp);
		} catch (Throwable t) {
			log(MESSAGE_PREFIX, t);
			resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, generateErrorMessage(t));
		}
	}

	protected void serviceInternal(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		// A false return means the helper did not handle the request, so HttpServlet dispatches it
		// by method to doGet, doPost and the others.
		if (!getServletContainerAdapterHelper().service(req, resp, getServletConfig())) {
			super.service(req, resp);
		}
	}

	protected String generateErrorMessage(Throwable t) {
		StringBuilder sb = new StringBuilder();
		sb.append(MESSAGE_PREFIX);
		// When getMessage returns null, StringBuilder appends the text null.
		sb.append(t.getMessage());
		return sb.toString();
	}
}
