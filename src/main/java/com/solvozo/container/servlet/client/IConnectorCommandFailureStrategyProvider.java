package com.solvozo.container.servlet.client;

/**
 * Decides what happens when a connector command fails.
 */
public interface IConnectorCommandFailureStrategyProvider {

    /**
     * Called each time the command has failed.
     * 
     * @param command
     *            the failed command
     * @param failure
     *            why it failed
     * @param failureCount
     *            how often the command has failed so far, starting at 1
     * @return true to send the command again, false to give up and pass the failure on
     */
    boolean retry(ConnectorCommand command, ConnectorCommandException failure, int failureCount);
}
