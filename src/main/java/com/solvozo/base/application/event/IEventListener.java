package com.solvozo.base.application.event;

import java.io.Serializable;
import java.util.EventListener;

/**
 * A tagging interface extended by the event listener interfaces.
 */
public interface IEventListener extends EventListener, Serializable {

}
