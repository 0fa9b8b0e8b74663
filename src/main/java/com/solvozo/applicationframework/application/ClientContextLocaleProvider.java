package com.solvozo.applicationframework.application;

import com.solvozo.base.application.ClientContext;

import java.io.Serializable;
import java.util.Locale;

/**
 * Locale provider which always provides the locale of the {@link ClientContext}.
 */
public enum ClientContextLocaleProvider implements ILocaleProvider, Serializable {

    /**
     * A single enum constant keeps exactly one instance, even across serialization.
     */
    INSTANCE;

    public static ClientContextLocaleProvider getInstance() {
        return INSTANCE;
    }

    @Override
    public Locale getLocale() {
        // The locale is read on every call, so later lookups see a locale that has changed on the
        // client.
        return ClientContext.getLocale();
    }

}
