package com.solvozo.base.application.enabler;

import com.solvozo.base.server.IProxy;

/**
 * A proxy whose enabling condition sets the enabled state of the components, actions and tabs it is attached to.
 */
public interface IEnabler extends IProxy {
}
