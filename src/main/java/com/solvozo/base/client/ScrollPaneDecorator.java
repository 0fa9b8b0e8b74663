/*
 * Repairs the decorations of a scroll pane whose main viewport shows a given UI component. A
 * missing column header view is filled from the matching UIScrollPane's component for a header
 * constraint, and a border that is absent or a UIResource is replaced by one from UIManager. The
 * static method walks up from the component, stepping over a JXLayer wrapper, and returns early
 * whenever the viewport and scroll pane structure is not there.
 */
package com.solvozo.base.client;

import java.awt.Component;
import java.awt.Container;

import org.jdesktop.jxlayer.JXLayer;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.UIResource;

class ScrollPaneDecorator {

    /**
     * Decoded once: an assertion message, the constraint key that selects the column header
     * component, and the UIManager key for the border.
     */
    private static final String[] TEXTS = {decode(""), decode(""), decode("")};

    private ScrollPaneDecorator() {};

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 99;
                    break;
                case 1:
                    key = 38;
                    break;
                case 2:
                    key = 117;
                    break;
                case 3:
                    key = 81;
                    break;
                default:
                    key = 117;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    static void fixScrollPaneDecorations(UIComponent uiComponent) {
        final Component component = uiComponent.getBasicComponent();
        Component viewComponent = component;
        Container parent = component.getParent();
        // When a JXLayer wraps the component, the viewport holds the layer, so the layer becomes
        // the view to compare and the search goes on from its parent.
        if (parent instanceof JXLayer<?>) {
            viewComponent = parent;
            parent = parent.getParent();
        }
        if (!(parent instanceof JViewport)) {
            return;
        }
        Container grandParent = parent.getParent();
        if (!(grandParent instanceof JScrollPane)) {
            return;
        }
        JScrollPane scrollPane = (JScrollPane) grandParent;
        JViewport viewPort = scrollPane.getViewport();
        if (viewPort == null) {
            return;
        }
        // Only the main view counts; a component inside a header viewport of the same scroll pane
        // stops here.
        if (viewPort.getView() != viewComponent) {
            return;
        }
        JViewport columnHeader = scrollPane.getColumnHeader();
        // A header is looked up only when none is installed or its viewport is empty, so an
        // existing header view is never replaced.
        if (columnHeader == null || columnHeader.getView() == null) {
            // The session registry maps the Swing scroll pane back to its UI object, which the
            // cast takes to be a UIScrollPane.
            UIScrollPane uiScrollPane = (UIScrollPane) uiComponent.getSession().getRegistry().findByBasicObject(scrollPane);
            assert uiScrollPane != null : TEXTS[0];
            UIComponent colHeaderComponent = uiScrollPane.getComponentByConstraint(TEXTS[1]);
            if (colHeaderComponent != null) {
                scrollPane.setColumnHeaderView(colHeaderComponent.getBasicComponentForContainer());
            }
        }
        Border border = scrollPane.getBorder();
        // a border set by the application is left untouched
        if (border != null && !(border instanceof UIResource)) {
            return;
        }
        // Reached only when the border is null or a UIResource; a null lookup leaves the current
        // border in place.
        border = UIManager.getBorder(TEXTS[2]);
        if (border != null) {
            scrollPane.setBorder(border);
        }
    }

}
