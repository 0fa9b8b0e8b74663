/*
 * Base for remote tests: subclasses must supply the URL, and the no-argument constructor passes a
 * null name.
 */
package com.solvozo.testframework;

public abstract class AbstractRemoteTestCase extends AbstractTestCase {
    
    protected AbstractRemoteTestCase() {
        this(null);
    }

    protected AbstractRemoteTestCase(String name_) {
        super(name_);
    }
    
    protected abstract String getUrlString();

}
