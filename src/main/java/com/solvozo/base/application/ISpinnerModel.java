/*
 * Typed spinner value holder that is also a proxy and changed-source, with listeners registered
 * for value changes.
 */
package com.solvozo.base.application;

import com.solvozo.base.application.enabler.IHasChangedSource;
import com.solvozo.base.application.event.IValueChangedListener;
import com.solvozo.base.server.IProxy;

public interface ISpinnerModel<T> extends IProxy, IHasChangedSource {

    T getValue();

    void setValue(T value);

    void addValueChangedListener(IValueChangedListener listener);

    void removeValueChangedListener(IValueChangedListener listener);
}
