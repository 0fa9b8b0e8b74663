package com.solvozo.base.client.util;

/**
 * A source of an enabling condition which sets the enabled state of its targets.
 */
public interface IEnablingSource
{
    /**
     * @return the current enabling condition
     */
    boolean isEnabling();

    /**
     * Adds a target whose enabled state follows this source.
     * 
     * @param target the target to add
     */
    void addTarget(IEnablingTarget target);

    /**
     * Removes a target previously added.
     * 
     * @param target the target to remove
     */
    void removeTarget(IEnablingTarget target);
}
