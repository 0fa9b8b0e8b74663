package com.solvozo.base.application;

import java.awt.event.KeyEvent;

import javax.swing.SwingConstants;

import com.valnevo.common.logging.Level;
import com.valnevo.common.logging.LogUtilities;
import com.valnevo.common.logging.Logger;
import com.solvozo.base.application.datatype.IDataType;
import com.solvozo.base.application.dnd.DnDLabelData;
import com.solvozo.base.application.dnd.IDnDData;
import com.solvozo.base.application.dnd.TransferHandler;
import com.solvozo.base.application.dnd.Transferable;
import com.solvozo.base.application.util.ULCIcon;
import com.solvozo.base.server.ICellComponent;
import com.solvozo.base.server.IDispatcher;
import com.solvozo.base.server.dnd.IDnDComponent;
import com.solvozo.base.server.dnd.ULCTransferHandlerAdapter;
import com.solvozo.base.shared.IDefaults;
import com.solvozo.base.shared.internal.Anything;

/**
 * This component is used for displaying text and images.
 */
public class ULCLabel extends ULCComponent implements IDefaults, IRendererComponent, IDnDComponent {

  private static final long serialVersionUID = 1L;

  private static final Logger logger = Logger.getLogger(ULCLabel.class);
  
  private int verticalAlignment = SwingConstants.CENTER;
  private int horizontalAlignment;
  private int verticalTextPosition = SwingConstants.CENTER;
  private int horizontalTextPosition = SwingConstants.TRAILING;
  private ULCIcon icon;
  private ULCIcon disabledIcon;
  private Object value = null;
  private IDataType dataType = null;
  private ULCComponent labelFor = null;
  private int displayedMnemonic = KeyEvent.VK_UNDEFINED;
  private int displayedMnemonicIndex = -1;
  private int iconTextGap = 4;
  private String text;
  private boolean textVisible;
  private boolean dragEnabled = false;
  private TransferHandler transferHandler;
  private ULCTransferHandlerAdapter transferHandlerAdapter;
  private boolean contentChangeAnimationEnabled = false;
  private static final String[] strings = new String[41];

  // The property names are stored encoded; each character is XORed with a repeating five-value key.
  static {
    String[] encoded = {
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        ""
    };
    for (int index = 0; index < encoded.length; index++) {
      char[] chars = encoded[index].toCharArray();
      for (int position = 0; position < chars.length; position++) {
        int key;
        switch (position % 5) {
          case 0:
            key = 57;
            break;
          case 1:
            key = 22;
            break;
          case 2:
            key = 61;
            break;
          case 3:
            key = 100;
            break;
          default:
            key = 95;
            break;
        }
        chars[position] = (char) (chars[position] ^ key);
      }
      strings[index] = new String(chars).intern();
    }
  }

  /**
   * Creates a ULCLabel instance with the specified text,
   * image, and horizontal alignment.
   * The label is centered vertically in its display area.
   * The text is on the trailing edge of the image.
   *
   * @param text  The text to be displayed by the label.
   * @param icon  The image to be displayed by the label.
   * @param horizontalAlignment One of the following constants:
   *           <code>LEFT</code>,
   *           <code>CENTER</code>,
   *           <code>RIGHT</code>,
   *           <code>LEADING</code> or
   *           <code>TRAILING</code>.
   */
  public ULCLabel(String text, ULCIcon icon, int horizontalAlignment) {
    setIcon(icon);
    setHorizontalAlignment(horizontalAlignment);
    setTextVisible(true);
    setText(text);
    setTransferHandler(createDefaultTransferHandler());
    internalSetAlignmentX(.0f);
  }

  /**
   * Creates a ULCLabel instance with the specified text
   * and horizontal alignment.
   * The label is centered vertically in its display area.
   *
   * @param text  The text to be displayed by the label.
   * @param horizontalAlignment One of the following constants:
   *           <code>LEFT</code>,
   *           <code>CENTER</code>,
   *           <code>RIGHT</code>,
   *           <code>LEADING</code> or
   *           <code>TRAILING</code>.
   */
  public ULCLabel(String text, int horizontalAlignment) {
    this(text, null, horizontalAlignment);
  }

