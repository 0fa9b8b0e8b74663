package com.solvozo.base.application;

import com.solvozo.base.application.border.ULCEmptyBorder;
import com.solvozo.base.application.util.Insets;
import com.solvozo.base.server.IDispatcher;
import com.solvozo.base.shared.IDefaults;

/**
 * Create a grid of {@link ULCComponent}s (a uniform grid or a grid containing individual cells
 * of different sizes), specifying horizontal and vertical weights, alignments, and insets for
 * each column and row.
 */
public class ULCBoxPane extends ULCGridBagLayoutPane implements IDefaults {

	private static final long serialVersionUID = 1L;

	private int columns;
	private int rows;
	private int cellIndex;
	private int horizontalGap;
	private int verticalGap;
	private int margin;

	private static int[][] alignmentTable = {
			{ GridBagConstraints.NORTHWEST, GridBagConstraints.NORTH, GridBagConstraints.NORTHEAST },
			{ GridBagConstraints.WEST, GridBagConstraints.CENTER, GridBagConstraints.EAST },
			{ GridBagConstraints.SOUTHWEST, GridBagConstraints.SOUTH, GridBagConstraints.SOUTHEAST } };

	private static final String[] STRINGS;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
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
				key = 97;
				break;
			case 1:
				key = 76;
				break;
			case 2:
				key = 52;
				break;
			case 3:
				key = 92;
				break;
			default:
				key = 32;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * The default Box pane is a single-row Box pane with horizontal gap of three
	 * points and vertical gap of three points.
	 */
	public ULCBoxPane() {
		this(0, 1, 3, 3);
	}

	/**
	 * Construct a column or row Box pane with horizontal gap of three
	 * points and vertical gap of three points.
	 * 
	 * @param vertical If this flag is <code>true</code>, a column Box pane with unfixed
	 *            rows is constructed. Otherwise, a row Box pane with unfixed
	 *            columns is constructed.
	 */
	public ULCBoxPane(boolean vertical) {
		this((vertical ? 1 : 0), (vertical ? 0 : 1), 3, 3);
	}

	/**
	 * Construct a column or row Box pane with horizontal gap of
	 * <code>gap</code> points and vertical gap of <code>gap</code> points.
	 * 
	 * @param vertical If this flag is <code>true</code>, a column Box pane with unfixed
	 *            rows is constructed. Otherwise, a row Box pane with unfixed
	 *            columns is constructed.
	 * @param gap The horizontal and vertical gap in points.
	 */
	public ULCBoxPane(boolean vertical, int gap) {
		this((vertical ? 1 : 0), (vertical ? 0 : 1), gap, gap);
	}

	/**
	 * Construct a Box pane with the given number of <code>columns</code> and
	 * <code>rows</code>. The horizontal gap and vertical gap are set to three points.
	 * 
	 * @param columns The number of fixed columns.
	 * @param rows The number of fixed rows.
	 */
	public ULCBoxPane(int columns, int rows) {
		this(columns, rows, 3, 3);
	}

	/**
	 * Construct a Box pane with the fixed number of <code>columns</code> and
	 * the fixed number of <code>rows</code> and the given gaps.
	 * 
	 * @param columns The number of fixed columns.
	 * @param rows The number of fixed rows.
	 * @param horizontalGap The horizontal gap in points.
	 * @param verticalGap The vertical gap in points.
	 */
	public ULCBoxPane(int columns, int rows, int horizontalGap,
	 int verticalGap) {
		this.columns = columns;
		this.rows = rows;
		this.cellIndex = 0;
		this.horizontalGap = horizontalGap;
		this.verticalGap = verticalGap;
		this.margin = 0;
	}

	/**
	 * Return the number of fixed columns. A zero is returned for row Box panes.
	 * 
	 * @return The number of fixed columns.
	 */
	public int getColumns() {
		return columns;
	}

	/**
	 * Set the number of fixed columns. Set the number of fixed columns to zero
	 * to construct a row Box pane.
	 * 
	 * @param columns The number of fixed columns.
	 */
	public void setColumns(int columns) {
		this.columns = columns;
	}

