package com.solvozo.base.application.util;

import com.solvozo.base.application.BorderFactory;
import com.solvozo.base.application.ClientContext;
import com.solvozo.base.application.ULCBoxPane;
import com.solvozo.base.application.ULCComponent;
import com.solvozo.base.application.border.ULCAbstractBorder;
import com.solvozo.base.application.border.ULCEmptyBorder;
import com.solvozo.base.application.border.ULCLineBorder;

public class BorderedComponentUtilities {

    private static final String[] strings;
    static {
        final String[] tmp = new String[3];
        int idx = -1;

        tmp[++idx] = decode("");

        tmp[++idx] = decode("");

        tmp[++idx] = decode("");

        strings = tmp;
    }

    // Strings are stored XOR-encoded with a five-character key.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 50;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 75;
                    break;
                case 3:
                    key = 105;
                    break;
                default:
                    key = 67;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Prevent instances from being created.
     */
    private BorderedComponentUtilities() {

    }

    /**
     * Convenience method to add component with title to a container.
     *
     * @param component
     *            the component to be added
     * @param title
     *            the title for the component
     * @return the created component
     */
    public static ULCComponent createBorderedComponent(ULCComponent component, String title) {
        return createBorderedComponent(component, title, strings[0], 5, ClientContext.getFont(strings[2]), ClientContext.getColor(strings[1]));
    }

    /**
     * Convenience method to add component with title to a container.
     *
     * @param component
     *            the component to be added
     * @param title
     *            the title for the component
     * @param font
     *            the font for the title
     * @return the created component
     */
    public static ULCComponent createBorderedComponent(ULCComponent component, String title, Font font) {
        return createBorderedComponent(component, title, strings[0], 5, font, ClientContext.getColor(strings[1]));
    }

    /**
     * Convenience method to add component with title to a container.
     *
     * @param component
     *            the component to be added
     * @param title
     *            the title for the component
     * @param titleColor
     *            the color for the title
     * @return the created component
     */
    public static ULCComponent createBorderedComponent(ULCComponent component, String title, Color titleColor) {
        return createBorderedComponent(component, title, strings[0], 5, ClientContext.getFont(strings[2]), titleColor);
    }

    /**
     * Convenience method to add component with title to a container.
     *
     * @param component
     *            the component to be added
     * @param title
     *            the title for the component
     * @param font
     *            the font for the title
     * @param titleColor
     *            the color for the title
     * @return the created component
     */
    public static ULCComponent createBorderedComponent(ULCComponent component, String title, Font font, Color titleColor) {
        return createBorderedComponent(component, title, strings[0], 5, font, titleColor);
    }

    /**
     * Convenience method to add component with title to a container.
     *
     * @param component
     *            the component to be added
     * @param title
     *            the title for the component
     * @param margin
     *            the margin for the box pane
     * @return the created component
     */
    public static ULCComponent createBorderedComponent(ULCComponent component, String title, int margin) {
        return createBorderedComponent(component, title, strings[0], margin, ClientContext.getFont(strings[2]), ClientContext.getColor(strings[1]));
    }

    /**
     * Convenience method to add component with title to a container.
     *
     * @param component
     *            the component to be added
     * @param title
     *            the title for the component
     * @param constraint
     *            the constraint for the new component
     * @return the created component
     */
    public static ULCComponent createBorderedComponent(ULCComponent component, String title, String constraint) {
        return createBorderedComponent(component, title, constraint, 5, ClientContext.getFont(strings[2]), ClientContext.getColor(strings[1]));
    }

    /**
     * Convenience method to add component with title to a container.
     *
     * @param component
     *            the component to be added
     * @param title
     *            the title for the component
     * @param justificationOfTitle
     *            the justification for the title
     * @param positionOfTitle
     *            the position for the title
     * @return the created component
     */
    public static ULCComponent createBorderedComponent(ULCComponent component, String title, int justificationOfTitle, int positionOfTitle) {
        return createBorderedComponent(component, title, strings[0], 5, ClientContext.getFont(strings[2]), ClientContext.getColor(strings[1]), justificationOfTitle, positionOfTitle);
    }

    /**
     * Convenience method to add component with title to a container.
     *
     * @param component
     *            the component to be added
     * @param title
     *            the title for the component
     * @param constraint
     *            the constraint for the new component
     * @param margin
     *            the margin for the box pane
     * @param font
     *            the font for the title
     * @param titleColor
     *            the color for the title
     * @return the created component
     */
    public static ULCComponent createBorderedComponent(ULCComponent component, String title, String constraint, int margin, Font font, Color titleColor) {
        return createBorderedComponent(component, title, constraint, margin, font, titleColor, 0, 0);
    }

    /**
     * Convenience method to add component with title to a container.
     *
     * @param component
     *            the component to be added
     * @param title
     *            the title for the component
     * @param constraint
     *            the constraint for the new component
     * @param margin
     *            the margin for the box pane
     * @param font
     *            the font for the title
     * @param titleColor
     *            the color for the title
     * @param justificationOfTitle
     *            the justification for the title
     * @param positionOfTitle
     *            the position for the title
     * @return the created component
     */
    public static ULCComponent createBorderedComponent(ULCComponent component, String title, String constraint, int margin, Font font, Color titleColor, int justificationOfTitle, int positionOfTitle) {
        final ULCEmptyBorder emptyBorder = (ULCEmptyBorder)BorderFactory.createEmptyBorder(margin, margin, margin, margin);

        return createBorderedComponent(component, constraint, BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(null, title, justificationOfTitle, positionOfTitle, font, titleColor), emptyBorder));
    }

    /**
     * Convenience method to add component with the specified border to a container.
     *
     * @param component
     *            the component to be added
     * @param constraint
     *            the constraint for the new component
     * @param border
     *            the border for the box pane
     * @return the created component
     */
    public static ULCComponent createBorderedComponent(ULCComponent component, String constraint, ULCAbstractBorder border) {
        final ULCBoxPane componentContainer = new ULCBoxPane();

        componentContainer.setBorder(border);
        componentContainer.add(1.0, 1.0, constraint, component);
        return componentContainer;
    }

    /**
     * Convenience method to add a component with a rounded border to a container.
     *
     * @param component
     *            the component to be added
     * @param lineColor
     *            the color of the border
     * @param lineThickness
     *            the thickness for the border line
     * @param outerCornerRadius
     *            the corner radius for the border
     * @return the created component
     */
    public static ULCComponent createRoundedCornerBorderedComponent(ULCComponent component, Color lineColor, int lineThickness, int outerCornerRadius) {
        final ULCBoxPane componentContainer = new ULCBoxPane();

        componentContainer.setCornerRadius(outerCornerRadius);
        int innerCornerRadius = outerCornerRadius - lineThickness;
        if (Color.mode == 0 && innerCornerRadius < 0) {
            innerCornerRadius = 0;
        }
        component.setCornerRadius(innerCornerRadius);
        componentContainer.setBorder(new ULCLineBorder(lineColor, lineThickness, outerCornerRadius));
        componentContainer.add(1.0, 1.0, strings[0], component);
        return componentContainer;
    }
}
