/*
 * Renders table cells with one label that is reconfigured for each cell and returned as the
 * renderer component. Colors and font passed to the overridden setters are kept as unselected
 * defaults. getTableCellRendererComponent applies the table's selection colors to selected cells,
 * and otherwise those defaults or the table's own values. It then picks the opacity and the focus
 * or empty border.
 */
package com.solvozo.base.application.table;

import com.solvozo.base.application.ClientContext;
import com.solvozo.base.application.IRendererComponent;
import com.solvozo.base.application.ULCLabel;
import com.solvozo.base.application.ULCTable;
import com.solvozo.base.application.border.ULCAbstractBorder;
import com.solvozo.base.application.border.ULCEmptyBorder;
import com.solvozo.base.application.util.Color;
import com.solvozo.base.application.util.Font;
import com.solvozo.base.server.IDispatcher;

public class DefaultTableCellRenderer extends ULCLabel implements ITableCellRenderer {
  private static final long serialVersionUID = 1L;

  private static final String borderKey = decode("");

  // XOR-decodes a string constant
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 117;
          break;
        case 1:
          key = 120;
          break;
        case 2:
          key = 89;
          break;
        case 3:
          key = 99;
          break;
        default:
          key = 115;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  /**
   * Border for cells without focus; the constructor sets a one-pixel empty border, and subclasses
   * can replace it.
   */
  protected ULCAbstractBorder fNoFocusBorder;

  /**
   * creates a default table cell renderer.
   */
  public DefaultTableCellRenderer() {
    super();
    fNoFocusBorder = new ULCEmptyBorder(1, 1, 1, 1);
    setOpaque(true);
  }

  private boolean opaque;

  @Override
  public void setOpaque(boolean isOpaque) {
    super.setOpaque(isOpaque);
    // Kept here because getTableCellRendererComponent calls super.setOpaque directly, so this
    // field holds the caller's choice across cells.
    this.opaque = isOpaque;
  }

  /**
   * Overrides <code>setForeground</code> to assign the unselected-foreground color to the specified color.
   *
   * @param c set the foreground color to this value
   */
  @Override
  public void setForeground(Color c) {
    super.setForeground(c);
    foreground = c;
  }

  /**
   * Overrides <code>setBackground</code> to assign the unselected-background color to the specified color.
   *
   * @param c set the background color to this value
   */
  @Override
  public void setBackground(Color c) {
    super.setBackground(c);
    background = c;
  }

  @Override
  public void setFont(Font f) {
    super.setFont(f);
    font = f;
  }

  /**
   * Null means no value was set, so the matching table property is used instead.
   */
  private Color foreground = null;
  private Color background = null;
  private Font font = null;

  @Override
  public IRendererComponent getTableCellRendererComponent(ULCTable table, Object value, boolean isSelected, boolean hasFocus, int column) {
    // Selection colors take precedence over the stored colors; the super setters are called so the
    // stored unselected defaults stay unchanged.
    if (isSelected) {
      super.setForeground(table.getSelectionForeground());
      super.setBackground(table.getSelectionBackground());
    } else {
      Color fg = foreground != null ? foreground : table.getForeground();
      super.setForeground(fg);
      Color bg = background != null ? background : table.getBackground();
      super.setBackground(bg);
    }
    Font f = font != null ? font : table.getFont();
    super.setFont(f);
    // Stay transparent when the background matches the background of an opaque table.
    final Color background = getBackground();
    // A cell whose background equals an opaque table's background is made transparent; otherwise
    // it stays opaque only if setOpaque(true) was last requested.
    boolean useTableBgColor = background != null && background.equals(table.getBackground()) && table.isOpaque();
    super.setOpaque(!useTableBgColor && opaque);
    // Focused cells take the border that ClientContext returns for borderKey; all other cells get
    // fNoFocusBorder.
    setBorder(hasFocus ? ClientContext.getBorder(borderKey) : fNoFocusBorder);
    // The same instance is returned for every cell, so its state reflects only the most recent
    // call.
    return this;
  }
  
  @Override
  protected IDispatcher createDispatcher() {
    return new DefaultTableCellRendererDispatcher();
  }
  
  protected class DefaultTableCellRendererDispatcher extends ULCLabelDispatcher {
    private static final long serialVersionUID = 1L;
  }

}