	/**
	 * Return the number of fixed rows. A zero is returned for column Box
	 * panes.
	 * 
	 * @return The number of fixed rows.
	 */
	public int getRows() {
		return rows;
	}

	/**
	 * Set the number of fixed rows. Set the number of fixed rows to zero to
	 * construct a column Box pane.
	 * 
	 * @param rows The number of fixed rows.
	 */
	public void setRows(int rows) {
		this.rows = rows;
	}

	/**
	 * Return the horizontal gap in points.
	 * 
	 * @return The horizontal gap in points.
	 */
	public int getHorizontalGap() {
		return horizontalGap;
	}

	/**
	 * Set the horizontal gap in points.
	 * 
	 * @param horizontalGap The horizontal gap in points.
	 */
	public void setHorizontalGap(int horizontalGap) {
		this.horizontalGap = horizontalGap;
		updateInsets();
	}

	/**
	 * Return the vertical gap in points.
	 * 
	 * @return The vertical gap in points.
	 */
	public int getVerticalGap() {
		return verticalGap;
	}

	/**
	 * Set the vertical gap in points.
	 * 
	 * @param verticalGap The vertical gap in points.
	 */
	public void setVerticalGap(int verticalGap) {
		this.verticalGap = verticalGap;
		updateInsets();
	}

	/**
	 * Return the margin in points.
	 * 
	 * @return The margin in points.
	 */
	public int getMargin() {
		return margin;
	}

	/**
	 * Sets the margin and, if no border is set yet, an empty border of that size.
	 * 
	 * @deprecated
	 * @param margin The margin in points.
	 */
	@Deprecated
	public void setMargin(int margin) {
		this.margin = margin;
		if (getBorder() == null) {
			setBorder(new ULCEmptyBorder(margin, margin, margin, margin));
		}
	}

	/**
	 * Return the column of the given <code>component</code>. The column of the {@link ULCComponent}
	 * is zero for the left column.
	 * 
	 * @param component The component.
	 * @return The column of the given <code>component</code>.
	 */
	public int getColumnOf(ULCComponent component) {
		return ((GridBagConstraints) getConstraintsImpl(component)).getGridX();
	}

	/**
	 * Return the <code>index</code> component.
	 * 
	 * @param index The order of the component in the Box pane with a zero index
	 *            for the first member of the Box pane.
	 * @return The <code>index</code> component.
	 */
	@Deprecated
	public ULCComponent getComponent(int index) {
		return getComponents()[index];
	}

	/**
	 * Return the row of the given <code>component</code>. The row of the {@link ULCComponent}
	 * is zero for the top row.
	 * 
	 * @param component The component.
	 * @return The row of the given <code>component</code>.
	 */
	public int getRowOf(ULCComponent component) {
		return ((GridBagConstraints) getConstraintsImpl(component)).getGridY();
	}

	/**
	 * Return the horizontal column span of the given <code>component</code>.
	 * 
	 * @param component The component.
	 * @return The horizontal column span of the given <code>component</code>.
	 */
	public int getHorizontalSpanOf(ULCComponent component) {
		return ((GridBagConstraints) getConstraintsImpl(component)).getGridWidth();
	}

	/**
	 * Return the vertical row span of the given <code>component</code>.
	 * 
	 * @param component The component.
	 * @return The vertical row span of the given <code>component</code>.
	 */
	public int getVerticalSpanOf(ULCComponent component) {
		return ((GridBagConstraints) getConstraintsImpl(component)).getGridHeight();
	}

	/**
	 * Return the horizontal weight of the given <code>component</code>.
	 * 
	 * @param component The component.
	 * @return The horizontal weight of the given <code>component</code>.
	 */
	public double getHorizontalWeightOf(ULCComponent component) {
		return ((GridBagConstraints) getConstraintsImpl(component)).getWeightX();
	}

