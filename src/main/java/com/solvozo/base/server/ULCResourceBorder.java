/*
 * A border identified only by a resource key string; the key is the only state it sends to the
 * client. Two instances are equal when they have the same class and their keys are equal or both
 * null, and hashCode is derived from the key alone, so equal borders always hash alike.
 */
package com.solvozo.base.server;

import com.solvozo.base.application.border.ULCAbstractBorder;

public class ULCResourceBorder extends ULCAbstractBorder {

    private static final long serialVersionUID = 1L;

    /**
     * May be null; equals and hashCode both handle a null key.
     */
    private final String key;

    private static final String TYPE;

    static {
        // The type name is produced once at class load by the XOR loop below and returned by
        // typeString.
        char[] chars = "".toCharArray();
        // XORs every character with a key that repeats every five characters
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 78;
                    break;
                case 1:
                    mask = 22;
                    break;
                case 2:
                    mask = 91;
                    break;
                case 3:
                    mask = 122;
                    break;
                default:
                    mask = 122;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        TYPE = new String(chars).intern();
    }

    public ULCResourceBorder(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (null == o || getClass() != o.getClass()) return false;
        final ULCResourceBorder that = (ULCResourceBorder) o;
        // The reference test covers identical and both-null keys; past it, a null key here means
        // the other key is not null, so the borders differ.
        if (key != that.key && (key == null || !key.equals(that.key))) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result;
        result = 17;
        // Example: a null key gives 37 * 17 = 629; any other key gives 629 plus the key's
        // hashCode.
        result = 37 * result + (key == null ? 0 : key.hashCode());
        return result;
    }

    @Override
    protected String typeString() {
        return TYPE;
    }

    @Override
    protected void uploadStateUI() {
        super.uploadStateUI();
        // The key is passed as the single creation argument after the parent's state is uploaded.
        createStateUI(new Object[] { key });
    }

    @Override
    protected IDispatcher createDispatcher() {
        return new ULCResourceBorderDispatcher();
    }
    
    protected class ULCResourceBorderDispatcher extends ULCAbstractBorderDispatcher {

        private static final long serialVersionUID = 1L;

        protected ULCResourceBorderDispatcher() {
            super();
        }

    }
}
