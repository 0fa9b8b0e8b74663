package com.solvozo.base.application.datatype;

import com.solvozo.base.server.IDispatcher;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/** <p>Holder object for data type information about dates.
 * Stores a date pattern string (refer to {java.text.SimpleDateFormat}).
 */
public class ULCDateDataType extends ULCAbstractDataType implements IDataType {
	private static final long serialVersionUID = 1L;
    private String formatString;
    private Date twoDigitYearStart;

	public ULCDateDataType() {
		this(strings[1]);
	}

	public ULCDateDataType(String formatString) {
		this(null, formatString);
	}

	public ULCDateDataType(ULCAbstractErrorManager errorManager) {
		this(errorManager, strings[1]);
	}

	public ULCDateDataType(ULCAbstractErrorManager errorManager,
			String formatString) {
		super(errorManager);
		this.formatString = formatString;
        twoDigitYearStart = getDefault2DigitYearStart();
	}
    
    protected Date getDefault2DigitYearStart() {
        SimpleDateFormat sdf = (SimpleDateFormat) DateFormat.getInstance(); 
        return sdf.get2DigitYearStart();
    }

    protected String typeString() {
        return strings[3];
    }

    protected void uploadStateUI() {
        super.uploadStateUI();
        setStateUI(strings[2], twoDigitYearStart);
        setStateUI(strings[0], strings[1], formatString);
    }

    private static final String[] strings;

    static {
        String[] encoded = {"", "", "", ""};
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
                    mask = 45;
                    break;
                case 1:
                    mask = 49;
                    break;
                case 2:
                    mask = 30;
                    break;
                case 3:
                    mask = 115;
                    break;
                default:
                    mask = 31;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * @return the date format string.
     */
    public String getFormatString() {
        return formatString;
    }
    
    /**
     * Sets the date format string.
     * 
     * @param dateString a date format string, see {@link java.text.SimpleDateFormat}
     */
    public void setFormatString(String dateString) {
        formatString = setStateUI(strings[0], formatString, dateString);
    }

    /**
     * @return the start date for 2-digit year values
     * @see java.text.SimpleDateFormat#get2DigitYearStart()
     */
    public Date getTwoDigitYearStart() {
        return twoDigitYearStart;
    }
    
    /**
     * Sets the start date for 2-digit year values, used for parsing.
     * <p>
     * By default, the value {@code twoDigitYearStart} is initialized from the server's default
     * {@link SimpleDateFormat#get2DigitYearStart()}.
     * 
     * @param twoDigitYearStart the start date of a 100 years period
     */
    public void setTwoDigitYearStart(Date twoDigitYearStart) {
        this.twoDigitYearStart = setStateUI(strings[2], this.twoDigitYearStart, twoDigitYearStart);
    }

    protected IDispatcher createDispatcher() {
        return new ULCDateDataTypeDispatcher();
    }

    protected class ULCDateDataTypeDispatcher extends ULCAbstractDataTypeDispatcher {
        private static final long serialVersionUID = 1L;
    }

}
