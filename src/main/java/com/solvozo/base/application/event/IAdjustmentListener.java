/*
 * A single callback that receives an AdjustmentEvent, which carries only its source.
 */
package com.solvozo.base.application.event;

public interface IAdjustmentListener extends IEventListener {
    void adjustmentValueChanged(AdjustmentEvent e);
}