  /**
   * Creates a ULCLabel instance with the specified text.
   * The label is aligned against the leading edge of its display area,
   * and centered vertically.
   *
   * @param text  The text to be displayed by the label.
   */
  public ULCLabel(String text) {
    this(text, null, SwingConstants.LEADING);
  }

  /**
   * Creates a ULCLabel instance with the specified image
   * and horizontal alignment.
   * The label is centered vertically in its display area.
   *
   * @param icon  The image to be displayed by the label.
   * @param horizontalAlignment One of the following constants:
   *           <code>LEFT</code>,
   *           <code>CENTER</code>,
   *           <code>RIGHT</code>,
   *           <code>LEADING</code> or
   *           <code>TRAILING</code>.
   */
  public ULCLabel(ULCIcon icon, int horizontalAlignment) {
    this(null, icon, horizontalAlignment);
  }

  /**
   * Creates a ULCLabel instance with the specified image.
   * The label is centered vertically and horizontally
   * in its display area.
   *
   * @param icon  The image to be displayed by the label.
   */
  public ULCLabel(ULCIcon icon) {
    this(null, icon, SwingConstants.CENTER);
  }

  /**
   * Creates a ULCLabel instance with no image and with
   * an empty string for the title.
   * The label is centered vertically in its
   * display area.
   * The title is leading edge aligned within the display area.
   */
  public ULCLabel() {
    this("", null, SwingConstants.LEADING);
  }

  /**
   * Returns the data type for this label.
   * @return the IDataType
   */
  public IDataType getDataType() {
    return dataType;
  }

  /**
   * Returns the image to display if the label is "disabled",
   * or null if none is specified.
   * @return the <code>Icon</code> used in disabled label
   */
  public ULCIcon getDisabledIcon() {
    return disabledIcon;
  }

  /**
   * Returns the <code>ULCIcon</code> the label displays by default.
   *
   * @return the <code>Icon</code> used by the label
   */
  public ULCIcon getIcon() {
    return icon;
  }

  /**
   * Returns the amount of space between the text and
   * the icon displayed in this label.
   *
   * @return an int equal to the number of pixels between
   *         the text and the icon.
   */
  public int getIconTextGap() {
    return iconTextGap;
  }

  /**
   * Returns the text this label displays.
   * @return the text
   */
  public String getText() {
    return text;
  }

  /**
   * Returns the value this label displays.
   * @return the value
   */
  public Object getValue() {
    return value;
  }

  @Override
  protected String typeString() {
    return strings[29];
  }
  
  /**
   * Sets the data type of this label.
   * @param newValue The data type of this label.
   */
  public void setDataType(IDataType newValue) {
    dataType = setStateUI(strings[20], dataType, newValue);
  }

  /**
   * Sets the image to display if the label is "disabled".
   *
   * @param newValue the disabled image to display when the label is disabled
   * @see #getDisabledIcon()
   */
  public void setDisabledIcon(ULCIcon newValue) {
    disabledIcon = setStateUI(strings[1], disabledIcon, newValue);
  }

  /**
   * Returns the alignment of the label's contents along the X axis.
   *
   * @return The value of the horizontalAlignment property, one of the
   * following constants defined in <code>SwingConstants</code>:
   * <code>LEFT</code>,
   * <code>CENTER</code>,
   * <code>RIGHT</code>,
   * <code>LEADING</code> (the default) or
   * <code>TRAILING</code>.
   * 
   */
  public int getHorizontalAlignment() {
    return horizontalAlignment;
  }

  /**
   * Returns the alignment of the label's contents along the Y axis.
   *
   * @return The value of the verticalAlignment property, one of the
   * following constants defined in <code>SwingConstants</code>:
   * <code>TOP</code>,
   * <code>CENTER</code> (the default),
   * or <code>BOTTOM</code>.
   * 
   */
  public int getVerticalAlignment() {
    return verticalAlignment;
  }

