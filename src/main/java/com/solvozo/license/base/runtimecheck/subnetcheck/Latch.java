package com.solvozo.license.base.runtimecheck.subnetcheck;

import java.io.Serializable;

/**
 * A latch can change its state only once.
 * 
 */
public class Latch implements Serializable {

    private static final long serialVersionUID = 1L;
    /** this variable gets set */
	private boolean set = false;
	
	/**
	 * @return true iff latch was set
	 */
	public synchronized boolean isSet() {
		return set;
	}
	
	/**
	 * Marks the latch as set.
	 */
	public synchronized void markSet() {
		this.set = true;
	}
}
