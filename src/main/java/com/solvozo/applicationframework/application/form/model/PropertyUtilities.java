package com.solvozo.applicationframework.application.form.model;

import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;

import org.apache.commons.beanutils.BeanUtilsBean;
import org.apache.commons.beanutils.MappedPropertyDescriptor;
import org.apache.commons.beanutils.NestedNullException;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.beanutils.expression.Resolver;

/**
 * Simple utility to set and get the value for a property by its key on a form model. If the property
 * is not found on the model then the model's bean (if there is any) is used.
 */
public final class PropertyUtilities {
	
	private static final String GET_PROPERTY_EXCEPTION_FORMAT = "Exception on getting property '%s' from bean '%s'.";
	private static final String SET_PROPERTY_EXCEPTION_FORMAT = "Exception on setting property '%s' from bean '%s' to value '%s'.";
	private static final String UNKNOWN_PROPERTY_EXCEPTION_FORMAT= "Unknown property '%s' on bean class '%s'.";
	
	/**
	 * One resolver instance serves both the type lookup here and every PropertyUtils call, so both
	 * parse property names the same way.
	 */
	private static final Resolver RESOLVER = new CustomResolver();
	
	static {
		// PropertyUtils delegates to the default BeanUtilsBean instance, so installing the
		// resolver there changes name parsing for every user of that default instance, not just
		// this class.
		BeanUtilsBean.getInstance().getPropertyUtils().setResolver(RESOLVER);
	}

	private PropertyUtilities() {
	}
	
	/**
	 * 
	 * @param model
	 *            form model; the property is looked up on the model first, then on the model's bean
	 * @param propertyName
	 *            may be nested, must not be null
	 * @return the current value of the named property.
	 */
	static <T> Object getProperty(final FormModel<T> model, final String propertyName) {
		assert model != null : "Unspecified form model.";
		assert propertyName != null : "Unspecified property name.";
		
		// Only for its side effect: it throws PropertyAccessException when the name is found on
		// neither the model class nor the bean class, so no getter runs for an unknown name.
		getPropertyType(model, propertyName); // check if property exists
		
		try {
			// The model is tried first. NoSuchMethodException means the model has no such
			// property, and the lookup falls back to the bean, which must then be non-null.
			return PropertyUtils.getProperty(model, propertyName);
		} catch (NoSuchMethodException e) {
			//property not in model 
			final T bean = assertBeanNotNull(model, propertyName);
			// A null link in a nested path on the bean yields null rather than an error. The same
			// holds for the model path below.
			try {
				return PropertyUtils.getProperty(bean, propertyName);
			} catch (NestedNullException e1) {
				/*
				 * null is legal for getting property of a bean that is model.bean.
				 */
				return null;
			} catch (NoSuchMethodException e1) {
				throw new PropertyAccessException(String.format(
						GET_PROPERTY_EXCEPTION_FORMAT, propertyName, bean), e1);
			} catch (IllegalAccessException e1) {
				throw new PropertyAccessException(String.format(
						GET_PROPERTY_EXCEPTION_FORMAT, propertyName, bean), e1);
			} catch (InvocationTargetException e1) {
				throw new PropertyAccessException(String.format(
						GET_PROPERTY_EXCEPTION_FORMAT, propertyName, bean), e1);
			}
		} catch (NestedNullException e) {
			/*
			 * null is legal for getting a property of model.bean that is part of
			 * model.
			 */
			return null;
		} catch (IllegalAccessException e) {
			throw new PropertyAccessException(String.format(
					GET_PROPERTY_EXCEPTION_FORMAT, propertyName, model), e);
		} catch (InvocationTargetException e) {
			throw new PropertyAccessException(String.format(
					GET_PROPERTY_EXCEPTION_FORMAT, propertyName, model), e);
		}
	}
	
	/**
	 * 
	 * @param model
	 *            form model; the property is looked up on the model first, then on the model's bean
	 * @param propertyName
	 *            may be nested, must not be null
	 * @return the class type of the property, may be null
	 */
	static <T> Class<?> getPropertyType(final FormModel<T> model, final String propertyName) {
		assert model != null : "Unspecified form model.";
		assert propertyName != null : "Unspecified property name.";
		
		try {
			// The model class is tried first, then the bean's runtime class. Without a bean, the
			// model's lookup failure is rethrown. A failure on the bean class propagates its own
			// exception.
			return getPropertyType(model.getClass(), propertyName);
		} catch (PropertyAccessException e) {			
			final T bean = model.getBean();
			if (bean != null) {
				final Class<?> beanClass = bean.getClass();
				return getPropertyType(beanClass, propertyName);
			}
			throw e;
		}

	}

