package com.solvozo.base.application;

import com.solvozo.base.application.event.ValueChangedEvent;
import com.solvozo.base.server.IDispatcher;
import com.solvozo.base.shared.internal.Anything;

/**
 * A <code>multi-line</code> text area.
 */
public class ULCTextArea extends ULCTextComponent {

	/**
	 *  Default tab size
	 */
    public static final int DEFAULT_TAB_SIZE = 8;
    
    private int rows;
    private int columns;
    private boolean lineWrap;
    private boolean wrapStyleWord;
    private int tabSize;

    /**
     * Creates a new empty <code>ULCTextArea</code>.
     */
    public ULCTextArea() {
		this(null, 0, 0);
    }

    /**
     * Creates a new <code>ULCTextArea</code> with the specified text.
     * 
     * @param text the intitial text
     */
    public ULCTextArea(String text) {
        this(text, 0, 0);
    }

    /**
     * Creates a new empty <code>ULCTextArea</code> with the specified rows and columns. 
     * @param rows the number of rows
     * @param columns the number of columns
     */
    public ULCTextArea(int rows, int columns) {
        this(null, rows, columns);
    }

    /**
     * Creates a new <code>ULCTextArea</code> with the specified text, rows and columns.
     *  
     * @param text the intitial text
     * @param rows the number of rows
     * @param columns the number of columns
     */
    public ULCTextArea(String text, int rows, int columns) {
		super();
		checkRows(rows);
		checkColumns(columns);
	    this.rows = rows;
	    this.columns = columns;
		this.lineWrap = false;
		this.wrapStyleWord = false;
		fValue = text;
		this.tabSize = DEFAULT_TAB_SIZE;
		setAutoscrolls(true);
    }

    /**
     * Appends the specified text to the end of the document.
     * 
     * @param str the text to insert
     */
    public void append(final String str) {
    	String oldValue = (String) getValue();
    	String newValue = oldValue == null ? str : oldValue + str;
    	fValue = newValue;
		invokeUI(APPEND_, new Object[] { str });
		fireValueChanged(new ValueChangedEvent(this));
    }

    /**
     * Returns true if lines are wrapped at word boundaries, false if they are wrapped at character boundaries.
     *
     * @return <code>true</code> if the line-wrapping strategy is set to be at word boundaries
     */
    public boolean getWrapStyleWord() {
		return wrapStyleWord;
    }

    /**
     * Returns true if lines are wrapped. 
     *
     * @return <code>true</code> if lines are wrapped.
     */
    public boolean getLineWrap() {
		return lineWrap;
    }

	@Override
	protected String typeString() {
		return TYPE_TEXT_AREA;
	}

    /**
     * Sets the line-wrapping policy of the text area.
     *
     * @param wrap    should lines be wrapped
     */
    public void setLineWrap(boolean wrap) {
        lineWrap = setStateUI(LINE_WRAP_, lineWrap, wrap);
    }

    /**
     * Sets the style of wrapping used if the text area is wrapping lines. 
     *
     * @param word   if true then wrapping occurs at the word boundary otherwise it occurs at the character boundary.
     */
    public void setWrapStyleWord(boolean word) {
       wrapStyleWord = setStateUI(WRAP_STYLE_WORD_, wrapStyleWord, word);
    }

    /**
     *  Returns the number of columns in this TextArea.
     *
     *  @return the number of columns >= 0
     */
    public int getColumns() {
		return columns;
    }

    /**
     *  
     * Sets the number of columns for this <code>TextArea</code>.  This is the width 
     * hint for the component and is generally used by the <i>layout manager</i> to 
     * determine the size for this component.
     *
     * @param columns    the number of columns &gt;= 0
     */
    public void setColumns(int columns) {
    	checkColumns(columns);
		this.columns = setStateUI(COLUMNS_, this.columns, columns);
    }

    /**
     * Returns the number of rows in the <code>TextArea</code>.
     *
     * @return the number of rows &gt;= 0
     */
    public int getRows() {
    	return rows;
    }

    /**
     * Sets the number of rows for this <code>TextArea</code>. 
     *
     * @param rows   the number of rows &gt;= 0
     */
    public void setRows(int rows) {
		checkRows(rows);
		this.rows = setStateUI(ROWS_, this.rows, rows);
    }

    /**
     * Sets the tab size.
     * A longer tab value results in a longer range of white space to be required to line
     * up with the next tab position. 
     * 
     * @param tabSize the number of characters a tab expands to
     */
    public void setTabSize(int tabSize){
    	this.tabSize = setStateUI(TAB_SIZE_, this.tabSize, tabSize);
    }

