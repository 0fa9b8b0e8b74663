package com.solvozo.base.server;

import java.io.Serializable;
import java.security.Principal;

/**
 * The services a server container offers to a session: init parameters, the authenticated user,
 * attributes and the type of the container.
 */
public interface IContainerServices extends Serializable {

	/**
	 * @param name the name of the attribute.
	 * @return the value of the attribute, or <code>null</code> if it is not set.
	 */
	Object getAttribute(String name);

	/**
	 * @param name the name of the attribute.
	 * @param value the value of the attribute.
	 */
	void setAttribute(String name, Object value);

	/**
	 * @param name the name of the attribute to remove.
	 */
	void removeAttribute(String name);

	/**
	 * @return the type of the container this session runs in.
	 */
	int getServerContainerType();

	/**
	 * @return the name of the model adapter provider class, or <code>null</code>.
	 */
	String getModelAdapterProviderClassName();

	/**
	 * @param parameterName the name of the init parameter.
	 * @return the value of the init parameter, or <code>null</code>.
	 */
	String getInitParameter(String parameterName);

	/**
	 * @return the names of all init parameters.
	 */
	String[] getInitParameterNames();

	/**
	 * @return the principal of the authenticated user, or <code>null</code>.
	 */
	Principal getUserPrincipal();

	/**
	 * @param role the role to check.
	 * @return whether the authenticated user has the given role.
	 */
	boolean isUserInRole(String role);
}
