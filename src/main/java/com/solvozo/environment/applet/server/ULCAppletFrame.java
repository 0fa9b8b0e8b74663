package com.solvozo.environment.applet.server;

import com.solvozo.base.application.ULCFrame;

/**
 * The server side of the frame that holds the applet on the client. Its content pane is the
 * {@link com.solvozo.environment.applet.application.ULCAppletPane}.
 */
public class ULCAppletFrame extends ULCFrame {

    private static final long serialVersionUID = 1L;

    public ULCAppletFrame() {
        super();
        markUncollectable();
    }
}
