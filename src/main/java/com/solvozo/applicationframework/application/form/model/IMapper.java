package com.solvozo.applicationframework.application.form.model;

import java.io.Serializable;

/**
 * The interface for a property mapper, which is able to map a property model to a view model value (and vice-versa). This is useful
 * and needed for syntax validation: Views contain <em>any</em> input, changes are immediately reflected by the source value, which can
 * be converted to any target type the model uses.
 * 
 */
public interface IMapper<ModelType, FormType> extends Serializable {
    /**
     * Convert the source value to the target model value.
     * 
     * @param value
     *            The source value to be converted.
     * @return Object The model value
     */
    ModelType mapToModel(FormType value);

    /**
     * Convert the model type to the view value type.
     * 
     * @param value
     *            The model value.
     * @return Object The view value
     */
    FormType mapToForm(ModelType value);
}
