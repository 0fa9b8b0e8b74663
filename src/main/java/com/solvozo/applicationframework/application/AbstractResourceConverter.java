/*
 * Turns trimmed resource strings into typed values (booleans, numbers, colors, fonts, key strokes,
 * icons, points, dimensions, insets, borders and data types) through a static registry of
 * converters keyed by target class. A static initializer fills the registry with the built-in
 * converters, forType looks one up after mapping primitives to their wrappers, and register adds
 * or replaces the converter for a class. Every conversion enters through parseString, which
 * rejects blank text and trims it before handing it to a subclass's doParseString. The border and
 * data type converters split a "type(params)" string and read each parameter by calling back into
 * the registry through the protected *Parameter helpers, so borders can nest and a replaced
 * converter changes how nested values are read.
 */
package com.solvozo.applicationframework.application;

import com.valnevo.common.StringUtilities;
import com.solvozo.base.application.ClientContext;
import com.solvozo.base.application.border.ULCAbstractBorder;
import com.solvozo.base.application.border.ULCBevelBorder;
import com.solvozo.base.application.border.ULCCompoundBorder;
import com.solvozo.base.application.border.ULCEmptyBorder;
import com.solvozo.base.application.border.ULCEtchedBorder;
import com.solvozo.base.application.border.ULCLineBorder;
import com.solvozo.base.application.border.ULCMatteBorder;
import com.solvozo.base.application.border.ULCSoftBevelBorder;
import com.solvozo.base.application.border.ULCTitledBorder;
import com.solvozo.base.application.datatype.IDataType;
import com.solvozo.base.application.datatype.ULCAbstractDataType;
import com.solvozo.base.application.datatype.ULCDateDataType;
import com.solvozo.base.application.datatype.ULCNumberDataType;
import com.solvozo.base.application.datatype.ULCPercentDataType;
import com.solvozo.base.application.datatype.ULCRegularExpressionDataType;
import com.solvozo.base.application.datatype.ULCStringDataType;
import com.solvozo.base.application.util.Color;
import com.solvozo.base.application.util.Dimension;
import com.solvozo.base.application.util.Font;
import com.solvozo.base.application.util.Insets;
import com.solvozo.base.application.util.KeyStroke;
import com.solvozo.base.application.util.Point;
import com.solvozo.base.application.util.ULCIcon;
import com.solvozo.base.server.ULCResourceBorder;

import java.lang.reflect.Field;
import java.net.URL;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Base of every converter here: it holds the target class, applies the blank check and trim shared
 * by all conversions, and owns the static registry plus the parameter helpers that nested
 * converters use to parse sub-values.
 */
public abstract class AbstractResourceConverter<T> implements IResourceConverter<T> {

    private static final long serialVersionUID = 1L;

    /**
     * Registry shared by all converters, one entry per target class; it must be initialized before
     * the static block below runs, which the textual order guarantees.
     */
    private static Map<Class<?>, IResourceConverter<?>> sConverters = new HashMap<Class<?>, IResourceConverter<?>>();

    /**
     * Checked failure for text that cannot be converted; the offending string is put into the
     * message, cut down so that very long resource values stay readable.
     */
    public static class ResourceConverterException extends Exception {

        private static final long serialVersionUID = 1L;

        public ResourceConverterException(String message, String badString, Throwable cause) {
            // Message shape is the caller's text, then ` string: "...` with the quoted input, so
            // callers pass messages that end in a space or a noun.
            super(message + " string: \"" + shorten(badString) + "\"", cause);
        }

        private static String shorten(String string) {
            // A 200-character string keeps its first 128 characters and gets "... (+72
            // characters)" appended; strings of 128 characters or fewer are used unchanged.
            return string.length() <= 128 ? string : string.substring(0, 128) + "... (+" + (string.length() - 128) + " characters)";
        }

        public ResourceConverterException(String message, String badString) {
            this(message, badString, null);
        }

    }

    static {
        // Built-in converters, one per target class; the boolean converter treats "true", "on" and
        // "yes" (any case) as true and every other text as false.
        IResourceConverter<?>[] standardConverters = new IResourceConverter<?>[] {
                new BooleanResourceConverter("true", "on", "yes"),
                new IntegerResourceConverter(),
                new ByteResourceConverter(),
                new ShortResourceConverter(),
                new FontResourceConverter(),
                new LongResourceConverter(),
                new FloatResourceConverter(),
                new DoubleResourceConverter(),
                new ColorResourceConverter(),
                new ULCIconConverter(),
                new PointResourceConverter(),
                new DimensionResourceConverter(),
                new KeyStrokeResourceConverter(),
                new ULCBorderConverter(),
                new ULCDataTypeConverter(),
                new InsetResourceConverter() };

        // Registered in array order; a converter for a class that already has one would replace
        // the earlier entry.
        for (IResourceConverter<?> resourceConverter : standardConverters) {
            AbstractResourceConverter.register(resourceConverter);
        }
    }

    /**
     * Class this converter produces; it is also the key under which register files the converter.
     */
    private final Class<T> fType;

    /**
     * A null type is rejected because it would become a null key in the registry and make getType
     * meaningless.
     */
    protected AbstractResourceConverter(Class<T> type) {
        if (type == null) {
            throw new IllegalArgumentException("type must not be null");
        }
        fType = type;
    }

    @Override
    public Class<T> getType() {
        return fType;
    }

    @Override
    public T parseString(String s, ResourceMap resourceMap) throws ResourceConverterException {
        if (StringUtilities.isBlank(s)) {
            throw new IllegalArgumentException("Given string can not be blank.");
        }
        // Trimming here means every doParseString receives non-blank text with no leading or
        // trailing whitespace, and the *Parameter helpers get the same trimming for each sub-value
        // they parse.
        return doParseString(s.trim(), resourceMap);
    }

    /**
     * Receives only the trimmed, non-blank text from parseString; implementations throw
     * ResourceConverterException for text they cannot read. resourceMap may be null unless the
     * converter needs it, as the icon converter does.
     */
    public abstract T doParseString(String s, ResourceMap resourceMap) throws ResourceConverterException;

    /**
     * Adds a converter to the shared registry or replaces the one already held for the same
     * getType(); the helpers below look converters up on every call, so a replacement also changes
     * how nested border and data type parameters are read.
     */
    public static void register(IResourceConverter<?> abstractResourceConverter) {
        if (abstractResourceConverter == null) {
            throw new IllegalArgumentException("resourceConverter must not be null");
        }
        sConverters.put(abstractResourceConverter.getType(), abstractResourceConverter);
    }

    /**
     * Returns the registered converter for the class, or null when none is registered for it.
     */
    public static IResourceConverter<?> forType(Class<?> type) {
        if (type == null) {
            throw new IllegalArgumentException("type must not be null");
        }

        // Primitive classes are never keys in the registry, so int.class is mapped to
        // Integer.class before the lookup.
        if (type.isPrimitive()) {
            type = getObjectType(type);
        }
        return sConverters.get(type);
    }

    /**
     * Maps each of the eight primitive classes to its wrapper class; any other class, including
     * void.class, is returned as given.
     */
    private static Class<?> getObjectType(Class<?> type) {
        if (type.equals(boolean.class)) {
            return Boolean.class;
        } else if (type.equals(int.class)) {
            return Integer.class;
        } else if (type.equals(double.class)) {
            return Double.class;
        } else if (type.equals(long.class)) {
            return Long.class;
        } else if (type.equals(short.class)) {
            return Short.class;
        } else if (type.equals(float.class)) {
            return Float.class;
        } else if (type.equals(byte.class)) {
            return Byte.class;
        } else if (type.equals(char.class)) {
            return Character.class;
        }
        return type;
    }