    /**
     * Returns the no of spaces to be used for Tab Spacing.
     *
     * @see #setTabSize
     * @return size of a tab
     */
    public int getTabSize() {
    	return tabSize;
    }

    /**
     * Inserts the specified text at the specified position. 
     *
     * @param str the text to insert
     * @param position the position at which to insert
     * @exception IllegalArgumentException if position is negative or larger than text length
     */
    public void insert(String str, int position) {
    	String text = getText();
    	if(text == null || str == null || str.length() == 0){
    		return;
    	}
    	if(position < 0 || position > text.length()){
    		throw new IllegalArgumentException(INSERT_ILLEGAL_POSITION_);
    	}
    	StringBuilder sb = new StringBuilder();
    	sb.append(text.substring(0, position));
    	sb.append(str);
    	sb.append(text.substring(position, text.length()));
    	setText(sb.toString());
    }

    /**
     * Replaces the text between <code>start</code> and <code>end</code> with the specified string <code>str</code>.
     * 
     * @param str the replacement text; a <code>null</code> or empty string will cause the range to be removed.
     * @param start the position of the text to be replaced
     * @param end   the position at the end of replacement
     * @exception IllegalArgumentException if start is greater than end, or start or end are not valid text positions
     */
    public void replaceRange(String str, int start, int end) {
    	String text = getText();
    	if(text == null){
    		return;
    	}
    	if(start < 0 || end < start || end > text.length()){
    		throw new IllegalArgumentException(REABLE_RANGE_ILLEGAL_RANGE_);
    	}
    	StringBuilder sb = new StringBuilder();
    	sb.append(text.substring(0, start));
    	sb.append(str == null ? "" : str);
    	sb.append(text.substring(end, text.length()));
    	setText(sb.toString());
    }

	@Override
	protected void uploadStateUI() {
		super.uploadStateUI();
        setStateUI(COLUMNS_, 0, columns);
        setStateUI(ROWS_, 0, rows);
        setStateUI(LINE_WRAP_, false, lineWrap);
        setStateUI(WRAP_STYLE_WORD_, false, wrapStyleWord);
        setStateUI(TAB_SIZE_, DEFAULT_TAB_SIZE, tabSize);
	}
    
	@Override
	protected void saveState(Anything state) {
		super.saveState(state);
		saveState(state, COLUMNS_, columns, 0);
		saveState(state, ROWS_, rows, 0);
	}

	@Override
	protected String getPropertyPrefix() {
		return PROPERTY_TEXT_AREA_;
	}

	private void checkColumns(int columns){
		if(columns < 0){
			throw new IllegalArgumentException(COLUMNS_NEGATIVE_);
		}
	}
	
	private void checkRows(int rows){
		if(rows < 0){
			throw new IllegalArgumentException(ROWS_NEGATIVE_);
		}
	}
	
    protected class ULCTextAreaDispatcher extends ULCTextComponentDispatcher {

		private static final long serialVersionUID = 1L;

    }
    
	@Override
	protected IDispatcher createDispatcher() {
		return new ULCTextAreaDispatcher();
	}

	//
    // Private statics

	private static final long serialVersionUID = 1L;

	// UI keys and messages are stored XOR-masked and unmasked when the class is loaded
	private static final String[] uiKeys = decodeKeys(new String[] {
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			""
	});

    private static final String APPEND_ = uiKeys[5];
    private static final String LINE_WRAP_ = uiKeys[2];
    private static final String COLUMNS_ = uiKeys[1];
    private static final String ROWS_ = uiKeys[3];
    private static final String TAB_SIZE_ = uiKeys[0];
    private static final String WRAP_STYLE_WORD_ = uiKeys[4];
    private static final String INSERT_ILLEGAL_POSITION_ = uiKeys[9];
    private static final String REABLE_RANGE_ILLEGAL_RANGE_ = uiKeys[7];
	private static final String COLUMNS_NEGATIVE_ = uiKeys[11];
	private static final String ROWS_NEGATIVE_ = uiKeys[8];
	private static final String PROPERTY_TEXT_AREA_ = uiKeys[10];
	private static final String TYPE_TEXT_AREA = uiKeys[6];

	private static String[] decodeKeys(String[] encoded) {
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			decoded[i] = decodeKey(encoded[i]);
		}
		return decoded;
	}

	private static String decodeKey(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 78;
					break;
				case 1:
					mask = 59;
					break;
				case 2:
					mask = 76;
					break;
				case 3:
					mask = 14;
					break;
				default:
					mask = 40;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
