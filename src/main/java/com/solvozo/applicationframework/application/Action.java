package com.solvozo.applicationframework.application;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method as an action. {@link ApplicationActionMap} creates an {@link ApplicationAction} for each marked
 * method of its actions class.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Action {

	/**
	 * The action's name; blank means the method's name.
	 */
	String name() default "";

	/**
	 * Name of a boolean property of the actions object that the action's enabled state follows; blank means none.
	 */
	String enabledProperty() default "";
}