    /**
     * Parses by membership: the text counts as true only if it equals one of the configured
     * strings ignoring case, and anything else is false.
     */
    public static class BooleanResourceConverter extends AbstractResourceConverter<Boolean> {

        private static final long serialVersionUID = 1L;

        private final List<String> fTrueStrings;

        /**
         * The true strings are stored upper-cased so that doParseString can compare against them
         * by upper-casing the input only once.
         */
        protected BooleanResourceConverter(String... trueStrings) {
            super(Boolean.class);
            fTrueStrings = new ArrayList<String>(trueStrings.length);
            for (String trueString : trueStrings) {
                fTrueStrings.add(trueString.toUpperCase());
            }
        }

        @Override
        public Boolean doParseString(String s, ResourceMap resourceMap) throws ResourceConverterException {
            // "Yes" becomes "YES", which is in the list, so the result is TRUE; "no", "false" or
            // "maybe" all give FALSE without any exception.
            return Boolean.valueOf(fTrueStrings.contains(s.toUpperCase()));
        }
    }

    /**
     * Shared wrapper for the numeric converters; subclasses only supply the parse call, and this
     * class turns its NumberFormatException into a ResourceConverterException.
     */
    public static abstract class AbstractNumberResourceConverter<T extends Number> extends AbstractResourceConverter<T> {

        private static final long serialVersionUID = 1L;

        protected AbstractNumberResourceConverter(Class<T> numberClass) {
            super(numberClass);
        }

        @Override
        public final T doParseString(String s, ResourceMap resourceMap) throws ResourceConverterException {
            T result = null;
            try {
                result = parseNumber(s);
            } catch (NumberFormatException e) {
                // The message names the target class, for example "Could not convert to Integer".
                throw new ResourceConverterException("Could not convert to " + getType().getSimpleName(), s, e);
            }
            return result;
        }

        /**
         * Gets trimmed text and may throw NumberFormatException for text that is malformed or out
         * of range.
         */
        protected abstract T parseNumber(String s);

    }

    public static class FloatResourceConverter extends AbstractNumberResourceConverter<Float> {

        private static final long serialVersionUID = 1L;

        protected FloatResourceConverter() {
            super(Float.class);
        }

        @Override
        protected Float parseNumber(String s) {
            // Float.parseFloat also accepts forms such as "1e3", "NaN" or a trailing "f".
            return Float.parseFloat(s);
        }
    }

    public static class DoubleResourceConverter extends AbstractNumberResourceConverter<Double> {

        private static final long serialVersionUID = 1L;

        protected DoubleResourceConverter() {
            super(Double.class);
        }

        @Override
        protected Double parseNumber(String s) {
            return Double.parseDouble(s);
        }
    }

    public static class IntegerResourceConverter extends AbstractNumberResourceConverter<Integer> {

        private static final long serialVersionUID = 1L;

        protected IntegerResourceConverter() {
            super(Integer.class);
        }

        @Override
        protected Integer parseNumber(String s) {
            // Only decimal digits with an optional sign are accepted, so "0x10" fails; a value
            // beyond the int range also throws and is reported as a conversion error.
            return Integer.parseInt(s);
        }
    }

    public static class ByteResourceConverter extends AbstractNumberResourceConverter<Byte> {

        private static final long serialVersionUID = 1L;

        protected ByteResourceConverter() {
            super(Byte.class);
        }

        @Override
        protected Byte parseNumber(String s) {
            // The range is -128 to 127, so "200" throws NumberFormatException and is reported as a
            // conversion error.
            return Byte.parseByte(s);
        }
    }

    public static class ShortResourceConverter extends AbstractNumberResourceConverter<Short> {

        private static final long serialVersionUID = 1L;

        protected ShortResourceConverter() {
            super(Short.class);
        }

        @Override
        protected Short parseNumber(String s) {
            return Short.parseShort(s);
        }
    }

    public static class LongResourceConverter extends AbstractNumberResourceConverter<Long> {

        private static final long serialVersionUID = 1L;

        protected LongResourceConverter() {
            super(Long.class);
        }

        @Override
        protected Long parseNumber(String s) {
            return Long.parseLong(s);
        }
    }

    /**
     * Reads exactly two comma-separated integers, width then height.
     */
    public static class DimensionResourceConverter extends AbstractIntegerListResourceConverter<Dimension> {

        private static final long serialVersionUID = 1L;

        protected DimensionResourceConverter() {
            super(Dimension.class, 2);
        }

        @Override
        protected Dimension createObject(Integer[] parameters) {
            // For "640, 480" the parts are "640" and " 480"; intParameter trims them, giving
            // Dimension(640, 480).
            return new Dimension(parameters[0], parameters[1]);
        }

    }

    /**
     * Reads exactly two comma-separated integers, x then y.
     */
    public static class PointResourceConverter extends AbstractIntegerListResourceConverter<Point> {

        private static final long serialVersionUID = 1L;

        protected PointResourceConverter() {
            super(Point.class, 2);
        }

        @Override
        protected Point createObject(Integer[] parameters) {
            return new Point(parameters[0], parameters[1]);
        }

    }

    /**
     * Accepts three spellings: "#RRGGBB" or "#AARRGGBB" hex codes, "r,g,b" or "r,g,b,a" decimal
     * lists, or the name of a static Color field such as "black".
     */
    public static class ColorResourceConverter extends AbstractResourceConverter<Color> {

        private static final long serialVersionUID = 1L;

        public ColorResourceConverter() {
            super(Color.class);
        }

        @Override
        public Color doParseString(String s, ResourceMap resourceMap) throws ResourceConverterException {
            // Order matters: a leading '#' always selects hex parsing, then any comma selects the
            // decimal list, and only the remaining text is looked up as a field name.
            if (s.startsWith("#")) {
                return parseHexCode(s);
            } else if (s.contains(",")) {
                return parseCommaSeparated(s);
            } else {
                return parseConstant(s);
            }
        }

        private Color parseConstant(String s) throws ResourceConverterException {
            try {
                // Looks up a field declared on Color with exactly this name, case-sensitive, and
                // reads it statically; a missing field, a non-static field or a failed cast all
                // end in the catch below.
                Field constantColor = Color.class.getDeclaredField(s);
                return (Color) constantColor.get(null);
            } catch (Exception e) {
                throw new ResourceConverterException("No color found for ", s, e);
            }
        }

        private Color parseHexCode(String s) throws ResourceConverterException {
            String hexDigit = "[0-9a-fA-F]";
            // Accepts '#' followed by exactly three or four pairs of hex digits, so six or eight
            // digits; any other length or character goes straight to the "No color found" error.
            if (s.matches("#(?:" + hexDigit + hexDigit + "){3}(" + hexDigit + hexDigit + ")?")) {
                String numbers = s.substring(1);
                // Six digits give r,g,b; eight digits give alpha first followed by r,g,b.
                int paramCount = (numbers.length() == 6) ? 3 : 4;
                int[] ints = new int[paramCount];

                for (int i = 0; i < paramCount; i++) {
                    try {
                        // Pair i covers characters 2i and 2i+1, so "#FF8000" yields 255, 128 and
                        // 0.
                        ints[i] = Integer.parseInt(numbers.substring(i * 2, (i * 2) + 2), 16);
                    } catch (NumberFormatException e) {
                        throw new ResourceConverterException("Illegal characters in ", s, e);
                    }
                }

                /*
                 * The hex code has alpha as first value while the Color constructor expects alpha as last argument, we
                 * transform the hex argument into a valid color construction argument list.
                 */
                if (paramCount == 4) {
                    // For "#80FF0000" the pairs read as [128,255,0,0] and are reordered to
                    // [255,0,0,128], which is opaque-half red.
                    ints = new int[] { ints[1], ints[2], ints[3], ints[0] };
                }

                return createColor(s, ints);
            } else {
                throw new ResourceConverterException("No color found for ", s);
            }
        }

