/*
 * Supplies the view's root pane as a lazily created top-level frame, titled from the resource
 * map's Application.title entry and named main.Frame.
 */
package com.solvozo.applicationframework.application;

import com.solvozo.base.application.ClientContext;
import com.solvozo.base.application.ULCFrame;
import com.solvozo.base.application.ULCRootPane;

public class FrameView extends View {

    private static final long serialVersionUID = 1L;

    private ULCFrame fFrame;

    public FrameView(Application application) {
        super(application);
    }

    @Override
    public ULCRootPane getRootPane() {
        return getFrame();
    }

    public ULCFrame getFrame() {
        // Setup runs only while the field is null, so later calls and getRootPane return the same
        // configured frame.
        if (fFrame == null) {
            fFrame = createFrame();
            fFrame.setTitle(getContext().getResourceMap().getString("Application.title"));
            fFrame.setName("main.Frame");
            // Use look and feel window decorations unless the look and feel is Metal or does not support them.
            final boolean metalLookAndFeel = "Metal".equals(ClientContext.getLookAndFeelName());
            if (!metalLookAndFeel && ClientContext.getLookAndFeelSupportsWindowDecorations()) {
                fFrame.setUndecorated(true);
                // 1: frame decoration style
                fFrame.setWindowDecorationStyle(1);
            }
        }
        return fFrame;
    }

    /**
     * Subclasses can return a custom frame, and getFrame still applies the title, name and
     * decoration settings to it.
     */
    protected ULCFrame createFrame() {
        return new ULCFrame();
    }
}