  /**
   * Returns the horizontal position of the label's text,
   * relative to its image.
   *
   * @return One of the following constants defined in <code>SwingConstants</code>:
   * <code>LEFT</code>,
   * <code>CENTER</code>,
   * <code>RIGHT</code>,
   * <code>LEADING</code> or
   * <code>TRAILING</code> (the default).
   * 
   */
  public int getHorizontalTextPosition() {
    return horizontalTextPosition;
  }

  /**
   * Returns the vertical position of the label's text,
   * relative to its image.
   *
   * @return One of the following constants defined in <code>SwingConstants</code>:
   * <code>TOP</code>,
   * <code>CENTER</code> (the default), or
   * <code>BOTTOM</code>.
   * 
   */
  public int getVerticalTextPosition() {
    return verticalTextPosition;
  }

  /**
   * Sets the alignment of the label's contents along the X axis.
   *
   * @param horizontalAlignment One of the following constants defined in <code>SwingConstants</code>:
   * <code>LEFT</code>,
   * <code>CENTER</code>,
   * <code>RIGHT</code>,
   * <code>LEADING</code> (the default) or
   * <code>TRAILING</code>.
   * @see SwingConstants
   */
  public void setHorizontalAlignment(int horizontalAlignment) {
    this.horizontalAlignment = setStateUI(strings[0], this.horizontalAlignment, horizontalAlignment);
  }

  /**
   * Sets the alignment of the label's contents along the Y axis.
   *
   * @param verticalAlignment One of the following constants defined in <code>SwingConstants</code>:
   * <code>TOP</code>,
   * <code>CENTER</code> (the default), or
   * <code>BOTTOM</code>.
   * @see SwingConstants
   */
  public void setVerticalAlignment(int verticalAlignment) {
    this.verticalAlignment = setStateUI(strings[24], this.verticalAlignment, verticalAlignment);
  }

  /**
   * Sets the horizontal position of the label's text, relative to its image.
   *
   * @param horizontalTextPosition One of the following constants defined in <code>SwingConstants</code>:
   * <code>LEFT</code>,
   * <code>CENTER</code>,
   *              <code>RIGHT</code>, <code>LEADING</code>
   *              or <code>TRAILING</code> (the default).
   * @see SwingConstants
   */
  public void setHorizontalTextPosition(int horizontalTextPosition) {
    this.horizontalTextPosition = setStateUI(strings[26], this.horizontalTextPosition, horizontalTextPosition);
  }

  /**
   * Sets the vertical position of the label's text, relative to its image.
   *
   * @param verticalTextPosition One of the following constants defined in <code>SwingConstants</code>:
   * <code>TOP</code>,
   * <code>CENTER</code> (the default), or
   * <code>BOTTOM</code>.
   * @see SwingConstants
   */
  public void setVerticalTextPosition(int verticalTextPosition) {
    this.verticalTextPosition = setStateUI(strings[28], this.verticalTextPosition, verticalTextPosition);
  }

 
   /**
   * Sets the icon the label displays, ie the image that the label paints.
   * 
   * @param newValue The icon.
   * @see #getIcon()
   */
  public void setIcon(ULCIcon newValue) {
    icon = setStateUI(strings[27], icon, newValue);
  }

  /**
   * Sets the amount of space between the text and the icon
   * displayed in this label.
   *
   * @param newValue an int specifying the number of pixels between the text
   *        and the icon
   * @see #getIconTextGap
   */
    public void setIconTextGap(int newValue) {
      iconTextGap = setStateUI(strings[40], iconTextGap, newValue);
    }
  
