package com.solvozo.base.shared.printing;

/**
 * The outcome of a print job reported by the client.
 */
public enum PrintResult {
    SUCCESSFUL, CANCELLED, FAILED;

    /**
     * @param printed whether the job was printed, as the print call tells it; <code>false</code> means the user cancelled it
     * @return the result for the outcome
     */
    public static PrintResult create(boolean printed) {
        return printed ? SUCCESSFUL : CANCELLED;
    }
}
