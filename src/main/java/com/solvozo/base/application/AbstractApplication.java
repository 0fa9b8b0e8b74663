package com.solvozo.base.application;

/**
 * This class is an abstract base class for all applications. 
 * It overrides all methods defined in the interface {@link IApplication}.
 * Application objects can inherit its behavior simply by extending from this class and
 * overriding only those methods whose default behavior needs to be changed.
 */
public abstract class AbstractApplication implements IApplication {
    private static final long serialVersionUID = 1L;

    /**
     * Does nothing.
     */
    @Override
    public void stop() {
    }

    /**
     * Does nothing.
     */
    @Override
    public void stop(Throwable reason) {
    }

    /**
     * Does nothing.
     */
    @Override
    public void handleMessage(String name) {
    }

    /**
     * Does nothing.
     */
    @Override
    public void activate() {
    }

    /**
     * Does nothing.
     */
    @Override
    public void passivate() {
    }

    /**
     * Does nothing.
     */
    @Override
    public void pause() {
    }

    /**
     * Does nothing.
     */
    @Override
    public void resume() {
    }

}