        private Color parseCommaSeparated(String s) throws ResourceConverterException {
            // "255,128,0" gives three values and "255,128,0,64" gives four, with the fourth being
            // alpha; any other count is rejected.
            String[] numbers = s.split(",");
            if (numbers.length == 3 || numbers.length == 4) {
                int[] ints = new int[numbers.length];
                for (int i = 0; i < ints.length; i++) {
                    try {
                        // Each part goes to Integer.parseInt exactly as split, without trimming.
                        ints[i] = Integer.parseInt(numbers[i]);
                    } catch (NumberFormatException e) {
                        throw new ResourceConverterException("Illegal characters in ", s, e);
                    }
                }
                return createColor(s, ints);
            } else {
                throw new ResourceConverterException("Color needs three(r,g,b) or four (r,g,b,a) parameters ", s);
            }
        }

        /**
         * Picks the constructor by the count of values: four means r,g,b,a and three means r,g,b.
         */
        private Color createColor(String s, int... i) throws ResourceConverterException {
            try {
                if (i.length == 4) {
                    return new Color(i[0], i[1], i[2], i[3]);
                } else {
                    return new Color(i[0], i[1], i[2]);
                }
            } catch (IllegalArgumentException e) {
                // An IllegalArgumentException from the Color constructor, such as for a value like
                // 300, is turned into a ResourceConverterException that names the expected range.
                throw new ResourceConverterException("Color needs three(r,g,b) or four (r,g,b,a) positive values in the range of 0 and 255 ", s, e);
            }
        }
    }

    /**
     * Reads "name [style] [size]" with either spaces or hyphens between the parts; text that fits
     * neither form is used as the whole font name with plain style and size 12.
     */
    public static class FontResourceConverter extends AbstractResourceConverter<Font> {

        private static final long serialVersionUID = 1L;

        /**
         * Style names recognised in font strings, matched after upper-casing; the codes are plain
         * 0, bold 1, italic 2 and bold-italic 3, and "BOLDITALIC" must be written as one word.
         */
        private enum FontStyle {
            // @formatter:off
            PLAIN       (0),
            BOLD        (1),
            ITALIC      (2),
            BOLDITALIC  (3);
            // @formatter:on

            private final int fStyle;

            private FontStyle(int style) {
                fStyle = style;
            }

            public int getStyle() {
                return fStyle;
            }
        }

        /**
         * Defaults used when the string gives no style or no size: plain style and 12 points.
         */
        private static final int DEFAULT_STYLE = 0;
        private static final int DEFAULT_SIZE = 12;

        protected FontResourceConverter() {
            super(Font.class);
        }

        @Override
        public Font doParseString(String s, ResourceMap resourceMap) throws ResourceConverterException {

            Font font = null;

            // Spaces are tried first so that names containing hyphens still work when spaces are
            // present; hyphens are tried only when the space form yields no font.
            font = parse(s, ' ');
            if (font == null) {
                font = parse(s, '-');
            }
            if (font == null) {
                // Reached for single-word text such as "Dialog", which becomes Dialog, plain, 12.
                font = new Font(s, DEFAULT_STYLE, DEFAULT_SIZE);
            }

            return font;
        }

        /**
         * Returns null when the text has no usable size or style in its last position, which lets
         * the caller try the next delimiter; the name is cut from the original string, so a
         * multi-word name keeps its inner delimiters.
         */
        private Font parse(String s, char delimiter) {
            Font font = null;
            String[] blankSplited = s.split(new Character(delimiter).toString());
            String name = null;
            int size = 0;
            int style = -1;
            // A single part has no trailing size or style to peel off, so the result stays null.
            if (blankSplited.length > 1) {
                // A last part that is not a positive integer gives a size of 0, which sends
                // parsing to the branch that checks the last part for a style instead.
                size = parseSize(blankSplited[blankSplited.length - 1]);
                if (size > 0) {
                    // "Arial 14" splits into two parts: name Arial, plain, size 14.
                    if (blankSplited.length == 2) {
                        name = blankSplited[0];
                        style = DEFAULT_STYLE;
                    } else {
                        // For "Arial Bold 14" the next-to-last part "Bold" gives style 1 and the
                        // name becomes "Arial"; for "Times New Roman 10", "Roman" is no style, so
                        // the whole prefix "Times New Roman" is the name with plain style.
                        style = parseStyle(blankSplited[blankSplited.length - 2]);
                        if (style >= 0) {
                            name = startToSecondLast(s, delimiter);
                        } else {
                            style = DEFAULT_STYLE;
                            name = startToLast(s, delimiter);
                        }
                    }
                } else {
                    // No trailing size: "Arial-italic" (on the hyphen pass) gives style 2, name
                    // "Arial" and the default size 12; if the last part is no style either, name
                    // stays null and the pass fails.
                    style = parseStyle(blankSplited[blankSplited.length - 1]);
                    if (style >= 0) {
                        name = startToLast(s, delimiter);
                        size = DEFAULT_SIZE;
                    }
                }
            }
            if (name != null) {
                // An empty name comes from text like "-14" on the hyphen pass, whose first part is
                // empty; it becomes "Default", plain, size 14.
                if (name.trim().length() == 0) {
                    name = "Default";
                }
                font = new Font(name, style, size);
            }
            return font;
        }

        /**
         * Drops the last two delimited parts, so "Arial Bold 14" becomes "Arial".
         */
        private String startToSecondLast(String s, char delimiter) {
            return startToLast(startToLast(s, delimiter), delimiter);
        }

        /**
         * Keeps everything before the last delimiter; callers only use it when the delimiter is
         * known to be present.
         */
        private String startToLast(String s, char delimiter) {
            return s.substring(0, s.lastIndexOf(delimiter));
        }

        private int parseStyle(String possibleStyle) {
            int style = -1;
            try {
                // valueOf throws for any text that is not a constant name, which the catch turns
                // into -1, meaning "not a style".
                FontStyle styleCode = FontStyle.valueOf(possibleStyle.toUpperCase());
                style = styleCode.getStyle();
            } catch (Exception e) {
                // Style not found; ignore
            }
            return style;
        }

        private int parseSize(String possibleSize) {
            int size = 0;
            try {
                // Zero doubles as "not a size", so the caller's test size > 0 also treats "0" and
                // negative numbers as no size.
                size = Integer.parseInt(possibleSize);
            } catch (NumberFormatException e) {
                // Not a size; ignore
                size = 0;
            }
            return size;
        }

    }

    /**
     * Builds a KeyStroke from a text form such as "control S" after resolving the platform-neutral
     * word "shortcut" through the client's menu shortcut mask.
     */
    public static class KeyStrokeResourceConverter extends AbstractResourceConverter<KeyStroke> {

        private static final long serialVersionUID = 1L;

        protected KeyStrokeResourceConverter() {
            super(KeyStroke.class);
        }

