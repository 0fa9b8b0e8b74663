package com.solvozo.applicationframework.application.form.model;

import com.solvozo.applicationframework.application.ResourceMap;
import com.solvozo.base.application.ULCSpinnerListModel;
import com.solvozo.base.server.IDispatcher;

/**
 * A spinner list model that uses an {@link IMapper} to convert between the enum space
 * and the domain of the spinner list model.
 * <p/>
 * {@link ULCEnumSpinnerListModel#ULCEnumSpinnerListModel(String, Class, ResourceMap) (resourceKey, class, resourceMap)}
 * generates a model for values of a specified enum. The mapping depends on a
 * <ul> 
 *   <li>resource map (resourceKey corresponds to a key in that map) AND on a specified</li>
 *   <li>resource key prefix (providing a prefix to the corresponding resource value in the map)</li>
 * </ul>   
 * See {@link ResourceEnumMapper} for further details.
 * 
 *
 * @param <T> an enum type (e.g "JSPlatforms")
 */
public class ULCEnumSpinnerListModel<T extends java.lang.Enum<T>> extends ULCSpinnerListModel implements IMapper<T, String>
{
	private static final long serialVersionUID = 1L;

	private final ResourceEnumMapper<T> fEnumMapper;

	/**
	 * a spinner list model based on all enum values in the enum type <code>clazz</code>
	 * @param aResourceKeyPrefix is used as a prefix to the name of the enum value to define a resource
	 * 			key for that enum value
	 *          If null <code>name = clazz.getName().enum name</code> is used
	 * @param clazz
	 * 			for the domain the list model is responsible for
	 * @param aResourceMap
	 * 			can be null in which case <code>toString()</code> is used to generate the values for the model
	 */
	public ULCEnumSpinnerListModel(final String aResourceKeyPrefix, final Class<T> clazz, final ResourceMap aResourceMap) {
		// The mapper must exist before setList. The spinner shows exactly the strings this mapper
		// produces, so values read back from the spinner are in the form mapToModel receives.
		fEnumMapper = new ResourceEnumMapper<T>(aResourceKeyPrefix, clazz, aResourceMap);
		setList(fEnumMapper.getStringValuesAsList());
	}

	@Override
	public String mapToForm(T aEnumValue) {
		return fEnumMapper.mapToForm(aEnumValue);
	}

	/**
	 * Maps <code>aSpinnerValue</code> back into the enum model. 
	 */
	@Override
	public T mapToModel(String aSpinnerValue) {
		// Delegates to the same mapper that built the list, so the spinner strings and the mapping
		// back cannot drift apart.
		return fEnumMapper.mapToModel(aSpinnerValue);
	}
	
    @Override
    protected  IDispatcher createDispatcher() {
        return new ULCEnumSpinnerListModelDispatcher();
    }

    /**
     * A non-static inner class: every dispatcher holds a reference to the model instance that
     * created it.
     */
    protected class ULCEnumSpinnerListModelDispatcher extends ULCSpinnerListModel.ULCSpinnerListModelDispatcher {
		private static final long serialVersionUID = 1L;

		protected ULCEnumSpinnerListModelDispatcher() {
			super();
		}
    }
}
