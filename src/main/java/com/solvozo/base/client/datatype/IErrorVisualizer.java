package com.solvozo.base.client.datatype;

import com.solvozo.base.shared.ErrorObject;

/**
 * Shows the error of a component.
 */
public interface IErrorVisualizer {

    /**
     * @param errorObject the error to show
     */
    void errorSet(ErrorObject errorObject);

    /**
     * Removes the error shown.
     */
    void errorCleared();

    /**
     * @return the error shown or <code>null</code>
     */
    ErrorObject getVisualizedError();
}
