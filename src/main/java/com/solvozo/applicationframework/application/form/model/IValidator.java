package com.solvozo.applicationframework.application.form.model;

import java.io.Serializable;

/**
 * The interface of the validators used to provide semantical validation logic for models.
 * 
 */
public interface IValidator extends Serializable {
    /**
     * Method called to verify input and write error objects on a model or it's properties.
     * 
     * @param model
     *            The model to evaluate.
     */
    void validate(FormModel<?> model);
}
