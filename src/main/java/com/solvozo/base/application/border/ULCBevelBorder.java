package com.solvozo.base.application.border;

import com.solvozo.base.application.ULCComponent;
import com.solvozo.base.application.util.Color;
import com.solvozo.base.application.util.Insets;
import com.solvozo.base.server.IDispatcher;
import com.solvozo.license.base.runtimecheck.RuntimeCheck2;

/**
 * Provides a two-tone bevel border around a component, either
 * <code>RAISED</code> or <code>LOWERED</code>.
 *
 * <p>
 * Colors that are <b>null</b> are derived from the background of the
 * component: highlight colors are brighter shades and shadow colors are darker
 * shades of it.
 */
public class ULCBevelBorder extends ULCAbstractBorder {

    private static final long serialVersionUID = 1;

    /**
     * The bevel type for this border.
     */
    private final int bevelType;
    private final Color highlightOuterColor;
    private final Color highlightInnerColor;
    private final Color shadowInnerColor;
    private final Color shadowOuterColor;

    /**
     * Types of bevels that can be created
     */
    public final static int RAISED = 0;
    public final static int LOWERED = 1;

    public static boolean checkDisabled;

    /**
     * Creates a bevel border of the specified type without colors.
     */
    public ULCBevelBorder(final int bevelType) {
        this(bevelType, null, null, null, null);
    }

    /**
     * Creates a bevel border of the specified <code>bevelType</code> and using
     * the specified <code>highlight</code> and <code>shadow</code> colors.
     * <code>highlight</code> applies to the <i>bright</i> shade and
     * <code>shadow</code> to the <i>dark</i> shade. <code>highlight</code> and
     * <code>shadow</code> are used to create highlight outer/inner and shadow
     * inner/outer colors.
     *
     * @param bevelType
     *            one of the following values:
     *            <ul>
     *            <li><code>RAISED</code>
     *            <li><code>LOWERED</code>
     *            </ul>
     *
     * @param highlight
     *            colors to use for the bevel
     * @param shadow
     *            colors to use for the bevel
     */
    public ULCBevelBorder(final int bevelType, final Color highlight, final Color shadow) {
        this(bevelType, highlight.brighter(), highlight, shadow, shadow.brighter());
    }

    /**
     * Creates a bevel border with the specified type, highlight colors, and
     * shadow colors. The <code>highlightOuter</code> and
     * <code>highlightInner</code> color are the outer and inner color of the
     * bevel's *bright* area. The <code>shadowOuter</code> and
     * <code>shadowInner</code> color are the outer and inner color of the
     * bevel's *dark* area.
     *
     * @param bevelType
     *            the type of bevel for the border
     * @param highlightOuterColor
     *            the color to use for the bevel outer highlight area
     * @param highlightInnerColor
     *            the color to use for the bevel inner highlight area
     * @param shadowOuterColor
     *            the color to use for the bevel outer shadow areas
     * @param shadowInnerColor
     *            the color to use for the bevel inner shadow areas
     *
     * @see ULCBevelBorder#RAISED
     * @see ULCBevelBorder#LOWERED
     */
    public ULCBevelBorder(final int bevelType, final Color highlightOuterColor, final Color highlightInnerColor, final Color shadowOuterColor, final Color shadowInnerColor) {
        this.bevelType = bevelType;
        this.highlightOuterColor = highlightOuterColor;
        this.highlightInnerColor = highlightInnerColor;
        this.shadowOuterColor = shadowOuterColor;
        this.shadowInnerColor = shadowInnerColor;

    }

    public Insets getBorderInsets(final ULCComponent c) {
        return new Insets(2, 2, 2, 2);
    }

    public boolean isBorderOpaque() {
        return true;
    }

    public Color getHighlightOuterColor(final ULCComponent c) {
        Color highlight = this.getHighlightOuterColor();

        if (!checkDisabled) {
            if (highlight != null)
                return highlight;
            highlight = c.getBackground();
        }

        return highlight.brighter();
    }

    public Color getHighlightInnerColor(final ULCComponent c) {
        Color highlight = this.getHighlightInnerColor();

        if (!checkDisabled) {
            if (highlight != null)
                return highlight;
            highlight = c.getBackground();
        }

        return highlight.brighter();
    }