	/**
	 * Return the vertical weight of the given <code>component</code>.
	 * 
	 * @param component The component.
	 * @return The vertical weight of the given <code>component</code>.
	 */
	public double getVerticalWeightOf(ULCComponent component) {
		return ((GridBagConstraints) getConstraintsImpl(component)).getWeightY();
	}

	/**
	 * Return the alignment of the given <code>component</code>, derived from its fill
	 * and anchor.
	 * 
	 * @param component The component.
	 * @return The alignment of the given <code>component</code>.
	 */
	public String getAlignmentOf(ULCComponent component) {
		return alignmentName((GridBagConstraints) getConstraintsImpl(component));
	}

	/**
	 * Skip <code>gridWidth</code> cells for the next add.
	 * 
	 * @param gridWidth The number of cells to skip.
	 */
	public void skip(int gridWidth) {
		advanceCursor(gridWidth);
	}

	/**
	 * Set a {@link ULCComponent} to a certain grid coordinate.
	 * 
	 * @param x The horizontal grid coordinate.
	 * @param y The vertical grid coordinate.
	 * @param component The {@link ULCComponent} to be placed in the Box pane.
	 * @return The given {@link ULCComponent}.
	 */
	public ULCComponent set(int x, int y, ULCComponent component) {
		return set(x, y, 1, 1, 0.0, 0.0, STRINGS[0], component);
	}

	/**
	 * Set a {@link ULCComponent} to a certain grid coordinate with an alignment.
	 * 
	 * @param x The horizontal grid coordinate.
	 * @param y The vertical grid coordinate.
	 * @param alignment The alignment of the {@link ULCComponent} in its cell.
	 * @param component The {@link ULCComponent} to be placed in the Box pane.
	 * @return The given {@link ULCComponent}.
	 */
	public ULCComponent set(int x, int y, String alignment, ULCComponent component) {
		return set(x, y, weightFor(true, alignment), weightFor(false, alignment), alignment, component);
	}

	/**
	 * Set a {@link ULCComponent} to a certain grid coordinate with an alignment and
	 * horizontal and vertical weights.
	 * 
	 * @param x The horizontal grid coordinate.
	 * @param y The vertical grid coordinate.
	 * @param horizontalWeight Any value between 0.0 and 1.0 to specify the amount
	 *            of horizontal space relative to other columns.
	 * @param verticalWeight Any value between 0.0 and 1.0 to specify the amount
	 *            of vertical space relative to other rows.
	 * @param alignment The alignment of the {@link ULCComponent} in its cell.
	 * @param component The {@link ULCComponent} to be placed in the Box pane.
	 * @return The given {@link ULCComponent}.
	 */
	public ULCComponent set(int x, int y, double horizontalWeight,
	 double verticalWeight, String alignment, ULCComponent component) {
		return set(x, y, 1, 1, horizontalWeight, verticalWeight, alignment, component);
	}

	/**
	 * Set a {@link ULCComponent} to a certain grid coordinate.
	 * 
	 * @param x The horizontal grid coordinate.
	 * @param y The vertical grid coordinate.
	 * @param horizontalSpan The number of columns the component is to occupy.
	 * @param verticalSpan The number of rows the component is to occupy.
	 * @param component The {@link ULCComponent} to be placed in the Box pane.
	 * @return The given {@link ULCComponent}.
	 */
	public ULCComponent set(int x, int y, int horizontalSpan, int verticalSpan,
	 ULCComponent component) {
		return set(x, y, horizontalSpan, verticalSpan, 0.0, 0.0, STRINGS[0], component);
	}

	/**
	 * Set a {@link ULCComponent} to a certain grid coordinate with an alignment.
	 * 
	 * @param x The horizontal grid coordinate.
	 * @param y The vertical grid coordinate.
	 * @param horizontalSpan The number of columns the component is to occupy.
	 * @param verticalSpan The number of rows the component is to occupy.
	 * @param alignment The alignment of the {@link ULCComponent} in its cell.
	 * @param component The {@link ULCComponent} to be placed in the Box pane.
	 * @return The given {@link ULCComponent}.
	 */
	public ULCComponent set(int x, int y, int horizontalSpan, int verticalSpan,
	 String alignment, ULCComponent component) {
		return addImpl(component, createConstraints(x, y, horizontalSpan, verticalSpan, weightFor(true, alignment),
		weightFor(false, alignment), alignment));
	}

