package com.solvozo.applicationframework.application.form.model;

import com.solvozo.applicationframework.application.ResourceMap;

import java.util.EnumSet;

/**
 * An enum mapper that uses a prefix string to create the key
 * to fetch a string from a resource map.
 * The prefix string plus the name of the entry on <code>T.values()</code> specify the key 
 * in a resource bundle
 */
public class ResourceEnumMapper<T extends java.lang.Enum<T>> extends EnumMapper<T>
{
	private static final long serialVersionUID = 1L;
	
	private final String fResourceKeyPrefix;
	private final ResourceMap fResourceMap;
	
	/**
	 * 
	 * @param resourceKeyPrefix
	 * 			used as a prefix to the name of the enum value to define a resource
	 * 			key for that enum value
	 * 			if null then clazz.getName() is used as prefix
	 * @param clazz
	 * 			used to retrieve the ordinary string
	 * 			representation of an enum 
	 * @param aResourceMap
	 */
	public ResourceEnumMapper(String resourceKeyPrefix, final Class<T> clazz, ResourceMap aResourceMap)
	{
		super(clazz);
		
		// The key is prefix + "." + constant name. With no prefix, for enum com.x.Color and
		// constant RED, the key is "com.x.Color.RED".
		fResourceKeyPrefix = resourceKeyPrefix == null ? clazz.getName() : resourceKeyPrefix;
		fResourceMap = aResourceMap;
	}
	
	/**
	 * 
	 * @param resourceKeyPrefix
	 * 			used as a prefix to the name of the enum value to define a resource
	 * 			key for that enum value. If null the class-name of the 
	 * 			first element is used as a resourceKeyPrefix
	 * @param enumSet
	 * 			the enum values to map
	 * @param aResourceMap
	 */
	public ResourceEnumMapper(String resourceKeyPrefix, final EnumSet<T> enumSet, ResourceMap aResourceMap)
	{
		super(enumSet);
		
		// The superclass constructor runs first. An empty set makes getClassNameOfElement throw
		// NoSuchElementException from next().
		fResourceKeyPrefix = resourceKeyPrefix == null ? getClassNameOfElement(enumSet) : resourceKeyPrefix;
		fResourceMap = aResourceMap;
	}

	/**
	 * @param enumSet the enum set containing an element
	 * @return the name of the <code>Class</code> of the first element in the enum
	 */
	private String getClassNameOfElement(final EnumSet<T> enumSet) {
		final T firstElement = enumSet.iterator().next();
		// For a constant with its own body, getClass() is an anonymous subclass, so the
		// declaring class is used to get the enum's declared class name.
		return firstElement.getDeclaringClass().getName();
	}

	@Override
	protected String createStringRepresentation(T enumValue) {
		// "key" holds the looked-up text. Without a resource map, or when the entry is missing,
		// the constant's toString() is shown.
		final String key = 
			fResourceMap != null 
				? fResourceMap.getString(fResourceKeyPrefix + "." + enumValue.name()) 
				: null;
		return key != null ? key : enumValue.toString(); 
	}

}
