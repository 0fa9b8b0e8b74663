package com.solvozo.base.application;

import com.solvozo.base.server.IDispatcher;

public class ULCFlowLayoutPane extends ULCContainer {

    private static final long serialVersionUID = 1L;

    private static final int defaultGap = 5;

    // string constants are stored XOR-masked and unmasked once at class load
    private static final String[] uiKeys = decode(new String[]{"", "", "", "", "", ""});

    /** Positioning to the left end of a line */
    public static final int LEFT = 0;

    /** Positioning in the center of a line */
    public static final int CENTER = 1;

    /** Positioning to the right end of a line */
    public static final int RIGHT = 2;

    private int alignment;

    private int hgap;

    private int vgap;

    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 58;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 53;
                    break;
                default:
                    key = 47;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private static String[] decode(String[] masked) {
        String[] result = new String[masked.length];
        for (int i = 0; i < masked.length; i++) {
            result[i] = decode(masked[i]);
        }
        return result;
    }

    /**
     * FlowLayoutPane, with center alignment,horizontal and vertical gap will be 5
     */
    public ULCFlowLayoutPane() {
        this(CENTER, defaultGap, defaultGap);
    }

    /**
     * FlowLayoutPane, with horizontal and vertical gap of 5
     */
    public ULCFlowLayoutPane(int alignment) {
        this(alignment, defaultGap, defaultGap);
    }

    /**
     * @param alignment
     *            either ULCFlowLayoutPane.LEFT, ULCFlowLayoutPane.CENTER, or ULCFlowLayoutPane.RIGHT
     * @param hgap
     *            horizontal gap between components
     * @param vgap
     *            vertical gap between components
     */
    public ULCFlowLayoutPane(int alignment, int hgap, int vgap) {
        validateAlignment(alignment);
        this.alignment = alignment;
        this.hgap = hgap;
        this.vgap = vgap;
    }

    public ULCComponent add(ULCComponent comp, int index) {
        return addImpl(comp, index);
    }

    /**
     * Adds the component at the position given by an <code>Integer</code> constraint. Throws
     * <code>IllegalArgumentException</code> if the constraints are not an <code>Integer</code>.
     */
    @Override
    public ULCComponent add(ULCComponent component, Object constraints) {
        if(constraints instanceof Integer) {
            return addImpl(component, constraints);
        } else {
            throw new IllegalArgumentException(uiKeys[5]);
        }
    }

    @Override
    protected void uploadStateUI() {
        super.uploadStateUI();
        setStateUI(uiKeys[3], CENTER, alignment);
        setStateUI(uiKeys[4], defaultGap, hgap);
        setStateUI(uiKeys[2], defaultGap, vgap);
    }

    public int getHgap() {
        return hgap;
    }

    public void setHgap(int hgap) {
        this.hgap = setStateUI(uiKeys[4], this.hgap, hgap);
    }

    public int getVgap() {
        return vgap;
    }

    public void setVgap(int vgap) {
        this.vgap = setStateUI(uiKeys[2], this.vgap, vgap);
    }

    /**
     * @return either LEFT, RIGHT, or, CENTER
     */
    public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int alignment) {
        validateAlignment(alignment);
        this.alignment = setStateUI(uiKeys[3], this.alignment, alignment);
    }

    /**
     * @exception IllegalArgumentException
     *                if alignment is different from LEFT, RIGHT, or, CENTER
     */
    private static void validateAlignment(int alignment) {
        switch(alignment){
        case LEFT:
            return;
        case RIGHT:
            return;
        case CENTER:
            return;
        default:
            throw new IllegalArgumentException(new StringBuilder(uiKeys[0]).append(alignment).toString());
        }
    }

    /**
     * @return the current component count, i.e. the position at the end of the container.
     */
    @Override
    protected Object createDefaultConstraints(ULCComponent component) {
        return new Integer(getComponentCount());
    }

    /**
     * @param constraints
     *            the <code>Integer</code> position of the component
     * @return position of the component. End of list if -1 is passed.
     */
    @Override
    protected int convertToIndex(Object constraints) {
        Integer position = (Integer) constraints;
        if(position.intValue() == -1) {
            return super.convertToIndex(constraints);
        } else {
            return position;
        }
    }

    @Override
    protected String typeString() {
        return uiKeys[1];
    }

    protected class ULCFlowLayoutPaneDispatcher extends ULCContainerDispatcher {

        private static final long serialVersionUID = 1L;

        protected ULCFlowLayoutPaneDispatcher() {
            super();
        }
    }

    @Override
    protected IDispatcher createDispatcher() {
        return new ULCFlowLayoutPaneDispatcher();
    }
}
