package com.solvozo.base.client.util;

import com.valnevo.common.AssertUtilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Allows to add, remove and fire {@link IChangedListener}.
 */
public class ChangedSupport
{
    private final List<IChangedListener> listeners = new ArrayList<IChangedListener>();

    /**
     * Fires change to listeners
     */
    public void fireChanged()
    {
        for (IChangedListener changedListener : new ArrayList<IChangedListener>(listeners))
        {
            changedListener.changed();
        }
    }

    /**
     * Add a change listener.
     * 
     * @param changedListener listener to add.
     */
    public void addChangedListener(IChangedListener changedListener)
    {
        AssertUtilities.assertNotNull(changedListener, nullMessage);
        listeners.add(changedListener);
    }

    /**
     * Remove a change listener
     * 
     * @param changedListener listener to remove.
     */
    public void removeChangedListener(IChangedListener changedListener)
    {
        AssertUtilities.assertNotNull(changedListener, nullMessage);
        listeners.remove(changedListener);
    }
    
    /**
	 * get all registered listener via this mechanism.
	 * 
	 * @return collection of currently registered listeners
	 */
    public List<IChangedListener> getChangedListeners()
    {
        return Collections.unmodifiableList(listeners);
    }
    
    // message is stored encoded and decoded when the class is loaded
    private static final String nullMessage = decode("");

    private static String decode(final String encoded)
    {
        final char[] source = encoded.toCharArray();
        for (int i = 0, n = source.length; i < n; i++)
        {
            switch (i % 5)
            {
                case 0:
                    source[i] ^= 0x72;
                    break;
                case 1:
                    source[i] ^= 0x2D;
                    break;
                case 2:
                    source[i] ^= 0x19;
                    break;
                case 3:
                    source[i] ^= 0x5B;
                    break;
                default:
                    source[i] ^= 0x3A;
            }
        }
        return new String(source).intern();
    }
}