  /**
   * Sets the text this label displays.
   * @param newValue The text.
   * @see #getText()
   */
  public void setText(String newValue) {
    if (!ULCProxy.skipChecks)
  	{
  		if (newValue != null && newValue.indexOf('\n') != -1) 
  		{
  			logger.log(Level.WARNING, strings[34]+
  					 LogUtilities.escapeLineBreaks(newValue) +
  					 strings[36] +
  					 getClass().getName() + 
					 strings[35]);
  		}
  		text = setStateUI( strings[33], text, newValue);
  	}
    setDisplayedMnemonicIndex(UlcUtilities.indexOfCaseInsensitive((isTextVisible() ? getText() : ""), getDisplayedMnemonic()));
  }

  /**
   * Sets the value this label displays. Requires a data type to be set.
   * @param newValue The value.
   * @see #getValue()
   */
  public void setValue(Object newValue) {
  	if (dataType == null) throw new UnsupportedOperationException(strings[31]);
  	if (newValue == null) {
  		if (getValue() == null) return;
  		value = setStateUI(strings[32], value, newValue);
  	}
    else if (newValue.equals(getValue())) return;
    else value = setStateUI(strings[32], value, newValue);
  } 

  /**
  * Returns <code>textVisible</code>
  * @return Returns the textVisible.
  */
  public boolean isTextVisible() {
    return textVisible;
  }
  
  /**
  * Sets <code>textVisible</code>
  * @param textVisible The textVisible to set.
  */
  public void setTextVisible(boolean textVisible) {
    this.textVisible = setStateUI(strings[19], this.textVisible, textVisible);
    setDisplayedMnemonicIndex(UlcUtilities.indexOfCaseInsensitive((isTextVisible() ? getText() : ""), getDisplayedMnemonic()));
  }
  
  /**
   * Returns the component this label labels.
   * @return the component or null, if no component is associated
   */
  public ULCComponent getLabelFor() {
    return labelFor;
  }
  
  /**
   * Sets the component this ULCLabel will label
   * @param newLabelFor the component this ULCLabel is for
   */
  public void setLabelFor(ULCComponent newLabelFor) {
    labelFor = setStateUI(strings[39], labelFor, newLabelFor);
  }
  
  /**
   * Set the keycode for the mnemonic key. This is used to
   * activate the labeled component.
   * @param aMnemonic the key code
   */
  public void setDisplayedMnemonic(int aMnemonic) {
    displayedMnemonic = setStateUI(strings[38], displayedMnemonic, aMnemonic);
    setDisplayedMnemonicIndex(UlcUtilities.indexOfCaseInsensitive((isTextVisible() ? getText() : ""), getDisplayedMnemonic()));
  }
  
  /**
   * Set the mnemonic using a character. This is a convenience
   * function which calls <code>setDisplayedMnemonic(int)</code>
   * after <code>converting aChar</code> to
   * an upper case character if necessary.
   * @param aChar the character representing the key
   */
  public void setDisplayedMnemonic(char aChar) {
    if (!ULCProxy.skipChecks)
    {
    	if (aChar >= 'a' && aChar <= 'z') // check if upper case is needed
    		aChar = (char)(aChar - 0x20);
    	setDisplayedMnemonic((int)aChar);
    }
  }

  /**
   * Returns the defined keycode as shortcut key
   * for this label.
   * @return The keycode
   */
  public int getDisplayedMnemonic() {
    return displayedMnemonic;
  }

  /**
   * <p>Provide a hint as to which character in the <code>text</code> 
   * should be decorated to represent the displayed mnemonic.
   * Not all look and feels may support this. A value
   * of -1 indicates either there is no mnemonic,
   * the mnemonic character is not contained in the
   * string, or the developer does not wish the
   * mnemonic to be displayed.</p>
   * <p>The value of displayedMnemonic takes precedence over this value,
   * if the mnemonic specified by displayMnemonic is found within
   * text.
   * @param  index Index into the <code>String</code>
   *               to underline
   * @throws IllegalArgumentException if <code>index</code>
   *	is less than -1 or not less than the number of characters in text.
   */
  public void setDisplayedMnemonicIndex( int index ) throws IllegalArgumentException {
    if (!ULCProxy.skipChecks)
    {
	    String theText = getText();
	    int textLength = (theText == null) ? 0 : theText.length();
	    if (index != -1 && (index < -1 || index >= textLength)) {
	      throw new IllegalArgumentException(strings[22]);
	    }
	    displayedMnemonicIndex = setStateUI(strings[23], displayedMnemonicIndex, index);
    }
  }
  
  
  /**
   * The index of the displayed mnemonic character (underline).
   * @return the index, or -1 if this is not used
   */
  public int getDisplayedMnemonicIndex() {
    return displayedMnemonicIndex;
  }