        @Override
        public KeyStroke doParseString(String s, ResourceMap resourceMap) throws ResourceConverterException {
            try {
                // 4 is the meta key mask
                s = s.replace("shortcut", ClientContext.getMenuShortcutKeyMask() == 4 ? "meta" : "control");
                // the key character at the end has to be upper case
                s = s.substring(0, s.length() - 1) + s.substring(s.length() - 1).toUpperCase();
                // "shortcut s" becomes "meta s" or "control s" depending on the mask, then "meta
                // S" or "control S" after the last character is upper-cased.
                return KeyStroke.getKeyStroke(s);
            } catch (Exception e) {
                // s was reassigned above, so the message shows the rewritten text rather than the
                // original resource value.
                throw new ResourceConverterException("Could not convert to " + getType().getSimpleName(), s, e);
            }
        }
    }

    /**
     * Resolves the text as a resource path relative to the resource map's resources directory and
     * wraps the found URL in a ULCIcon.
     */
    public static class ULCIconConverter extends AbstractResourceConverter<ULCIcon> {

        private static final long serialVersionUID = 1L;

        protected ULCIconConverter() {
            super(ULCIcon.class);
        }

        @Override
        public ULCIcon doParseString(String s, ResourceMap resourceMap) throws ResourceConverterException {
            // Unlike the other converters, this one cannot work without a resource map, because
            // the class loader and directory come from it.
            if (resourceMap == null) {
                throw new ResourceConverterException("resourceMap must not be null", s);
            }
            // The directory and the name are joined with no separator inserted, so
            // getResourcesDir() decides how they are joined.
            URL iconURL = resourceMap.getClassLoader().getResource(resourceMap.getResourcesDir() + s);
            // Walks up the parent chain until some map's class loader finds the file; the first
            // hit wins, so a child map can shadow a parent's icon with the same name.
            while (iconURL == null && resourceMap.getParent() != null) {
                resourceMap = resourceMap.getParent();
                iconURL = resourceMap.getClassLoader().getResource(resourceMap.getResourcesDir() + s);
            }
            if (iconURL == null) {
                throw new ResourceConverterException("Not a valid url", s);
            }

            // Only reached with a non-null URL; a name that no map in the chain resolves is
            // reported as "Not a valid url".
            return new ULCIcon(iconURL);
        }
    }

    /**
     * Parses "type" or "type(params)" into a data type; the type word picks a factory method and
     * the parameter count picks the constructor and setters.
     */
    public static class ULCDataTypeConverter extends AbstractResourceConverter<IDataType> {

        private static final long serialVersionUID = 1L;

        /**
         * Accepted type words, matched after upper-casing; REGEXP and REGULAREXPRESSION are
         * synonyms.
         */
        enum ULCDataTypeTypes {
            STRING, REGEXP, REGULAREXPRESSION, PERCENT, DATE, NUMBER;
        }

        protected ULCDataTypeConverter() {
            super(IDataType.class);
        }

        @Override
        public ULCAbstractDataType doParseString(String s, ResourceMap resourceMap) throws ResourceConverterException {
            // parseString has already trimmed the text; this second trim is a no-op on that path.
            s = s.trim();

            String typeString;
            String parameterString;

            // Without '(' the whole text is the type word and there are no parameters; with one,
            // the text must end in ')', and everything between the first '(' and the final ')' is
            // the parameter text.
            int openIndex = s.indexOf('(');
            if (openIndex < 0) {
                typeString = s;
                parameterString = "";
            } else {
                typeString = s.substring(0, openIndex).trim();
                if (s.charAt(s.length() - 1) != ')') {
                    throw new ResourceConverterException("Missing closing ) ", s);
                }
                parameterString = s.substring(openIndex + 1, s.length() - 1).trim();
            }

            ULCDataTypeTypes type = null;
            try {
                // "Number" and "NUMBER" both match; an unknown word makes valueOf throw, which is
                // reported as an unknown type.
                type = ULCDataTypeTypes.valueOf(typeString.toUpperCase());
            } catch (Exception e) {
                throw new ResourceConverterException("Unknown data type type ", s, e);
            }

            switch (type) {
            case STRING:
                return createStringDataType(s, resourceMap, parameterString);
            case REGEXP:
            case REGULAREXPRESSION:
                return createRegexpDataType(s, resourceMap, parameterString);
            case PERCENT:
                return createPercentDataType(s, resourceMap, parameterString);
            case DATE:
                return createDateDataType(s, resourceMap, parameterString);
            case NUMBER:
                return createNumberDataType(s, resourceMap, parameterString);
            default:
                throw new ResourceConverterException("Unmapped data type ", s);
            }
        }

        /**
         * Two layouts are supported, told apart by the second parameter: when it is numeric there
         * is no locale, and otherwise it is read as a locale.
         */
        private ULCNumberDataType createNumberDataType(String s, ResourceMap resourceMap, String parameterString) throws ResourceConverterException {

            // splitIntoParameters lets a format hold commas written as "\,", so "number(#\,##0.00,
            // de-CH, 0, 100)" yields format "#,##0.00", locale de-CH, min 0 and max 100.
            String[] parameter = splitIntoParameters(parameterString);

            // check, if parameter 2 (if there is one) is a double
            boolean secondParameterIsNumber = false;
            // The parsed value is discarded; the call only tests whether the second parameter is
            // numeric.
            if (parameter.length > 1) {
                try {
                    doubleParameter(parameter[1], resourceMap);
                    secondParameterIsNumber = true;
                } catch (Exception e) {
                    // ignore
                }
            }

            // Number constructors with default locale
            if (secondParameterIsNumber) {
                // Numeric layout: "number(0.00, 4)" sets rounding mode 4 and "number(0.00, 0,
                // 100)" sets min 0 and max 100, using the default locale's symbols.
                switch (parameter.length) {
                case 0:
                    return new ULCNumberDataType();
                case 1: // without format
                    return new ULCNumberDataType(parameter[0], new DecimalFormatSymbols());
                case 2: // with format, rounding mode
                    ULCNumberDataType dataType_2 = new ULCNumberDataType(parameter[0], new DecimalFormatSymbols());
                    dataType_2.setRoundingMode(intParameter(parameter[1], resourceMap));
                    return dataType_2;
                case 3: // with format, min, max
                    ULCNumberDataType dataType_3 = new ULCNumberDataType(parameter[0], new DecimalFormatSymbols());
                    dataType_3.setMin(doubleParameter(parameter[1], resourceMap));
                    dataType_3.setMax(doubleParameter(parameter[2], resourceMap));
                    return dataType_3;
                case 4: // with format, min, max, rounding mode
                    ULCNumberDataType dataType_4 = new ULCNumberDataType(parameter[0], new DecimalFormatSymbols());
                    dataType_4.setMin(doubleParameter(parameter[1], resourceMap));
                    dataType_4.setMax(doubleParameter(parameter[2], resourceMap));
                    dataType_4.setRoundingMode(intParameter(parameter[3], resourceMap));
                    return dataType_4;
                default:
                    throw new ResourceConverterException("Illegal number of parameter", s);
                }
            } else {
                // Locale layout: "number(0.00, de)" uses German symbols, and further parameters
                // add rounding mode, or min and max, or min, max and rounding mode.
                switch (parameter.length) {
                case 0:
                    return new ULCNumberDataType();
                case 1: // without format
                    return new ULCNumberDataType(parameter[0], new DecimalFormatSymbols());
                case 2: // with format, locale
                    return new ULCNumberDataType(parameter[0], new DecimalFormatSymbols(parseLocale(parameter[1])));
                case 3: // with format, locale, rounding mode
                    ULCNumberDataType dataType_3 = new ULCNumberDataType(parameter[0], new DecimalFormatSymbols(parseLocale(parameter[1])));
                    dataType_3.setRoundingMode(intParameter(parameter[2], resourceMap));
                    return dataType_3;
                case 4: // with format, locale, min, max
                    ULCNumberDataType dataType_4 = new ULCNumberDataType(parameter[0], new DecimalFormatSymbols(parseLocale(parameter[1])));
                    dataType_4.setMin(doubleParameter(parameter[2], resourceMap));
                    dataType_4.setMax(doubleParameter(parameter[3], resourceMap));
                    return dataType_4;
                case 5: // with format, locale, min, max, rounding mode
                    ULCNumberDataType dataType_5 = new ULCNumberDataType(parameter[0], new DecimalFormatSymbols(parseLocale(parameter[1])));
                    dataType_5.setMin(doubleParameter(parameter[2], resourceMap));
                    dataType_5.setMax(doubleParameter(parameter[3], resourceMap));
                    dataType_5.setRoundingMode(intParameter(parameter[4], resourceMap));
                    return dataType_5;
                default:
                    throw new ResourceConverterException("Illegal number of parameter", s);
                }
            }
        }

