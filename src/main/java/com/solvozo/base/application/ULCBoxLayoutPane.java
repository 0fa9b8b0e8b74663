package com.solvozo.base.application;

import com.solvozo.base.server.IDispatcher;

/**
 * {@link com.solvozo.base.application.ULCBoxLayoutPane} lays out its components along a single axis,
 * either {@link #X_AXIS} or {@link #Y_AXIS}. The alignment of each component along the other axis
 * is given as a numeric value between <code>0.0</code> and <code>1.0</code>.
 */
public class ULCBoxLayoutPane extends ULCContainer {

	private static final long serialVersionUID = 1L;

	/**
	 * Alignment constant. Tells the {@link com.solvozo.base.application.ULCBoxLayoutPane} to align
	 * along the top.
	 */
	public final static float TOP_ALIGNMENT = 0.0f;
	/**
	 * Alignment constant. Tells the {@link com.solvozo.base.application.ULCBoxLayoutPane} to align
	 * in the center.
	 */
	public final static float CENTER_ALIGNMENT = 0.5f;
	
	/**
	 * Alignment constant. Tells the {@link com.solvozo.base.application.ULCBoxLayoutPane} to align
	 * the bottom.
	 */
	public final static float BOTTOM_ALIGNMENT = 1.0f;
	
	/**
	 * Alignment constant. Tells the {@link com.solvozo.base.application.ULCBoxLayoutPane} to align
	 * the left.
	 */
	public final static float LEFT_ALIGNMENT = 0.0f;
	
	/**
	 * Alignment constant. Tells the {@link com.solvozo.base.application.ULCBoxLayoutPane} to align
	 * the right.
	 */
	public final static float RIGHT_ALIGNMENT = 1.0f;
	
	/**
	 * Constant. Tells the {@link com.solvozo.base.application.ULCBoxLayoutPane} to lay out its elements along the x-axis.
	 */
	public final static int X_AXIS = 0;
	
	/**
	 * Constant. Tells the {@link com.solvozo.base.application.ULCBoxLayoutPane} to lay out its elements along the y-axis.
	 */
	public final static int Y_AXIS = 1;

	private int axis;

	private static final String[] STRINGS;

	static {
		String[] encoded = { "", "" };
		STRINGS = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			STRINGS[index] = decode(encoded[index]);
		}
	}

	// Reverses the XOR encoding of the string table.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 3;
				break;
			case 1:
				key = 63;
				break;
			case 2:
				key = 76;
				break;
			case 3:
				key = 83;
				break;
			default:
				key = 111;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Constructs a {@link com.solvozo.base.application.ULCBoxLayoutPane} that arranges its components along the x-axis.
	 */
	public ULCBoxLayoutPane() {
		this(X_AXIS);
	}

	/**
	 * Constructs a {@link com.solvozo.base.application.ULCBoxLayoutPane} that arranges its components along
	 * the specified axis.
	 * 
	 * @param axis Either {@link #X_AXIS} or {@link #Y_AXIS}
	 */
	public ULCBoxLayoutPane(final int axis) {
		this.axis = axis;
	}

	/**
	 * Returns the orientation of this {@link com.solvozo.base.application.ULCBoxLayoutPane}.
	 * 
	 * @return Either {@link #X_AXIS} or {@link #Y_AXIS}
	 * @ulc.exclude.file2html
	 */
	public int getAxis() {
		return axis;
	}

	@Override
	protected void uploadStateUI() {
		super.uploadStateUI();

		createStateUI(new Object[] { axis });
	}

	/**
	 * Adds the component at the given index, keeping the component's current alignment
	 * along the axis across the layout direction.
	 * 
	 * @param component The component to add.
	 * @param index The index for the component in the layout.
	 * @return The added component
	 */
	public ULCComponent add(ULCComponent component, int index) {
		return add(component, index, defaultAlignment(component));
	}

	/**
	 * Adds the component with the given alignment at the given index.
	 * 
	 * @param component The component to add.
	 * @param index The index for the component in the layout (or <code>-1</code> to append the component to the end)
	 * @param alignment The alignment for the component in the layout.
	 * @return The added component
	 */
	public ULCComponent add(ULCComponent component, int index, float alignment) {
		applyAlignment(component, alignment);
		return addImpl(component, index);
	}

    /**
     * Adds the component at the end, using a {@link Float} constraint as its alignment.
     */
    @Override
    public ULCComponent add(ULCComponent component, Object constraints) {
        if (constraints instanceof Float) {
            return add(component, -1, ((Float) constraints).floatValue());
        }
        else {
            throw new IllegalArgumentException(STRINGS[0]); //$NON-NLS-1$
        }
    }

	/**
	 * @ulc.internal
	 */
	@Override
	protected String typeString() {
		return STRINGS[1]; //$NON-NLS-1$
	}

	/**
	 * An index of -1 is converted by the superclass.
	 */
	@Override
	protected int convertToIndex(Object constraints) {
		Integer ret = (Integer) constraints;
		return ret == -1 ? super.convertToIndex(constraints) : ret;
	}

	private float defaultAlignment(final ULCComponent component) {
		if (axis == X_AXIS) {
			return component.getAlignmentY();
		} else {
			return component.getAlignmentX();
		}
	}

	private void applyAlignment(final ULCComponent component, final float alignment) {
		if (axis == X_AXIS) {
			component.setAlignmentY(alignment);
		} else {
			component.setAlignmentX(alignment);
		}
	}

	@Override
	protected Object createDefaultConstraints(ULCComponent comp) {
		return new Integer(-1);
	}

	/**
	 * Creates a new Box pane with horizontal orientation.
	 * 
	 * @see #createVerticalBox()
	 * @return The new Box pane
	 */
	public static ULCBoxLayoutPane createHorizontalBox() {
		return new ULCBoxLayoutPane(X_AXIS);
	}

	/**
	 * Creates a new Box pane with vertical orientation.
	 * 
	 * @see #createHorizontalBox()
	 * @return The new Box pane
	 */
	public static ULCBoxLayoutPane createVerticalBox() {
		return new ULCBoxLayoutPane(Y_AXIS);
	}

	/**
	 * @ulc.internal
	 */
	@Override
	protected IDispatcher createDispatcher() {
		return new ULCBoxLayoutPaneDispatcher();
	}

	/**
	 * @ulc.internal
	 */
	protected class ULCBoxLayoutPaneDispatcher extends ULCContainerDispatcher {

		private static final long serialVersionUID = 1L;

		protected ULCBoxLayoutPaneDispatcher() {
		}

	}

}