	/**
	 * Set a {@link ULCComponent} to a certain grid coordinate with an alignment and
	 * horizontal and vertical weights.
	 * 
	 * @param x The horizontal grid coordinate.
	 * @param y The vertical grid coordinate.
	 * @param horizontalSpan The number of columns the component is to occupy.
	 * @param verticalSpan The number of rows the component is to occupy.
	 * @param horizontalWeight Any value between 0.0 and 1.0 to specify the amount
	 *            of horizontal space relative to other columns.
	 * @param verticalWeight Any value between 0.0 and 1.0 to specify the amount
	 *            of vertical space relative to other rows.
	 * @param alignment The alignment of the {@link ULCComponent} in its cell.
	 * @param component The {@link ULCComponent} to be placed in the Box pane.
	 * @return The given {@link ULCComponent}.
	 */
	public ULCComponent set(int x, int y, int horizontalSpan, int verticalSpan,
	 double horizontalWeight, double verticalWeight, String alignment, ULCComponent component) {
		return addImpl(component, createConstraints(x, y, horizontalSpan, verticalSpan, horizontalWeight,
		verticalWeight, alignment));
	}

	/**
	 * Add a {@link ULCComponent} in the next free cell with the given alignment String,
	 * or add it with other constraints as the superclass does.
	 * 
	 * @param constraints The alignment String or other constraints for the {@link ULCComponent}.
	 * @param component The {@link ULCComponent} to be added
	 * @return The given {@link ULCComponent}.
	 */
    @Override
    public ULCComponent add(ULCComponent component, Object constraints) {
        if (constraints instanceof String) {
            return add((String) constraints, component);
        }
        else {
            return super.add(component, constraints);
        }
    }

	/**
	 * Adds a {@link ULCComponent} to the Box pane using the given alignment.
	 * 
	 * @param alignment The alignment of the {@link ULCComponent} in its cell.
	 * @param component The {@link ULCComponent} to be added.
	 * @return The given {@link ULCComponent}.
	 */
	public ULCComponent add(String alignment, ULCComponent component) {
		return add(weightFor(true, alignment), weightFor(false, alignment), alignment, component);
	}

	/**
	 * Adds a {@link ULCComponent} to the Box pane using the given horizontal and
	 * vertical weights and alignment.
	 * 
	 * @param horizontalWeight Any value between 0.0 and 1.0 to specify the amount
	 *            of horizontal space relative to other columns.
	 * @param verticalWeight Any value between 0.0 and 1.0 to specify the amount
	 *            of vertical space relative to other rows.
	 * @param alignment The alignment of the {@link ULCComponent} in its cell.
	 * @param component The {@link ULCComponent} to be added.
	 * @return The added {@link ULCComponent}.
	 */
	public ULCComponent add(double horizontalWeight, double verticalWeight, String alignment,
	 ULCComponent component) {
		return add(1, horizontalWeight, verticalWeight, alignment, component);
	}

	/**
	 * Adds a {@link ULCComponent} to the Box pane using a given horizontal column span.
	 * 
	 * @param horizontalSpan The number of columns the component is to occupy.
	 * @param component The {@link ULCComponent} to be added to the Box pane.
	 * @return The added {@link ULCComponent}.
	 */
	public ULCComponent add(int horizontalSpan, ULCComponent component) {
		return add(horizontalSpan, weightFor(true, STRINGS[0]), weightFor(false, STRINGS[0]),
		STRINGS[0], component);
	}

