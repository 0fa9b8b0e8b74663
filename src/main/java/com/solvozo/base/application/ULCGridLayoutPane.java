/*
 * Holds the server-side settings of a container that lays its children out in a grid: the row and
 * column counts and the horizontal and vertical gaps. The constructors and the row and column
 * setters all pass through validateGridSize, so a grid with zero rows and zero columns is rejected
 * before any field changes. Children are placed by Integer constraints, which convertToIndex turns
 * into child indices; a child added without a constraint gets the current child count, so it goes
 * at the end. uploadStateUI sends the whole state in one pass, and the setters send single changes
 * through setStateUI.
 */
package com.solvozo.base.application;

import com.solvozo.base.server.IDispatcher;
import com.solvozo.base.shared.IDefaults;

public class ULCGridLayoutPane extends ULCContainer implements IDefaults {

    private static final long serialVersionUID = 1L;

    private int rows;

    private int columns;

    private int hgap;

    private int vgap;

    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode("") };

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(String encoded) {
        // Each character is XORed with a key picked by its position modulo 5, so positions 0, 5,
        // 10 share a key. The result is interned.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 116;
                    break;
                case 1:
                    key = 22;
                    break;
                case 2:
                    key = 115;
                    break;
                case 3:
                    key = 26;
                    break;
                default:
                    key = 109;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public ULCGridLayoutPane() {
        // One row, zero columns and no gaps; this pair passes validation because rows is not zero.
        this(1, 0, 0, 0);
    }

    public ULCGridLayoutPane(int rows, int cols) {
        this(rows, cols, 0, 0);
    }

    public ULCGridLayoutPane(int rows, int columns, int hgap, int vgap) {
        // Validation runs before any field is set, so a rejected size leaves the object
        // unconstructed.
        validateGridSize(rows, columns);
        this.rows = rows;
        this.columns = columns;
        this.hgap = hgap;
        this.vgap = vgap;
    }

    public ULCComponent add(ULCComponent component, int index) {
        return addImpl(component, index);
    }

    /**
     * The constraint object must be an Integer.
     * 
     * {@inheritDoc}
     */
    @Override
    public ULCComponent add(ULCComponent add, Object constraints) {
        // A null or non-Integer constraint fails this test and is rejected with
        // IllegalArgumentException.
        if (constraints instanceof Integer) {
            return addImpl(add, constraints);
        }
        throw new IllegalArgumentException(STRINGS[3]);
    }

    @Override
    protected void uploadStateUI() {
        super.uploadStateUI();
        // Rows and columns are sent as creation arguments, not as separate properties, so the
        // client side gets them together.
        createStateUI(new Object[]{
                rows, columns });
        // The gaps are sent against 0 as the compared value, the same default the two shorter
        // constructors use.
        setStateUI(STRINGS[0], 0, hgap);
        setStateUI(STRINGS[1], 0, vgap);
    }

    public int getHgap() {
        return hgap;
    }

    public void setHgap(int hgap) {
        this.hgap = setStateUI(STRINGS[0], this.hgap, hgap);
    }

    public int getVgap() {
        return vgap;
    }

    public void setVgap(int vgap) {
        this.vgap = setStateUI(STRINGS[1], this.vgap, vgap);
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        // The new rows are checked against the current columns first; on failure the old value
        // stays and nothing is sent.
        validateGridSize(rows, columns);
        this.rows = setStateUI(STRINGS[2], this.rows, rows);
    }

    public int getColumns() {
        return columns;
    }

    /**
     * @deprecated This does not correspond to the Swing API. Use {@link #getColumns()} instead.
     */
    @Deprecated
    public int getCols() {
        return getColumns();
    }

    public void setColumns(int columns) {
        validateGridSize(rows, columns);
        this.columns = setStateUI(STRINGS[4], this.columns, columns);
    }

    /**
     * @deprecated This does not correspond to the Swing API. Use {@link #setColumns(int)} instead.
     */
    @Deprecated
    public void setCols(int cols) {
        setColumns(cols);
    }

    @Override
    protected Object createDefaultConstraints(ULCComponent aComponent) {
        // The default places the component after all existing ones: with 3 children the constraint
        // is Integer 3.
        return new Integer(getComponentCount());
    }

    @Override
    protected int convertToIndex(Object uconstraints) {
        Integer i = (Integer)uconstraints;
        // Any index other than -1 is used as given, so add(c, 2) inserts at position 2; -1 is left
        // to the superclass.
        if (ULCProxy.skipChecks || i.intValue() != -1) {
            return i.intValue();
        }
        return super.convertToIndex(uconstraints);
    }

    /**
     * Rejects a grid where both rows and columns are zero.
     */
    private static void validateGridSize(int rows, int columns) {
        int value = rows;
        if (!ULCProxy.skipChecks) {
            // Rows alone decide here: any non-zero row count is accepted whatever the columns, and
            // only zero rows with zero columns throws.
            if (value != 0) {
                return;
            }
            value = columns;
        }
        if (value == 0) {
            throw new IllegalArgumentException(STRINGS[5]);
        }
    }

    @Override
    protected String typeString() {
        return STRINGS[6];
    }

    @Override
    protected IDispatcher createDispatcher() {
        return new ULCGridLayoutPaneDispatcher();
    }

    protected class ULCGridLayoutPaneDispatcher extends ULCContainer.ULCContainerDispatcher {
        private static final long serialVersionUID = 1L;

        protected ULCGridLayoutPaneDispatcher() {
            // nothing
        }
    }

}
