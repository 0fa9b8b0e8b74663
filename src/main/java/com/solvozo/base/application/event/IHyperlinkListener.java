/*
 * Two callbacks, one for link activation and one for link errors, each passed a HyperlinkEvent.
 */
package com.solvozo.base.application.event;

public interface IHyperlinkListener extends IEventListener {

    public void linkActivated(HyperlinkEvent hyperlinkEvent);

    public void linkError(HyperlinkEvent hyperlinkEvent);
}
