package com.solvozo.base.server;

import com.solvozo.base.application.event.IRoundTripListener;
import com.solvozo.base.application.event.RoundTripEvent;

import java.util.WeakHashMap;

/**
 * A {@link WeakHashMap} that calls {@link #size()} at the end of every round trip, which expunges
 * entries whose keys are no longer reachable.
 *
 */
public class RoundTripWeakHashMap<K, V> extends WeakHashMap<K, V> {

	private class WeakHashMapSizeListener implements IRoundTripListener {
		private static final long serialVersionUID = 1L;

		@Override
		public void roundTripWillEnd(RoundTripEvent event) {
			size();
		}

		@Override
		public void roundTripDidStart(RoundTripEvent event) {
		}
	}

	
	public RoundTripWeakHashMap() {
		ULCSession.currentSession().addRoundTripListener(new WeakHashMapSizeListener(), true);
	}
}