        /**
         * Parameters are integers for max length and max parse size plus an optional boolean;
         * "string(20, 100, yes)" gives max length 20, parse size 100 and the ignore flag set.
         */
        private ULCStringDataType createStringDataType(String s, ResourceMap resourceMap, String parameterString) throws ResourceConverterException {

            // Plain comma split with no escape handling; the parts keep their spaces, which
            // intParameter and booleanParameter trim away.
            String[] parameter = parameterString.length() == 0 ? new String[0] : parameterString.split(",");

            switch (parameter.length) {
            case 0:
                return new ULCStringDataType();
            case 1: // with maxLength
                return new ULCStringDataType(intParameter(parameter[0], resourceMap));
            case 2: // with maxLength and maxParseSize
                return new ULCStringDataType(intParameter(parameter[0], resourceMap), intParameter(parameter[1], resourceMap));
            case 3: // with maxLength and maxParseSize and ignore switch
                ULCStringDataType dataType = new ULCStringDataType(intParameter(parameter[0], resourceMap), intParameter(parameter[1], resourceMap));
                dataType.setIgnoreLongStringCompeletely(booleanParameter(parameter[2], resourceMap));
                return dataType;
            default:
                throw new ResourceConverterException("Illegal number of parameter", s);
            }
        }

        /**
         * Takes an optional format and an optional year from which two-digit years are read;
         * "date(dd.MM.yyyy, 1950)" starts that window on 1 January 1950.
         */
        private ULCDateDataType createDateDataType(String s, ResourceMap resourceMap, String parameterString) throws ResourceConverterException {

            // Plain comma split, so a date format cannot contain a comma.
            String[] parameter = parameterString.length() == 0 ? new String[0] : parameterString.split(",");

            switch (parameter.length) {
            case 0:
                return new ULCDateDataType();
            case 1: // with format
                return new ULCDateDataType(parameter[0]);
            case 2: // with format and twoDigitsTreshhold
                ULCDateDataType date = new ULCDateDataType(parameter[0]);
                // Month 0 is January in GregorianCalendar, so the start date is 1 January of the
                // given year in the default time zone.
                date.setTwoDigitYearStart(new GregorianCalendar(intParameter(parameter[1], resourceMap), 0, 1).getTime());
                return date;
            default:
                throw new ResourceConverterException("Illegal number of parameter", s);
            }
        }

        /**
         * Whether the first parameter is an integer decides the layout: an integer means a scale
         * with no locale, and anything else is read as a locale followed by a scale.
         */
        private ULCPercentDataType createPercentDataType(String s, ResourceMap resourceMap, String parameterString) throws ResourceConverterException {

            String[] parameter = parameterString.length() == 0 ? new String[0] : parameterString.split(",");

            if (parameter.length == 0) {
                return new ULCPercentDataType();
            }

            Locale locale = null;
            // The result is discarded; the call only probes for an integer. parseLocale accepts
            // almost any text, so even a mistyped scale such as "x" becomes Locale("x").
            try {
                intParameter(parameter[0], resourceMap);
            } catch (Exception e) {
                locale = parseLocale(parameter[0]);
            }

            if (locale == null) {
                switch (parameter.length) {
                case 1: // with scale
                    return new ULCPercentDataType(intParameter(parameter[0], resourceMap));
                case 2: // with scale and rounding mode | groupingUsed
                    ULCPercentDataType dataType_2 = new ULCPercentDataType(intParameter(parameter[0], resourceMap));
                    // With two parameters the second is read as a rounding mode if it is an
                    // integer and otherwise as the grouping flag: "percent(2, true)" gives scale 2
                    // with grouping on.
                    try {
                        dataType_2.setRoundingMode(intParameter(parameter[1], resourceMap));
                    } catch (Exception e) {
                        dataType_2.setGroupingUsed(booleanParameter(parameter[1], resourceMap));
                    }

                    return dataType_2;
                case 3: // with scale and roundingmode and groupingUsed
                    ULCPercentDataType dataType_3 = new ULCPercentDataType(intParameter(parameter[0], resourceMap));
                    dataType_3.setRoundingMode(intParameter(parameter[1], resourceMap));
                    dataType_3.setGroupingUsed(booleanParameter(parameter[2], resourceMap));
                    return dataType_3;
                default:
                    throw new ResourceConverterException("Illegal number of parameter", s);
                }
            }

            // Locale layout: "percent(de, 1, 6, false)" gives locale de, scale 1, rounding mode 6
            // and grouping off.
            switch (parameter.length) {
            case 1: // with locale
                return new ULCPercentDataType(locale);
            case 2: // with locale and scale
                return new ULCPercentDataType(locale, intParameter(parameter[1], resourceMap));
            case 3: // with locale and scale and (roundingMode || groupingUsed)
                ULCPercentDataType dataType_3 = new ULCPercentDataType(locale, intParameter(parameter[1], resourceMap));
                try {
                    dataType_3.setRoundingMode(intParameter(parameter[2], resourceMap));
                } catch (Exception e) {
                    dataType_3.setGroupingUsed(booleanParameter(parameter[2], resourceMap));
                }
                return dataType_3;
            case 4: // with locale and scale and roundingMode and groupingUsed
                ULCPercentDataType dataType_4 = new ULCPercentDataType(locale, intParameter(parameter[1], resourceMap));
                dataType_4.setRoundingMode(intParameter(parameter[2], resourceMap));
                dataType_4.setGroupingUsed(booleanParameter(parameter[3], resourceMap));
                return dataType_4;
            default:
                throw new ResourceConverterException("Illegal number of parameter", s);
            }

        }

        /**
         * Splits on '-' into language, country and variant: "de-CH" gives Locale("de", "CH"); more
         * than three parts is rejected.
         */
        private Locale parseLocale(String parameter) throws ResourceConverterException {
            String[] localeParams = parameter.split("-");
            switch (localeParams.length) {
            case 1:
                return new Locale(localeParams[0]);
            case 2:
                return new Locale(localeParams[0], localeParams[1]);
            case 3:
                return new Locale(localeParams[0], localeParams[1], localeParams[2]);
            default:
                throw new ResourceConverterException("Cannot create Locale", parameter);
            }
        }

        /**
         * Takes an optional expression and an optional options string; commas inside the
         * expression must be escaped as "\,", as in "regexp(a{1\,3})".
         */
        private ULCRegularExpressionDataType createRegexpDataType(String s, ResourceMap resourceMap, String parameterString) throws ResourceConverterException {

            String[] parameter = splitIntoParameters(parameterString);

            switch (parameter.length) {
            case 0:
                return new ULCRegularExpressionDataType();
            case 1: // only expression
                return new ULCRegularExpressionDataType(parameter[0]);
            case 2: // with expression and regex options
                return new ULCRegularExpressionDataType(parameter[0], parameter[1]);
            default:
                throw new ResourceConverterException("Illegal number of parameter", s);
            }
        }
    }