	@Override
	public void copyAttributes(ICellComponent component) {
	  boolean skipChecks = ULCProxy.skipChecks;
	  ULCLabel other = (ULCLabel) component;
		setBackground(other.getBackground());
		boolean lg = logger.isFinestEnabled();
		if (!skipChecks)
		{
			if (lg) logger.log(Level.FINEST, strings[12], getBackground());
			setDataType(other.getDataType());
			lg = logger.isFinestEnabled();
		}

		if (!skipChecks)
		{
			if (lg) logger.log(Level.FINEST, strings[7], getDataType());
			setDisabledIcon(other.getDisabledIcon());
			lg = logger.isFinestEnabled();
		}
		if (!skipChecks)
		{
			if (lg) logger.log(Level.FINEST, strings[4], getDisabledIcon());
			setFont(other.getFont());
			lg = logger.isFinestEnabled();
		}
		if (!skipChecks)
		{
			if (lg) logger.log(Level.FINEST, strings[9], getFont());
			setForeground(other.getForeground());
			lg = logger.isFinestEnabled();
		}
		if (!skipChecks)
		{
			if (lg) logger.log(Level.FINEST, strings[15], getForeground());
			setHorizontalAlignment(other.getHorizontalAlignment());
			lg = logger.isFinestEnabled();
		}
		if (!skipChecks)
		{
		  	if (lg) logger.log(Level.FINEST, strings[10], new Integer(getHorizontalAlignment()));
			setHorizontalTextPosition(other.getHorizontalTextPosition());
			lg = logger.isFinestEnabled();
		}
		if (!skipChecks)
		{
			if (lg) logger.log(Level.FINEST, strings[6], new Integer(getHorizontalTextPosition()));
			setIcon(other.getIcon());
			lg = logger.isFinestEnabled();
		}
		if (!skipChecks)
		{
		  	if (lg) logger.log(Level.FINEST, strings[18], getIcon());
		  	setIconTextGap(other.getIconTextGap());
		  	lg = logger.isFinestEnabled();
		}
		if (!skipChecks)
		{
		  	if (lg) logger.log(Level.FINEST, strings[13], new Integer(getIconTextGap()));
		  	setVerticalAlignment(other.getVerticalAlignment());
		  	lg = logger.isFinestEnabled();
		}
		if (!skipChecks)
		{
			if (lg) logger.log(Level.FINEST, strings[5], new Integer(getVerticalAlignment()));
			setVerticalTextPosition(other.getVerticalTextPosition());
			lg = logger.isFinestEnabled();
		}
		if (!skipChecks)
		{
			if (lg) logger.log(Level.FINEST, strings[17], new Integer(getVerticalTextPosition()));
			setTextVisible(other.isTextVisible());
			lg = logger.isFinestEnabled();
		}
		if (!skipChecks)
		{
			if (lg) logger.log(Level.FINEST, strings[16], (isTextVisible()) ? Boolean.TRUE : Boolean.FALSE);
			setToolTipText(other.getToolTipText());
			lg = logger.isFinestEnabled();
		}
		if (!skipChecks)
		{
			if (lg) logger.log(Level.FINEST, strings[11], getToolTipText());
			setBorder(other.getBorder());
			lg = logger.isFinestEnabled();
		}
		if (!skipChecks)
		{
			if (lg) logger.log(Level.FINEST, strings[8], getBorder());
			setOpaque(other.isOpaque());
			lg = logger.isFinestEnabled();
		}
		if (!skipChecks)
		{
		  	if (lg) logger.log(Level.FINEST, strings[2], (isOpaque()) ? Boolean.TRUE : Boolean.FALSE);
		  	setComponentPopupMenu(other.getComponentPopupMenu());
		  	lg = logger.isFinestEnabled();
		}
		if (!skipChecks)
		{
		  	if (lg) logger.log(Level.FINEST, strings[14], getComponentPopupMenu());
		  	setEnabled(other.isEnabled());
		  	lg = logger.isFinestEnabled();
		}
		if (!lg) return;
		logger.log(Level.FINEST, strings[3], (isEnabled()) ? Boolean.TRUE : Boolean.FALSE);
	}