	/**
	 * Adds a {@link ULCComponent} to the Box pane using a given horizontal column span
	 * with the given alignment.
	 * 
	 * @param horizontalSpan The number of columns the component is to occupy.
	 * @param alignment The alignment of the {@link ULCComponent} in its cell.
	 * @param component The {@link ULCComponent} to be added to the Box pane.
	 * @return The added {@link ULCComponent}.
	 */
	public ULCComponent add(int horizontalSpan, String alignment, ULCComponent component) {
		return add(horizontalSpan, weightFor(true, alignment), weightFor(false, alignment), alignment, component);
	}

	/**
	 * Adds a {@link ULCComponent} to the {@link ULCBoxPane} using a given horizontal column span
	 * with the given alignment and horizontal and vertical weights.
	 * 
	 * @param horizontalSpan The number of columns the component is to occupy
	 * @param horizontalWeight Any value between 0.0 and 1.0 to specify the amount
	 *            of horizontal space relative to other columns.
	 * @param verticalWeight Any value between 0.0 and 1.0 to specify the amount
	 *            of vertical space relative to other rows.
	 * @param alignment The alignment of the {@link ULCComponent} in its cell.
	 * @param component The {@link ULCComponent} to be added to the Box pane.
	 * @return The added {@link ULCComponent}.
	 */
	public ULCComponent add(int horizontalSpan, double horizontalWeight, double verticalWeight, String alignment,
	 ULCComponent component) {
		ULCComponent added;
		int currColumnIndex = columns != 0 ? cellIndex % columns : cellIndex;
		int currRowIndex = columns != 0 ? (cellIndex / columns) : 0;

		added = set(currColumnIndex, currRowIndex, horizontalSpan, 1, horizontalWeight, verticalWeight, alignment,
		component);
		advanceCursor(horizontalSpan);
		return added;
	}

	/**
	 * Remove all components of this {@link ULCBoxPane}.
	 */
	@Override
	public void removeAll() {
		super.removeAll();
		cellIndex = 0;
	}

	private void advanceCursor(int advance) {
		cellIndex += advance;
	}

	@Override
	protected Object createDefaultConstraints(ULCComponent comp) {
		int currColumnIndex = columns != 0 ? cellIndex % columns : cellIndex;
		int currRowIndex = columns != 0 ? (cellIndex / columns) : 0;

		GridBagConstraints constraints = createConstraints(currColumnIndex, currRowIndex, 1, 1, weightFor(true,
		STRINGS[0]), weightFor(false, STRINGS[0]), STRINGS[0]);

		advanceCursor(1);
		return constraints;

	}

	/**
	 * Set the alignment of the {@link ULCComponent}, updating its fill and anchor.
	 * 
	 * @param component The {@link ULCComponent} whose alignment should be adjusted.
	 * @param alignment The alignment of the {@link ULCComponent} in its cell.
	 */
	public void setAlignmentOf(ULCComponent component, String alignment) {
		GridBagConstraints constraints = getConstraints(component);

		constraints.setFill(convertToFill(alignment));
		constraints.setAnchor(convertToAnchor(alignment));
		setConstraints(component, constraints);
	}

	private GridBagConstraints createConstraints(int x, int y, int horizontalSpan, int verticalSpan,
	 double horizontalWeight, double verticalWeight, String alignment) {
		GridBagConstraints constraints = new GridBagConstraints();

		constraints.setGridX(x);
		constraints.setGridY(y);
		constraints.setGridWidth(horizontalSpan);
		constraints.setGridHeight(verticalSpan);
		constraints.setWeightX(horizontalWeight);
		constraints.setWeightY(verticalWeight);
		constraints.setFill(convertToFill(alignment));
		constraints.setAnchor(convertToAnchor(alignment));
		constraints.setInsets(convertToInsets(x, y));
		return constraints;
	}

	public static int convertToFill(String alignment) {
		boolean fillEast = alignment.charAt(0) == 'e' || alignment.charAt(0) == 'f';
		boolean fillSouth = alignment.charAt(1) == 'e' || alignment.charAt(1) == 'f';

		if (fillEast && fillSouth) {
			return GridBagConstraints.BOTH;
		} else if (fillEast) {
			return GridBagConstraints.HORIZONTAL;
		} else if (fillSouth) {
			return GridBagConstraints.VERTICAL;
		} else {
			return GridBagConstraints.NONE;
		}
	}

