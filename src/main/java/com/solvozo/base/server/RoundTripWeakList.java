/*
 * Ties a weak list to the current session's round trips: the constructor registers an inner
 * listener, and at the end of each round trip that listener calls this list's size().
 */
package com.solvozo.base.server;

import com.valnevo.common.WeakList;
import com.solvozo.base.application.event.IRoundTripListener;
import com.solvozo.base.application.event.RoundTripEvent;

/**
 * A {@link WeakList} that calls {@link #size()} at the end of every round trip.
 *
 */
public class RoundTripWeakList<E> extends WeakList<E> {

	private static final long serialVersionUID = 1L;

	/**
	 * An inner class, so it holds a reference to its list; the start-of-round-trip callback does
	 * nothing.
	 */
	private class WeakListSizeListener implements IRoundTripListener {
		private static final long serialVersionUID = 1L;

		@Override
		public void roundTripWillEnd(RoundTripEvent event) {
			size();
		}

		@Override
		public void roundTripDidStart(RoundTripEvent event) {
		}
	}


	/**
	 * Must run while a current session is available, because the listener is added to
	 * ULCSession.currentSession().
	 */
	public RoundTripWeakList() {
		ULCSession.currentSession().addRoundTripListener(new WeakListSizeListener(), true);
	}
}
