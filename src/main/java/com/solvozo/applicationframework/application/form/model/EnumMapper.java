package com.solvozo.applicationframework.application.form.model;

import com.valnevo.common.AssertUtilities;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * It will map enum values to strings. It must be sub-classed to
 * implement a custom string representation of an enum value.
 * <p>
 * This class is implemented to support mapping from enums to strings.
 *
 */

public class EnumMapper<T extends Enum<T>> implements IMapper<T, String> {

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

	/**
	 * We use a {@link java.util.LinkedHashMap} to glue enum values and their corresponding string
	 * representation together.
	 * <p>
	 * Even when the string representation will be lazily initialized on first access, we will keep
	 * only one {@link java.util.LinkedHashMap} for both kind of information. This works, because
	 * {@link #equals(Object)} and {@link #hashCode()} is only based on enum values and similar to a
	 * {@link java.util.HashSet} they won't be overwritten when changing a value's string
	 * representation.
	 */
	private Map<T, String> fEnumToStringMap;
	/** Is the {@link #fEnumToStringMap} already initialized? **/
	private boolean isPopulated = false;

	// -------------------------------------------------------------------------
	//
	// Constructors.
	//
	// -------------------------------------------------------------------------

	/**
	 * Calls {@link #EnumMapper(EnumSet)} with {@link EnumSet#allOf(Class)}.
	 */
	public EnumMapper(Class<T> enumClazz) {
		this(EnumSet.allOf(enumClazz));
	}

	/**
	 * Initializes fEnumToStringMap with its keys and initialize its values with <code>null</code>.
	 */
	public EnumMapper(EnumSet<T> enumSet) {
		// An empty set is rejected, so the mapping always has at least one entry.
		AssertUtilities.assertNotNull(enumSet, "enum set");
		AssertUtilities.assertNotEmpty(enumSet, "enum set");
		// LinkedHashMap keeps the set's iteration order, which fixes the index order used by
		// getStringValueAt. Values stay null until first access.
		fEnumToStringMap = new LinkedHashMap<>(enumSet.size());
		for (T enumValue : enumSet) {
			fEnumToStringMap.put(enumValue, null);
		}
	}

	// -------------------------------------------------------------------------
	//
	// API.
	//
	// -------------------------------------------------------------------------

	@Override
	public T mapToModel(String fromForm) {
		// Linear scan in map order. If two values share a string, the first one wins. An unknown
		// or null input gives null. createStringRepresentation must not return null, since equals
		// is called on each stored string.
		for (T e : getEnumToStringMapping().keySet()) {
			if (getEnumToStringMapping().get(e).equals(fromForm)) {
				return e;
			}
		}
		return null;
	}

	@Override
	public String mapToForm(T fromModel) {
		return fromModel != null ? getEnumToStringMapping().get(fromModel) : null;
	}

	private Map<T, String> getEnumToStringMapping() {
		// Filled lazily, so the overridable createStringRepresentation is not called from the
		// constructor, before subclass fields are set.
		if (!isPopulated) {
			final Set<T> enumValues = fEnumToStringMap.keySet();
			for (final T enumValue : enumValues) {
				// Replacing the value of an existing key is not a structural change, so this is
				// allowed while iterating the key set.
				fEnumToStringMap.put(enumValue, createStringRepresentation(enumValue));
			}
			isPopulated = true;
		}
		return fEnumToStringMap;
	}

	/**
	 * Called, when string representation of this enum value is needed the first time.
	 * <p>
	 * It is recommended to internationalise strings here.
	 *
	 * @param enumValue
	 *            to create string representation for
	 * @return string representation
	 */
	protected String createStringRepresentation(T enumValue) {
		return enumValue.toString();
	}

	/**
	 * Walks the map to reach the index, which is linear in size. An out-of-range index returns
	 * null.
	 */
	public String getStringValueAt(final int index) {
		int i = 0;
		for (final T enumValue : getEnumToStringMapping().keySet()) {
			if (index == i) {
				return getEnumToStringMapping().get(enumValue);
			}
			i++;
		}
		return null;
	}

	public int getSize() {
		return getEnumToStringMapping().size();
	}

	public List<String> getStringValuesAsList() {
		// Returns a copy, so changing the list does not affect the mapping.
		return new ArrayList<>(getEnumToStringMapping().values());
	}

}
