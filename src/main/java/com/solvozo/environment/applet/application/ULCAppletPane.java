package com.solvozo.environment.applet.application;

import com.solvozo.base.application.ULCRootPane;
import com.solvozo.base.application.util.Dimension;
import com.solvozo.base.server.IDispatcher;
import com.solvozo.base.shared.internal.VersionInfo;
import com.solvozo.environment.applet.server.ULCAppletFrame;

/**
 * This class is used to permit a simple and transparent integration of Applets into ULC.
 */
public class ULCAppletPane extends ULCRootPane {

	private static final long serialVersionUID = 1L;

	private static final String APPLET_PANE_KEY = "applet-pane";

	static {
		VersionInfo.addVersionInfo(ULCAppletPane.class, "25616");
	}

	@Override
	protected String getPropertyPrefix() {
		return "Panel";
	}

	@Override
	protected String typeString() {
		return "com.solvozo.environment.applet.client.UIAppletPane";
	}

	private ULCAppletPane() {
		ULCAppletFrame appletFrame = new ULCAppletFrame();
		appletFrame.setContentPane(this);
		markUncollectable();
	}

	/**
	 * Specifying the preferred size is not supported by this class
	 * 
	 * @param preferredSize
	 *            the new preferred size
	 * @exception UnsupportedOperationException
	 */
	@Override
	public void setPreferredSize(Dimension preferredSize) throws UnsupportedOperationException {
		throw new UnsupportedOperationException("setPreferredSize() is not supported for applets");
	}

	/**
	 * Specifying the minimum size is not supported by this class
	 * 
	 * @param minimumSize
	 *            the new minimum size
	 * @exception UnsupportedOperationException
	 */
	@Override
	public void setMinimumSize(Dimension minimumSize) throws UnsupportedOperationException {
		throw new UnsupportedOperationException("setMinimumSize() is not supported for applets");
	}

	/**
	 * Specifying the maximum size is not supported by this class
	 * 
	 * @param maximumSize
	 *            the new maximum size
	 * @exception UnsupportedOperationException
	 */
	@Override
	public void setMaximumSize(Dimension maximumSize) throws UnsupportedOperationException {
		throw new UnsupportedOperationException("setMaximumSize() is not supported for applets");
	}

	/**
	 * This operation is not defined by this class
	 * 
	 * @return nothing
	 * @exception UnsupportedOperationException
	 */
	@Override
	public float getAlignmentX() {
		throw new UnsupportedOperationException("getAlignmentX() is not supported for applets");
	}

	/**
	 * This operation is not defined by this class
	 * 
	 * @exception UnsupportedOperationException
	 */
	@Override
	public void setAlignmentX(float alignmentX) {
		throw new UnsupportedOperationException("setAlignmentX() is not supported for applets");
	}

	/**
	 * This operation is not defined by this class
	 * 
	 * @return nothing
	 * @exception UnsupportedOperationException
	 */
	@Override
	public float getAlignmentY() {
		throw new UnsupportedOperationException("getAlignmentY() is not supported for applets");
	}

	/**
	 * This operation is not defined by this class
	 * 
	 * @exception UnsupportedOperationException
	 */
	@Override
	public void setAlignmentY(float alignmentY) {
		throw new UnsupportedOperationException("setAlignmentY() is not supported for applets");
	}

	@Override
	public void revalidate() {
		throw new UnsupportedOperationException("revalidate() is not supported for applets");
	}

	@Override
	protected void uploadStateUI() {
		super.uploadStateUI();
		invokeUI("registerParent", new Object[] { getParent() });
	}

	/**
	 * Returns the ULCAppletPane managed by the current session, creating it on
	 * first access. The applet pane is marked uncollectable. There is no
	 * mechanism for removing the applet pane.
	 * 
	 * @return the applet pane
	 */
	public static ULCAppletPane getInstance() {
		ULCAppletPane appletPane = (ULCAppletPane) getSession().getAttribute(APPLET_PANE_KEY);
		if (appletPane == null) {
			appletPane = new ULCAppletPane();
			getSession().setAttribute(APPLET_PANE_KEY, appletPane);
		}
		return appletPane;
	}

	@Override
	protected IDispatcher createDispatcher() {
		return new ULCAppletPaneDispatcher();
	}

	protected class ULCAppletPaneDispatcher extends ULCRootPaneDispatcher {

		private static final long serialVersionUID = 1L;

		protected ULCAppletPaneDispatcher() {
			super();
		}

	}

}