	@Override
	public boolean areAttributesEqual(ICellComponent component) {
	  boolean skipChecks = ULCProxy.skipChecks;
		if (!skipChecks && !(component instanceof ULCLabel)) return false;
		ULCLabel other = (ULCLabel) component;
		boolean tmp = equals(typeString(), other.typeString());
		if (skipChecks) return tmp;
		if(!tmp) return tmp;
		tmp = equals(getBackground(), other.getBackground());
		if(!tmp) return tmp;
		tmp = equals(getDataType(), other.getDataType());
		if(!tmp) return tmp;
		tmp = equals(getDisabledIcon(), other.getDisabledIcon());
		if(!tmp) return tmp;
		tmp = equals(getFont(), other.getFont());
		if(!tmp) return tmp;
		tmp = equals(getForeground(), other.getForeground());
		if(!tmp) return tmp;
		tmp = getHorizontalAlignment() == other.getHorizontalAlignment();
		if(!tmp) return tmp;
		tmp = getHorizontalTextPosition() == other.getHorizontalTextPosition();
		if(!tmp) return tmp;
		tmp = equals(getIcon(), other.getIcon());
		if(!tmp) return tmp;
		tmp = getIconTextGap() == other.getIconTextGap();
		if(!tmp) return tmp;
		tmp = getVerticalAlignment() == other.getVerticalAlignment();
		if(!tmp) return tmp;
		tmp = getVerticalTextPosition() == other.getVerticalTextPosition();
		if(!tmp) return tmp;
		tmp = isTextVisible() == other.isTextVisible();
		if(!tmp) return tmp;
		tmp = equals(getToolTipText(), other.getToolTipText());
		if(!tmp) return tmp;
		tmp = equals(getBorder(), other.getBorder());
		if(!tmp) return tmp;
		tmp = isOpaque() == other.isOpaque();
		if(!tmp) return tmp;
		tmp = equals(getComponentPopupMenu(), other.getComponentPopupMenu());
		if(!tmp) return tmp;
		tmp = isEnabled() == other.isEnabled();
		if(!tmp) return tmp;
		return tmp;
	}
										
	@Override
	public int attributesHashCode() {
		int result = 17;
		result = 37 * result + (null == typeString() ? 0 : typeString().hashCode());
		result = 37 * result + (null == getBackground() ? 0 : getBackground().hashCode());
		result = 37 * result + (null == getDataType() ? 0 : getDataType().hashCode());
		result = 37 * result + (null == getDisabledIcon() ? 0 : getDisabledIcon().hashCode());
		result = 37 * result + (null == getFont() ? 0 : getFont().hashCode());
		result = 37 * result + (null == getForeground() ? 0 : getForeground().hashCode());
		result = 37 * result + getHorizontalAlignment();
		result = 37 * result + getHorizontalTextPosition();
		result = 37 * result + (null == getIcon() ? 0 : getIcon().hashCode());
		result = 37 * result + getIconTextGap();
		result = 37 * result + getVerticalAlignment();
		result = 37 * result + getVerticalTextPosition();
		result = 37 * result + ((isTextVisible()) ? 0 : 1);
		result = 37 * result + (null == getToolTipText() ? 0 : getToolTipText().hashCode());
		result = 37 * result + (null == getBorder() ? 0 : getBorder().hashCode());
		result = 37 * result + ((isOpaque()) ? 1 : 0);
		result = 37 * result + (null == getComponentPopupMenu() ? 0 : getComponentPopupMenu().hashCode());
		result = 37 * result + ((isEnabled()) ? 1 : 0);
		return result;
	}
	
