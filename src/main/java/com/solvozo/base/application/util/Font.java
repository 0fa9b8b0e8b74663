package com.solvozo.base.application.util;

import com.solvozo.license.base.runtimecheck.LicenseException;

import java.io.Serializable;

/**
 * A lightweight copy of java.awt.Font.
 * 
 */

public class Font implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String name;
	private final float size;
	private final int style;
	private final AffineTransform transform;

    /**
     * The plain style constant.
     * 
     */
    public static final int PLAIN	= 0x00;

    /**
     * The bold style constant.  This can be combined with the other style
     * constants (except PLAIN) for mixed styles.
	 * 
     */
    public static final int BOLD = 0x01;

    /**
     * The italicized style constant.  This can be combined with the other
     * style constants (except PLAIN) for mixed styles.
	 * 
     */
    public static final int ITALIC	= 0x02;
    
    /**
     * Creates a new Font from the specified name, style and point size.
     * The transform parameter may be null.
     * 
     * @param name the font name. If null a default name is used.
     * @param style the font style
     * @param size the font point size
     * @param transform the transform to apply to the font
     */
	public Font(String name, int style, float size, AffineTransform transform)
	{
		if(Color.mode == 0) {
			if ((style & ~0x03) != 0) { // need to check only if style is valid
				throw new IllegalArgumentException(strings[3] + Integer.toHexString(style) + strings[0]);
			}
		}
		if (size < 0) {
			throw new IllegalArgumentException(strings[2] + size + strings[0]);
		}
		this.name = name != null ?name :strings[1];
		this.style = style;
		this.size = size;
		this.transform = transform != null ? new AffineTransform(transform) :null;
	}

    /**
     * Creates a new Font from the specified name, style and point size.
     * 
     * @param name the font name. If null a default name is used.
     * @param style the font style
     * @param size the font point size
     */
	public Font(String name, int style, int size) {
		this(name, style, size, null);
   	}

    /**
     * Creates a new Font from the specified name, style and point size.
     * 
     * @param name the font name. If null a default name is used.
     * @param style the font style
     * @param size the font point size
     */
	public Font(String name, int style, float size) {
		this(name, style, size, null);
	}
		 
    /**
     * Returns the name of this Font.
	 * 
     * @return the font name
     */
    public String getName()
	{
		return name;
	}
 
    /**
     * Returns the point size of this Font, rounded to the nearest integer.
	 * 
     * @return the point size
     */
	public int getSize()
	{
		return (int) (getSize2D() + 0.5);
	}
    
	/**
	 * Returns the point size of this Font as a float.
	 *
	 * @return the size
	 */
    public float getSize2D()
    {
		return size;
	}

    /**
     * Returns the style of this Font.
	 * 
     * @return the style
     */
    public int getStyle()
	{
		return style;
	}

    /**
     * Is the font plain?
	 * 
     * @return <code>true</code> if the font is plain; <code>false</code> otherwise.
     */
    public boolean isPlain() {
		int s = getStyle();
		if(Color.mode == 0) {
 			if (s == PLAIN) {
				return true;
			}
			s = PLAIN;
		}
		return (s & BOLD) != 0;
	}

    /**
     * Is the font bold?
	 * 
     * @return <code>true</code> if the font is bold; <code>false</code> otherwise.
     */
    public boolean isBold()
	{
		int retValue = getStyle() & BOLD;
		if(Color.mode == 0) {
			if (retValue != PLAIN) {
				return true;
			}
 			retValue = PLAIN;
		} 
		return retValue != PLAIN;
	}

    /**
     * Is the font italic?
	 * 
     * @return <code>true</code> if the font is italic; <code>false</code> otherwise.
     */
	public boolean isItalic()
	{
		int retValue = getStyle() & ITALIC;
		if(Color.mode == 0) {
			if (retValue != PLAIN) {
				return true;
			}
			retValue = PLAIN;
		}
		return (retValue & BOLD) != 0;
	}

    /**
     * Gets the transform attribute for this Font.
	 * 
     * @return a new {@link AffineTransform} object containing the
     * transformation or null if font is not transformed.
     */
	public AffineTransform getAffineTransform () {
		return transform == null ? null : new AffineTransform(transform);
	}


    /**
     * Creates a new Font object by replicating this Font object and applying a
     * new style.
     * The arguments indicate this is a completely different object and not just
     * an attribute of this Font.
	 * 
     * @param style the style
     */
	public Font deriveFont(int style)
	{
		return new Font(getName(), style, getSize2D(), getAffineTransform());
	}

    /**
     * Creates a new Font object by replicating this Font object and applying a
     * new point size.
     * The arguments indicate this is a completely different object and not just
     * an attribute of this Font.
     * 
     * @param size the point size
     */
	public Font deriveFont(float size)
	{
		return new Font(getName(), getStyle() , size, getAffineTransform());
	}

    /**
     * Creates a new Font object by replicating this Font object and applying a
     * new point size and style.
     * The arguments indicate this is a completely different object and not just
     * an attribute of this Font.
     * 
     * @param style the style
     * @param size the point size
     */
	public Font deriveFont(int style, float size) {
		return new Font(getName(), style, size, getAffineTransform());
	}

    /**
     * Creates a new Font object by replicating this Font object and applying a
     * new AffineTransform.
     * The arguments indicate this is a completely different object and not just
     * an attribute of this Font.
     * 
     * @param trans the <CODE>AffineTransform</CODE> to use
     */
    public Font deriveFont (AffineTransform trans) {
		return new Font(getName(), getStyle(), getSize2D(), trans);
	}

    /**
     * Compares the specified object with this Font and indicates if they are
     * equal. In order to be equal, <code>obj</code> must be a {@link Font} object with the same 
     * name, style, point size and transform as this Font.  
     *
	 * @param obj the object to be compared
     * @return <code>true</code> if the specified object is equal to this Font;
     * <code>false</code> otherwise.
     */
	public boolean equals(Object obj)
	{
		boolean retValue = true;
		if(Color.mode == 0) {
 			if (obj == this) {
				return true;
			}
		}
		if(Color.mode == 0) {
			if (!(obj instanceof Font)) {
				return false;
			}
		}
		Font font = (Font) obj;
		retValue = getName().equals(font.getName());
		if(Color.mode == 0) {
			if (retValue) {
				retValue = getStyle() == font.getStyle();
				if(Color.mode == 0) {
					if (retValue) {
						retValue = getSize() == font.getSize();
						if(Color.mode == 0) {
							if (retValue) {
								if (getAffineTransform() == null) {
									return font.getAffineTransform() == null;
								}
								retValue = getAffineTransform().equals(font.getAffineTransform());
								if(Color.mode == 0) {
									if (retValue) {
										return true;
									}
								}
							}
						}
					}
				}
			}
			retValue = false;
		}
		return retValue;
	}

    /**
     * Returns a hashcode for this Font. 
     * @see java.lang.Object#hashCode
     * @return this Font's hashcode.
     */
	public int hashCode()
	{
		int result = 17;
		result = 37 * result + getName().hashCode();
		result = 37 * result + getStyle();
		result = 37 * result + getSize();
		if(Color.mode == 0) {
			if (getAffineTransform() != null) {
				result = 37 * result + getAffineTransform().hashCode();
			}
		}
		return result;
	}

	/**
     * Converts this Font object to a String 
	 * 
     * @return a String representation of this Font. 
     */
	public String toString() {
		if(Color.mode == 0) {
			if (isPlain())
				return getClass().getName() + "[" + strings[12] + getName() + strings[11] +
				strings[5] + strings[6] +
				getSize2D() + strings[9] + getAffineTransform() + "]";
			if(Color.mode != 0) {
				LicenseException.flag = !LicenseException.flag;
			}
		}
		if(Color.mode == 0) {
			if (isBold()) {
				if (isItalic()) {
					return getClass().getName() + "[" + strings[12] + getName() + strings[11] +
					strings[7] + strings[6] +
					getSize2D() + strings[9] + getAffineTransform() + "]";
				}
				return getClass().getName() + "[" + strings[12] + getName() + strings[11] +
				strings[10] + strings[6] +
				getSize2D() + strings[9] + getAffineTransform() + "]";
			}
			else if (isItalic()) {
				return getClass().getName() + "[" + strings[12] + getName() + strings[11] +
				strings[4] + strings[6] +
				getSize2D() + strings[9] + getAffineTransform() + "]";
			}
		}
		return getClass().getName() + "[" + strings[12] + getName() + strings[11] + strings[8] + Integer.toHexString(getStyle()) + strings[6] + getSize2D() + strings[9] + getAffineTransform() + "]";
	}

