/*
 * Serializable holder of the placement settings for one component in a grid-bag layout: grid cell
 * and span, weights, anchor, fill mode, insets and internal padding. Setters and constructors
 * store values as given, with no range checks. Constants name the special grid values, the fill
 * modes and the anchor positions.
 */
package com.solvozo.base.application;

import com.solvozo.base.application.util.Insets;

import java.io.Serializable;

public class GridBagConstraints implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Special grid values; REMAINDER shares the value 0 with NONE, so the field that holds a value
     * decides what it means.
     */
    public static final int RELATIVE = -1;
    public static final int REMAINDER = 0;

    /**
     * Values for the fill field.
     */
    public static final int NONE = 0;
    public static final int BOTH = 1;
    public static final int HORIZONTAL = 2;
    public static final int VERTICAL = 3;

    /**
     * Anchor positions, numbered 10 to 18, for the anchor field.
     */
    public static final int CENTER = 10;
    public static final int NORTH = 11;
    public static final int NORTHEAST = 12;
    public static final int EAST = 13;
    public static final int SOUTHEAST = 14;
    public static final int SOUTH = 15;
    public static final int SOUTHWEST = 16;
    public static final int WEST = 17;
    public static final int NORTHWEST = 18;

    private int gridX;
    private int gridY;
    private int gridWidth;
    private int gridHeight;
    private double weightX;
    private double weightY;
    private int anchor;
    private int fill;
    private Insets insets;
    private int iPadX;
    private int iPadY;

    /**
     * Defaults: relative position, a single cell, zero weights, centered, no fill, zero insets and
     * no padding.
     */
    public GridBagConstraints() {
        gridX = RELATIVE;
        gridY = RELATIVE;
        gridWidth = 1;
        gridHeight = 1;
        weightX = 0.0D;
        weightY = 0.0D;
        anchor = CENTER;
        fill = NONE;
        insets = new Insets(0, 0, 0, 0);
        iPadX = 0;
        iPadY = 0;
    }

    /**
     * Stores each argument as given; the Insets object is kept by reference.
     */
    public GridBagConstraints(int gridX, int gridY, int gridWidth, int gridHeight, double weightX, double weightY,
            int anchor, int fill, Insets insets, int iPadX, int iPadY) {

        this.gridX = gridX;
        this.gridY = gridY;
        this.gridWidth = gridWidth;
        this.gridHeight = gridHeight;
        this.weightX = weightX;
        this.weightY = weightY;
        this.anchor = anchor;
        this.fill = fill;
        this.insets = insets;
        this.iPadX = iPadX;
        this.iPadY = iPadY;
    }

    /**
     * Copies field by field, so the copy refers to the same Insets object as gbc; a null gbc
     * throws NullPointerException.
     */
    public GridBagConstraints(GridBagConstraints gbc) {
        this.gridX = gbc.gridX;
        this.gridY = gbc.gridY;
        this.gridWidth = gbc.gridWidth;
        this.gridHeight = gbc.gridHeight;
        this.weightX = gbc.weightX;
        this.weightY = gbc.weightY;
        this.anchor = gbc.anchor;
        this.fill = gbc.fill;
        this.insets = gbc.insets;
        this.iPadX = gbc.iPadX;
        this.iPadY = gbc.iPadY;
    }

    public int getGridX() {
        return gridX;
    }

    public void setGridX(int gridX) {
        this.gridX = gridX;
    }

    public int getGridY() {
        return gridY;
    }

    public void setGridY(int gridY) {
        this.gridY = gridY;
    }

    public int getGridWidth() {
        return gridWidth;
    }

    public void setGridWidth(int gridWidth) {
        this.gridWidth = gridWidth;
    }

    public int getGridHeight() {
        return gridHeight;
    }

    public void setGridHeight(int gridHeight) {
        this.gridHeight = gridHeight;
    }

    public double getWeightX() {
        return weightX;
    }

    public void setWeightX(double weightX) {
        this.weightX = weightX;
    }

    public double getWeightY() {
        return weightY;
    }

    public void setWeightY(double weightY) {
        this.weightY = weightY;
    }

    public int getAnchor() {
        return anchor;
    }

    public void setAnchor(int anchor) {
        this.anchor = anchor;
    }

    public int getFill() {
        return fill;
    }

    public void setFill(int fill) {
        this.fill = fill;
    }

    /**
     * Returns the stored Insets object itself, not a copy.
     */
    public Insets getInsets() {
        return insets;
    }

    public void setInsets(Insets insets) {
        this.insets = insets;
    }

    public int getIPadX() {
        return iPadX;
    }

    public void setIPadX(int iPadX) {
        this.iPadX = iPadX;
    }

    public int getIPadY() {
        return iPadY;
    }

    public void setIPadY(int iPadY) {
        this.iPadY = iPadY;
    }
}
