package com.solvozo.base.application;

import com.solvozo.base.application.util.Dimension;
import com.solvozo.base.server.IDispatcher;

/**
 * An implementation of a lightweight component that takes up space
 * in a container.
 */
public class ULCFiller extends ULCComponent {

    private final static long serialVersionUID = 1L;

    // string constant is stored XOR-masked and unmasked once at class load
    private static final String typeName = decode("");

    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 51;
                    break;
                case 1:
                    key = 67;
                    break;
                case 2:
                    key = 108;
                    break;
                case 3:
                    key = 121;
                    break;
                default:
                    key = 89;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    protected String typeString() {
        return typeName;
    }

    /**
     * Creates a filler component with zero minimum and preferred size.
     */
    public ULCFiller() {
        this(new Dimension(0, 0), new Dimension(0, 0), new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
    }

    /**
     * Constructs a filler whose minimum and preferred size are the
     * given width and height.
     *
     * @param width the minimum and preferred width of the filler
     * @param height the minimum and preferred height of the filler
     */
    public ULCFiller(int width, int height) {
        this(new Dimension(width, height), new Dimension(width, height), new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
    }

    /**
     * Constructs a filler whose minimum, preferred, and
     * maximum size are the given size.
     *
     * @param size the size of the filler
     */
    public ULCFiller(Dimension size) {
        this(size, size, size);
    }

    /**
     * Constructs a filler with the specified minimum, preferred, and
     * maximum size.
     *
     * @param minimumSize the minimum size of the filler
     * @param preferredSize the preferred size of the filler
     * @param maximumSize the maximum size of the filler
     */
    public ULCFiller(Dimension minimumSize, Dimension preferredSize, Dimension maximumSize) {
        changeShape(minimumSize, preferredSize, maximumSize);
    }

    /**
     * Given three new shapes for the filler, reset the minimum,
     * preferred, and maximum sizes to these new values.
     *
     * @param minimumSize the minimum size of the filler
     * @param preferredSize the preferred size of the filler
     * @param maximumSize the maximum size of the filler
     *
     * @see #setMinimumSize
     * @see #setPreferredSize
     * @see #setMaximumSize
     */
    public void changeShape(Dimension minimumSize, Dimension preferredSize, Dimension maximumSize) {
        setMinimumSize(minimumSize);
        setPreferredSize(preferredSize);
        setMaximumSize(maximumSize);
    }

    /**
     * @return <code>null</code>, a filler has no property prefix
     */
    @Override
    protected String getPropertyPrefix() {
        return null;
    }

    /**
     * Creates an invisible filler component that
     * always takes up a constant amount of space in a layout.
     * The returned component is an instance of
     * <code>ULCFiller</code> whose minimum, preferred, and maximum
     * size are the given size.
     *
     * @param size the size of the created box
     * @return a filler component that is always the given size
     */
    public static ULCFiller createRigidArea(Dimension size) {
        return new ULCFiller(size, size, size);
    }

    /**
     * Creates an invisible filler component of the given width.
     * The created filler component is an instance of
     * <code>ULCFiller</code> and has its preferred and minimum size
     * set to the given width and zero height, its maximum width set
     * to the given width, and its maximum height set to 32767.
     *
     * @param width the width of the strut
     * @return a filler component of the given width
     */
    public static ULCFiller createHorizontalStrut(int width) {
        return new ULCFiller(new Dimension(width, 0), new Dimension(width, 0), new Dimension(width, Short.MAX_VALUE));
    }

    /**
     * Creates an invisible filler component of the given height.
     * The created <code>ULCFiller</code> instance has its preferred and
     * minimum size set to zero width and the given height, its maximum
     * width set to 32767, and its maximum height set to the given height.
     *
     * @param height the height of the strut
     * @return a filler component of the given height
     */
    public static ULCFiller createVerticalStrut(int height) {
        return new ULCFiller(new Dimension(0, height), new Dimension(0, height), new Dimension(Short.MAX_VALUE, height));
    }

    /**
     * Creates a filler with zero minimum and preferred size and a
     * maximum size of 32767 by 32767 pixels.
     *
     * @return a glue filler
     */
    public static ULCFiller createGlue() {
        return new ULCFiller(new Dimension(0, 0), new Dimension(0, 0), new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
    }

    /**
     * Create a horizontal glue component.
     * The created component is a <code>ULCFiller</code> instance that has its
     * preferred and minimum size set to 0 pixels wide and high,
     * its maximum width set to 32767 and its maximum height set to 0.
     *
     * @return a horizontal glue component
     */
    public static ULCFiller createHorizontalGlue() {
        return new ULCFiller(new Dimension(0, 0), new Dimension(0, 0), new Dimension(Short.MAX_VALUE, 0));
    }

    /**
     * Create a vertical glue component.
     * The created component is a <code>ULCFiller</code> with its preferred 
     * and minimum size set to 0 pixels, its maximum width set to 0 and
     * its maximum height set to 32767.
     *
     * @return the vertical glue component
     */
    public static ULCFiller createVerticalGlue() {
        return new ULCFiller(new Dimension(0, 0), new Dimension(0, 0), new Dimension(0, Short.MAX_VALUE));
    }

    protected class ULCFillerDispatcher extends ULCComponentDispatcher {

        private static final long serialVersionUID = 1L;

        protected ULCFillerDispatcher() {
            super();
        }
    }

    @Override
    protected IDispatcher createDispatcher() {
        return new ULCFillerDispatcher();
    }

}
