package com.solvozo.base.server;

import com.solvozo.base.application.IApplication;

/**
 * An application that wraps another application.
 */

public interface IApplicationWrapper extends IApplication {
    /**
     * @return the actual application
     */
    IApplication getDelegate();
}
