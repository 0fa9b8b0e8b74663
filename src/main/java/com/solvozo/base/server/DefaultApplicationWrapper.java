/*
 * Wraps a single IApplication and forwards each lifecycle call and message to it unchanged,
 * exposing that instance through getDelegate. The constructor rejects null, and the field is
 * final, so each forwarding method can call the delegate without a null check.
 */
package com.solvozo.base.server;

import com.valnevo.common.AssertUtilities;
import com.solvozo.base.application.IApplication;

/**
 * The default implementation of IApplicationWrapper. It delegates the methods to the given application instance.
 */
public class DefaultApplicationWrapper implements IApplicationWrapper {

    private static final long serialVersionUID = 1L;

    /**
     * Computed once when the class loads and used only as the failure message of the constructor's
     * null check.
     */
    private static final String ASSERT_MESSAGE = decode("");

    private final IApplication application;

    /**
     * Restores an encoded string constant.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        // Each character is XORed with one of five keys chosen by its position modulo 5, so index
        // 7 uses the case 2 key; running the same pass again restores the input.
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 52;
                    break;
                case 1:
                    key = 7;
                    break;
                case 2:
                    key = 91;
                    break;
                case 3:
                    key = 115;
                    break;
                default:
                    key = 127;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interned so equal results share one String instance.
        return new String(chars).intern();
    }

    public DefaultApplicationWrapper(IApplication application) {
        // Runs before the assignment, so a wrapper is never built around a null delegate.
        AssertUtilities.assertNotNull(application, ASSERT_MESSAGE);
        this.application = application;
    }

    @Override
    public IApplication getDelegate() {
        return application;
    }

    @Override
    public void activate() {
        application.activate();
    }

    @Override
    public void handleMessage(String message) {
        application.handleMessage(message);
    }

    @Override
    public void passivate() {
        application.passivate();
    }

    @Override
    public void pause() {
        application.pause();
    }

    @Override
    public void resume() {
        application.resume();
    }

    @Override
    public void start() {
        application.start();
    }

    @Override
    public void stop() {
        application.stop();
    }

    @Override
    public void stop(Throwable throwable) {
        application.stop(throwable);
    }
}
