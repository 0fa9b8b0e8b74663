package com.solvozo.base.server;

import com.valnevo.common.AssertUtilities;
import com.valnevo.common.StringUtilities;
import com.solvozo.base.application.ApplicationContext;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * <p>
 * Default implementation for the <code>IContainerServices</code> interface. This implementation enables
 * configuration with an instance of the {@link ApplicationConfiguration}
 * class.
 * </p>
 *
 */
public abstract class AbstractContainerServices implements IContainerServices {

    private final int serverContainerType;
    private final Map<String, Object> attributes;

    private static final long serialVersionUID = 1L;

    private static final String[] decodedStrings;

    // Decodes the obfuscated strings.
    static {
        String[] encoded = {"", "", "", "", ""};
        decodedStrings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 34;
                        break;
                    case 1:
                        key = 42;
                        break;
                    case 2:
                        key = 22;
                        break;
                    case 3:
                        key = 44;
                        break;
                    default:
                        key = 62;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            decodedStrings[index] = new String(chars).intern();
        }
    }

    /**
     * Creates a new <code>AbstractContainerServices</code> of the specified server container type.
     *
     * @param serverContainerType this <code>IContainerServices</code>'s server container type.
     * @exception IllegalArgumentException if the <code>serverContainerType</code> is not one of the
     *                accepted container types.
     */
    public AbstractContainerServices(final int serverContainerType) {
        checkContainerType(serverContainerType);
        this.serverContainerType = serverContainerType;
        attributes = new HashMap<>();
        attributes.put(decodedStrings[0], new ServerInfo());
    }

    private static void checkContainerType(final int containerType) {
        switch (containerType) {
            case ApplicationContext.UNDEFINED:
            case ApplicationContext.SERVLET:
            case ApplicationContext.LOCAL:
            case ApplicationContext.DEVELOPMENT:
                break;
            default:
                throw new IllegalArgumentException(String.format(decodedStrings[4], containerType));
        }
    }

    @Override
    public Object getAttribute(final String name) {
        return attributes.get(name);
    }

    @Override
    public void setAttribute(final String name, final Object value) {
        attributes.put(name, value);
    }

    @Override
    public void removeAttribute(final String name) {
        attributes.remove(name);
    }

    @Override
    public int getServerContainerType() {
        return serverContainerType;
    }

    /**
     * Returns the name of the model adapter provider implementation.
     *
     * @return the name of the implementing class.
     *
     * @see #getModelAdapterProviderClassName(IContainerServices)
     */
    @Override
    public String getModelAdapterProviderClassName() {
        return getModelAdapterProviderClassName(this);
    }

    /**
     * Returns the model adapter provider class name from the {@link ApplicationConfiguration}, or,
     * if there is no configuration, the corresponding init parameter of the given container services.
     *
     * @param containerServices the container services to read the init parameter from. Must not be null.
     * @return the name of the implementing class, or <code>null</code> if it is not configured.
     */
    public static String getModelAdapterProviderClassName(final IContainerServices containerServices) {
        AssertUtilities.assertNotNull(containerServices, decodedStrings[2]);
        final ApplicationConfiguration ac = ApplicationConfiguration.getInstance();
        return ac == null ? containerServices.getInitParameter(decodedStrings[1]) : ac.getModelAdapterProviderClassName();
    }

    protected static String[] toStringArray(final Properties properties) {
        assert properties != null : decodedStrings[3];
        return properties.keySet().toArray(StringUtilities.EMPTY_STRING_ARRAY);
    }

}
