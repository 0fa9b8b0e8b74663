package com.solvozo.base.client.streamcoder;

import com.valnevo.common.ClassUtilities;
import com.valnevo.common.logging.Logger;
import com.solvozo.base.shared.ICoderRegistryProvider;

/**
 * @see DefaultClientCoderRegistryProvider
 */
public class ClientCoderRegistryProviderFactory {
	private static final Logger logger = Logger.getLogger(ClientCoderRegistryProviderFactory.class);

	private ClientCoderRegistryProviderFactory() {
		super();
	}

	/**
	 * Creates an instance of ICoderRegistryProvider. If the <i>className</i> differs from <code>null</code> the instance
	 * will be created with the help of reflective instantiation, otherwise a DefaultClientCoderRegistryProvider is returned.
	 * 
	 * @param className non-abstract class name
	 * @return the new instance
	 */
	public static ICoderRegistryProvider createCoderRegistryProvider(String className) {
		if(DefaultClientCoderRegistryProvider.runtimeMode == 0) {
			if (className != null) {
				logger.info("["+ className + "]");
				return ClassUtilities.createInstance(className, ICoderRegistryProvider.class);
			} else {
				logger.info("["+ DefaultClientCoderRegistryProvider.class.getName() + "]");
			}
		}
		return new DefaultClientCoderRegistryProvider();
	}
}
