/*
 * Converts between date text and Date values using a format string that may list several patterns
 * separated by '|' outside single quotes. setFormatString and setTwoDigitYearStart both store a
 * value and call updateDateFormat, which builds the formats only once both are non-null, so both
 * must be set before any conversion. The first pattern becomes the output format; every pattern,
 * with four-letter year runs shortened, becomes an input format tried in order when parsing.
 */
package com.solvozo.base.client.datatype;

import com.valnevo.common.JdkUtilities;
import com.valnevo.common.StringUtilities;
import com.valnevo.common.logging.Level;
import com.valnevo.common.logging.Logger;
import com.solvozo.base.shared.ErrorObject;

import java.text.CharacterIterator;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UIDateDataType extends UIDataType {
        
    private static final Logger LOGGER = Logger.getLogger(UIDateDataType.class);

    protected static final char OR_CHAR = '|';

    protected Date fTwoDigitYearStart;

    protected String fFormatString;

    protected SimpleDateFormat fOutputDateFormat;

    protected List<SimpleDateFormat> fInputDateFormats;

    public UIDateDataType() {
        // The two-digit year start is still null here, so no formats exist until
        // setTwoDigitYearStart is called.
        setFormatString(strings[3]);
    }

    public void setFormatString(String formatString) {
        fFormatString = formatString;
        updateDateFormat();
    }

    public void setTwoDigitYearStart(Date twoDigitYearStart) {
        fTwoDigitYearStart = twoDigitYearStart;
        updateDateFormat();
    }

    /**
     * Splits on '|' outside single quotes, keeping quotes in each part. Example:
     * "dd.MM.yyyy|dd.MM" gives two parts, while "'a|b'" stays one. lastChar is non-zero only when
     * something followed the last split, so a trailing '|' adds no empty part, but a leading '|'
     * does; an empty string gives an empty list.
     */
    protected List<String> alternativeFormatsFrom(String formatString) {
        StringCharacterIterator iter = new StringCharacterIterator(formatString);
        List<String> result = new ArrayList<String>();
        StringBuilder nextPart = new StringBuilder(formatString.length());
        boolean inSimpleQuote = false;
        char lastChar = 0;
        for (char c = iter.first(); c != CharacterIterator.DONE; c = iter.next()) {
            switch (c) {
            case OR_CHAR:
                if (!inSimpleQuote) {
                    lastChar = 0;
                    result.add(nextPart.toString());
                    nextPart = new StringBuilder(formatString.length());
                } else {
                    lastChar = 1;
                    nextPart.append(c);
                }
                break;
            case '\'':
                inSimpleQuote = !inSimpleQuote;
                lastChar = 1;
                nextPart.append(c);
                break;
            default:
                lastChar = 1;
                nextPart.append(c);
            }
        }
        if (lastChar != 0) {
            result.add(nextPart.toString());
        }
        return result;
    }

    @Override
    protected Object doStringToObjectConversion(String s, Object lastValue) throws DataTypeConversionException {
        // Null or empty text means no value rather than an error.
        if (StringUtilities.isEmpty(s)) {
            return null;
        }
        Date date = null;
        for (int i = 0; date == null; i++) {
            SimpleDateFormat alternativeFormat = fInputDateFormats.get(i);
            ParsePosition pos = new ParsePosition(0);
            date = alternativeFormat.parse(s, pos);

            // A match counts only if parsing hit no error and consumed the whole string; a partial
            // match is treated as failure.
            if (pos.getErrorIndex() > -1 || pos.getIndex() < s.length()) {
                date = null;
            }

            if (date != null) {
                // The format's own calendar still holds the parsed fields, so the fields the
                // pattern did not supply, as isSet reports them, can be filled from lastValue.
                // Example: with pattern "dd.MM", the year comes from lastValue, and so do the
                // hour, minute and second.
                Calendar calendar = alternativeFormat.getCalendar();
                if (lastValue != null && lastValue instanceof Date) {
                    Calendar lastCal = Calendar.getInstance();
                    lastCal.setTime((Date)lastValue);

                    if (!calendar.isSet(Calendar.YEAR)) {
                        calendar.set(Calendar.YEAR, lastCal.get(Calendar.YEAR));
                    }
                    if (!calendar.isSet(Calendar.MONTH)) {
                        calendar.set(Calendar.MONTH, lastCal.get(Calendar.MONTH));
                    }
                    if (!calendar.isSet(Calendar.DAY_OF_MONTH)) {
                        calendar.set(Calendar.DAY_OF_MONTH, lastCal.get(Calendar.DAY_OF_MONTH));
                    }
                    if (!calendar.isSet(Calendar.HOUR_OF_DAY)) {
                        calendar.set(Calendar.HOUR_OF_DAY, lastCal.get(Calendar.HOUR_OF_DAY));
                    }
                    if (!calendar.isSet(Calendar.MINUTE)) {
                        calendar.set(Calendar.MINUTE, lastCal.get(Calendar.MINUTE));
                    }
                    if (!calendar.isSet(Calendar.SECOND)) {
                        calendar.set(Calendar.SECOND, lastCal.get(Calendar.SECOND));
                    }
                }
                return calendar.getTime();
            } else {
                // Only after the last format fails is the exception thrown; earlier failures move
                // on to the next format.
                if (i < fInputDateFormats.size() - 1) {
                    // try next format
                    continue;
                }
                throw new DataTypeConversionException(strings[1], new ErrorObject(strings[2], s));
            }
        }
        return null;
    }

    @Override
    public String convertToString(Object o, boolean longVersion) {
        // Dates always use the first pattern with its year letters unchanged.
        if (o instanceof Date)
            return fOutputDateFormat.format((Date)o);

        // Non-dates give an empty string when null or in the long version, otherwise their
        // toString.
        return o == null || longVersion ? "" : o.toString();
    }

    /**
     * Rewrites a run of exactly four unquoted 'y' as "yy" unless a letter follows it, so a
     * non-lenient parse reads two-digit years against the two-digit year start and, per
     * SimpleDateFormat's "yy" rule, still takes longer years literally. Example: "dd.MM.yyyy"
     * becomes "dd.MM.yy", but "yyyyMMdd" is kept, because abutting numeric fields need fixed
     * widths.
     */
    protected String inputFormatFor(String s) {
        StringBuilder b = new StringBuilder(s.length());
        int yCount = 0;
        boolean inSimpleQuote = false;
        for (int i = 0; i < s.length(); i++) {
            int ch = s.charAt(i);
            
            if (ch == '\'') {
                if (yCount > 0) {
                    writeYsOn(yCount == 4 ? 2 : yCount, b);
                    yCount = 0;
                }
                inSimpleQuote = !inSimpleQuote;
                b.append((char)ch);
            } else if (ch == 'y' && !inSimpleQuote) {
                yCount++;
            } else {
                if (yCount > 0) {
                    boolean isLetter = Character.isLetter((char) ch);
                    writeYsOn(isLetter ? yCount : yCount == 4 ? 2 : yCount, b);
                    yCount = 0;
                }
                b.append((char)ch);
            }
        }
        if (yCount > 0) {
            writeYsOn(yCount == 4 ? 2 : yCount, b);
        }
        return b.toString();
    }

    protected void updateDateFormat() {
        // Exits without building anything until both values are set, leaving earlier formats in
        // place.
        if (fFormatString == null || fTwoDigitYearStart == null)

        {
            return;
        }
        List<String> alternativeFormats = alternativeFormatsFrom(fFormatString);
        if (alternativeFormats.isEmpty()) {
            LOGGER.log(Level.WARNING, strings[4] + fFormatString
                    + strings[5]);
            // Falls back to the same table entry the constructor uses, so at least one format
            // always exists.
            alternativeFormats.add(strings[3]);
        }
        fOutputDateFormat = createSimpleDateFormat(alternativeFormats.get(0));
        fOutputDateFormat.setLenient(false);
        // Called after createSimpleDateFormat, so the year start applies to the replacement
        // calendar when one is installed.
        fOutputDateFormat.set2DigitYearStart(fTwoDigitYearStart);

        List<SimpleDateFormat> inputFormats = new ArrayList<SimpleDateFormat>(alternativeFormats.size());
        for (int i = 0; i < alternativeFormats.size(); i++) {
            String altFormat = alternativeFormats.get(i);
            String inputAltFormat = inputFormatFor(altFormat);
            SimpleDateFormat inputFormat = createSimpleDateFormat(inputAltFormat);
            inputFormat.setLenient(false);
            inputFormat.set2DigitYearStart(fTwoDigitYearStart);
            inputFormats.add(inputFormat);
        }
        // The list is assigned only once fully built, so the field never holds a half-built list.
        fInputDateFormats = inputFormats;
    }

    protected SimpleDateFormat createSimpleDateFormat(String s) {
        SimpleDateFormat result = new SimpleDateFormat(s);
        // When the version check holds, the default calendar is replaced with
        // GregorianCalendarFixedForJava7 before the caller configures leniency and the year start.
        if (JdkUtilities.isJavaVersion(strings[0])) {
            result.setCalendar(new GregorianCalendarFixedForJava7());
        }
        return result;
    }

    protected void writeYsOn(int count, final StringBuilder b) {
        for (int i = 0; i < count; i++) {
            b.append('y');
        }
    }

    private static final String[] strings;

    // decodes the string table
    static {
        String[] ss = new String[6];
        String s = "";
        int i = -1;
        for (;;) {
            String str = s;
            char[] chars = str.toCharArray();
            // Each character is XORed with a key character chosen by its position modulo 5,
            // cycling through five key characters.
            for (int j = 0; j < chars.length; j++)
                chars[j] ^= j % 5 == 0 ? '#' : j % 5 == 1 ? 'o' : j % 5 == 2 ? 't' : j % 5 == 3 ? '$' : '^';
            ss[i + 1] = new String(chars).intern();
            // Each case loads the next source string and advances i, so the table fills from index
            // 0 to 5; after index 5 is written, no case matches and the loop breaks.
            switch (i) {
                case -1:
                    s = "";
                    i = 0;
                    continue;
                case 0:
                    s = "";
                    i = 1;
                    continue;
                case 1:
                    s = "";
                    i = 2;
                    continue;
                case 2:
                    s = "";
                    i = 3;
                    continue;
                case 3:
                    s = "";
                    i = 4;
                    continue;
            }
            break;
        }
        strings = ss;
    }
}
