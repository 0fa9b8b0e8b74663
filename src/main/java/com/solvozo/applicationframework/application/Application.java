package com.solvozo.applicationframework.application;

import com.valnevo.common.logging.Level;
import com.valnevo.common.logging.Logger;
import com.solvozo.base.application.ClientContext;
import com.solvozo.base.application.IApplication;
import com.solvozo.base.application.ULCPollingTimer;
import com.solvozo.base.application.event.ActionEvent;
import com.solvozo.base.application.event.IActionListener;
import com.solvozo.base.application.event.IEventListener;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

public abstract class Application extends AbstractBean implements IApplication {

	private static final long serialVersionUID = 1L;

	private static final Logger LOG = Logger.getLogger(Application.class);

	public static final String QUIT_ACTION = "quit";

	private final List<IExitListener> fExitListenerList = new ArrayList<IExitListener>();

	private ApplicationContext fContext;

	protected ApplicationContext createApplicationContext() {
		return new ApplicationContext(this);
	}

	// ============= IApplication code

	/**
	 * Returns the singleton application instance
	 * 
	 * @return singleton application instance
	 */
	public static synchronized Application getInstance() {
		// Throws ClassCastException if the current ULC application is not an Application.
		return (Application)com.solvozo.base.application.ApplicationContext.getApplication();
	}

	/**
	 * The order is initialize, then startup, then ready. ready() does not run inside start(); it
	 * is deferred to a one-shot polling timer with a delay of 10.
	 */
	@Override
	public final void start() {

		initialize();
		startup();

		final ULCPollingTimer readyTrigger = createPollingTimer();

		readyTrigger.start();
	}

	protected ULCPollingTimer createPollingTimer() {
		final ULCPollingTimer readyTrigger = new ULCPollingTimer(10, new IActionListener() {

			private static final long serialVersionUID = 1L;

			public void actionPerformed(final ActionEvent event) {
				ready();
			}
		});

		readyTrigger.setEventDeliveryMode("action", ClientContext.SYNCHRONOUS_MODE);
		// With repeats off, ready() is invoked once per start.
		readyTrigger.setRepeats(false);
		return readyTrigger;
	}

	@Override
	public final void stop() {
		stop(null);
	}

	/**
	 * The throwable is not used here. Exceptions from shutdown() are logged rather than
	 * propagated, so stop never fails because of a hook.
	 */
	@Override
	public final void stop(Throwable t) {
		try {
			shutdown();
		} catch (final Exception e) {
			LOG.log(Level.WARNING, "Exception in shutdown()", e);
		}
	}

	public void handleMessage(final String message) {
	}

	public void activate() {
	}

	public void passivate() {
	}

	public void pause() {
	}

	public void resume() {
	}

	// ============= Application code

	public void exit() {
		exit(null);
	}

	/**
	 * Every listener is asked canExit before any willExit runs, and the first false vetoes the
	 * whole exit. The event is null when called through exit().
	 */
	public void exit(final EventObject event) {
		final IExitListener[] exitListeners = getExitListeners();
		for (final IExitListener exitListener : exitListeners) {
			if (!exitListener.canExit(event)) {
				return;
			}
		}
		for (final IExitListener exitListener : exitListeners) {
			try {
				exitListener.willExit(event);
			} catch (Exception e) {
				LOG.log(Level.WARNING, "Exception in ExitListener.willExit()", e);
			}
		}
		com.solvozo.base.application.ApplicationContext.terminate();
	}

	@Action(name = QUIT_ACTION)
	public void quit(ActionEvent e) {
		exit(e);
	}

	/**
	 * Adds the specified exit listener to receive "can exit" and "will exit" callbacks.
	 * 
	 * @param listener
	 *            the exit listener to be added
	 */
	public void addExitListener(final IExitListener listener) {
		fExitListenerList.add(listener);
	}

	/**
	 * Removes the specified exit listener so that it no longer receives
	 * "can exit" or "will exit" callbacks.
	 * 
	 * @param listener
	 *            the exit listener to be removed
	 */
	public void removeExitListener(final IExitListener listener) {
		fExitListenerList.remove(listener);
	}

	/**
	 * Returns an array of all the exit listeners registered on this application.
	 * 
	 * @return all of this application's <code>IExitListener</code>s
	 * @see #addExitListener
	 * @see #removeExitListener
	 */
	public IExitListener[] getExitListeners() {
		// Returns a copy, so callers may add or remove listeners while iterating the result.
		return fExitListenerList.toArray(new IExitListener[fExitListenerList.size()]);
	}

	public final ApplicationContext getContext() {
		// The context is created on first access through the overridable
		// createApplicationContext(). This is not synchronized.
		this.fContext = this.fContext != null ? this.fContext : createApplicationContext();
		return fContext;
	}

	public void hide(View view) {
		view.hide();
	}

	public void show(View view) {
		view.show();
	}

	// ============= plugin method hooks
	protected void initialize() {
	}

	protected abstract void startup();

	protected void ready() {
	}

	protected void shutdown() {
	}

	public static interface IExitListener extends IEventListener {
		/**
		 * Determines whether an application can be stopped.
		 * 
		 * @return {@code true} if the application can stop so {@code willExit} should be called, {@code false} otherwise
		 */
		boolean canExit(final EventObject event);

		/**
		 * Called at the start of the shutting down sequence. If {@code canExit} returns {@code false} then
		 * {@code willExit} will never be called.
		 * 
		 * @param event
		 *            the exit event that triggered the shutdown, or null
		 * @see #addExitListener
		 * @see #removeExitListener
		 */
		void willExit(final EventObject event);
	}
}