	@Override
	protected String getPropertyPrefix() {
		return strings[25];
	}

  public boolean isDragEnabled() {
    return dragEnabled;
  }

  public void setDragEnabled(boolean dragEnabled) {
    this.dragEnabled = setStateUI(strings[30], this.dragEnabled, dragEnabled);
  }
  
  public boolean isContentChangeAnimationEnabled() {
    return contentChangeAnimationEnabled;
  }
  
  public void setContentChangeAnimationEnabled(boolean contentChangeAnimationEnabled) {
    this.contentChangeAnimationEnabled = setStateUI(strings[21], this.contentChangeAnimationEnabled, contentChangeAnimationEnabled);
  }
  
  public void setTransferHandler(TransferHandler newHandler) {
  	if (newHandler == transferHandler) return;
 	TransferHandler oldHandler = (newHandler != null || ULCProxy.skipChecks) ? newHandler : createDefaultTransferHandler();
	    this.transferHandler = oldHandler;
	    ULCTransferHandlerAdapter h = new ULCTransferHandlerAdapter(transferHandler.getSourceActions(this), transferHandler.getTargetActions(this));
	    transferHandlerAdapter = setStateUI(strings[37], transferHandlerAdapter, h);
  }

  protected TransferHandler createDefaultTransferHandler() {
      return new NullTransferHandler();
  }

private static class NullTransferHandler extends TransferHandler {
  private static final long serialVersionUID = 1L;

  public NullTransferHandler() {}

  @Override
    public int getTargetActions(ULCComponent c) {
      return 0;
    }

    @Override
    public boolean importData(ULCComponent c, Transferable t) {
      return false;
    }

    @Override
    public void exportDone(ULCComponent c, Transferable t, int action) {}

}

  @Override
  public TransferHandler getTransferHandler() {
  	return transferHandler;
  }

  @Override
  public IDnDData restoreDnDSourceData(Anything data) {
    return DnDLabelData.fromAnything(data);
  }

  @Override
  public IDnDData restoreDnDTargetData(Anything data) {
    return DnDLabelData.fromAnything(data);
  }
  
  @Override
  protected void uploadStateUI() {
    super.uploadStateUI();
    setStateUI(strings[20], null, dataType);
    setStateUI(strings[0], SwingConstants.LEADING, horizontalAlignment);
    setStateUI(strings[24], SwingConstants.CENTER, verticalAlignment);
    setStateUI(strings[26], SwingConstants.TRAILING, horizontalTextPosition);
    setStateUI(strings[28], SwingConstants.CENTER, verticalTextPosition);
    setStateUI(strings[19], true, textVisible);
    setStateUI(strings[39], null, labelFor);
    setStateUI(strings[38], KeyEvent.VK_UNDEFINED, displayedMnemonic);
    setStateUI(strings[33], "", text);
    setStateUI(strings[27], null, icon);
    setStateUI(strings[1], null, disabledIcon);
    setStateUI(strings[32], null, (dataType == null ? null : value));
    setStateUI(strings[40], 4, iconTextGap);
    setStateUI(strings[30], false, dragEnabled);
    setStateUI(strings[21], false, contentChangeAnimationEnabled);
    setStateUI(strings[37], null, transferHandlerAdapter);
    setStateUI(strings[23], -1, displayedMnemonicIndex);
  }

  @Override
  protected IDispatcher createDispatcher(){
      return new ULCLabelDispatcher();
  }

  public class ULCLabelDispatcher extends ULCComponent.ULCComponentDispatcher {

    private static final long serialVersionUID = 1L;

    protected ULCLabelDispatcher() {
      super();
    }

  }

}
