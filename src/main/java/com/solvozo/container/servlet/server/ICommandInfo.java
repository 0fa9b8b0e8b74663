/*
 * Supplies a command with its services: stream providers, container services, the session provider
 * that creates sessions, and the coder registry attached to new ULCSessions.
 */
package com.solvozo.container.servlet.server;

import com.solvozo.base.server.IContainerServices;
import com.solvozo.base.server.ISessionProvider;
import com.solvozo.base.shared.CoderRegistry;
import com.solvozo.base.shared.ICarrierStreamProvider;
import com.solvozo.base.shared.IDataStreamProvider;

public interface ICommandInfo {
	public IDataStreamProvider getDataStreamProvider();
	public ICarrierStreamProvider getCarrierStreamProvider();
	public IContainerServices getContainerServices();
	public ISessionProvider getSessionProvider();
    public CoderRegistry getCoderRegistry();
}
