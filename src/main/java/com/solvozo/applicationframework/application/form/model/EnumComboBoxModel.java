package com.solvozo.applicationframework.application.form.model;

import com.solvozo.applicationframework.application.ResourceMap;
import com.solvozo.base.application.AbstractListModel;
import com.solvozo.base.application.IComboBoxModel;

import java.util.EnumSet;

/**
 * Serves both as the combo box model and as the enum-to-string mapper, delegating both to one
 * ResourceEnumMapper. The selected item is the display string, not the enum value.
 */
public class EnumComboBoxModel<T extends Enum<T>> extends AbstractListModel implements IComboBoxModel, IMapper<T, String> {

	// -------------------------------------------------------------------------
	//
	// Constants.
	//
	// -------------------------------------------------------------------------

	private static final long serialVersionUID = 1L;

	// -------------------------------------------------------------------------
	//
	// Fields.
	//
	// -------------------------------------------------------------------------

	private String fSelectedItem;
	private final ResourceEnumMapper<T> fMapper;

	// -------------------------------------------------------------------------
	//
	// Constructors.
	//
	// -------------------------------------------------------------------------

	public EnumComboBoxModel(final EnumSet<T> enumSet) {
		this(null, enumSet, null);
	}

	public EnumComboBoxModel(Class<T> enumClazz) {
		this(null, enumClazz, null);
	}

    /**
     * Uses a resource key prefix to lookup resources in a resource bundle for every enum symbol.
     * 
     * @param resourceKeyPrefix
     *            resource key prefix
     * @param enumClazz
     *            enum class
     * @param resourceMap
     *            resource map
     */
    public EnumComboBoxModel(String resourceKeyPrefix, Class<T> enumClazz, final ResourceMap resourceMap) {
    		fMapper = new ResourceEnumMapper<T>(resourceKeyPrefix, enumClazz, resourceMap);
    }

    /**
     * Uses a resource key prefix to lookup resources in a resource bundle for every enum symbol.
     * 
     * @param resourceKeyPrefix
     *            resource key prefix
     * @param enumSet
     *            enum set
     * @param resourceMap
     *            resource map
     */
    public EnumComboBoxModel(String resourceKeyPrefix, EnumSet<T> enumSet,
                final ResourceMap resourceMap) {
    		fMapper = new ResourceEnumMapper<T>(resourceKeyPrefix, enumSet, resourceMap);
    }

    // -------------------------------------------------------------------------
    //
    // API.
    //
    // -------------------------------------------------------------------------

    @Override
    public String getSelectedItem() {
    		return fSelectedItem;
    }

    @Override
    public void setSelectedItem(Object item) {
        // Fires only on a real change: equal strings, or null replaced by null, fire nothing. The
        // -1, -1 range marks a selection change rather than changed elements. Items must be
        // Strings or the cast throws.
        if ((fSelectedItem != null && !fSelectedItem.equals(item)) || fSelectedItem == null && item != null) {
            fSelectedItem = (String) item;
            fireContentsChanged(this, -1, -1);
        }
    }

	@Override
	public String getElementAt(int index) {
		// The index order is the mapper's order, so the list rows and mapToForm always use the
		// same strings.
		return fMapper.getStringValueAt(index);
	}

	@Override
	public int getSize() {
		return fMapper.getSize();
	}

	@Override
	public String mapToForm(T fromModel) {
		return fMapper.mapToForm(fromModel);
	}

	@Override
	public T mapToModel(String fromForm) {
		return fMapper.mapToModel(fromForm);
	}
    
}