	public static int convertToAnchor(String constraints) {
		int horizAlignmentIndex;
		int verticAlignmentIndex;

		switch (constraints.charAt(0)) {
		case 'l':
			horizAlignmentIndex = 0;
			break;
		case 'r':
			horizAlignmentIndex = 2;
			break;
		default:
			horizAlignmentIndex = 1;
		}

		switch (constraints.charAt(1)) {
		case 't':
			verticAlignmentIndex = 0;
			break;
		case 'b':
			verticAlignmentIndex = 2;
			break;
		default:
			verticAlignmentIndex = 1;
		}

		return alignmentTable[verticAlignmentIndex][horizAlignmentIndex];
	}

	/**
	 * The insets for a Box pane obey the horizontal and vertical gap except for
	 * the first column and row.
	 */
	public Insets convertToInsets(int currColumn, int currRow) {
		return new com.solvozo.base.application.util.Insets(currRow > 0 ? verticalGap : 0,
		currColumn > 0 ? horizontalGap : 0, 0, 0);
	}

	private static String alignmentName(GridBagConstraints constraints) {
		int fillConstant = constraints.getFill();
		int anchorConstant = constraints.getAnchor();
		if (fillConstant == GridBagConstraints.BOTH) {
			return STRINGS[2];
		} else if (fillConstant == GridBagConstraints.HORIZONTAL) {
			switch (anchorConstant) {
			case GridBagConstraints.NORTH:
				return STRINGS[10];
			case GridBagConstraints.SOUTH:
				return STRINGS[8];
			default:
				return STRINGS[11];
			}
		} else if (fillConstant == GridBagConstraints.VERTICAL) {
			switch (anchorConstant) {
			case GridBagConstraints.EAST:
				return STRINGS[4];
			case GridBagConstraints.WEST:
				return STRINGS[1];
			default:
				return STRINGS[15];
			}
		}
		switch (anchorConstant) {
		case GridBagConstraints.NORTH:
			return STRINGS[7];
		case GridBagConstraints.NORTHEAST:
			return STRINGS[3];
		case GridBagConstraints.EAST:
			return STRINGS[6];
		case GridBagConstraints.SOUTHEAST:
			return STRINGS[12];
		case GridBagConstraints.SOUTH:
			return STRINGS[9];
		case GridBagConstraints.SOUTHWEST:
			return STRINGS[14];
		case GridBagConstraints.WEST:
			return STRINGS[0];
		case GridBagConstraints.NORTHWEST:
			return STRINGS[13];
		default:
			return STRINGS[5];
		}
	}

	private static double weightFor(boolean weightX, String alignment) {
		switch (alignment.charAt(weightX ? 0 : 1)) {
		case 'e':
		case 'f':
			return 1.0;
		default:
			return 0.0;
		}
	}

	private void updateInsets() {
		ULCComponent[] components = getComponents();
		for (int i = 0; i < components.length; i++) {
			GridBagConstraints constraints = getConstraints(components[i]);
			Insets insets = constraints.getInsets();
			constraints.setInsets(new Insets(constraints.getGridY() > 0 ? verticalGap : insets.getTop(),
			constraints.getGridX() > 0 ? horizontalGap : insets.getLeft(), insets.getBottom(), insets.getRight()));
			setConstraints(components[i], constraints);
		}
	}

	/**
	 * @ulc.internal
	 */
	@Override
	protected String typeString() {
		return STRINGS[16]; //$NON-NLS-1$
	}

	/**
	 * @ulc.internal
	 */
	@Override
	protected IDispatcher createDispatcher() {
		return new ULCBoxPaneDispatcher();
	}

	/**
	 * @ulc.internal
	 */
	protected class ULCBoxPaneDispatcher extends ULCGridBagLayoutPaneDispatcher {

		private static final long serialVersionUID = 1L;

		protected ULCBoxPaneDispatcher() {
		}
	}

}
