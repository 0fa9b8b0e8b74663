package com.solvozo.environment.jnlp.client;

import com.solvozo.environment.standalone.client.CustomizableStandaloneLauncher;

/**
 * Launcher of a client started by Java Web Start: takes the same <code>key=value</code> arguments as the
 * {@link CustomizableStandaloneLauncher} and runs the client as a JNLP client.
 */
public class CustomizableJnlpLauncher extends CustomizableStandaloneLauncher {

    /** Client environment type of a JNLP client. */
    protected static final int JNLP_ENVIRONMENT_TYPE = 2;

    public CustomizableJnlpLauncher() {
        // nothing to do
    }

    public static void main(String[] args) {
        new CustomizableJnlpLauncher().launch(args);
    }

    @Override
    protected int getClientEnvironmentType() {
        return JNLP_ENVIRONMENT_TYPE;
    }
}