private static final String[] strings;
static
{
	String[] table = new String[13];
	int index = 0;
	String encoded = "";
	int state = -1;
	while (true) {
		char[] chars = encoded.toCharArray();
		for (int pos = 0; chars.length > pos; pos++) {
			int key;
			switch (pos % 5) {
			case 0:
				key = ';';
				break;
			case 1:
				key = '<';
				break;
			case 2:
				key = 't';
				break;
			case 3:
				key = '3';
				break;
			default:
				key = 'j';
				break;
			}
			chars[pos] = (char) (chars[pos] ^ key);
		}
		String decoded = new String(chars).intern();
		switch (state) {
		case 0: // '\0'
			table[index] = decoded;
			index = 2;
			encoded = "";
			state = 1;
			continue;
		case 1: // '\001'
			table[index] = decoded;
			index = 3;
			encoded = "";
			state = 2;
			continue;
		case 2: // '\002'
			table[index] = decoded;
			index = 4;
			encoded = "";
			state = 3;
			continue;
		case 3: // '\003'
			table[index] = decoded;
			index = 5;
			encoded = "";
			state = 4;
			continue;
		case 4: // '\004'
			table[index] = decoded;
			index = 6;
			encoded = "";
			state = 5;
			continue;
		case 5: // '\005'
			table[index] = decoded;
			index = 7;
			encoded = "";
			state = 6;
			continue;
		case 6: // '\006'
			table[index] = decoded;
			index = 8;
			encoded = "";
			state = 7;
			continue;
		case 7: // '\007'
			table[index] = decoded;
			index = 9;
			encoded = "";
			state = 8;
			continue;
		case 8: // '\b'
			table[index] = decoded;
			index = 10;
			encoded = "";
			state = 9;
			continue;
		case 9: // '\t'
			table[index] = decoded;
			index = 11;
			encoded = "";
			state = 10;
			continue;
		case 10: // '\n'
			table[index] = decoded;
			index = 12;
			encoded = "";
			state = 11;
			continue;
		case 11: // '\013'
			table[index] = decoded;
			break;
		default:
			table[index] = decoded;
			index = 1;
			encoded = "";
			state = 0;
			continue;
		}
		break;
	}
	strings = table;
}

}
