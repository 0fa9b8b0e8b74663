package com.solvozo.testframework.applet;

import java.awt.EventQueue;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.Hashtable;

import sun.applet.AppletViewer;
import sun.applet.AppletViewerFactory;

/**
 * Applet viewer that the applet test environment starts the client in. The viewer creates and
 * starts the applet when it is constructed; setUp waits until it is shown, tearDown stops it.
 */
public class TestAppletViewer extends AppletViewer {

	private static final long serialVersionUID = 1L;

	public TestAppletViewer(int x, int y, URL documentURL, Hashtable<String, String> attributes, PrintStream statusMsgStream,
			AppletViewerFactory factory) {
		super(x, y, documentURL, attributes, statusMsgStream, factory);
	}

	/**
	 * Waits until the events that showing the viewer and starting the applet posted are handled.
	 */
	public void setUp() throws InterruptedException, InvocationTargetException {
		if (!EventQueue.isDispatchThread()) {
			EventQueue.invokeAndWait(new Runnable() {
				public void run() {
					validate();
				}
			});
		}
	}

	/**
	 * Stops and destroys the applet and disposes the viewer.
	 */
	public void tearDown() {
		appletQuit();
	}

	/**
	 * Runs the action for the client in the calling thread; the viewer's applet shares this JVM.
	 */
	public void invoke(Runnable action) {
		action.run();
	}
}