	/**
	 * Use propertyName to return the Class type of the property. The following
	 * cases are distinguished: to find the type of the property itself if the
	 * property is not nested, to find the type of a nested property if the
	 * property is nested, to find the type stored in mapped property if the
	 * property is mapped, to find the type stored in the mapped property if the
	 * property has a nested key.
	 * 
	 * @param beanClass
	 *            the type of bean
	 * @param propertyName
	 *            may be nested, specifies property to retrieve the class for
	 * @return the Class of the property named
	 */
	public static Class<?> getPropertyType(final Class<?> beanClass, final String propertyName)
			throws PropertyAccessException {
		assert beanClass != null : "Unspecified bean class.";
		assert propertyName != null : "Unspecified property name.";

		// find the property type for a nested property (name, address.number...)
		if (RESOLVER.hasNested(propertyName)) {
			// For "address.number", the first segment "address" gives the descriptor. Its type is
			// then searched for "number" by recursion. Only the declared type is searched, so
			// properties found only on a runtime subclass are not seen.
			final String next = RESOLVER.next(propertyName);
			final PropertyDescriptor propertyDescriptor = getPropertyDescriptor(beanClass,
					RESOLVER.getProperty(next));
			// next keeps any index or key, so for "items[0].name" the element type of items, not
			// the collection type, is used for the next step.
			return getPropertyType(getPropertyType(propertyDescriptor, next), RESOLVER.remove(propertyName));
		}
		
		// find the property type for not nested property (name, address...)
		final PropertyDescriptor propertyDescriptor = getPropertyDescriptor(beanClass,
				RESOLVER.getProperty(propertyName));
		// The descriptor is looked up by bare name, but the full name is passed on so that an
		// index in it selects the element type.
		return getPropertyType(propertyDescriptor, propertyName);
	}

	/**
	 * Use propertyName to return the Class type of the property. A distinction
	 * is needed to find the type of a not nested property name and to find the
	 * type in an indexed property if the index is specified in the name of the
	 * property. However, there is no case that a nested propertyName will be
	 * accepted here. For the nested case use getPropertyType(Class<?> beanClass,
	 * String propertyName).
	 * 
	 * @param propertyDescriptor
	 *            describes the property with the name. Cannot be null
	 * @param propertyName
	 *            the set of characters naming the property. Cannot be null, have 
	 *            no nested characters
	 * @return the Class of the property named
	 */
	@SuppressWarnings("unchecked")
    private static Class<?> getPropertyType(
			final PropertyDescriptor propertyDescriptor,
			final String propertyName) {
		assert propertyDescriptor != null : "Unspecified property descriptor";
		assert propertyName != null : "Unspecified property name";
		assert !RESOLVER.hasNested(propertyName) : "Nested property not accepted.";

		// find type for indexed property
		if (propertyDescriptor instanceof IndexedPropertyDescriptor) {
			// Without an index in the name, this falls through and the type of the whole property
			// is returned. That type may be null if there is only an indexed accessor.
			final int index = RESOLVER.getIndex(propertyName);
			if (index > -1)
				return ((IndexedPropertyDescriptor) propertyDescriptor)
						.getIndexedPropertyType();
		}

		// find type for mapped property
		if (propertyDescriptor instanceof MappedPropertyDescriptor) {
			// The mapped value type is returned whether or not the name carries a key.
			return ((MappedPropertyDescriptor) propertyDescriptor)
					.getMappedPropertyType();
		}

		// find type for not nested, not indexed and not mapped properties
		return propertyDescriptor.getPropertyType();
	}

	/**
	 * Getting a property descriptor for property name. This is a variant of
	 * {@link org.apache.commons.beanutils.PropertyUtilsBean#getPropertyDescriptor(Object, String)}
	 * for the case that the argument beanClass has no current valid instance
	 * on which the getter method can be called.
	 *
	 * @param beanClass
	 * 			  cannot be null.
	 * @param propertyName
	 * 			  cannot be null. Cannot have nested chars.
	 * @return the corresponding property descriptor
	 * @throws PropertyAccessException if the property name is not found
	 */
	private static PropertyDescriptor getPropertyDescriptor(final Class<?> beanClass,
			final String propertyName) throws PropertyAccessException {
		assert beanClass != null : "Unspecified bean class.";
		assert propertyName != null : "Unspecified property name.";
		assert !RESOLVER.hasNested(propertyName) : "Nested property not accepted.";
		assert !RESOLVER.isIndexed(propertyName) : "Indexed property not accepted.";
		assert !RESOLVER.isMapped(propertyName) : "Mapped property not accepted.";
		
		// Linear scan over the introspected descriptors, matched on exact name.
		for (PropertyDescriptor propertyDescriptor : PropertyUtils
				.getPropertyDescriptors(beanClass)) {
			if (propertyName.equals(propertyDescriptor.getName()))
				return propertyDescriptor;
		}
		try {
			// Not a plain bean property. The lookup tries a mapped property, meaning accessors
			// that take a String key. If none exists, the name counts as unknown on this class.
			return new MappedPropertyDescriptor(propertyName, beanClass);
		} catch (IntrospectionException e) {
			throw new PropertyAccessException(String.format(UNKNOWN_PROPERTY_EXCEPTION_FORMAT, propertyName, beanClass));
		}
	}
	
