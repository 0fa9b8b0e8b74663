package com.solvozo.base.application;

import com.solvozo.base.application.dnd.DataFlavor;
import com.solvozo.base.application.dnd.DnDData;
import com.solvozo.base.application.dnd.DnDTextData;
import com.solvozo.base.application.dnd.IDnDData;
import com.solvozo.base.application.dnd.TransferHandler;
import com.solvozo.base.application.dnd.Transferable;
import com.solvozo.base.application.enabler.IEnabler;
import com.solvozo.base.application.enabler.IHasChangedSource;
import com.solvozo.base.application.event.IValueChangedListener;
import com.solvozo.base.application.event.ValueChangedEvent;
import com.solvozo.base.application.util.Color;
import com.solvozo.base.application.util.Insets;
import com.solvozo.base.server.IDispatcher;
import com.solvozo.base.server.dnd.IDnDComponent;
import com.solvozo.base.server.dnd.ULCTransferHandlerAdapter;
import com.solvozo.base.server.printing.IPrintStatusHandler;
import com.solvozo.base.server.printing.PrintStatusManager;
import com.solvozo.base.shared.internal.Anything;
import com.solvozo.base.shared.printing.PrintResult;

import java.text.MessageFormat;

/**
 * A component which displays text on the client and also allows users to select and edit text.
 */
public abstract class ULCTextComponent extends ULCComponent implements IEnabler, IHasChangedSource, IDnDComponent {
  private static final long serialVersionUID = 1L;

  /** Decoded state, property and method keys. */
  private static final String[] KEYS;

  private Insets margin = ClientContext.getInsets(getClientPropertyKey(getPropertyPrefix(), KEYS[13]));
  private Color selectedTextColor = ClientContext.getColor(getClientPropertyKey(getPropertyPrefix(), KEYS[17]));
  private Color selectionColor = ClientContext.getColor(getClientPropertyKey(getPropertyPrefix(), KEYS[20]));
  private Color disabledTextColor = ClientContext.getColor(getClientPropertyKey(getPropertyPrefix(), KEYS[18]));
  private Color caretColor = ClientContext.getColor(getClientPropertyKey(getPropertyPrefix(), KEYS[21]));
  protected Object fValue = null;
  private int selectionStart = 0;
  private int selectionEnd = 0;
  private int caretPosition = 0;
  private boolean editable = true;
  private boolean dragEnabled = false;
  private TransferHandler transferHandler;
  private ULCTransferHandlerAdapter transferHandlerAdapter;
  private char focusAccelerator = 0;
  private PrintStatusManager printStatusManager;

  /**
   * Creates a text component.
   */
  public ULCTextComponent() {
    setTransferHandler(createDefaultTransferHandler());
  }

  /**
   * Adds a value changed listener.
   * 
   * @param listener
   *          listener
   * @see IValueChangedListener
   */
  public void addValueChangedListener(IValueChangedListener listener) {
    addListener(KEYS[7], listener);
  }

  /**
   * Copies the selected text from this text component to the system clipboard on the client.
   */
  public void copy() {
    invokeUI(KEYS[6]);
  }

  /**
   * Cuts the selected text from this text component and copies it to the system clipboard on the client.
   */
  public void cut() {
    invokeUI(KEYS[15]);
  }

  /**
   * Returns the color used to display the selection background.
   * 
   * @return the <code>Color</code> used for the selection background
   * @see #setSelectionColor(Color)
   */
  public Color getSelectionColor() {
    return selectionColor;
  }

  /**
   * Gets the color used to display the selected text.
   * 
   * @return the selected text color
   */
  public Color getSelectedTextColor() {
    return selectedTextColor;
  }

  /**
   * Gets the color used to display the text when the component is not enabled.
   * 
   * @return the disabled text color
   */
  public Color getDisabledTextColor() {
    return disabledTextColor;
  }

  /**
   * Returns the text contained in this <code>TextComponent</code> text component.
   * 
   * @see #setText
   * @return the text
   */
  public String getText() {
    Object value = getValue();
    return (value == null) ? null : getValue().toString();
  }

  /**
   * Gets the value changed listeners.
   * 
   * @return the value changed listeners using an empty array, if none are registered
   * @see IValueChangedListener
   */
  public IValueChangedListener[] getValueChangedListeners() {
    return getListeners(KEYS[7], IValueChangedListener.class);
  }

  /**
   * Gets the value of this text component.
   * 
   * @return object for the value
   * @see #setValue(Object)
   */
  protected Object getValue() {
    return fValue;
  }

