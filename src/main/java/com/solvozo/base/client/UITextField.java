/*
 * Wraps a Swing text field as a server-backed component. User edits mark the text dirty. With a
 * data type set, the text is converted to a value only when committed, either by an action or by a
 * permanent focus loss; without one, the raw text becomes the value at once. A document filter
 * lets the data type vet each insert or replace, and the updatingText flag keeps programmatic text
 * changes from being filtered or reported. Dirty state is registered with the session, and
 * flushDirtyData later sends either the text or the converted value, while setValue and setText
 * only show state without queuing it.
 */
package com.solvozo.base.client;

import com.solvozo.base.client.datatype.DataTypeConversionException;
import com.solvozo.base.client.datatype.UIDataType;
import com.solvozo.base.client.util.ChangedSupport;
import com.solvozo.base.client.util.IChangedListener;
import com.solvozo.base.client.util.IHasChangedSource;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * A text field. With a data type, the typed text is filtered while editing and converted to a value when the field
 * loses the focus or an action is performed; a text the data type rejects is shown as an error and not reported.
 */
public class UITextField extends UIComponent implements ActionListener, DocumentListener, IDirtyDataOwner, IHasChangedSource {

	/**
	 * Keys passed to updateStateULC: index 0 when the plain text is sent, index 1 when the
	 * converted value is sent.
	 */
	private static final String[] STRINGS = { "", "" };

	private final ChangedSupport changedSupport = new ChangedSupport();

	/**
	 * When null, the field works on plain text and value mirrors the text.
	 */
	private UIDataType dataType;

	private Object value;

	/**
	 * Set when a typed or committed value waits to be reported by flushDirtyData; cleared by
	 * setValue and by the flush itself.
	 */
	private boolean valueDirty;

	/**
	 * Set by user edits and cleared by setText and by a successful commit; while it is set, focus
	 * changes keep the typed text instead of reformatting it.
	 */
	private boolean textDirty;

	/**
	 * True only while setTextSilently runs, so the filter passes text through unchanged and
	 * textChanged ignores the resulting document events.
	 */
	private boolean updatingText;

	@Override
	protected Object createBasicObject(Object[] args) {
		return new BasicTextField();
	}

	public BasicTextField getBasicTextField() {
		return (BasicTextField) getBasicObject();
	}

	@Override
	protected void preInitializeState() {
		// Installing the filter during initialisation means every later text change, including the
		// ones made by setValue, passes through DataTypeFilter.
		super.preInitializeState();
		((AbstractDocument) getBasicTextField().getDocument()).setDocumentFilter(new DataTypeFilter());
	}

	@Override
	protected void postInitializeState() {
		super.postInitializeState();
		getBasicTextField().addActionListener(this);
		getBasicTextField().getDocument().addDocumentListener(this);
	}

	public void setDataType(UIDataType dataType) {
		this.dataType = dataType;
		// Reformats the current value with the new type, in its editing form if the field has the
		// focus.
		showValue(getBasicTextField().hasFocus());
	}

	public UIDataType getDataType() {
		return dataType;
	}

	/**
	 * Sets the value shown (formatted by the data type if there is one) without reporting it back.
	 */
	public void setValue(Object value) {
		this.value = value;
		valueDirty = false;
		showValue(getBasicTextField().hasFocus());
	}

	public Object getValue() {
		return value;
	}

	/**
	 * Sets the text shown without reporting it back.
	 */
	public void setText(String text) {
		setTextSilently(text);
		// Clearing textDirty after the silent set means a later focus loss or action does not try
		// to convert this text.
		textDirty = false;
		if (dataType == null) {
			value = text;
		}
	}

	private void setTextSilently(String text) {
		// The try/finally resets the flag even if setText throws; otherwise all later user edits
		// would be ignored.
		updatingText = true;
		try {
			getBasicTextField().setText(text);
		} finally {
			updatingText = false;
		}
	}

	private void showValue(boolean editing) {
		if (dataType != null) {
			// Without a data type the shown text is left alone, since it already is the value.
			setTextSilently(dataType.convertToString(value, editing));
		}
	}

