/*
 * Enabler node that takes its child list, add, remove, clear and state upload unchanged from
 * ULCEnablerNode, and overrides only its type string and a dispatcher that adds no members.
 */
package com.solvozo.base.application.enabler;

import com.solvozo.base.server.IDispatcher;

public class ULCXorEnabler extends ULCEnablerNode {
	private static final long serialVersionUID = 1L;

	@Override
    protected String typeString() {
        return "";
    }

    @Override
    protected IDispatcher createDispatcher() {
        return new ULCXorEnablerDispatcher();
    }

    protected class ULCXorEnablerDispatcher extends ULCEnablerNodeDispatcher {
    	private static final long serialVersionUID = 1L;

    	protected ULCXorEnablerDispatcher() {
            super();
        }
    }
}
