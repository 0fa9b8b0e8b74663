package com.solvozo.applicationframework.application;

import java.util.Locale;

/**
 * Interface that defines a Locale which can be used to translate the application into multiple languages.
 *
 */
public interface ILocaleProvider {

    /**
     * Implementations may return a different locale on each call; callers should not cache the
     * result.
     */
    Locale getLocale();
}
