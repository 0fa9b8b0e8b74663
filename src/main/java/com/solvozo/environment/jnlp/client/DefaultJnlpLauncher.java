package com.solvozo.environment.jnlp.client;

/**
 * The launcher that the easy deployment JNLP files name when the application configuration names none.
 */
public class DefaultJnlpLauncher extends CustomizableJnlpLauncher {

    public static void main(String[] args) {
        new DefaultJnlpLauncher().launch(args);
    }
}
