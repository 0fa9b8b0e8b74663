package com.solvozo.base.application;

import java.io.Serializable;

/**
 * Interface for applications.
 * 
 * Applications implement this interface to receive 
 * the application life cycle callback methods.
 *
 */
public interface IApplication extends Serializable {
    
    void start();

    void stop();

    void stop(Throwable e);

    void activate();

    void passivate();

    void handleMessage(String param);
    
    void pause();
    
    void resume();

}
