/*
 * Base for timing-target proxies that supplies a fixed type string and a dispatcher with no
 * methods of its own. Subclasses override typeString and createDispatcher with their own string
 * and a dispatcher that extends this one.
 */
package com.solvozo.base.server.animation;

import com.solvozo.base.application.ULCProxy;
import com.solvozo.base.server.IDispatcher;

/**
 * Abstract super class for timing targets
 */
public abstract class ULCAbstractAnimationTimingTarget extends ULCProxy {
    private static final long serialVersionUID = 1L;
    public static boolean trackingFlag;

    // encoded text, decoded once when the class is loaded
    private static final String TYPE_STRING = decode("");

    /**
     * Each character is XORed with one of five keys picked by its position modulo 5, so position 6
     * uses key 49; the result is interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 119;
                    break;
                case 1:
                    key = 49;
                    break;
                case 2:
                    key = 39;
                    break;
                case 3:
                    key = 7;
                    break;
                default:
                    key = 10;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    protected String typeString() {
        return TYPE_STRING;
    }

    /**
     * Declares no methods, but subclass dispatchers extend it so they share one dispatcher chain.
     */
    protected class ULCAbstractAnimationTimingTargetDispatcher extends ULCProxyDispatcher {
        private static final long serialVersionUID = 1L;
    }
    protected IDispatcher createDispatcher() {
        return new ULCAbstractAnimationTimingTargetDispatcher();
    }
}