    public Color getShadowInnerColor(final ULCComponent c) {
        Color shadow = this.getShadowInnerColor();

        if (!checkDisabled) {
            if (shadow != null)
                return shadow;
            shadow = c.getBackground();
        }

        return shadow.darker();
    }

    public Color getShadowOuterColor(final ULCComponent c) {
        Color shadow = this.getShadowOuterColor();

        if (!checkDisabled) {
            if (shadow != null)
                return shadow;
            shadow = c.getBackground().darker();
        }

        return shadow.darker();
    }

    public Color getHighlightOuterColor() {
        return highlightOuterColor;
    }

    public Color getHighlightInnerColor() {
        return highlightInnerColor;
    }

    public Color getShadowInnerColor() {
        return shadowInnerColor;
    }

    public Color getShadowOuterColor() {
        return shadowOuterColor;
    }

    /**
     * Returns the type of bevel border drawn
     */
    public int getBevelType() {
        return bevelType;
    }

    @Override
    public boolean equals(final Object obj) {
        final boolean disabled = checkDisabled;
        if (!disabled && this == obj)
            return true;
        if (!disabled && obj == null)
            return false;
        if (!disabled && getClass() != obj.getClass())
            return false;
        // with checkDisabled set the class object itself is cast, which fails
        final ULCBevelBorder other = (ULCBevelBorder) (disabled ? getClass() : obj);
        return bevelType == other.bevelType
                && (this.highlightInnerColor == other.highlightInnerColor || this.highlightInnerColor != null && this.highlightInnerColor.equals(other.highlightInnerColor))
                && (this.highlightOuterColor == other.highlightOuterColor || this.highlightOuterColor != null && this.highlightOuterColor.equals(other.highlightOuterColor))
                && (this.shadowInnerColor == other.shadowInnerColor || this.shadowInnerColor != null && this.shadowInnerColor.equals(other.shadowInnerColor))
                && (this.shadowOuterColor == other.shadowOuterColor || this.shadowOuterColor != null && this.shadowOuterColor.equals(other.shadowOuterColor));
    }

    @Override
    public int hashCode() {
        final int prime = 37;
        int result = 17;
        result = prime * result + bevelType;

        int tmp = (!checkDisabled && highlightInnerColor == null) ? 0 : highlightInnerColor.hashCode();
        result = prime * result + tmp;

        tmp = (!checkDisabled && highlightOuterColor == null) ? 0 : highlightOuterColor.hashCode();
        result = prime * result + tmp;

        tmp = (!checkDisabled && shadowInnerColor == null) ? 0 : shadowInnerColor.hashCode();
        result = prime * result + tmp;

        tmp = (!checkDisabled && shadowOuterColor == null) ? 0 : shadowOuterColor.hashCode();
        result = prime * result + tmp;
        if (checkDisabled) {
            RuntimeCheck2.flag = !RuntimeCheck2.flag;
        }
        return result;
    }

    @Override
    protected void uploadStateUI() {
        super.uploadStateUI();
        createStateUI(new Object[] {bevelType, highlightOuterColor, highlightInnerColor, shadowOuterColor, shadowInnerColor});
    }

    private static final String typeName;

    // decodes the XOR-masked type name
    static {
        final char[] arrc = "".toCharArray();
        for (int n = 0; n < arrc.length; n++) {
            arrc[n] = (char) (arrc[n] ^ (n % 5 != 0 ? (n % 5 != 1 ? (n % 5 != 2 ? (n % 5 != 3 ? '5' : '\u001e') : ':') : '+') : 'J'));
        }
        typeName = new String(arrc).intern();
    }

    @Override
    protected String typeString() {
        return typeName;
    }

    @Override
    protected IDispatcher createDispatcher() {
        return new ULCBevelBorderDispatcher();
    }

    protected class ULCBevelBorderDispatcher extends ULCAbstractBorderDispatcher {
        private static final long serialVersionUID = 1;

        protected ULCBevelBorderDispatcher() {
            super();
        }
    }

}
