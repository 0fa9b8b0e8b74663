package com.solvozo.base.application.border;

import com.solvozo.base.application.ClientContext;
import com.solvozo.base.application.util.Color;
import com.solvozo.base.application.util.Font;
import com.solvozo.base.server.IDispatcher;

/** <p>Border adorned with a title string and the specified justification and position,
 * drawn around an optional inner {ULCAbstractBorder border}.
 */
public class ULCTitledBorder extends ULCAbstractBorder {
    private static final long serialVersionUID = 1L;
    private String title;
    private ULCAbstractBorder border;
    private int titlePosition;
    private int titleJustification;
    private Font titleFont;
    private Color titleColor;

    public static final int DEFAULT_POSITION = 0;
    public static final int ABOVE_TOP = 1;
    public static final int TOP = 2;
    public static final int BELOW_TOP = 3;
    public static final int ABOVE_BOTTOM = 4;
    public static final int BOTTOM = 5;
    public static final int BELOW_BOTTOM = 6;
    public static final int DEFAULT_JUSTIFICATION = 0;
    public static final int LEFT = 1;
    public static final int CENTER = 2;
    public static final int RIGHT = 3;
    public static final int LEADING = 4;
    public static final int TRAILING = 5;
    
    

	/**
     * @param title
     */
	public ULCTitledBorder(String title) {
		this(null, title, LEADING, DEFAULT_POSITION, null, null);
	}
	
	/**
     * @param border
     */
	public ULCTitledBorder(ULCAbstractBorder border) {
		this(border, "", LEADING, DEFAULT_POSITION, null, null);
	}

	
	/**
     * @param border
     * @param title
     */
	public ULCTitledBorder(ULCAbstractBorder border, String title) {
		this(border, title, LEADING, DEFAULT_POSITION, null, null);
	}

	
	/**
     * @param border
     * @param title
     * @param titleJustification
     * @param titlePosition
     */
	public ULCTitledBorder(ULCAbstractBorder border, String title, int titleJustification, int titlePosition) {
        this(border, title, titleJustification, titlePosition, null, null);
	}

	
	/**
     * @param border
     * @param title
     * @param titleJustification
     * @param titlePosition
     * @param titleFont
     */
	public ULCTitledBorder(ULCAbstractBorder border, String title, int titleJustification, int titlePosition,
			Font titleFont) {
		this(border, title, titleJustification, titlePosition, titleFont, null);
	}

	
	/**
     * @param border
     * @param title
     * @param titleJustification
     * @param titlePosition
     * @param titleFont
     * @param titleColor
     */
	public ULCTitledBorder(final ULCAbstractBorder border, final String title,
			final int titleJustification, final int titlePosition, final Font titleFont, final Color titleColor) {
		this.title = title;
        this.border = border;
        this.titleFont = titleFont;
        this.titleColor = titleColor;
        setTitleJustification(titleJustification);
        setTitlePosition(titlePosition);
	}

    /**
     * Returns the title of ULCTitledBorder object.
     * @return the title of ULCTitledBorder object.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Returns the border of ULCTitledBorder object.
     * @return the border of ULCTitledBorder object.
     */
    public ULCAbstractBorder getBorder() {
        if (border == null) {
            return ClientContext.getBorder(strings[6]);
        }
        return border;
    }

    /**
     * Returns the title position of ULCTitledBorder object.
     * @return the title position of ULCTitledBorder object.
     */
    public int getTitlePosition() {
        return titlePosition;
    }

    /**
     * Returns the title justification of ULCTitledBorder object.
     * @return the title justification of ULCTitledBorder object.
     */
    public int getTitleJustification() {
        return titleJustification;
    }

    /**
     * Returns the title font of ULCTitledBorder object.
     * @return the title font of ULCTitledBorder object.
     */
    public Font getTitleFont() {
        if (titleFont == null) {
            return ClientContext.getFont(strings[8]);
        }
        return titleFont;
    }

    /**
     * Returns the title color of ULCTitledBorder object.
     * @return the title color of ULCTitledBorder object.
     */
    public Color getTitleColor() {
        if (titleColor == null) {
            return ClientContext.getColor(strings[4]);
        }
        return titleColor;
    }
    
    
    /**
     * Sets the title justification of ULCTitledBorder object.
     * @param titleJustification of ULCTitledBorder object.
     */
	public void setTitleJustification(int titleJustification) {
        switch (titleJustification) {
			case DEFAULT_JUSTIFICATION:
			case LEFT:
			case CENTER:
			case RIGHT:
			case LEADING:
			case TRAILING:
				this.titleJustification = setStateUI(strings[3], this.titleJustification, titleJustification);
				break;
			default:
                throw new IllegalArgumentException(new StringBuilder(String.valueOf(titleJustification)).append(strings[2]).toString());
		}
	}

	
	/**
     * Sets the title position of ULCTitledBorder object.
     * @param titlePosition of ULCTitledBorder object.
     */
	public void setTitlePosition(int titlePosition) {
        switch (titlePosition) {
			case DEFAULT_POSITION:
			case ABOVE_TOP:
			case TOP:
			case BELOW_TOP:
			case ABOVE_BOTTOM:
			case BOTTOM:
			case BELOW_BOTTOM:
				this.titlePosition = setStateUI(strings[9], this.titlePosition, titlePosition);
				break;
			default:
                 throw new IllegalArgumentException(new StringBuilder(String.valueOf(titlePosition)).append(strings[10]).toString());
		}
	}

	
	/**
     * Sets the title of ULCTitledBorder object.
     * @param title of ULCTitledBorder object.
     */
	public void setTitle(String title) {
        this.title = setStateUI(strings[5], this.title, title);
	}

	
    /**
     * Sets the border of ULCTitledBorder object.
     * @param border.
     */
	public void setBorder(ULCAbstractBorder border) {
		this.border = setStateUI(strings[1], this.border, border);

	}

	
    /**
     * Sets the title font of ULCTitledBorder object.
     * @param titleFont.
     */
	public void setTitleFont(Font titleFont) {
		this.titleFont = setStateUI(strings[0],this.titleFont, titleFont);
	}

	
    /**
     * Sets the title color of ULCTitledBorder object.
     * @param titleColor.
     */
	public void setTitleColor(Color titleColor) {
		this.titleColor = setStateUI(strings[7], this.titleColor, titleColor);
	}

    protected void uploadStateUI() {
        super.uploadStateUI();
        setStateUI(strings[5], null, title);
        setStateUI(strings[1], border);
        setStateUI(strings[0], null, titleFont);
        setStateUI(strings[7], null, titleColor);
        setStateUI(strings[3], -1, titleJustification);
        setStateUI(strings[9], titlePosition);
    }

    private static final String[] strings;
    
    static {
        String[] encoded = {
                "", "", "", "",
                "", "", "", "",
                "", "", "", ""
            };
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
    }

    // Strings are stored masked with a repeating five-value XOR pattern
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 85;
                    break;
                case 1:
                    mask = 39;
                    break;
                case 2:
                    mask = 17;
                    break;
                case 3:
                    mask = 53;
                    break;
                default:
                    mask = 114;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    protected String typeString() {
        return strings[11];
    }

    protected IDispatcher createDispatcher() {
        return new ULCTitledBorderDispatcher();
    }

    protected class ULCTitledBorderDispatcher extends ULCAbstractBorderDispatcher {
        private static final long serialVersionUID = 1L;
    }
}
