/*
 * Callback contract that receives a new value through updateView.
 */
package com.solvozo.applicationframework.application.binding;

import java.io.Serializable;

@SuppressWarnings("serial")
public interface IViewUpdater extends Serializable {

    public void updateView(Object newValue);

}
