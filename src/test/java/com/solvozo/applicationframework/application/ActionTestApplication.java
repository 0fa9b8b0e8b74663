/*
 * Test application whose context builds a resource manager for this class with a locale provider
 * fixed to English. It declares two annotated action methods: save, tied to the saveEnabled
 * property, and print, named "do.print". A nested Handler holds one more action. Each action
 * records its calls so tests can check them.
 */
package com.solvozo.applicationframework.application;

import com.solvozo.base.application.event.ActionEvent;

import java.util.Locale;

/**
 * An application with action methods for the action map tests. Its resources come from
 * src/test/resources/.../resources/ActionTestApplication.properties, read with a fixed locale, so no ULC session is
 * needed.
 */
public class ActionTestApplication extends Application {

    private static final long serialVersionUID = 1L;

    private boolean fSaveEnabled;

    private int fSaveCount;

    private ActionEvent fLastEvent;

    private ApplicationContext fPrintContext;

    @Override
    protected ApplicationContext createApplicationContext() {
        return new ApplicationContext(this) {
            private static final long serialVersionUID = 1L;

            @Override
            protected ResourceManager createResourceManager() {
                return new ResourceManager(ActionTestApplication.class) {
                    private static final long serialVersionUID = 1L;

                    @Override
                    protected ILocaleProvider getLocaleProvider() {
                        return new StaticLocaleProvider(Locale.ENGLISH);
                    }
                };
            }
        };
    }

    /**
     * Does nothing; the recorded state keeps its defaults.
     */
    @Override
    protected void startup() {
    }

    @Action(enabledProperty = "saveEnabled")
    public void save(ActionEvent event) {
        fSaveCount++;
        fLastEvent = event;
    }

    @Action(name = "do.print")
    public void print(ApplicationContext context) {
        fPrintContext = context;
    }

    public boolean isSaveEnabled() {
        return fSaveEnabled;
    }

    public void setSaveEnabled(boolean saveEnabled) {
        // The old value is passed with the new one so the property change for "saveEnabled", the
        // name that save's enabledProperty gives, carries both values.
        boolean old = fSaveEnabled;
        fSaveEnabled = saveEnabled;
        firePropertyChange("saveEnabled", old, saveEnabled);
    }

    public int getSaveCount() {
        return fSaveCount;
    }

    public ActionEvent getLastEvent() {
        return fLastEvent;
    }

    public ApplicationContext getPrintContext() {
        return fPrintContext;
    }

    /**
     * Actions of an object that is not the application.
     */
    public static class Handler {
        /**
         * Counts calls of open, so a test can see that an action on an object other than the
         * application ran.
         */
        private int fOpened;

        @Action
        public void open() {
            fOpened++;
        }

        public int getOpened() {
            return fOpened;
        }
    }
}