	/**
	 * Converts the text to a value with the data type.
	 * 
	 * @return <code>true</code> if the text was accepted
	 */
	protected boolean commitText() {
		if (dataType == null) {
			return true;
		}
		// Nothing has been typed since the last commit, so the value stays and the text is not
		// parsed again.
		if (!textDirty) {
			return true;
		}
		try {
			// The previous value is passed so the data type can base the conversion on it; a
			// DataTypeConversionException leaves value, textDirty and the typed text untouched.
			value = dataType.convertToObject(getBasicTextField(), getBasicTextField().getText(), value);
			textDirty = false;
			valueDirty = true;
			getSession().addDirtyDataOwner(this);
			// Re-shows the converted value in its non-editing form; updatingText keeps this from
			// setting textDirty again.
			showValue(false);
			return true;
		} catch (DataTypeConversionException e) {
			return false;
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// A rejected text suppresses the action event, so the server never acts on a value it has
		// not received.
		if (commitText()) {
			fireActionPerformedULC(e.getActionCommand(), getCurrentModifiers());
		}
	}

	@Override
	public void focusGained(FocusEvent event) {
		// Switches to the editing form only if there is no unconverted user text that the
		// reformatting would overwrite.
		if (!textDirty) {
			showValue(true);
		}
		super.focusGained(event);
	}

	@Override
	public void focusLost(FocusEvent event) {
		// Temporary focus losses neither reformat nor commit, so editing resumes unchanged.
		if (!event.isTemporary()) {
			if (!textDirty) {
				showValue(false);
			}
			// A rejected text stays in the field with textDirty still set, so the next focus loss
			// or action tries the conversion again.
			commitText();
		}
		super.focusLost(event);
	}

	private void textChanged() {
		if (updatingText) {
			return;
		}
		textDirty = true;
		if (dataType == null) {
			// Without a data type every keystroke becomes the value and is queued for the next
			// flush.
			value = getBasicTextField().getText();
			valueDirty = true;
			getSession().addDirtyDataOwner(this);
		}
		// Listeners hear of every user edit, even one that has not been converted yet.
		changedSupport.fireChanged();
		fireValueChangedULC();
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		textChanged();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		textChanged();
	}

	/**
	 * Attribute changes leave the text as it is, so they do not count as edits.
	 */
	@Override
	public void changedUpdate(DocumentEvent e) {
	}

	@Override
	public void flushDirtyData() {
		if (!valueDirty) {
			return;
		}
		// Cleared before sending, so a repeated flush sends nothing until the next change.
		valueDirty = false;
		if (dataType == null) {
			updateStateULC(STRINGS[0], getBasicTextField().getText());
		} else {
			updateStateULC(STRINGS[1], value);
		}
	}

	@Override
	public void addHasChangedListener(IChangedListener changedListener) {
		changedSupport.addChangedListener(changedListener);
	}

	@Override
	public void removeHasChangedListener(IChangedListener changedListener) {
		changedSupport.removeChangedListener(changedListener);
	}

	@Override
	public List<IChangedListener> getHasChangedListeners() {
		return changedSupport.getChangedListeners();
	}

	/**
	 * Lets the data type filter the text the user types or pastes.
	 */
	private class DataTypeFilter extends DocumentFilter {

		@Override
		public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException {
			String filtered = filter(fb, offset, string, attr);
			// A null result from the filter rejects the edit entirely and leaves the document
			// unchanged.
			if (filtered != null) {
				super.insertString(fb, offset, filtered, attr);
			}
		}

		@Override
		public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
			// A null replacement text is passed on as empty, so the data type still gets to judge
			// a pure deletion.
			String filtered = filter(fb, offset, text == null ? "" : text, attrs);
			if (filtered != null) {
				super.replace(fb, offset, length, filtered, attrs);
			}
		}

		private String filter(FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException {
			if (dataType == null || updatingText) {
				return string;
			}
			// The whole current text goes to the data type with the offset, so it can judge the
			// insertion in context; it returns the text to insert, possibly altered, or null.
			String existing = fb.getDocument().getText(0, fb.getDocument().getLength());
			return dataType.filterInput(offset, string, existing, attr);
		}
	}

	public class BasicTextField extends JTextField {
		private static final long serialVersionUID = 1L;
	}
}
