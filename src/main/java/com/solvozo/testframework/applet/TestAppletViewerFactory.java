/*
 * Supplies an applet viewer factory that refuses to create viewers, returns an empty menu bar and
 * reports itself as not standalone.
 */
package com.solvozo.testframework.applet;

import java.awt.MenuBar;
import java.net.URL;
import java.util.Hashtable;

import sun.applet.AppletViewer;
import sun.applet.AppletViewerFactory;

public class TestAppletViewerFactory implements AppletViewerFactory {

	@Override
	public AppletViewer createAppletViewer(int x, int y, URL url, Hashtable attributes) {
		// Every request for a viewer fails here, so this factory never builds one.
		throw new UnsupportedOperationException();
	}

	@Override
	public MenuBar getBaseMenuBar() {
		return new MenuBar();
	}

	@Override
	public boolean isStandalone() {
		return false;
	}

}
