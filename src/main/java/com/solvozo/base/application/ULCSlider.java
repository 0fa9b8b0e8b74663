package com.solvozo.base.application;

import com.solvozo.base.application.enabler.IHasChangedSource;
import com.solvozo.base.application.event.IValueChangedListener;
import com.solvozo.base.application.event.ValueChangedEvent;
import com.solvozo.base.server.IDispatcher;
import com.solvozo.base.shared.IDefaults;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingConstants;

public class ULCSlider extends ULCComponent implements IHasChangedSource, IDefaults
{
    private static final long serialVersionUID = 1L;

    private boolean paintTicks = false;
    private boolean paintLabels = false;
    private boolean paintTrack;
    private boolean inverted;
    private int value = 0;
    private int minimum = 0;
    private int maximum = 100;
    private int majorTickSpacing = 0;
    private int minorTickSpacing = 0;
    private boolean snapToTicks = false;
    private int orientation;
    private Map labelTable;
    private LabelTableSpec labelModel;
    private static final String[] STRINGS;

    static
    {
        // Encoded string constants, decoded once with a rotating XOR key
        String[] encoded = {
                "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++)
            {
                int key;
                switch (pos % 5)
                {
                    case 0:
                        key = 30;
                        break;
                    case 1:
                        key = 122;
                        break;
                    case 2:
                        key = 30;
                        break;
                    case 3:
                        key = 32;
                        break;
                    default:
                        key = 48;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        STRINGS = decoded;
    }

    public ULCSlider()
    {
        this(SwingConstants.HORIZONTAL, 0, 100, 50);
    }

    public ULCSlider(int orientation)
    {
        this(orientation, 0, 100, 50);
    }

    public ULCSlider(int min, int max)
    {
        this(SwingConstants.HORIZONTAL, min, max, (min + max) / 2);
    }

    public ULCSlider(int min, int max, int value)
    {
        this(SwingConstants.HORIZONTAL, min, max, value);
    }

    public ULCSlider(int orientation, int min, int max, int value)
    {
        super();
        this.paintLabels = false;
        this.paintTicks = false;
        this.majorTickSpacing = 0;
        this.minorTickSpacing = 0;
        this.snapToTicks = false;
        this.paintTrack = true;
        this.inverted = false;
        this.labelModel = null;
        this.labelTable = null;
        this.orientation = orientation;
        if (max < min || value < min || value > max)
            throw new IllegalArgumentException(STRINGS[17]);
        this.minimum = min;
        this.maximum = max;
        this.value = value;
    }

    /**
     * Adds a ValueChangedListener. The listener receives a ValueChangedEvent each time the
     * slider's value, minimum or maximum is changed.
     */
    public void addValueChangedListener(IValueChangedListener l)
    {
        addListener(STRINGS[9], l);
    }

    /**
     * Returns the major tick spacing. The number that determines how often to draw major
     * ticks. Labels will also be drawn, if enabled with paintLabels.
     * 
     * @see #setMajorTickSpacing
     */
    public int getMajorTickSpacing()
    {
        return majorTickSpacing;
    }

    /**
     * Returns the slider's maximum value. The maximum value specified in the constructor,
     * otherwise 100.
     * 
     * @see #setMaximum
     */
    public int getMaximum()
    {
        return this.maximum;
    }

    /**
     * Returns the slider's minimum.
     * 
     * @see #setMinimum
     */
    public int getMinimum()
    {
        return minimum;
    }

    /**
     * Returns the minor tick spacing.
     * 
     * @see #setMinorTickSpacing
     */
    public int getMinorTickSpacing()
    {
        return minorTickSpacing;
    }

    /**
     * Tells if the labels are painted.
     * 
     * @see #setPaintLabels
     */
    public boolean getPaintLabels()
    {
        return paintLabels;
    }

    /**
     * Tells if tick marks are painted.
     * 
     * @see #setPaintTicks
     */
    public boolean getPaintTicks()
    {
        return paintTicks;
    }

    /**
     * Tells if the track is painted.
     * 
     * @see #setPaintTrack
     */
    public boolean getPaintTrack()
    {
        return paintTrack;
    }

    /**
     * Returns the snapToTicks.
     * 
     * @see #setSnapToTicks
     */
    public boolean getSnapToTicks()
    {
        return snapToTicks;
    }

    /** Returns slider's current value. */
    public int getValue()
    {
        return value;
    }

    /** Tells if the slider is inverted. */
    public boolean getInverted()
    {
        return inverted;
    }

    /**
     * Gets all added ValueChanged listeners.
     */
    public IValueChangedListener[] getValueChangedListeners()
    {
        return getListeners(STRINGS[9], IValueChangedListener.class);
    }

    protected void updateValue(int val)
    {
        this.value = val;
    }

    /**
     * Returns the orientation of the ULCSlider.
     */
    public int getOrientation()
    {
        return orientation;
    }

    /**
     * Removes a ValueChangeListener, if registered.
     */
    public void removeValueChangedListener(IValueChangedListener l)
    {
        removeListener(STRINGS[9], l);
    }

    @Override
    protected String typeString()
    {
        return STRINGS[6];
    }

    @Override
    protected void uploadStateUI()
    {
        super.uploadStateUI();
        setStateUI(STRINGS[12], 0, this.minimum);
        setStateUI(STRINGS[13], 100, this.maximum);
        setStateUI(STRINGS[11], 0, this.value);
        setStateUI(STRINGS[4], 0, this.orientation);
        setStateUI(STRINGS[5], false, this.paintTicks);
        setStateUI(STRINGS[15], true, this.paintTrack);
        setStateUI(STRINGS[10], false, this.snapToTicks);
        setStateUI(STRINGS[3], 0, this.minorTickSpacing);
        setStateUI(STRINGS[16], false, this.inverted);
        setStateUI(STRINGS[1], null, this.labelTable);
        setStateUI(STRINGS[14], 0, this.majorTickSpacing);
        setStateUI(STRINGS[2], false, this.paintLabels);
    }

    public void setOrientation(int orientation)
    {
        this.orientation = setStateUI(STRINGS[4], this.orientation, orientation);
    }

    /**
     * Defines the major tick spacing. The major spacing determines how often to draw major ticks
     * and labels, if enabled with paintLabels
     * 
     * @see #getMajorTickSpacing
     */
    public void setMajorTickSpacing(int newSpacing)
    {
        ULCSlider thisSlider = this;

        if (thisSlider.labelTable == null && newSpacing > 0 && thisSlider.getPaintLabels())
        {
            thisSlider.setLabelTable(thisSlider.createStandardLabels(newSpacing));
            thisSlider = this;
        }

        this.majorTickSpacing = thisSlider.setStateUI(STRINGS[14], this.majorTickSpacing, newSpacing);
    }

    /**
     * Sets the slider's maximum value. If the new maximum is less than the current minimum or
     * value, these are lowered to it.
     * 
     * @see #getMaximum
     * @see #setValue
     */
    public void setMaximum(int maximum)
    {
        int newMin = Math.min(maximum, minimum);
        int newVal = Math.min(maximum, value);
        applyRange(newVal, newMin, maximum);
        LabelTableSpec labelModel = this.labelModel;
        if (labelModel == null)
        {
            return;
        }

        if (labelModel.getLabelTable() != labelTable)
            return;

        setLabelTable(createStandardLabels(this.labelModel.getIncrement(), this.labelModel.getStart()));
    }

    /**
     * Sets the slider's minimum value. If the new minimum is greater than the current maximum or
     * value, these are raised to it.
     * 
     * @see #getMinimum
     * @see #setValue
     */
    public void setMinimum(int minimum)
    {
        int newMax = Math.max(minimum, maximum);
        int newValue = Math.max(minimum, value);
        applyRange(newValue, minimum, newMax);
        LabelTableSpec labelModel = this.labelModel;
        if (labelModel == null)
        {
            return;
        }

        if (labelModel.getLabelTable() != labelTable)
            return;

        setLabelTable(createStandardLabels(
                this.labelModel.getIncrement(),
                this.labelModel.isStartAtMinimum() ? getMinimum() : this.labelModel.getStart()));
    }

    /**
     * Sets the minor tick spacing.
     * 
     * @see #getMinorTickSpacing
     */
    public void setMinorTickSpacing(int newSpacing)
    {
        this.minorTickSpacing = setStateUI(STRINGS[3], this.minorTickSpacing, newSpacing);
    }

    /**
     * Determines whether labels are painted on the slide.
     * 
     * @see #getPaintLabels
     */
    public void setPaintLabels(boolean newValue)
    {
        ULCSlider thisSlider = this;

        if (thisSlider.labelTable == null && thisSlider.getMajorTickSpacing() > 0)
        {
            thisSlider.setLabelTable(thisSlider.createStandardLabels(getMajorTickSpacing()));
            thisSlider = this;
        }

        this.paintLabels = thisSlider.setStateUI(STRINGS[2], this.paintLabels, newValue);
    }

    /**
     * Determines whether tick marks are painted on the slide.
     * 
     * @see #getPaintTicks
     * @see #setMajorTickSpacing
     * @see #setMinorTickSpacing
     */
    public void setPaintTicks(boolean newValue)
    {
        this.paintTicks = setStateUI(STRINGS[5], this.paintTicks, newValue);
    }

    /**
     * Determines whether the slider track is painted.
     * 
     * @see #getPaintTrack
     */
    public void setPaintTrack(boolean newValue)
    {
        this.paintTrack = setStateUI(STRINGS[15], this.paintTrack, newValue);
    }

    /**
     * Sets the snapToTicks flag.
     * 
     * @see #getSnapToTicks
     */
    public void setSnapToTicks(boolean newValue)
    {
        this.snapToTicks = setStateUI(STRINGS[10], this.snapToTicks, newValue);
    }

    /**
     * Sets the slider's current value to <I>value</I>. A value outside the range of minimum and
     * maximum is clamped to that range.
     * 
     * @see #getValue
     * @see #getMinimum
     * @see #getMaximum
     */
    public void setValue(int newVal)
    {
        if (getValue() == newVal) return;
        applyRange(Math.min(Math.max(newVal, minimum), maximum), minimum, maximum);
    }

    /**
     * Sets whether the slider is inverted.
     */
    public void setInverted(boolean newValue)
    {
        this.inverted = setStateUI(STRINGS[16], this.inverted, newValue);
    }

    @Override
    protected String getPropertyPrefix()
    {
        return STRINGS[0];
    }

    /**
     * Returns a table of what labels to draw, specified by <b>setLabelTable </b>.
     */
    public Map getLabelTable()
    {
        return labelTable;
    }

    /**
     * Sets the table of labels to draw.
     */
    public void setLabelTable(Map labels)
    {
        this.labelTable = setStateUI(STRINGS[1], labels);
    }

    /* ---Convenience Methods--- */
    /**
     * Creates a new table of labels starting at the minimum and incrementing by increment.
     */
    public Map createStandardLabels(int increment)
    {
        return createStandardLabels(increment, getMinimum());
    }

    /**
     * Creates a new table of labels, starting at start (inclusive) and incrementing by increment
     * up to the maximum.
     * <p>
     * example - to create an ULCLabel for every 5 ticks from 3 to 18 use: setLabelTable
     * (createStandardLabels (5,3));
     * 
     * @see #setLabelTable
     * @throws IllegalArgumentException
     *             if start is outside the slider's range or increment is not positive
     */
    public Map createStandardLabels(int increment, int start)
    {
        if (start > getMaximum() || start < getMinimum())
            throw new IllegalArgumentException(STRINGS[7]);

        if (increment <= 0)
            throw new IllegalArgumentException(STRINGS[8]);

        labelModel = new LabelTableSpec(start, increment, getMaximum(), start == getMinimum());
        return labelModel.getLabelTable();
    }

    private void applyRange(int newValue, int newMinimum, int newMaximum)
    {
        boolean valueChanged = newValue != value || newMinimum != minimum || newMaximum != maximum;
        if (!valueChanged)
        {
            return;
        }
        this.value = setStateUI(STRINGS[11], newValue);
        this.minimum = setStateUI(STRINGS[12], newMinimum);
        this.maximum = setStateUI(STRINGS[13], newMaximum);
        fireValueChanged(new ValueChangedEvent(this));
    }

    @Override
    protected IDispatcher createDispatcher()
    {
        return new ULCSliderDispatcher();
    }

    protected class ULCSliderDispatcher extends ULCComponentDispatcher
    {
        private static final long serialVersionUID = 1L;

        protected ULCSliderDispatcher()
        {
            super();
        }

        public final void updateValue(int val)
        {
            ULCSlider.this.updateValue(val);
        }
    }


    private static class LabelTableSpec implements Serializable
    {
        private static final long serialVersionUID = 1L;

        private final int start;
        private final int increment;
        private final boolean startAtMinimum;
        private final Map labelTable;

        public LabelTableSpec(int start, int increment, int maximum, boolean startAtMinimum)
        {
            this.start = start;
            this.increment = increment;
            this.startAtMinimum = startAtMinimum;
            this.labelTable = buildLabelTable(start, increment, maximum);
        }

        public Map getLabelTable()
        {
            return labelTable;
        }

        public boolean isStartAtMinimum()
        {
            return startAtMinimum;
        }

        public int getStart()
        {
            return start;
        }

        public int getIncrement()
        {
            return increment;
        }

        private static Map buildLabelTable(int start, int increment, int maximum)
        {
            Map table = new HashMap();
            int i = start;
            while (i <= maximum)
            {
                Integer wholeNumber = new Integer(i);
                ULCLabel label = new ULCLabel(Integer.toString(i), SwingConstants.CENTER);
                table.put(wholeNumber, label);
                i += increment;
            }
            return table;
        }
    }
}
