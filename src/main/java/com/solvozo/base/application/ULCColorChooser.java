package com.solvozo.base.application;

import com.solvozo.base.application.event.IActionListener;
import com.solvozo.base.application.util.Color;
import com.solvozo.base.server.IDispatcher;

public class ULCColorChooser extends ULCComponent {
    private static final long serialVersionUID = 1L;
    private static final String colorStateKey;
    private Color color;

    private static final String [] typeNames;

    static {
        String[] names = new String[2];
        colorStateKey = decode("");
        names[0] = decode("");
        names[1] = decode("");
        typeNames = names;
    }

    /**
     * Removes the XOR mask from a stored string.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 78;
                    break;
                case 1:
                    key = 5;
                    break;
                case 2:
                    key = 88;
                    break;
                case 3:
                    key = 51;
                    break;
                default:
                    key = 27;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public ULCColorChooser() {
        this (Color.white);
    }

    public ULCColorChooser(Color newColor) {
        color = newColor;
    }

    /**
     * @param component {@link ULCComponent}
     * @param title {@link String}
     * @param modal whether the dialog is modal
     * @param chooser {@link ULCColorChooser}
     * @return {@link ULCDialog}
     */
    public static ULCDialog createDialog(ULCComponent component, String title, boolean modal, ULCColorChooser chooser, IActionListener okListener, IActionListener cancelListener) {
        ULCWindow windowAncestor = UlcUtilities.getWindowAncestor(component);
        return new ULCColorChooserDialog(windowAncestor, title, modal, component, chooser, okListener, cancelListener);
    }

    /**
     * Returns color stored in this object.
     *
     * @return color stored in this object
     */
    public Color getColor() {
        return color;
    }

    /**
     * Sets RGB values for the color in this object.
     *
     * @param r
     *            the amount of red in the color
     * @param g
     *            the amount of green in the color
     * @param b
     *            the amount of blue in the color
     * @see #getColor
     * @see #setColor(Color)
     */
    public void setColor(int r, int g, int b) {
        setColor(new Color(r, g, b));
    }

    /**
     * Sets the color of this chooser.
     *
     * @param color
     *            the color to set
     * @see #getColor
     */
    public void setColor(Color color) {
        this.color = setStateUI(colorStateKey, this.color, color);
    }

    /**
     * Updates the color property on the server side.
     *
     * @spec.ignore
     * @param color the new color
     */
    protected void updateColor(Color color) {
        this.color = color;
    }

    /**
     * Returns the prefix used in naming the properties.
     *
     * @return the prefix used in naming the properties.
     */
    @Override
    protected String getPropertyPrefix() {
        return typeNames[1];
    }

    @Override
    protected String typeString() {
        return typeNames[0];
    }

    /**
     * @spec.ignore
     * @see com.solvozo.base.application.ULCComponent#uploadStateUI()
     */
    @Override
    protected void uploadStateUI() {
        super.uploadStateUI();
        setStateUI(colorStateKey, color);
    }

    /**
     * @spec.ignore
     */
    @Override
    protected IDispatcher createDispatcher() {
        return new ULCColorChooserDispatcher();
    }

    protected class ULCColorChooserDispatcher extends ULCComponentDispatcher {
        private static final long serialVersionUID = 1L;

        protected ULCColorChooserDispatcher() {
            super();
        }

        public final void updateColor(Color color) {
            ULCColorChooser.this.updateColor(color);
        }
    } // end of class ULCColorChooserDispatcher

    protected static class ULCColorChooserDialog extends ULCDialog {
        private static final long serialVersionUID = 1L;
        private static final String [] typeNames2;
        private final ULCComponent parentComponent;
        private final ULCColorChooser colorChooser;
        final IActionListener okListener;
        final IActionListener cancelListener;

        static {
            String[] names = new String[2];
            names[0] = decode("");
            names[1] = decode("");
            typeNames2 = names;
        }

        /**
         * Removes the XOR mask from a stored string.
         */
        private static String decode(String encoded) {
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 44;
                        break;
                    case 1:
                        key = 101;
                        break;
                    case 2:
                        key = 43;
                        break;
                    case 3:
                        key = 82;
                        break;
                    default:
                        key = 27;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }

        public ULCColorChooserDialog(ULCWindow owner, String title, boolean modal, ULCComponent parentComponent, ULCColorChooser colorChooser, IActionListener okListener, IActionListener cancelListener) {
            super(owner, title, modal);
            this.parentComponent = parentComponent;
            this.colorChooser = colorChooser;
            this.okListener = okListener;
            this.cancelListener = cancelListener;
           
            addListener(typeNames2[1], new ColorDialogActionForwarder(this));
        }

        /**
         * Writes the dialog state.
         */
        @Override
        protected void uploadStateUI() {
            super.uploadStateUI();
            createStateUI(new Object[] { parentComponent, this.getTitle(), this.isModal(), colorChooser });
        }

        @Override
        protected String typeString() {
            return typeNames2[0];
        }

        @Override
        protected IDispatcher createDispatcher() {
            return new ULCColorChooserDialogDispatcher();
        }

        protected class ULCColorChooserDialogDispatcher extends ULCDialogDispatcher {
            private static final long serialVersionUID = 1L;

            protected ULCColorChooserDialogDispatcher() {
                super();
            }
        }
    }
}
