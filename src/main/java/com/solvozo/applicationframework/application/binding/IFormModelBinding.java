/*
 * Contract for objects kept in step with a FormModel: they attach to or detach from a model, and
 * refresh from one.
 */
package com.solvozo.applicationframework.application.binding;

import com.solvozo.applicationframework.application.form.model.FormModel;

import java.io.Serializable;

public interface IFormModelBinding extends Serializable {

    public void attachToModel(FormModel<?> model);

    public void detachFromModel();

    public void updateValueFromModel(FormModel<?> model);

}
