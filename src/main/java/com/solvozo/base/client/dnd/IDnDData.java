package com.solvozo.base.client.dnd;

import com.solvozo.base.client.UIComponent;
import com.solvozo.base.shared.internal.Anything;

/**
 * Data dragged from or dropped onto a component, sent to the server as an {@link Anything}.
 */
public interface IDnDData {

    /**
     * @return the component the data belongs to, <code>null</code> for data from outside the session
     */
    UIComponent getComponent();

    /**
     * @return the transfer object sent to the server
     */
    Anything toAnything();
}
