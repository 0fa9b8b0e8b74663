/*
 * Scroll bar that reports its position as a fraction of its movable range (value divided by
 * maximum minus visible amount) rather than as a raw value. Adjustment events and the end of a
 * user interaction call fireValueChangedIfNeeded. It does nothing while the user is interacting or
 * a setPosition is pending; otherwise it registers the bar as dirty and fires an adjustment event,
 * and flushDirtyData then sends the fraction under stateKey. lastValue holds the last fraction
 * applied or sent, so unchanged positions are not reported. The Swing peer prefers a Scrollable
 * view's increments unless one was set explicitly.
 */
package com.solvozo.base.client;

import java.awt.Component;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.Scrollable;
import javax.swing.SwingUtilities;

public class UIScrollBar extends UIComponent implements IDirtyDataOwner, IUserInteractionListener, AdjustmentListener
{

    private static final String stateKey = decode("");

    /**
     * Last relative position applied by setPosition or sent by flushDirtyData. It is compared with
     * the current fraction to suppress repeated updates.
     */
    private double lastValue;

    /**
     * True between userInteractionStarted and userInteractionEnded; changes made in that span are
     * reported once the interaction ends.
     */
    private boolean userInteracting = false;

    /**
     * Set by setPosition until its deferred update has run, so the adjustment events caused by its
     * setValue are not reported back.
     */
    private boolean settingPosition;

    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        int[] key = { 85, 37, 113, 124, 54 };
        for (int i = 0; i < chars.length; i++)
        {
            chars[i] = (char) (chars[i] ^ key[i % 5]);
        }
        return new String(chars).intern();
    }

    @Override
    protected void postInitializeState()
    {
        super.postInitializeState();
        BasicScrollBar basicScrollBar = getBasicScrollBar();
        basicScrollBar.addAdjustmentListener(this);
    }

    /**
     * position is a fraction of the movable range. The work is deferred twice, so the value is
     * applied in a later event cycle than the revalidation. For example, maximum 200, visible
     * amount 50 and position 0.5 give setValue(75).
     */
    public void setPosition(final double position)
    {
        settingPosition = true;
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                getBasicScrollBar().revalidate(); // force a valid setting of the range values
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        lastValue = position;
                        int maximum = getBasicScrollBar().getMaximum();
                        int visibleAmount = getBasicScrollBar().getVisibleAmount();
                        double positionRange = maximum - visibleAmount;
                        getBasicScrollBar().setValue((int)(positionRange * lastValue));
                        // Cleared only after setValue, whose adjustment event reaches this
                        // listener synchronously and is therefore ignored by
                        // fireValueChangedIfNeeded.
                        settingPosition = false;
                    }
                });
            }
        });
    }

    @Override
    public void userInteractionStarted()
    {
        userInteracting = true;
    }

    @Override
    public void userInteractionEnded()
    {
        userInteracting = false;
        // Reports the final position now that the interaction flag is clear.
        fireValueChangedIfNeeded();
    }

    @Override
    public void flushDirtyData()
    {
        // Recomputes the fraction at flush time and sends it only when it differs from lastValue,
        // which then records it.
        double position = getRelativePosition();
        if (position != lastValue)
        {
            lastValue = position;
            updateStateULC(stateKey, position);
        }
    }

    @Override
    public void adjustmentValueChanged(AdjustmentEvent e)
    {
        fireValueChangedIfNeeded();
    }

    private void fireValueChangedIfNeeded()
    {
        if (userInteracting || settingPosition)
        {
            return;
        }
        double potentiallyNewValue = getRelativePosition();
        if (potentiallyNewValue == lastValue)
        {
            return;
        }
        // lastValue is not updated here, so every further change before the flush registers and
        // fires again.
        getSession().addDirtyDataOwner(this);
        fireAdjustmentValueChangedULC();
    }

    @Override
    protected Object createBasicObject(Object[] remoteConstructorArgs)
    {
        return new BasicScrollBar();
    }

    public BasicScrollBar getBasicScrollBar()
    {
        return (BasicScrollBar) getBasicObject();
    }

    private double getRelativePosition()
    {
        // The movable range is maximum minus visible amount, and a zero range returns 0 instead of
        // dividing by zero. For example, maximum 100, visible amount 20 and value 40 give 40 / 80
        // = 0.5.
        double positionRange = getBasicScrollBar().getMaximum() - getBasicScrollBar().getVisibleAmount();
        if (positionRange == 0)
        {
            return 0;
        }
        return getBasicScrollBar().getValue() / positionRange;
    }

    public class BasicScrollBar extends JScrollBar
    {
        private static final long serialVersionUID = 1L;

        /**
         * Record whether an increment was set explicitly. Once set, the flag stays true and the
         * Scrollable view is no longer consulted for that increment.
         */
        private boolean unitIncrementSet = false;
        private boolean blockIncrementSet = false;

        @Override
        public void setUnitIncrement(int v)
        {
            unitIncrementSet = true;
            super.setUnitIncrement(v);
        }

        @Override
        public int getUnitIncrement()
        {
            // Delegates with direction 1 so the no-argument form follows the same Scrollable rule.
            return getUnitIncrement(1);
        }

        @Override
        public int getUnitIncrement(int direction)
        {
            if (getParent() != null && getParent() instanceof JScrollPane)
            {
                final JScrollPane scrollPane = (JScrollPane) getParent();
                Component view = scrollPane.getViewport().getView();
                // An explicitly set increment takes precedence over the increment of a scrollable view.

                if (!unitIncrementSet && view instanceof Scrollable)
                {
                    // The view computes the increment from the viewport's visible rectangle, this
                    // bar's orientation and the direction.
                    return (((Scrollable) view).getScrollableUnitIncrement(scrollPane.getViewport().getViewRect(), getOrientation(),
                            direction));
                }
            }
            return super.getUnitIncrement(direction);
        }

        @Override
        public void setBlockIncrement(int v)
        {
            blockIncrementSet = true;
            super.setBlockIncrement(v);
        }

        @Override
        public int getBlockIncrement()
        {
            // Delegates with direction 1, matching getUnitIncrement.
            return getBlockIncrement(1);
        }

        @Override
        public int getBlockIncrement(int direction)
        {
            if (getParent() != null && getParent() instanceof JScrollPane)
            {
                final JScrollPane scrollPane = (JScrollPane) getParent();
                Component view = scrollPane.getViewport().getView();
                // An explicitly set increment takes precedence over the increment of a scrollable view.

                if (!blockIncrementSet && view instanceof Scrollable)
                {
                    return (((Scrollable) view).getScrollableBlockIncrement(scrollPane.getViewport().getViewRect(), getOrientation(),
                            direction));
                }
            }
            // Falls back to JScrollBar's stored value when the parent is not a JScrollPane, the
            // view is not Scrollable, or an increment was set explicitly.
            return super.getBlockIncrement(direction);
        }

    }

}
