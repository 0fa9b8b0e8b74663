package com.solvozo.base.client.util;

/**
 * An object whose enabled state is set by an {@link IEnablingSource}.
 */
public interface IEnablingTarget
{
    /**
     * @param enabled the new enabled state
     */
    void setEnabled(boolean enabled);
}
