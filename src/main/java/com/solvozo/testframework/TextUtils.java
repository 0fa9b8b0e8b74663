package com.solvozo.testframework;

import java.text.DecimalFormat;
import java.util.StringTokenizer;

/**
 * A set of static functions formatting strings.
 */
public class TextUtils {
    /**
     * Inserted by rewritePath between the base path and the rest of the path.
     */
    private static final String marker = decode("");

    private static String[] stringTable = {decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};

    /**
     * Decodes a string literal that was XOR-ed with a repeating five-value key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 115;
                    break;
                case 1:
                    key = 20;
                    break;
                case 2:
                    key = 89;
                    break;
                case 3:
                    key = 12;
                    break;
                default:
                    key = 33;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Formats each numeric token with the decimal pattern, concatenates the results
     * and returns the first four characters.
     *
     * @exception InvalidFormatException tokens is in an invalid format.
     */
    public static String formatTokens(String tokens) throws InvalidFormatException {
        if (!isValidFormat(tokens))            throw new InvalidFormatException(stringTable[0]+tokens);

        DecimalFormat format = new DecimalFormat(stringTable[4]);
        StringTokenizer tk = new StringTokenizer(tokens, "");
        StringBuffer result = new StringBuffer();

        while (tk.hasMoreTokens())
            result.append(format.format(Integer.parseInt(tk.nextToken())));

        return result.toString().substring(0, 4);
    }
   
    
    /**
     * Joins the first two tokens of the version string with the separator.
     */
    public static String joinFirstTwo(String version) throws InvalidFormatException {
        if (!isValidFormat(version))
            throw new InvalidFormatException(stringTable[0]+version);
           StringTokenizer tk = new StringTokenizer(version, "");
        StringBuffer result = new StringBuffer();
        result.append(tk.nextToken()).append("").append(tk.nextToken());
        return result.toString();
    }

    /**
     * Returns whether the string consists of at least two numbers without leading zeros,
     * each pair separated by the separator.
     */
    protected static boolean isValidFormat(String version) {
         StringTokenizer tk = new StringTokenizer(version, "", true);
        int i = 0;
        while (tk.hasMoreTokens()) {
            String tkValue = tk.nextToken();
            if (i % 2 == 0) {
                try {
                    Integer.parseInt(tkValue);
                    if (tkValue.length() > 1) {
                        char c = tkValue.charAt(0);
                        if (c == '0')
                            return false;
                    }
                } catch (NumberFormatException e) {
                    return false;
                }
            } else {
                if (!tkValue.equals(""))
                    return false;
            }
            i++;
        }
        if (i <= 1) {
            return false;
        }
        if (i % 2 == 1) {
            return true;
        } else {
            return false;
        }
    }



    /**
     * Returns the part of the name after the last separator.
     */
    public static String lastSegment(String fqName) {
        return fqName.substring(fqName.lastIndexOf("") + 1);
    }
   
    /**
     * Returns <code>jarPrefix</code> followed by the formatted version of <code>version</code>.
     * Formatting consists of calling function formatTokens()
     * on the version string.
     */
    public static String combine(String jarPrefix, String version) throws InvalidFormatException {
        return jarPrefix + "" + formatTokens(version) + stringTable[5];
    }

    /**
     * Inserts the marker after the base path, using the system properties as defaults.
     *
     * @see #marker
     */
    public static String resolvePath(String path) {
        return rewritePath(path, null, null);
    }

    /**
     * Does the work for resolvePath. Explicit default parameters for testing.
     * @param basePath prefix after which the marker is inserted; read from a system property if null
     * @param mode value that has to start with the expected prefix; read from a system property if null
     */
    protected static String rewritePath(String path, String basePath, String mode) {
        basePath = basePath == null ? System.getProperty(stringTable[2]) : basePath;
        mode = mode == null ? System.getProperty(stringTable[3]) : mode;
        if (path.startsWith(basePath) && mode.startsWith(stringTable[1])) {
            String homePart = path.substring(0, basePath.length());
            String appPart = path.substring(basePath.length());
            return homePart + marker + appPart;
        }
        return path;
    }




}
