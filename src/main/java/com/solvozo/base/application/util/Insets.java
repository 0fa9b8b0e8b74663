/*
 * Holds four int edge offsets (top, left, bottom, right) that are set once by the constructor and
 * have no setters in the shown code. Equality and hashing both depend on all four fields, so
 * instances can serve as map keys, and toString reports the fields in the order top, left, bottom,
 * right.
 */
package com.solvozo.base.application.util;

import java.io.Serializable;

public class Insets implements Serializable {
  public Insets(int top, int left, int bottom, int right) {
    super();
    this.top = top;
    this.left = left;
    this.bottom = bottom;
    this.right = right;
  }

  /**
   * @return Returns the bottom.
   */
  public int getBottom() {
    return bottom;
  }
  /**
   * @return Returns the left.
   */
  public int getLeft() {
    return left;
  }
  /**
   * @return Returns the right.
   */
  public int getRight() {
    return right;
  }
  /**
   * @return Returns the top.
   */
  public int getTop() {
    return top;
  }
  @Override
  public boolean equals(Object obj) {
    if (obj instanceof Insets) {
      Insets other = (Insets) obj;
      return top == other.top && left == other.left && bottom == other.bottom && right == other.right;
    }
    return false;
  }
  @Override
  public int hashCode() {
    // Pairs left with bottom and top with right by triangular-number pairing, then pairs the two
    // results. For example, top=1, left=2, bottom=3, right=4 gives u=5, v=5, hu=17, hv=16, and
    // hash=33*34/2+16=577. Large values wrap in int arithmetic, but equal insets still get equal
    // hashes.
    int u = left + bottom;
    int v = top + right;
    int hu = u * (u + 1) / 2 + left;
    int hv = v * (v + 1) / 2 + top;
    return (hu + hv) * (hu + hv + 1) / 2 + hv;
  }
  @Override
  public String toString() {
    return getClass().getName() + strings[3] + top + strings[2] + left + strings[0] + bottom + strings[1] + right;
  }

  private int top;
  private int left;
  private int bottom;
  private int right;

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
          mask = 38;
          break;
        case 1:
          mask = 70;
          break;
        case 2:
          mask = 60;
          break;
        case 3:
          mask = 79;
          break;
        default:
          mask = 124;
        }
        chars[pos] ^= mask;
      }
      encoded[index] = new String(chars).intern();
    }
    strings = encoded;
  }
}
