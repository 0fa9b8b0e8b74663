/*
 * Holds a final pair of x and y ints with value equality over both coordinates and a toString made
 * of the class name and the coordinates.
 */
package com.solvozo.base.application.util;

import java.io.Serializable;

public class Point implements Serializable {
  public Point(int x, int y) {
    super();
    this.x = x;
    this.y = y;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof Point) {
      Point other = (Point) obj;
      return x == other.x && y == other.y;
    }
    return false;
  }

  public int getY() {
    return y;
  }

  public int getX() {
    return x;
  }

  @Override
  public int hashCode() {
    // Places x in the low 16 bits and y shifted above it; for example, x=3, y=2 gives 131072|3 =
    // 131075. A negative x sets all the high bits and so hides y entirely, and y bits above bit 15
    // are shifted out.
    return x | y << 16;
  }

  @Override
  public String toString() {
    return getClass().getName() + strings[0] + x + strings[1] + y + "]";
  }

  private final int x;

  private final int y;

  private static final long serialVersionUID = 1L;

  private static final String strings[];
  static {
    // Decodes the XOR-masked strings.
    String[] encoded = { "", "" };
    for (int index = 0; index < encoded.length; index++) {
      char[] chars = encoded[index].toCharArray();
      for (int pos = 0; pos < chars.length; pos++) {
        int mask;
        switch (pos % 5) {
        case 0:
          mask = 75;
          break;
        case 1:
          mask = 44;
          break;
        case 2:
          mask = 7;
          break;
        case 3:
          mask = 110;
          break;
        default:
          mask = 72;
        }
        chars[pos] ^= mask;
      }
      encoded[index] = new String(chars).intern();
    }
    strings = encoded;
  }

}
