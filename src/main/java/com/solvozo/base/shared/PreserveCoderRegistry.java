package com.solvozo.base.shared;

import com.valnevo.common.AssertUtilities;

/**
 * 
 * Convenience implementation of a {@link CoderRegistry}, which should preserve the original coders provided by some other {@link CoderRegistry} instance.
 * This class wraps the original {@link CoderRegistry} and will refuse to change any coders.
 * Please use this implementation only if your really know what you are doing!
 * 
 */
public class PreserveCoderRegistry extends CoderRegistry {

    private static final long serialVersionUID = 1L;
    
    private CoderRegistry coderRegistry;

    private static final String[] MESSAGES;

    static {
        MESSAGES = new String[] { decode(""), decode("") };
    }
    
    /**
     * @param coderRegistry the original {@link CoderRegistry}
     */
    public PreserveCoderRegistry(CoderRegistry coderRegistry) {
        AssertUtilities.assertNotNull(coderRegistry, MESSAGES[0]);
        if (coderRegistry instanceof PreserveCoderRegistry) {
            throw new IllegalArgumentException(String.format(MESSAGES[1], PreserveCoderRegistry.class));
        }

        this.coderRegistry = coderRegistry;
    }        
    
    public CoderRegistry getCoderRegistry() {
        return coderRegistry;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public <T> IStreamCoder<T> getCoder(String nameOfTheClassSignature) {
        return getCoderRegistry().getCoder(nameOfTheClassSignature);
    }

    /**
     * @return see {@link CoderRegistry#getCoder(Class)}
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public <T> IStreamCoder<T> getCoder(Class<? extends T> clazz) {
        return getCoderRegistry().getCoder(clazz);
    }

    /**
     * Will register a coder if there isn't one already for a clazz.
     * 
     * @see CoderRegistry#registerCoder(String, String)
     */
    @Override
    public void registerCoder(String clazz, String delegatingCoder) {
        if (getCoder(clazz) == null) {
            getCoderRegistry().registerCoder(clazz, delegatingCoder);
        }
    }

    /**
     * Will register a coder if there isn't one already for a clazz.
     * 
     * @see CoderRegistry#registerCoder(String, IStreamCoder)
     */
    @Override
    public <T> void registerCoder(String clazz, IStreamCoder<T> coder) {
        if (getCoder(clazz) == null) {
            getCoderRegistry().registerCoder(clazz, coder);
        }
    }

    /**
     * Will register a coder if there isn't one already for a clazz.
     * 
     * @see CoderRegistry#registerCoder(Class, IStreamCoder)
     */
    @Override
    public <T> void registerCoder(Class<? extends T> clazz, IStreamCoder<T> coder) {
        registerCoder(clazz.getName(), coder);
    }

    // The messages are stored XOR-encoded; this restores their text.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 97;
                    break;
                case 1:
                    key = 97;
                    break;
                case 2:
                    key = 55;
                    break;
                case 3:
                    key = 23;
                    break;
                default:
                    key = 117;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
