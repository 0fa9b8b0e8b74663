/*
 * Base for dragged and dropped data that carries a fixed text. toString returns that text, and
 * toAnything packs it together with the subclass's getComponent under two decoded keys. Subclasses
 * decide which component, if any, the data belongs to.
 */
package com.solvozo.base.client.dnd;

import com.solvozo.base.shared.internal.Anything;

public abstract class DnDData implements IDnDData {

    /**
     * May be null, for instance when external string data arrived as null.
     */
    private final String textualRepresentation;

    /**
     * Index 1 keys the component and index 0 the text in toAnything.
     */
    private static final String[] keys = { decode(""), decode("") };

    /**
     * Same XOR-by-index-mod-5 scheme as the other classes, with its own keys.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 103;
                    break;
                case 1:
                    key = 2;
                    break;
                case 2:
                    key = 122;
                    break;
                case 3:
                    key = 11;
                    break;
                default:
                    key = 47;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    protected DnDData(String textualRepresentation) {
        this.textualRepresentation = textualRepresentation;
    }

    public String getTextualRepresentation() {
        return textualRepresentation;
    }

    @Override
    public Anything toAnything() {
        Anything result = new Anything();
        // The component may be null, as it always is for external data.
        result.put(keys[1], getComponent());
        result.put(keys[0], getTextualRepresentation());
        return result;
    }
    
    @Override
    public String toString() {
        return getTextualRepresentation();
    }

}
