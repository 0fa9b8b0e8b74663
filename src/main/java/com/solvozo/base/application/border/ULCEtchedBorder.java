package com.solvozo.base.application.border;

import com.solvozo.base.application.ULCComponent;
import com.solvozo.base.application.util.Color;
import com.solvozo.base.application.util.Insets;
import com.solvozo.base.server.IDispatcher;

/**
 * A border that looks like an etched groove (<code>LOWERED</code>) or ridge (<code>RAISED</code>). Colors that are
 * <b>null</b> are derived by the client from the background of the component.
 */
public class ULCEtchedBorder extends ULCAbstractBorder {

	private static final long serialVersionUID = 1L;

	/** Hidden type name, empty here. */
	private static final String typeName = "";

	public static final int RAISED = 0;
	public static final int LOWERED = 1;

	private final int etchType;
	private final Color highlight;
	private final Color shadow;

	/**
	 * Creates a lowered etched border whose colors are derived from the component.
	 */
	public ULCEtchedBorder() {
		this(LOWERED);
	}

	/**
	 * Creates an etched border of the given type whose colors are derived from the component.
	 */
	public ULCEtchedBorder(int etchType) {
		this(etchType, null, null);
	}

	/**
	 * Creates a lowered etched border with the given colors.
	 */
	public ULCEtchedBorder(Color highlight, Color shadow) {
		this(LOWERED, highlight, shadow);
	}

	/**
	 * Creates an etched border of the given type and colors.
	 */
	public ULCEtchedBorder(int etchType, Color highlight, Color shadow) {
		this.etchType = etchType;
		this.highlight = highlight;
		this.shadow = shadow;
	}

	public Insets getBorderInsets(ULCComponent c) {
		return new Insets(2, 2, 2, 2);
	}

	public boolean isBorderOpaque() {
		return true;
	}

	public int getEtchType() {
		return etchType;
	}

	public Color getHighlightColor() {
		return highlight;
	}

	public Color getShadowColor() {
		return shadow;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		ULCEtchedBorder that = (ULCEtchedBorder) o;
		return etchType == that.etchType && (highlight == null ? that.highlight == null : highlight.equals(that.highlight))
				&& (shadow == null ? that.shadow == null : shadow.equals(that.shadow));
	}

	@Override
	public int hashCode() {
		int result = 17;
		result = 37 * result + etchType;
		result = 37 * result + (highlight == null ? 0 : highlight.hashCode());
		result = 37 * result + (shadow == null ? 0 : shadow.hashCode());
		return result;
	}

	@Override
	protected String typeString() {
		return typeName;
	}

	@Override
	protected void uploadStateUI() {
		super.uploadStateUI();
		createStateUI(new Object[] { etchType, highlight, shadow });
	}

	@Override
	protected IDispatcher createDispatcher() {
		return new ULCEtchedBorderDispatcher();
	}

	/**
	 * Dispatcher of this border.
	 */
	protected class ULCEtchedBorderDispatcher extends ULCAbstractBorderDispatcher {

		private static final long serialVersionUID = 1L;

		protected ULCEtchedBorderDispatcher() {
			super();
		}
	}
}