    /**
     * Parses "type" or "type(params)" into a border, where parameters may themselves be borders
     * (titled, compound), colors, icons, insets or integers read through the registry.
     */
    public static class ULCBorderConverter extends AbstractResourceConverter<ULCAbstractBorder> {

        private static final long serialVersionUID = 1L;

        /**
         * Accepted border words, matched after upper-casing.
         */
        enum ULCBorderTypes {
            RESOURCE, EMPTY, LINE, ETCHED, MATTE, BEVEL, SOFTBEVEL, TITLED, COMPOUND
        }

        protected ULCBorderConverter() {
            super(ULCAbstractBorder.class);
        }

        @Override
        public ULCAbstractBorder doParseString(String s, ResourceMap resourceMap) throws ResourceConverterException {
            // Nested borders reach this method through borderParameter, which trims too, so this
            // trim is normally a no-op.
            s = s.trim();

            String typeString;
            String parameterString;

            int openIndex = s.indexOf('(');
            if (openIndex < 0) {
                typeString = s;
                parameterString = "";
            } else {
                typeString = s.substring(0, openIndex).trim();
                if (s.charAt(s.length() - 1) != ')') {
                    throw new ResourceConverterException("Missing closing ) ", s);
                }
                parameterString = s.substring(openIndex + 1, s.length() - 1).trim();
            }

            ULCBorderTypes type = null;
            try {
                type = ULCBorderTypes.valueOf(typeString.toUpperCase());
            } catch (Exception e) {
                throw new ResourceConverterException("Unknown border type ", s, e);
            }

            switch (type) {
            case RESOURCE:
                // RESOURCE passes the raw parameter text to ULCResourceBorder and requires it to
                // be non-empty.
                if (parameterString.length() > 0) {
                    return new ULCResourceBorder(parameterString);
                } else {
                    throw new ResourceConverterException("Parameters missing", s);
                }
            case EMPTY:
                // one, two or four insets values
                return new ULCEmptyBorder(insetsParameter(parameterString, resourceMap));
            case LINE:
                // Each factory below receives the full text s only for error messages and parses
                // its own parameter text.
                return createLineBorder(s, resourceMap, parameterString);
            case ETCHED:
                return createEtchedBorder(s, resourceMap, parameterString);
            case MATTE:
                return createMatteBorder(s, resourceMap, parameterString);
            case BEVEL:
                return createBevelBorder(s, resourceMap, parameterString);
            case SOFTBEVEL:
                return createSoftBevelBorder(s, resourceMap, parameterString);
            case TITLED:
                return createTitledBorder(s, resourceMap, parameterString);
            case COMPOUND:
                return createCompoundBorder(s, resourceMap, parameterString);
            default:
                throw new ResourceConverterException("Unmapped border type ", s);
            }
        }

        /**
         * Accepts one, three or five parameters: bevel type, then two or four colors; colors must
         * be hex codes or field names, because a comma-separated color would be split apart here.
         */
        private ULCSoftBevelBorder createSoftBevelBorder(String s, ResourceMap resourceMap, String parameterString) throws ResourceConverterException {
            String[] parameter = parameterString.length() == 0 ? new String[0] : parameterString.split(",");
            switch (parameter.length) {
            case 1: // bevel type
                return new ULCSoftBevelBorder(intParameter(parameter[0], resourceMap));
            case 3: // bevel type, topColor, bottomColor
                return new ULCSoftBevelBorder(intParameter(parameter[0], resourceMap), colorParameter(parameter[1], resourceMap), colorParameter(parameter[2], resourceMap));
            case 5: // bevel type, outerTopColor, innerTopColor, outerBottomColor, innerBottomColor
                return new ULCSoftBevelBorder(intParameter(parameter[0], resourceMap), colorParameter(parameter[1], resourceMap), colorParameter(parameter[2], resourceMap),
                        colorParameter(parameter[3], resourceMap), colorParameter(parameter[4], resourceMap));
            default:
                throw new ResourceConverterException("Illegal number of parameters ", s);
            }
        }

        /**
         * Same parameter layout as the soft bevel: "bevel(0, #FFFFFF, #808080)" gives bevel type 0
         * with a top and a bottom color.
         */
        private ULCBevelBorder createBevelBorder(String s, ResourceMap resourceMap, String parameterString) throws ResourceConverterException {

            String[] parameter = parameterString.length() == 0 ? new String[0] : parameterString.split(",");
            switch (parameter.length) {
            case 1: // bevel type
                return new ULCBevelBorder(intParameter(parameter[0], resourceMap));
            case 3: // bevel type, top color, bottom color
                return new ULCBevelBorder(intParameter(parameter[0], resourceMap), colorParameter(parameter[1], resourceMap), colorParameter(parameter[2], resourceMap));
            case 5: // bevel type, outerTopColor, innerTopColor, outerBottonColor, innerBottomColor
                return new ULCBevelBorder(intParameter(parameter[0], resourceMap), colorParameter(parameter[1], resourceMap), colorParameter(parameter[2], resourceMap),
                        colorParameter(parameter[3], resourceMap), colorParameter(parameter[4], resourceMap));
            default:
                throw new ResourceConverterException("Illegal number of parameters ", s);
            }

        }

        /**
         * The title may be preceded by an inner border, either written with parentheses and
         * located by bracket matching, or written as a plain word and found by trying to parse the
         * first parameter as a border.
         */
        private ULCTitledBorder createTitledBorder(String s, ResourceMap resourceMap, String parameterString) throws ResourceConverterException {

            if (parameterString == null || parameterString.trim().length() == 0) {
                throw new ResourceConverterException("No parameter", s);
            }

            int openIndex = parameterString.indexOf('(');

            String borderParam = null;
            String followingParam = parameterString;
            ULCAbstractBorder borderParameter = null;
            String[] parameter;

            // The nested-border branch is entered when the parameter text has '(' and the first
            // comma of s lies at or after that index.
            if (openIndex >= 0 && s.indexOf(',') >= openIndex) {
                String typeString = parameterString.substring(0, openIndex).trim();

                int endIndex = -1;

                try {
                    // Only checks that the text before '(' is a border word; an unknown word
                    // throws, borderParam stays null and the whole parameter text is read as title
                    // parameters.
                    ULCBorderTypes.valueOf(typeString.toUpperCase());
                    // For "line(#FF0000, 2), Title, 1, 2" the ')' at index 15 closes the line
                    // border, so borderParam is "line(#FF0000, 2)".
                    endIndex = findClosing(openIndex, parameterString);
                    borderParam = parameterString.substring(0, endIndex + 1);
                } catch (Exception e) {
                    // not a border; ignore
                }

                if (borderParam != null) {
                    borderParameter = borderParameter(borderParam, resourceMap);
                    // The title parameters start after the first comma that follows the inner
                    // border's ')'; in the example the text "Title, 1, 2" remains.
                    int k = parameterString.indexOf(',', endIndex + 1);
                    if (k < 0) {
                        throw new ResourceConverterException("Illegal number of parameter", s);
                    }
                    followingParam = parameterString.substring(k + 1, parameterString.length()).trim();
                }

                parameter = splitIntoParameters(followingParam);
            }

            else {

                // "etched, Title" parses "etched" as a border and keeps ["Title"]; "Title, 1, 2"
                // fails the border parse and keeps all three parameters.
                String[] param = splitIntoParameters(followingParam);
                try {
                    // if ok then we have a border...:
                    borderParameter = borderParameter(param[0], resourceMap);
                    // ...so take the rest of the input as the parameter array
                    parameter = new String[param.length - 1];
                    System.arraycopy(param, 1, parameter, 0, parameter.length);
                } catch (Exception e) {
                    // no border found, so the array is ok;
                    parameter = param;
                }
            }

            // parameters are now filled up

            switch (parameter.length) {
            // Only the one-parameter form chooses a constructor depending on whether a border was
            // found; the longer forms pass borderParameter even when it is null.
            case 1: // title
                if (borderParameter == null) {
                    return new ULCTitledBorder(parameter[0]);
                } else {
                    return new ULCTitledBorder(borderParameter, parameter[0]);
                }
            // Justification and position are integers, the font goes through the font converter
            // (for example "Arial Bold 12") and the color through the color converter.
            case 3: // title, titleJustification, titlePosition
                return new ULCTitledBorder(borderParameter, parameter[0], intParameter(parameter[1], resourceMap), intParameter(parameter[2], resourceMap));
            case 4: // title, titleJustification, titlePosition, titleFont
                return new ULCTitledBorder(borderParameter, parameter[0], intParameter(parameter[1], resourceMap), intParameter(parameter[2], resourceMap), fontParameter(
                        parameter[3], resourceMap));
            case 5: // title, titleJustification, titlePosition, titleFont, titleColor
                return new ULCTitledBorder(borderParameter, parameter[0], intParameter(parameter[1], resourceMap), intParameter(parameter[2], resourceMap), fontParameter(
                        parameter[3], resourceMap), colorParameter(parameter[4], resourceMap));
            default:
                throw new ResourceConverterException("Illegal number of parameter", s);
            }

        }

