package com.solvozo.base.client.util;

import com.valnevo.common.AssertUtilities;
import com.valnevo.common.ThrowableUtilities;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

/**
 * <code>AWTUtilities</code> which provide methods useful when working with AWT and Swing.
 */
public class AWTUtilities
{
    // messages are stored encoded and decoded when the class is loaded
    private static final String[] strings = new String[] { decode(""), decode("") };

    private AWTUtilities()
    {
        // deny
    }

    /**
     * Method invokes and waits for a runnable to be executed in the AWTDispatchThread. If it is called from the AWT-Dispatch-Thread
     * the operation will be performed immediately.
     * 
     * @param runnable
     *            the runnable to execute
     * @throws InterruptedException
     *             the execution was interrupted
     */
    public static void invokeAndWait(final Runnable runnable) throws InterruptedException
    {
        AssertUtilities.assertNotNull(runnable, strings[1]);
        if (SwingUtilities.isEventDispatchThread())
        {
            runnable.run();
        }
        else
        {
            try
            {
                SwingUtilities.invokeAndWait(runnable);
            }
            catch (final InvocationTargetException ex)
            {
                ThrowableUtilities.handleInvocationTargetException(String.format(strings[0], runnable), ex);
            }
        }
    }

    /**
     * Method does the same as {@link AWTUtilities#invokeAndWait(Runnable)} but catches the {@link InterruptedException} to make
     * it easier to use it in componentsasd. In case of an interruption the current Thread's interruption flag is set.
     * 
     * @param runnable
     *            runnable the runnable to execute
     */
    public static void invokeAndWaitWithoutInterruptedException(final Runnable runnable)
    {
        try
        {
            invokeAndWait(runnable);
        }
        catch (final InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
    }

    private static String decode(final String encoded)
    {
        final char[] source = encoded.toCharArray();
        for (int i = 0, n = source.length; i < n; i++)
        {
            switch (i % 5)
            {
                case 0:
                    source[i] ^= 0x71;
                    break;
                case 1:
                    source[i] ^= 0x53;
                    break;
                case 2:
                    source[i] ^= 0x13;
                    break;
                case 3:
                    source[i] ^= 0x36;
                    break;
                default:
                    source[i] ^= 0x01;
            }
        }
        return new String(source).intern();
    }
}
