package com.solvozo.applicationframework.application;

import com.solvozo.base.application.ULCRootPane;
import com.solvozo.environment.applet.application.ULCAppletPane;

/**
 * A View whose root pane is the session's {@link ULCAppletPane}, i.e. the application runs inside an applet.
 */
public class AppletView extends View {

    private static final long serialVersionUID = 1L;

    public AppletView(Application application) {
        super(application);
    }

    @Override
    public ULCRootPane getRootPane() {
        return getAppletPane();
    }

    /**
     * The applet pane belongs to the session and is created on first access.
     */
    public ULCAppletPane getAppletPane() {
        return ULCAppletPane.getInstance();
    }
}