        /**
         * Needs exactly two borders separated by a comma; the first may contain parentheses and
         * commas of its own, and the second takes all remaining text, so it may itself be a
         * compound border.
         */
        private ULCCompoundBorder createCompoundBorder(String s, ResourceMap resourceMap, String parameterString) throws ResourceConverterException {

            if (parameterString == null || parameterString.trim().length() == 0) {
                throw new ResourceConverterException("No parameter", s);
            }

            String firstParam;
            String secondParam;
            int openIndex = parameterString.indexOf('(');
            int commaIndex = parameterString.indexOf(',');
            if (commaIndex < 0) {
                throw new ResourceConverterException("no border parameter found ", s);
            }

            // For "line(#FF0000, 2), empty(5)" the '(' at 4 comes before the comma at 12, so the
            // first border runs to the matching ')' at 15 and the split comma is the one at 16.
            if (openIndex > 0 && openIndex < commaIndex) {
                int endIndex = findClosing(openIndex, parameterString);
                firstParam = parameterString.substring(0, endIndex + 1);

                commaIndex = parameterString.indexOf(',', endIndex + 1);

                if (commaIndex < 0) {
                    throw new ResourceConverterException("Illegal number of parameter", s);
                }
            } else {
                // When the first border has no parentheses, as in "etched, empty(5)", it ends at
                // the first comma.
                firstParam = parameterString.substring(0, commaIndex);
            }
            // Everything after the split comma is the second border, so "etched, compound(etched,
            // line(#000000))" nests.
            secondParam = parameterString.substring(commaIndex + 1, parameterString.length()).trim();

            // Both parts go back through the registered border converter, which recursively
            // handles any nesting inside them.
            return new ULCCompoundBorder(borderParameter(firstParam, resourceMap), borderParameter(secondParam, resourceMap));
        }

        /**
         * Returns the index of the ')' matching the '(' at openIndex, skipping nested pairs by
         * recursion; for "a(b(c))" with openIndex 1 it returns 6. Without a match the result is
         * s.length().
         */
        private int findClosing(int openIndex, String s) {
            int index = openIndex + 1;
            while (index < s.length() && s.charAt(index) != ')') {
                if (s.charAt(index) == '(') {
                    index = findClosing(index, s) + 1;
                } else {
                    index += 1;
                }
            }
            return index;
        }

        /**
         * The last parameter is a color or an icon and everything before the last comma is insets
         * text, so two, three or five parameters mean one, two or four inset values.
         */
        private ULCMatteBorder createMatteBorder(String s, ResourceMap resourceMap, String parameterString) throws ResourceConverterException {
            String[] parameter = parameterString.length() == 0 ? new String[0] : parameterString.split(",");
            switch (parameter.length) {
            case 2:
            case 3:
            case 5:
                // "matte(1, 2, #FF0000)" keeps "1, 2" as insets text, which the inset converter
                // turns into top and bottom 1, left and right 2.
                String insetsParamString = parameterString.substring(0, parameterString.lastIndexOf(','));
                try {
                    // Any failure to read the last parameter as a color, including a missing Color
                    // field name, makes it be tried as an icon path instead.
                    return new ULCMatteBorder(insetsParameter(insetsParamString, resourceMap), colorParameter(parameter[parameter.length - 1], resourceMap));
                } catch (Exception e) {
                    // not an color; take icon
                    return new ULCMatteBorder(insetsParameter(insetsParamString, resourceMap), iconParameter(parameter[parameter.length - 1], resourceMap));
                }
            default:
                throw new ResourceConverterException("Illegal number of parameter", s);
            }
        }

        /**
         * Zero to three parameters: an etch type, two colors, or an etch type followed by two
         * colors.
         */
        private ULCEtchedBorder createEtchedBorder(String s, ResourceMap resourceMap, String parameterString) throws ResourceConverterException {
            String[] parameter = parameterString.length() == 0 ? new String[0] : parameterString.split(",");
            switch (parameter.length) {
            case 0:
                return new ULCEtchedBorder();
            case 1: // etchType
                return new ULCEtchedBorder(intParameter(parameter[0], resourceMap));
            // Two parameters are always read as highlight and shadow colors, never as an etch
            // type.
            case 2: // hightlightColor, shadowColor
                return new ULCEtchedBorder(colorParameter(parameter[0], resourceMap), colorParameter(parameter[1], resourceMap));
            case 3: // etchType, hightlightColor, shadowColor
                return new ULCEtchedBorder(intParameter(parameter[0], resourceMap), colorParameter(parameter[1], resourceMap), colorParameter(parameter[2], resourceMap));
            default:
                throw new ResourceConverterException("Illegal number of parameter", s);
            }
        }

        /**
         * Reads color, thickness and a third value that is either a corner radius or a round flag,
         * with black, 1 and square corners as defaults.
         */
        private ULCLineBorder createLineBorder(String s, ResourceMap resourceMap, String parameterString) throws ResourceConverterException {
            // Plain split, so comma-separated colors cannot be used here; hex codes or Color field
            // names work.
            String[] parameter = parameterString.split(",");

            Color color = Color.black;
            int thickness = 1;
            boolean round = false;
            int cornerRadius = 0;

            switch (parameter.length) {
            case 1:
                break;
            case 2:
                break;
            // "line(#FF0000, 2, 8)" sets radius 8; a non-integer third value such as "true" is
            // read as the round flag instead.
            case 3:
                try {
                    cornerRadius = intParameter(parameter[2], resourceMap);
                } catch (ResourceConverterException e) {
                    round = booleanParameter(parameter[2], resourceMap);
                }
                break;
            default:
                throw new ResourceConverterException("Illegal number of parameter", s);
            }

            // with more than one parameter, the second one is the thickness
            if (parameter.length > 1) {
                // Thickness is parsed before the color, so a bad thickness is reported even when
                // the color is also bad.
                thickness = intParameter(parameter[1], resourceMap);
            }

            // parse the color or, if we have only one parameter, for the thickness...
            try {
                // "line(3)" fails as a color, because "3" is not a Color field name, and is then
                // read as thickness 3 with black.
                color = colorParameter(parameter[0], resourceMap);
            } catch (ResourceConverterException e) {
                // ... if there is only one parameter then it is the thickness
                if (parameter.length == 1) {
                    thickness = intParameter(parameter[0], resourceMap);
                    // otherwise, we give it to the caller
                } else {
                    // With two or three parameters the first must be a color, so the color error
                    // is rethrown.
                    throw e;
                }
            }

            // A positive radius selects the rounded-corner constructor; a zero or negative radius
            // falls back to the boolean form, with round false unless the flag was given.
            if (cornerRadius > 0) {
                return new ULCLineBorder(color, thickness, cornerRadius);
            } else {
                return new ULCLineBorder(color, thickness, round);
            }
        }
    }

