/*
 * Supplies servlet adapters for the application class, with provider names carrying a fixed prefix
 * decoded once at class initialization. Each createServerTestEnvironmentAdapter call builds a new
 * adapter and passes it to configure before returning it. configure does nothing here and is the
 * subclass hook, while the factory itself is final.
 */
package com.solvozo.testframework;

import com.solvozo.testframework.servlet.ServletTestEnvironmentAdapter;

/**
 * Abstract base class for providers of {@code ServletTestEnvironmentAdapter}s.
 */
public abstract class AbstractServletTestEnvironmentAdapterProvider extends AbstractIntegratedTestEnvironmentAdapterProvider {

    private static final String namePrefix;

    static {
        char[] chars = "".toCharArray();

        for (int k = 0, l = chars.length; k < l; k++) {
            chars[k] ^= "N#\u001c\u0011_".charAt(k % 5);
        }

        namePrefix = new String(chars).intern();
    }

    protected AbstractServletTestEnvironmentAdapterProvider(String name, Class launcherClass) {
        super(namePrefix + name, launcherClass);
    }

    @Override
    public final IServerTestEnvironmentAdapter createServerTestEnvironmentAdapter() {
        final ServletTestEnvironmentAdapter adapter = new ServletTestEnvironmentAdapter(getApplicationClass());
        configure(adapter);
        return adapter;
    }

    protected void configure(ServletTestEnvironmentAdapter adapter) {
    }

}
