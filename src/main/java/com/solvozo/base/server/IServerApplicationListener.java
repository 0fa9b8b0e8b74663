package com.solvozo.base.server;

import java.util.EventListener;

/**
 * ULC Server application listener
 * 
 * 
 */
public interface IServerApplicationListener extends EventListener {

	/**
	 * Signalizes that current application has initialized root component hierarchy.
	 * 
	 * @param evt fired event
	 */
	void applicationInitialized(ServerApplicationEvent evt);
}
