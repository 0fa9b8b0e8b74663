package com.solvozo.base.application.table;

import com.solvozo.base.application.ClientContext;
import com.solvozo.base.application.IRendererComponent;
import com.solvozo.base.application.ULCLabel;
import com.solvozo.base.application.ULCTable;
import com.solvozo.base.application.util.Color;
import com.solvozo.base.application.util.Font;
import com.solvozo.base.server.IDispatcher;

import javax.swing.SwingConstants;

/**
 * This is the default renderer for table header cells. You can set colors and fonts; unset ones are taken from the table header.
 */
public class DefaultTableHeaderCellRenderer extends ULCLabel implements ITableCellRenderer {
  private static final long serialVersionUID = 1L;

  private static final String borderKey = decode("");

  // XOR-decodes a string constant
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 113;
          break;
        case 1:
          key = 40;
          break;
        case 2:
          key = 98;
          break;
        case 3:
          key = 121;
          break;
        default:
          key = 111;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  /**
   * Creates a default table header cell renderer.
   */
  public DefaultTableHeaderCellRenderer() {
    setOpaque(true);
    setHorizontalAlignment(SwingConstants.CENTER);
    setHorizontalTextPosition(SwingConstants.LEFT);
  }

  /**
   * Overrides <code>setForeground</code> to assign the unselected-foreground color to the specified color.
   * 
   * @param foreground
   *          set the foreground color to this value
   */
  @Override
  public void setForeground(Color foreground) {
    super.setForeground(foreground);
    this.foreground = foreground;
  }

  /**
   * Overrides <code>setBackground</code> to assign the unselected-background color to the specified color.
   * 
   * @param background
   *          set the background color to this value
   */
  @Override
  public void setBackground(Color background) {
    super.setBackground(background);
    this.background = background;
  }

  @Override
  public void setFont(Font f) {
    super.setFont(f);
    font = f;
  }

  private Color foreground = null;
  private Color background = null;
  private Font font = null;

  @Override
  public IRendererComponent getTableCellRendererComponent(ULCTable table, Object value, boolean isSelected, boolean hasFocus, int row) {
    ULCTableHeader tableHeader = table.getTableHeader();

    Color fg = foreground == null ? (tableHeader != null ? tableHeader.getForeground() : null) : foreground;
    Color bg = background == null ? (tableHeader != null ? tableHeader.getBackground() : null) : background;
    Font f = font == null ? (tableHeader != null ? tableHeader.getFont() : null) : font;

    if (fg != null) {
      super.setForeground(fg);
    }
    if (bg != null) {
      super.setBackground(bg);
    }
    if (f != null) {
      super.setFont(f);
    }
    super.setBorder(ClientContext.getBorder(borderKey));
    return this;
  }
  
  @Override
  protected IDispatcher createDispatcher() {
    return new DefaultTableHeaderCellRendererDispatcher();
  }

  protected class DefaultTableHeaderCellRendererDispatcher extends ULCLabelDispatcher {
    private static final long serialVersionUID = 1L;
  }

}