  /**
   * Sets the value of this text component and notifies the value changed listeners if it changed.
   * 
   * @param value
   *          object for the value
   * @see #getValue()
   */
  protected void setValue(Object value) {
    if (value == null && getValue() == null) {
      return;
    }
    if (value == null || !value.equals(getValue())) {
      fValue = setStateUI(KEYS[10], fValue, value);
      fireValueChanged(new ValueChangedEvent(this));
    }
  }

  /**
   * Gets the margin between the text component's border and its text.
   * 
   * @return the margin between the text component's border and its text
   */
  public Insets getMargin() {
    return margin;
  }

  /**
   * Sets the margin between the text component's border and its text.
   * 
   * @param insets
   *          the new margin
   */
  public void setMargin(Insets insets) {
    margin = setStateUI(KEYS[13], margin, insets);
  }

  /**
   * Gets the color used to represent the caret of this text component.
   * 
   * @return the color of the caret
   * @see #setCaretColor(Color)
   */
  public Color getCaretColor() {
    return caretColor;
  }

  /**
   * Sets the color used to represent the caret of this text component.
   * 
   * @param color
   *          the color of the caret
   * @see #getCaretColor()
   */
  public void setCaretColor(Color color) {
    caretColor = setStateUI(KEYS[19], caretColor, color);
  }

  /**
   * Sets the focus acceleration key for this text component. The character is stored in upper case.
   * 
   * @param c
   *          the accelerator character
   */
  public void setFocusAccelerator(char c) {
    final char newKey = Character.toUpperCase(c);
    focusAccelerator = setStateUI(KEYS[3], focusAccelerator, newKey);
  }

  /**
   * Returns the focus accelerator character for the component.
   * 
   * @return the character or <code>'\0'</code> if none was set
   * @see #setFocusAccelerator(char)
   */
  public char getFocusAccelerator() {
    return focusAccelerator;
  }

  /**
   * Replaces the selection in this text component with the given text. If there is no selection, the text is inserted at the current caret position. If the text of
   * this component is empty, it is set to the replacement text.
   * 
   * @param replacementText
   *          the replacement for the selection
   */
  public void replaceSelection(String replacementText) {
    String text = getText();
    if (text == null || text.length() == 0) {
      setText(replacementText);
    }
    else {
      String selectedText = getSelectedText();
      String newText = text;
      if (selectedText == null) {
        if (replacementText != null) {
          newText = text.substring(0, getCaretPosition()) + replacementText + text.substring(getCaretPosition(), text.length());
        }
      }
      else if (replacementText != null) {
        newText = text.substring(0, getSelectionStart()) + replacementText + text.substring(getSelectionEnd());
      }
      else {
        newText = text.substring(0, getSelectionStart()) + text.substring(getSelectionEnd());
      }
      if (!newText.equals(text)) {
        setText(newText);
      }
    }
  }

  protected void updateSelectionStart(int value) {
    selectionStart = value;
  }

  protected void updateSelectionEnd(int value) {
    selectionEnd = value;
  }

  protected void updateCaretPosition(int value) {
    caretPosition = value;
  }

  protected void updateValue(Object value) {
    fValue = value;
  }

  /**
   * Determines whether or not this text component is editable.
   * 
   * @return true if the text component is editable
   * @see #setEditable(boolean)
   */
  public boolean isEditable() {
    return editable;
  }

  /**
   * Pastes text from the system clipboard on the client into this text component.
   */
  public void paste() {
    invokeUI(KEYS[9]);
  }

  /**
   * Prints the contents of this text component on the client.
   */
  public void print() {
    invokeUI(KEYS[5]);
  }

  /**
   * Prints the contents of this text component on the client. The resulting state of printing will be called back to the
   * <code>callbackPrintStatusHandler</code>.
   * 
   * @param callbackPrintStatusHandler
   *          the IPrintStatusHandler
   */
  public void print(IPrintStatusHandler callbackPrintStatusHandler) {
    invokeUI(KEYS[5], new Object[] { getPrintStatusManager().registerCallbackHandler(callbackPrintStatusHandler) });
  }

  /**
   * Prints the contents of this text component on the client.
   * 
   * @param headerFormat
   *          a <code>MessageFormat</code> specifying the text to be used in printing the header, or <code>null</code> for none
   * @param footerFormat
   *          a <code>MessageFormat</code> specifying the text to be used in printing the footer, or <code>null</code> for none
   */
  public void print(MessageFormat headerFormat, MessageFormat footerFormat) {
    invokeUI(KEYS[5], new Object[] { headerFormat, footerFormat });
  }

