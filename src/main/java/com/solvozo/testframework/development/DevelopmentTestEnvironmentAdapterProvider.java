package com.solvozo.testframework.development;

import com.solvozo.testframework.AbstractIntegratedTestEnvironmentAdapterProvider;
import com.solvozo.testframework.IClientTestEnvironmentAdapter;
import com.solvozo.testframework.IServerTestEnvironmentAdapter;

/**
 * {@link DevelopmentTestEnvironmentAdapterProvider} creates a {@link DevelopmentTestEnvironmentAdapter} that uses {@link com.solvozo.base.development.DevelopmentRunner} to launch the ULC application.
 */
public class DevelopmentTestEnvironmentAdapterProvider extends AbstractIntegratedTestEnvironmentAdapterProvider {

	private DevelopmentTestEnvironmentAdapter adapter;

	public static boolean noCache;

	private static final String adapterProviderKey;

	static {
		String key = "".intern();
		int lengthAdapterProviderKey = key.length();
		for (int i = 0; i < lengthAdapterProviderKey; i++) {
			int k;
			switch (i % 5) {
			case 0:
				k = 0x5E;
				break;
			case 1:
				k = 0x2F;
				break;
			case 2:
				k = 0x1F;
				break;
			case 3:
				k = 0x16;
				break;
			default:
				k = 0x0A;
				break;
			}
			@SuppressWarnings("all") char ch = (char)(key.charAt(i) ^ k);
			key = key.substring(0, i) + ch + key.substring(i + 1);
		}
		adapterProviderKey = key.intern();
	}

	public DevelopmentTestEnvironmentAdapterProvider(Class applicationClass) {
		super(adapterProviderKey, applicationClass);
	}

	/**
	 * This method is invoked when the environment adapter has been created.
	 * You can use it to configure the environment with {@link DevelopmentTestEnvironmentAdapter} methods.
	 * The default implementation does nothing.
	 */
	protected void configure(DevelopmentTestEnvironmentAdapter adapter) {
	}

	@Override
	public final IClientTestEnvironmentAdapter createClientTestEnvironmentAdapter() {
		return getOrCreateAdapter();
	}

	@Override
	public final IServerTestEnvironmentAdapter createServerTestEnvironmentAdapter() {
		return getOrCreateAdapter();
	}

	private DevelopmentTestEnvironmentAdapter getOrCreateAdapter() {
		DevelopmentTestEnvironmentAdapter a = adapter;
		if (!noCache) {
			if (adapter == null) {
				adapter = new DevelopmentTestEnvironmentAdapter(this.getApplicationClass());
				configure(adapter);
			}
			a = adapter;
		}
		return a;
	}
}
