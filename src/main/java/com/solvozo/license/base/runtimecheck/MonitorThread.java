package com.solvozo.license.base.runtimecheck;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A monitor thread that calls regular subnet checks.
 *
 */
public class MonitorThread extends Thread implements Serializable {

    private static final long serialVersionUID = 1L;
    
    /** the checker */
	private final LicenseCheck checker;	
	/** the key to be checked for */
	private String key;
	/** the interval between checks (in ms) */
	private long interval;
	/** did we ever fail? */
	private boolean failed;
	/** the listeners */
	private List<MonitorListener> listeners;
	
	/**
	 * @param checker the checker whose {@link LicenseCheck#checkSubnet(String)} is called
	 * @param key the key to be checked
	 */
	public MonitorThread(LicenseCheck checker, String key) {
		super();
		this.key = key;
		this.checker = checker;
		this.failed = false;
		this.interval = 5000L; // 5 sec
		this.listeners = new ArrayList<MonitorListener>();
		this.setDaemon(false);
	}
	
	/**
	 * Sets the interval between different checks.
	 * @param interval the interval in ms
	 */
	public synchronized void setInterval(long interval) {
	    this.interval = interval;
	}	
	
	/**
	 * Adds a listener with callback.
	 * @param listener The listener (no null).
	 */
	public void addListener(MonitorListener listener) {
		synchronized(this.listeners) {
			this.listeners.add(listener);
		}
	}
	
	/**
	 * Removes listener.
	 * @param listener The listener (no null).
	 */
	public void removeListener(MonitorListener listener) {
		synchronized(this.listeners) {
			this.listeners.remove(listener);
		}
	}
	
	/**
	 * Triggers checks until one fails.
	 */
	@Override
    public void run() {
		boolean doRun = !failed;
		while(doRun) {
			try {
				checker.checkSubnet(key);
				Thread.sleep(this.interval);
			} catch(LicenseException e) { 
				failed = true;
				synchronized(this.listeners) {
					for(MonitorListener listener : listeners) {
						listener.onFailure(e);
					}
				}
				doRun = false;
			} catch(InterruptedException ie) {
				// an interruption does not stop the checks
			}
		}
	}
}