  /**
   * Prints the contents of this text component on the client. The resulting state of printing will be called back to <code>printStatusHandler</code>.
   * 
   * @param headerFormat
   *          a <code>MessageFormat</code> specifying the text to be used in printing the header, or <code>null</code> for none
   * @param footerFormat
   *          a <code>MessageFormat</code> specifying the text to be used in printing the footer, or <code>null</code> for none
   * @param printStatusHandler
   *          a <code>IPrintStatusHandler</code> callback print status handler executed when the printing has been completed
   */
  public void print(MessageFormat headerFormat, MessageFormat footerFormat, IPrintStatusHandler printStatusHandler) {
    invokeUI(KEYS[5], new Object[] { headerFormat, footerFormat, getPrintStatusManager().registerCallbackHandler(printStatusHandler) });
  }

  private PrintStatusManager getPrintStatusManager() {
    if (printStatusManager == null) {
      printStatusManager = new PrintStatusManager();
    }
    return printStatusManager;
  }

  protected void printingStatus(String status, PrintResult result, String statusMessage) {
    getPrintStatusManager().callbackPrintStatusHandler(status, result, statusMessage);
  }

  /**
   * Removes a value changed listener.
   * 
   * @param listener
   *          listener
   * @see #addValueChangedListener
   */
  public void removeValueChangedListener(IValueChangedListener listener) {
    removeListener(KEYS[7], listener);
  }

  /**
   * Uploads the state of this text component to the client.
   */
  @Override
  protected void uploadStateUI() {
    super.uploadStateUI();
    setStateUI(KEYS[10], null, fValue);
    setStateUI(KEYS[1], 0, caretPosition);
    setCompositeStateUI(KEYS[14], new Object[] {Integer.valueOf(0), Integer.valueOf(0)}, new Object[] {
      Integer.valueOf(selectionStart), Integer.valueOf(selectionEnd)});
    setStateUI(KEYS[12], true, editable);
    setStateUI(KEYS[4], ClientContext.getColor(getClientPropertyKey(getPropertyPrefix(), KEYS[17])), selectedTextColor);
    setStateUI(KEYS[0], ClientContext.getColor(getClientPropertyKey(getPropertyPrefix(), KEYS[18])), disabledTextColor);
    setStateUI(KEYS[2], ClientContext.getColor(getClientPropertyKey(getPropertyPrefix(), KEYS[20])), selectionColor);
    setStateUI(KEYS[1], 0, caretPosition);
    setStateUI(KEYS[13], ClientContext.getInsets(getClientPropertyKey(getPropertyPrefix(), KEYS[13])), margin);
    setStateUI(KEYS[16], false, dragEnabled);
    setStateUI(KEYS[11], null, transferHandlerAdapter);
    setStateUI(KEYS[19], ClientContext.getColor(getClientPropertyKey(getPropertyPrefix(), KEYS[21])), caretColor);
    setStateUI(KEYS[3], '\0', focusAccelerator);
  }

  /**
   * Selects the entire text of this text component.
   */
  public void selectAll() {
    if (fValue != null) {
      select(0, getTextLength());
    }
  }

  /**
   * Selects text between the specified start and end positions.
   * <p>
   * A negative start is treated as 0, an end beyond the text length is treated as the text length, and an end before the start is set to the start.
   * 
   * @param start
   *          the start position of the text
   * @param end
   *          the end position of the text
   */
  public void select(int start, int end) {
    if (fValue == null) {
      return;
    }
    if (start < 0) {
      start = 0;
    }
    if (end > getTextLength()) {
      end = getTextLength();
    }
    if (end < start) {
      end = start;
    }

    selectionStart = start;
    selectionEnd = end;
    setCompositeStateUI(KEYS[14], new Object[] {Integer.valueOf(selectionStart), Integer.valueOf(selectionEnd)});
  }

  /**
   * Gets the text length
   * 
   * @return the text length
   */
  protected int getTextLength() {
    return fValue.toString().length();
  }

  /**
   * Gets the selected contents of this <code>TextComponent</code>.
   * 
   * @return the selected text, or <code>null</code> if there is no text or the selection is empty
   */
  public String getSelectedText() {
    if (fValue == null) {
      return null;
    }
    if (selectionStart == selectionEnd) {
      return null;
    }
    return fValue.toString().substring(selectionStart, selectionEnd);
  }

  /**
   * Gets the selection start of the selected text.
   * 
   * @return the selection start
   * @see #setSelectionStart(int)
   */
  public int getSelectionStart() {
    return selectionStart;
  }

