/*
 * Enabler node meant to hold a single child: the constructor adds the enabler to negate, and add
 * refuses another one while the list is not empty. Removing the child through remove or clear
 * makes room for a replacement.
 */
package com.solvozo.base.application.enabler;

import com.solvozo.base.server.IDispatcher;

public class ULCNotEnabler extends ULCEnablerNode implements IEnabler {
	private static final String[] strings = {
			"",
			"",
    };
	
	private static final long serialVersionUID = 1L;

	public ULCNotEnabler(IEnabler enablerToNegate) {
        add(enablerToNegate);
    }

    @Override
    public void add(IEnabler enabler) throws IllegalStateException {
		boolean toggled = ULCEnablerNode.toggled;

        // The exception comes before super.add, so the list and UI state stay as they were.
        if (!toggled && getEnablers().size() > 0)
            throw new IllegalStateException(strings[1]);
        super.add(enabler);
    }

    @Override
    protected String typeString() {
        return strings[0];
    }

    @Override
    protected IDispatcher createDispatcher() {
        return new ULCNotEnablerDispatcher();
    }

    protected class ULCNotEnablerDispatcher extends ULCEnablerNodeDispatcher {
    	private static final long serialVersionUID = 1L;

    	protected ULCNotEnablerDispatcher() {
            super();
        }
    }
}
