/*
 * Wraps an IPropertyChangeListener so that it only receives events for one property name.
 * propertyChange compares the event's name with the stored one, throws IllegalArgumentException on
 * a mismatch and otherwise forwards the event to the wrapped listener. equals and hashCode both
 * use the name plus the wrapped listener, so two wrappers around the same listener and name are
 * interchangeable in hash-based collections.
 */
package com.solvozo.base.shared.event;

import com.valnevo.common.AssertUtilities;
import com.valnevo.common.HashCodeUtilities;

import java.beans.PropertyChangeEvent;

public class DefaultNamedPropertyChangeListener extends AbstractNamedPropertyChangeListener implements INamedPropertyChangeListener {
    private static final long serialVersionUID = 1L;

    private final IPropertyChangeListener propertyChangeListener;

    private static final String[] messages;
    static {
        // Index 0 is the message for a null listener; index 1 is a format string filled with the
        // event's name and then the expected name.
        messages = new String[] { s("".toCharArray()), s("".toCharArray()) };
    }

    private static String s(char[] charArray) {
        for (int i = 0; i < charArray.length; ++i) {
            charArray[i] = (char) (charArray[i] ^ new int[] { 11, 52, 'y', '3', 'u' }[i % 5]);
        }
        return new String(charArray).intern();
    }

    public DefaultNamedPropertyChangeListener(final String name, final IPropertyChangeListener listener) {
        super(name);
        AssertUtilities.assertNotNull(listener, messages[0]);
        this.propertyChangeListener = listener;
    }

    public IPropertyChangeListener getPropertyChangeListener() {
        return this.propertyChangeListener;
    }

    @Override
    public void propertyChange(final PropertyChangeEvent event) {
        IPropertyChangeListener listener = this;
        if (!skipChecks) {
            // With skipChecks clear, an event for "size" that reaches a listener built for "color"
            // is rejected here instead of being passed on.
            if (!this.getPropertyName().equals(event.getPropertyName())) {
                throw new IllegalArgumentException(String.format(messages[1], event.getPropertyName(), this.getPropertyName()));
            }
            listener = this.getPropertyChangeListener();
        }
        listener.propertyChange(event);
    }

    @Override
    public int hashCode() {
        // Folds the name into seed 23, then folds in the wrapped listener, which matches the two
        // fields that equals compares.
        return HashCodeUtilities.hash(HashCodeUtilities.hash(23, this.getPropertyName()), this.getPropertyChangeListener());
    }

    @Override
    public boolean equals(final Object obj) {
        final boolean skip = skipChecks;
        Object candidate = this;
        if (!skip) {
            if (candidate == obj) {
                return true;
            }
            candidate = obj;
        }
        if (!skip) {
            if (!(candidate instanceof DefaultNamedPropertyChangeListener)) {
                return false;
            }
            candidate = obj;
        }
        final DefaultNamedPropertyChangeListener other = (DefaultNamedPropertyChangeListener) candidate;
        // Names are compared first; the wrapped listeners are compared only when the names agree.
        boolean result = this.getPropertyName().equals(other.getPropertyName());
        if (!skip) {
            if (result) {
                result = this.getPropertyChangeListener().equals(other.getPropertyChangeListener());
            } else {
                return false;
            }
        }
        return result;
    }

}