    /**
     * Splits on commas but keeps "\," as a literal comma inside a parameter, and trims each part:
     * "a\,b, c" yields ["a,b", "c"].
     */
    private static String[] splitIntoParameters(String parameterString) {

        // The regex matches a backslash followed by a comma; each one is swapped for the mask so
        // that the split below does not cut there.
        parameterString = parameterString.replaceAll("\\\\,", COMMA_MASK);

        // An empty parameter text gives an empty array rather than String.split's single empty
        // element.
        String[] parameter = parameterString.length() == 0 ? new String[0] : parameterString.split(",");
        for (int i = 0; i < parameter.length; i++) {
            parameter[i] = parameter[i].trim().replaceAll(COMMA_MASK, ",");
        }

        return parameter;
    }

    /**
     * Placeholder that stands in for escaped commas between masking and restoring in
     * splitIntoParameters.
     */
    private static final String COMMA_MASK = "qqqqqqqqqqqqqqqqqqwwwwwwwwwwwwwwwwwwwwwwwwwww";

    /**
     * The helpers in this group read one sub-value through whichever converter is registered for
     * its class at call time, so they apply the same trim, blank check and error reporting as a
     * top-level conversion.
     */
    protected int intParameter(String parameter, ResourceMap resourceMap) throws ResourceConverterException {
        IResourceConverter<?> intConverter = AbstractResourceConverter.forType(Integer.class);
        return ((Integer) intConverter.parseString(parameter, resourceMap)).intValue();
    }

    protected double doubleParameter(String parameter, ResourceMap resourceMap) throws ResourceConverterException {
        IResourceConverter<?> doubleConverter = AbstractResourceConverter.forType(Double.class);
        return ((Double) doubleConverter.parseString(parameter, resourceMap)).doubleValue();
    }

    protected Insets insetsParameter(String parameter, ResourceMap resourceMap) throws ResourceConverterException {
        IResourceConverter<?> insetsConverter = AbstractResourceConverter.forType(Insets.class);
        return (Insets) insetsConverter.parseString(parameter, resourceMap);
    }

    /**
     * Re-entering the registered border converter here is what lets titled and compound borders
     * contain further borders to any depth.
     */
    protected ULCAbstractBorder borderParameter(String parameter, ResourceMap resourceMap) throws ResourceConverterException {
        IResourceConverter<?> borderConverter = AbstractResourceConverter.forType(ULCAbstractBorder.class);
        return (ULCAbstractBorder) borderConverter.parseString(parameter, resourceMap);
    }

    protected ULCIcon iconParameter(String parameter, ResourceMap resourceMap) throws ResourceConverterException {
        IResourceConverter<?> iconConverter = AbstractResourceConverter.forType(ULCIcon.class);
        return (ULCIcon) iconConverter.parseString(parameter, resourceMap);
    }

    protected Font fontParameter(String parameter, ResourceMap resourceMap) throws ResourceConverterException {
        IResourceConverter<?> fontConverter = AbstractResourceConverter.forType(Font.class);
        return (Font) fontConverter.parseString(parameter, resourceMap);
    }

    protected Color colorParameter(String parameter, ResourceMap resourceMap) throws ResourceConverterException {
        IResourceConverter<?> colorConverter = AbstractResourceConverter.forType(Color.class);
        return (Color) colorConverter.parseString(parameter, resourceMap);
    }

    protected Boolean booleanParameter(String parameter, ResourceMap resourceMap) throws ResourceConverterException {
        IResourceConverter<?> booleanConverter = AbstractResourceConverter.forType(Boolean.class);
        return (Boolean) booleanConverter.parseString(parameter, resourceMap);
    }

    /**
     * Reads a comma-separated list of integers whose count must be one of the allowed counts, and
     * passes the values to createObject.
     */
    public static abstract class AbstractIntegerListResourceConverter<T> extends AbstractResourceConverter<T> {

        private static final long serialVersionUID = 1L;

        /**
         * Allowed counts, in the order they are listed in error messages.
         */
        private final int[] fNumberOfParameters;

        protected AbstractIntegerListResourceConverter(Class<T> type, int... numberOfParameters) {
            super(type);
            fNumberOfParameters = numberOfParameters;
        }

        @Override
        public T doParseString(String s, ResourceMap resourceMap) throws ResourceConverterException {
            // The split parts are untrimmed, but intParameter trims each one, so spaces after
            // commas are accepted.
            String[] paramStrings = s.split(",");
            if (!isLegalNumberOfParameters(paramStrings.length)) {
                throw new ResourceConverterException(getType().getSimpleName() + " needs " + printLegalNumbers() + " parameter", s);
            }
            Integer[] parameters = new Integer[paramStrings.length];
            for (int i = 0; i < paramStrings.length; i++) {
                // A bad part fails through the integer converter, and its message names Integer,
                // not the target class.
                parameters[i] = intParameter(paramStrings[i], resourceMap);
            }
            return createObject(parameters);
        }

        /**
         * For counts 4, 2 and 1 this builds "4,2 or 1"; for a single count of 2 it builds "2".
         */
        private String printLegalNumbers() {
            String result = "";
            for (int i = 0; i < fNumberOfParameters.length; i++) {
                if (i < fNumberOfParameters.length - 2) {
                    result += fNumberOfParameters[i] + ",";
                } else if (i < fNumberOfParameters.length - 1) {
                    result += fNumberOfParameters[i] + " or ";
                } else {
                    result += fNumberOfParameters[i];
                }
            }
            return result;
        }

        /**
         * Linear scan of the allowed counts; the lists here hold at most three entries.
         */
        private boolean isLegalNumberOfParameters(int number) {
            for (int i = 0; i < fNumberOfParameters.length; i++) {
                if (number == fNumberOfParameters[i]) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Called only with a count that passed isLegalNumberOfParameters, so implementations can
         * index up to the largest allowed count.
         */
        protected abstract T createObject(Integer[] parameters);

    }

    /**
     * Insets accept four values (top, left, bottom, right), two values (vertical, horizontal) or
     * one value for all four sides.
     */
    public static class InsetResourceConverter extends AbstractIntegerListResourceConverter<Insets> {

        private static final long serialVersionUID = 1L;

        protected InsetResourceConverter() {
            super(Insets.class, 4, 2, 1);
        }

        @Override
        protected Insets createObject(Integer[] parameters) {
            // "5" gives Insets(5,5,5,5), "5, 10" gives Insets(5,10,5,10), and the default branch
            // only sees four values because the count has already been checked.
            switch (parameters.length) {
            case 1:
                return new Insets(parameters[0], parameters[0], parameters[0], parameters[0]);
            case 2:
                return new Insets(parameters[0], parameters[1], parameters[0], parameters[1]);
            default:
                return new Insets(parameters[0], parameters[1], parameters[2], parameters[3]);
            }
        }

    }
}