  /**
   * Sets the selection start of the selected text. If the selection end is smaller than the new start, the end is set to the start.
   * 
   * @param selectionStart
   *          the selection start
   * @see #getSelectionStart()
   */
  public void setSelectionStart(int selectionStart) {
    select(selectionStart, getSelectionEnd());
  }

  /**
   * Gets the selection end of the selected text.
   * 
   * @return the selection end
   * @see #setSelectionEnd(int)
   */
  public int getSelectionEnd() {
    return selectionEnd;
  }

  /**
   * Sets the selection end of the selected text. If the new end is smaller than the selection start, it is set to the start.
   * 
   * @param selectionEnd
   *          the selection end
   * @see #getSelectionEnd()
   */
  public void setSelectionEnd(int selectionEnd) {
    select(getSelectionStart(), selectionEnd);
  }

  /**
   * Sets the editable state of this text component (synchronized with the client).
   * 
   * @param flag
   *          false/true = not editable/editable
   * @see #isEditable()
   */
  public void setEditable(boolean flag) {
    editable = setStateUI(KEYS[12], editable, flag);
  }

  /**
   * Sets the color of the selection background (synchronized with the client).
   * 
   * @param c
   *          the color
   * @see #getSelectionColor()
   */
  public void setSelectionColor(Color c) {
    selectionColor = setStateUI(KEYS[2], selectionColor, c);
  }

  /**
   * Sets the color of the selected text.
   * 
   * @param c
   *          the new color
   */
  public void setSelectedTextColor(Color c) {
    selectedTextColor = setStateUI(KEYS[4], selectedTextColor, c);
  }

  /**
   * Sets the text color when disabled.
   * 
   * @param c
   *          the new color
   */
  public void setDisabledTextColor(Color c) {
    disabledTextColor = setStateUI(KEYS[0], disabledTextColor, c);
  }

  /**
   * Sets the text of this text component (synchronized with the client).
   * 
   * @param s
   *          the text
   * @see #getText()
   */
  public void setText(String s) {
    setValue(s);
  }

  /**
   * Sets the caret position.
   * 
   * @param position
   *          the new position
   * @see #getCaretPosition()
   */
  public void setCaretPosition(int position) {
    selectionStart = position;
    selectionEnd = position;
    caretPosition = setStateUI(KEYS[1], position);
  }

  /**
   * Moves the caret to a new position, leaving behind a mark at the previous caret position. This forms a selection.
   * 
   * @param position
   *          the new caret position
   * @see #setCaretPosition
   */
  public void moveCaretPosition(int position) {
    selectionStart = Math.min(caretPosition, position);
    selectionEnd = Math.max(caretPosition, position);
    caretPosition = position;
    invokeUI(KEYS[22], new Object[] { Integer.valueOf(position) });
  }

  /**
   * Scrolls the given position into the visible area.
   * 
   * @param position
   *          to be scrolled into the visible area
   */
  public void scrollPositionToVisible(int position) {
    invokeUI(KEYS[8], new Object[] { Integer.valueOf(position) });
  }

  /**
   * Gets the position of the caret.
   * 
   * @return the caret position
   * @see #setCaretPosition(int)
   */
  public int getCaretPosition() {
    return caretPosition;
  }

  /**
   * Does this component support drag.
   * 
   * @return true, when this component supports drag
   * @see #setDragEnabled(boolean)
   */
  public boolean isDragEnabled() {
    return dragEnabled;
  }

  /**
   * Enables/disables drag support for this component.
   * 
   * @param value
   *          true for enabling drag support
   */
  public void setDragEnabled(boolean value) {
    dragEnabled = setStateUI(KEYS[16], dragEnabled, value);
  }

  /**
   * Sets the <code>TransferHandler</code> for this component. A <code>null</code> value installs the default transfer handler.
   * 
   * @param transferHandler
   *          transfer handler
   */
  public void setTransferHandler(TransferHandler transferHandler) {
    if (transferHandler == this.transferHandler) {
      return;
    }
    TransferHandler transferHandlerNew = transferHandler;
    if (transferHandlerNew == null) {
      transferHandlerNew = createDefaultTransferHandler();
    }
    this.transferHandler = transferHandlerNew;

    transferHandlerAdapter = new ULCTransferHandlerAdapter(transferHandlerNew.getSourceActions(this), transferHandlerNew.getTargetActions(this));
    setStateUI(KEYS[11], transferHandlerAdapter);
  }

