/*
 * Answers container queries about init parameters, the user principal and role membership. It
 * reads them from the servlet config and HTTP request that ServletContainerAdapterHelper exposes
 * through static accessors. Each call reads whatever is current at call time, and this object
 * keeps no per-request state.
 */
package com.solvozo.container.servlet.server;

import com.valnevo.common.StringUtilities;
import com.solvozo.base.server.AbstractContainerServices;

import java.security.Principal;
import java.util.Collections;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;

class ServletContainerServices extends AbstractContainerServices {
	private static final long serialVersionUID = 1L;

	ServletContainerServices() {
		super(1);
	}

	@Override
	public String[] getInitParameterNames() {
		// Copies the Enumeration of names into a String array; the empty array constant only fixes
		// the element type, so a config with no parameters yields an empty array.
		return (String[]) Collections.list(currentConfig().getInitParameterNames()).toArray(StringUtilities.EMPTY_STRING_ARRAY);
	}

	@Override
	public String getInitParameter(String aName) {
		return currentConfig().getInitParameter(aName);
	}

	@Override
	public Principal getUserPrincipal() {
		return currentRequest().getUserPrincipal();
	}

	@Override
	public boolean isUserInRole(String aPrinciple) {
		return currentRequest().isUserInRole(aPrinciple);
	}

	private HttpServletRequest currentRequest() {
		return ServletContainerAdapterHelper.currentHttpServletRequest();
	}

	private ServletConfig currentConfig() {
		return ServletContainerAdapterHelper.currentServletConfig();
	}
}