	/**
	 * 
	 * @param model
	 *            form model; the property is looked up on the model first, then on the model's bean
	 * @param propertyName
	 *            may be nested, must not be null
	 * @param propertyValue
	 *            new value to set
	 */
	static <T> void setProperty(final FormModel<T> model, final String propertyName, final Object propertyValue) {
		assert model != null : "Unspecified form model.";
		assert propertyName != null : "Unspecified property name.";
		
		// Existence check as in getProperty. An unknown name throws before anything is written.
		getPropertyType(model, propertyName); // check if property exists
		
		// A null link in a nested path on the model is swallowed. Nothing is written and no error
		// is reported.
		try {
			PropertyUtils.setProperty(model, propertyName, propertyValue);
		} catch (NoSuchMethodException e) {
			//property not in model
			final T bean = assertBeanNotNull(model, propertyName);
			// The same silent skip applies on the bean. A caller cannot tell that the value was
			// dropped.
			try {
				PropertyUtils.setProperty(bean, propertyName, propertyValue);
			} catch (NestedNullException e1) {
				/*
				 * IGNORED: If name is nested and points to any of the nested
				 * properties is null, we silently ignore this case.
				 */				
			} catch (IllegalAccessException e1) {
				throw new PropertyAccessException(String.format(
						SET_PROPERTY_EXCEPTION_FORMAT, propertyName, bean, propertyValue), e1);
			} catch (InvocationTargetException e1) {
				throw new PropertyAccessException(String.format(
						SET_PROPERTY_EXCEPTION_FORMAT, propertyName, bean, propertyValue), e1);
			} catch (NoSuchMethodException e1) {
				throw new PropertyAccessException(String.format(
						SET_PROPERTY_EXCEPTION_FORMAT, propertyName, bean, propertyValue), e1);
			}
		} catch (NestedNullException e) {
			/*
			 * IGNORED: If name is nested and points to any of the nested
			 * properties is null, we silently ignore this case.
			 */
		} catch (IllegalAccessException e) {
			throw new PropertyAccessException(String.format(
					SET_PROPERTY_EXCEPTION_FORMAT, propertyName, model, propertyValue), e);
		} catch (InvocationTargetException e) {
			throw new PropertyAccessException(String.format(
					SET_PROPERTY_EXCEPTION_FORMAT, propertyName, model, propertyValue), e);
		}
	}
	/**
	 * 
	 * @param model form model, must never be null
	 * @param propertyName 
	 * 			must never be null			
	 * @return the non null bean from the <code>FormModel</code>			
	 * @throws PropertyAccessException if the model's bean is null.
	 */
	private static <T> T assertBeanNotNull(final FormModel<T> model, final String propertyName) {
		final T bean = model.getBean();
		if (bean == null) {
			// The message names the model class, because this runs only after the model lacked the
			// property and there was no bean to fall back to.
			throw new PropertyAccessException(String.format(UNKNOWN_PROPERTY_EXCEPTION_FORMAT, propertyName, model.getClass()));
		}
		return bean;
	}
	
	/**
	 * 
	 * @param model
	 *            form model; the property is checked on the model first, then on the model's bean
	 * @param propertyName
	 *            name of property to check for writability
	 * @return <code>true</code> if the specified property name identifies a
	 *         writable property
	 */
	static <T> boolean isWriteable(final FormModel<T> model, final String propertyName) {
		assert model != null : "Unspecified form model.";
		assert propertyName != null : "Unspecified property name.";
		
		// Unlike get and set, there is no existence check. An unknown name yields false instead of
		// an exception.
		final boolean writeable = PropertyUtils.isWriteable(model, propertyName);
		if (writeable) return true;
		
		//property not in model, check for model's bean
		final T bean = model.getBean();
		// Without a bean, a property missing on the model is reported as not writable.
		if (bean != null) {
			return PropertyUtils.isWriteable(bean, propertyName);
		}
		//property not in model and not in model's bean
		return false;
	}

}