  /**
   * Create default {@link TransferHandler} for transferring text data.
   * 
   * @return transfer handler
   */
  protected TransferHandler createDefaultTransferHandler() {
    return new TextTransferHandler();
  }

  /**
   * Get <code>TransferHandler</code> of this component.
   * 
   * @return transfer handler
   */
  @Override
  public TransferHandler getTransferHandler() {
    return transferHandler;
  }

  @Override
  public IDnDData restoreDnDSourceData(Anything data) {
    return DnDTextData.fromAnything(data);
  }

  @Override
  public IDnDData restoreDnDTargetData(Anything data) {
    return DnDTextData.fromAnything(data);
  }

  @Override
  protected IDispatcher createDispatcher() {
    return new ULCTextComponentDispatcher();
  }

  /**
   * The transfer handler for textual components.
   */
  private class TextTransferHandler extends TransferHandler {

    private static final long serialVersionUID = 1L;

    public TextTransferHandler() {
    }

    @Override
    public int getSourceActions(ULCComponent c) {
      // copy or move
      return 3;
    }

    @Override
    public boolean importData(ULCComponent component, Transferable t) {
      DnDTextData dropData = (DnDTextData) t.getTransferData(DataFlavor.DROP_FLAVOR);
      int position = dropData.getPosition();
      DnDData textData = (DnDData) t.getTransferData(DataFlavor.DRAG_FLAVOR);
      String text = textData.getTextualRepresentation();
      if (getText() != null) {
        setText(getText().substring(0, position) + text + getText().substring(position));
      }
      else {
        setText(text);
      }

      return true;
    }

    @Override
    public void exportDone(ULCComponent source, Transferable data, int action) {
      // only a move removes the dragged text from the source
      if (action != TransferHandler.MOVE) {
        return;
      }

      DnDTextData textData = (DnDTextData) data.getTransferData(DataFlavor.DRAG_FLAVOR);
      int position = textData.getPosition();
      int length = 0;
      if (textData.getTextualRepresentation() != null) {
        length = textData.getTextualRepresentation().length();
      }
      IDnDData dropData = (IDnDData) data.getTransferData(DataFlavor.DROP_FLAVOR);
      boolean target = false;
      if (dropData instanceof DnDTextData) {
        // Drag source and drop target may be the same component
        DnDTextData targetTextData = (DnDTextData) dropData;
        if (targetTextData.getTextComponent().equals(ULCTextComponent.this)) {
          // When we drag and drop within the same component, we have to take
          // the changes of the text as the result of the drop task into account
          if (targetTextData.getPosition() < position) {
            target = true;
            position += length;
            setText(getText().substring(0, position) + getText().substring(position + length));
          }
          else if (targetTextData.getPosition() >= position && targetTextData.getPosition() <= position + length) {
            int begin = position;
            int offset = targetTextData.getPosition() - position;
            int end = targetTextData.getPosition() + length;
            target = true;
            setText(getText().substring(0, begin) + getText().substring(targetTextData.getPosition(), targetTextData.getPosition() + length)
                    + getText().substring(end + (length - offset)));
          }
        }
      }
      if (!target) {
        setText(getText().substring(0, position) + getText().substring(position + length));
      }
    }
  }

  protected class ULCTextComponentDispatcher extends ULCComponentDispatcher {

    private static final long serialVersionUID = 1L;

    protected ULCTextComponentDispatcher() {
    }

    public final void printingStatus(String status, PrintResult result, String statusMessage) {
      ULCTextComponent.this.printingStatus(status, result, statusMessage);
    }

    public final void updateSelectionStart(int selectionStart) {
      ULCTextComponent.this.updateSelectionStart(selectionStart);
    }

    public final void updateSelectionEnd(int selectionEnd) {
      ULCTextComponent.this.updateSelectionEnd(selectionEnd);
    }

    public final void updateCaretPosition(int caretPosition) {
      ULCTextComponent.this.updateCaretPosition(caretPosition);
    }

    public final void updateValue(Object value) {
      ULCTextComponent.this.updateValue(value);
    }
  }

  static {
    // each key is decoded by XOR with a repeating five-value mask
    String[] encoded = new String[] {
      "", "", "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "", ""
    };
    int[] mask = { 30, 86, 82, 123, 105 };
    String[] keys = new String[23];
    for (int index = 0; index < keys.length; index++) {
      char[] chars = encoded[index].toCharArray();
      for (int i = 0; i < chars.length; i++) {
        chars[i] = (char) (chars[i] ^ mask[i % 5]);
      }
      keys[index] = new String(chars).intern();
    }
    KEYS = keys;
  }

}
