package com.solvozo.base.application.tabletree;

import com.solvozo.base.application.ClientContext;
import com.solvozo.base.application.IRendererComponent;
import com.solvozo.base.application.ULCLabel;
import com.solvozo.base.application.ULCTableTree;
import com.solvozo.base.application.util.Color;
import com.solvozo.base.application.util.Font;
import com.solvozo.base.server.IDispatcher;

import javax.swing.SwingConstants;

/**
 * A default implementation of an
 * {@linkplain com.solvozo.base.application.tabletree.ITableTreeCellRenderer}.
 * <P>
 * <I>This class is designed to be used for ULCTableTree headers only.</I>
 * </P>
 */
public class DefaultTableTreeHeaderCellRenderer extends ULCLabel implements ITableTreeCellRenderer {

	private static final long serialVersionUID = 1L;

	private Color foreground = null;

	private Color background = null;

	private Font font = null;

	private static final String borderKey;

	// the border key is stored XOR-encoded
	static {
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 35;
				break;
			case 1:
				key = 3;
				break;
			case 2:
				key = 15;
				break;
			case 3:
				key = 61;
				break;
			default:
				key = 32;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		borderKey = new String(chars).intern();
	}
	
	/**
	 * Default Constructor
	 */
	public DefaultTableTreeHeaderCellRenderer() {
		super();
		setOpaque(true);
		// centered text, placed to the left of the icon
		setHorizontalAlignment(SwingConstants.CENTER);
		setHorizontalTextPosition(SwingConstants.LEFT);
	}

	@Override
	public void setForeground(Color c) {
		super.setForeground(c);
		this.foreground = c;
	}

	@Override
	public void setBackground(Color c) {
		super.setBackground(c);
		this.background = c;
	}

	@Override
	public void setFont(Font font) {
		super.setFont(font);
		this.font = font;
	}

	/**
	 * Render the cell
	 * 
	 * @param tree
	 *            the ULCTableTree object
	 * @param value
	 *            value of the cell
	 * @param isSelected
	 *            selection state of the cell
	 * @param expanded
	 *            expansion state of the tree node of the cell
	 * @param leaf
	 *            leaf state of the tree of the cell
	 * @param hasFocus
	 *            focus state of the cell
	 * @param row
	 *            the row of the cell
	 * @return the rendered component
	 */
	@Override
	public IRendererComponent getTableTreeCellRendererComponent(final ULCTableTree tree, final Object value, final boolean isSelected, final boolean expanded, final boolean leaf, final boolean hasFocus, Object row) {
		boolean alternate = AbstractTableTreeModel.alternateFlow;
		ULCTableTreeHeader header = tree.getTableTreeHeader();

		Color fg = foreground;
		Color color = fg;
		if (!alternate) {
			if (color == null) {
				if (!alternate) {
					if (header != null) {
						fg = header.getForeground();
					}
				} else
					fg = header.getForeground();
			}
			
			color = background;
		}
		Color bg = color;
		if (bg == null) {
			if (!alternate) {
				if (header != null) {
					bg = header.getBackground();
				}
			} else {
				bg = header.getBackground();
			}
		}
		Font f = font;
		if (f == null) {
			if (!alternate) {
				if (header != null) {
					f = header.getFont();
				}
			} else {
				f = header.getFont();
			}
		}
		
		Color toApply = fg;
		if (!alternate) {
			if (toApply != null) super.setForeground(fg);
			toApply = bg;
		}
		if (toApply != null) super.setBackground(bg);
		
		if (f != null) super.setFont(f);

		super.setBorder(ClientContext.getBorder(borderKey));
		return this;
	}

	protected class DefaultTableTreeHeaderCellRendererDispatcher extends ULCLabelDispatcher {

		private static final long serialVersionUID = 1L;

		protected DefaultTableTreeHeaderCellRendererDispatcher() {
			super();
		}
	}

	@Override
	protected IDispatcher createDispatcher() {
		return new DefaultTableTreeHeaderCellRendererDispatcher();
	}

}
