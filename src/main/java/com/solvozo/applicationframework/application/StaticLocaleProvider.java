/*
 * Answers every locale request with the single Locale given to the constructor, which may be null
 * and is never replaced afterwards.
 */
package com.solvozo.applicationframework.application;

import java.io.Serializable;
import java.util.Locale;

@SuppressWarnings("serial")
public class StaticLocaleProvider implements ILocaleProvider, Serializable {

    private static final long serialVersionUID = 1L;

    private Locale fLocale;

    public StaticLocaleProvider(Locale locale) {
        fLocale = locale;
    }

    @Override
    public Locale getLocale() {
        return fLocale;
    }
}
