/*
 * Holds final x, y, width and height ints, and builds new Point and Dimension views on each
 * getLocation or getSize call. Equality and hashing both cover all four fields, so equal
 * rectangles always hash alike.
 */
package com.solvozo.base.application.util;

import java.io.Serializable;

/**
 * Used to transfer the bounds and dimension of a component.
 */
public class Rectangle implements Serializable {
  public Rectangle(int x, int y, int width, int height) {
    super();
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }

  /**
   * Reads the location from pos and the size from dim without keeping either object, and a null
   * argument throws NullPointerException when it is dereferenced.
   */
  public Rectangle(Point pos, Dimension dim) {
    this(pos.getX(), pos.getY(), dim.getWidth(), dim.getHeight());
  }

  public int getX() {
    return x;
  }

  public int getY() {
    return y;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public Dimension getSize() {
    return new Dimension(width, height);
  }

  public Point getLocation() {
    return new Point(x, y);
  }

  @Override
  public String toString() {
    // Reports x, y, width and height in that order, each preceded by an entry of strings.
    return getClass().getName() + strings[0] + x + strings[2] + y + strings[1] + width + strings[3] + height;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    } else if (!(obj instanceof Rectangle)) {
      return false;
    }
    Rectangle ir = (Rectangle) obj;
    return getX() == ir.getX() && getY() == ir.getY() && getWidth() == ir.getWidth() && getHeight() == ir.getHeight();
  }
  @Override
  public int hashCode() {
    // Folds height, width, x and y in that order with multiplier 31; for example, x=1, y=2,
    // width=3, height=4 gives 35, 1088, 33729, then 1045601.
    int hash = 1;
    hash = 31 * hash + getHeight();
    hash = 31 * hash + getWidth();
    hash = 31 * hash + getX();
    hash = 31 * hash + getY();
    return hash;
  }

  private final int x;

  private final int y;

  private final int width;

  private final int height;

  private static final long serialVersionUID = 1L;

  private static final String strings[];
  static {
    // Decodes the XOR-masked strings.
    String[] encoded = { "", "", "", "" };
    for (int index = 0; index < encoded.length; index++) {
      char[] chars = encoded[index].toCharArray();
      for (int pos = 0; pos < chars.length; pos++) {
        int mask;
        switch (pos % 5) {
        case 0:
          mask = 28;
          break;
        case 1:
          mask = 61;
          break;
        case 2:
          mask = 53;
          break;
        case 3:
          mask = 63;
          break;
        default:
          mask = 54;
        }
        chars[pos] ^= mask;
      }
      encoded[index] = new String(chars).intern();
    }
    strings = encoded;
  }

}
