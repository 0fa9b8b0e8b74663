/*
 * Describes a string data type by three settings (a maximum length, a mode taken from the five int
 * constants, and a long-string flag) and mirrors each to the UI side through the inherited
 * setStateUI under a key from NAMES. Constructors chain down to the three-argument one, so any
 * omitted argument becomes a null error manager, a maximum length of -1 or IDENTITY. Setters pass
 * the old and new value to setStateUI and keep what it returns. uploadStateUI sends all three
 * against their defaults after the superclass state.
 */
package com.solvozo.base.application.datatype;

import com.solvozo.base.server.IDispatcher;

public class ULCStringDataType extends ULCAbstractDataType implements IDataType {
    private static final long serialVersionUID = 1L;

	public static final int IDENTITY=0;
	public static final int ALL_UPPER_CASE=1;
	public static final int ALL_LOWER_CASE=2;
	public static final int ALL_UPPER_CASE_BY_CHAR=3;
	public static final int ALL_LOWER_CASE_BY_CHAR=4;

	/**
	 * Entries are used by position: 0 names the type, 1 the long-string flag, 2 the mode and 3 the
	 * maximum length, so reordering them would swap state entries.
	 */
	private static final String[] NAMES = new String[] {
	/* 0 */	"", 
	/* 1 */	"", 
	/* 2 */	"", 
	/* 3 */	"", 
	};

	private int mode;
	private int maxLength;
	private boolean ignoreLongString;

    public ULCStringDataType() {
        this(null);
    }

    public ULCStringDataType(int maxLength) {
        this(null, maxLength);
    }

    public ULCStringDataType(int maxLength, int mode) {
        this(null, maxLength, mode);
    }

    public ULCStringDataType(ULCAbstractErrorManager errorManager) {
        this(errorManager, -1);
    }

    public ULCStringDataType(ULCAbstractErrorManager errorManager, int maxLength) {
        this(errorManager, maxLength, IDENTITY);
    }

    public ULCStringDataType(ULCAbstractErrorManager errorManager, int maxLength, int mode) {
        super(errorManager);
        this.maxLength = maxLength;
        this.mode = mode;
        // False matches the default that uploadStateUI compares this flag against, as -1 and
        // IDENTITY do for the other two.
        this.ignoreLongString = false;
    }

	public int getMaxLength() {
	    return maxLength;
	}

    public int getMode() {
        return mode;
    }

    @Override
    protected String typeString() {
        return NAMES[0];
    }

    @Override
    protected void uploadStateUI() {
        super.uploadStateUI();
        setStateUI(NAMES[3], -1, maxLength);
        setStateUI(NAMES[2], 0, mode);
        setStateUI(NAMES[1], false, ignoreLongString);
    }

	public void setMaxLength(int maxLength) {
		this.maxLength = setStateUI(NAMES[3], this.maxLength, maxLength);
	}

	public void setMode(int mode) {
		this.mode = setStateUI(NAMES[2], this.mode, mode);
	}

    public boolean isIgnoreLongStringCompeletely() {
        return ignoreLongString;
    }

    public void setIgnoreLongStringCompeletely(boolean ignore) {
        this.ignoreLongString = setStateUI(NAMES[1], ignoreLongString, ignore);
    }

    @Override
    protected IDispatcher createDispatcher() {
        return new ULCStringDataTypeDispatcher();
    }

    protected class ULCStringDataTypeDispatcher extends ULCAbstractDataTypeDispatcher {
        private static final long serialVersionUID = 1L;
        protected ULCStringDataTypeDispatcher() {
            super();
        }
    }
}
