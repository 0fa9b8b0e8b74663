package com.solvozo.base.application;

import com.solvozo.base.server.IDispatcher;

/**
 * An AbstractColumn keeps the state of a column.
 */
public abstract class AbstractColumn extends ULCProxy {

    private static final long serialVersionUID = 1L;

    private Object identifier;

    /**
     * The state and method names sent to the client, stored XOR-encoded.
     */
    private static final String[] STATE_NAMES;

    static {
        String[] encoded = {"", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 67;
                        break;
                    case 1:
                        key = 93;
                        break;
                    case 2:
                        key = 3;
                        break;
                    case 3:
                        key = 77;
                        break;
                    default:
                        key = 84;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        STATE_NAMES = decoded;
    }

    protected AbstractColumn(int modelIndex, int width) {
        this.modelIndex = modelIndex;
        this.width = width;
        this.preferredWidth = width;
        this.minWidth = 15;
        this.maxWidth = Integer.MAX_VALUE;
        this.resizable = true;
        this.headerValue = null;
    }

    public Object getHeaderValue() {
        return headerValue;
    }

    public Object getIdentifier() {
        return (!com.solvozo.base.application.ULCProxy.skipChecks && identifier != null) ? identifier : headerValue;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMinWidth() {
        return minWidth;
    }

    public int getModelIndex() {
        return modelIndex;
    }

    public int getPreferredWidth() {
        return preferredWidth;
    }

    public boolean getResizable() {
        return resizable;
    }

    /**
     * Returns the width of the column in pixels.
     */
    public int getWidth() {
        return width;
    }

    /**
     * Sets the column header value.
     * 
     */
    public void setHeaderValue(Object headerValue) {
        this.headerValue = setStateUI(STATE_NAMES[0], this.headerValue, (!com.solvozo.base.application.ULCProxy.skipChecks && headerValue == null) ? null : headerValue
                .toString());
    }

    /**
     * Sets the object that is used to identify this column (default is the headerValue). This method is also
     * useful when columns with the same headerValue are added to the table tree.
     */
    public void setIdentifier(Object identifier) {
        this.identifier = identifier;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = setStateUI(STATE_NAMES[1], this.maxWidth, maxWidth);
        if (!com.solvozo.base.application.ULCProxy.skipChecks && this.preferredWidth <= maxWidth)
            return;
        setPreferredWidth(maxWidth);
    }

    public void setMinWidth(int minWidth) {
        this.minWidth = setStateUI(STATE_NAMES[6], this.minWidth, minWidth);
        if (!com.solvozo.base.application.ULCProxy.skipChecks && this.preferredWidth >= minWidth)
            return;
        setPreferredWidth(minWidth);
    }

    public void setModelIndex(int modelIndex) {
        this.modelIndex = setStateUI(STATE_NAMES[5], this.modelIndex, modelIndex);
    }

    public void setPreferredWidth(int preferredWidth) {
        preferredWidth = Math.min(Math.max(preferredWidth, getMinWidth()), getMaxWidth());
        this.preferredWidth = setStateUI(STATE_NAMES[2], this.preferredWidth, preferredWidth);
    }

    public void setResizable(boolean resizable) {
        this.resizable = setStateUI(STATE_NAMES[3], this.resizable, resizable);
    }

    /**
     * Asks the client to size the column width to fit.
     */
    public void sizeWidthToFit() {
        invokeUI(STATE_NAMES[7]);
    }

    /**
     * This method is called on Server side to update the client's state according to the current Server side state.
     */
    @Override
    protected void uploadStateUI() {
        super.uploadStateUI();
        setStateUI(STATE_NAMES[0], null, this.headerValue);
        setStateUI(STATE_NAMES[5], -1, this.modelIndex);
        setStateUI(STATE_NAMES[4], -1, this.width);
        setStateUI(STATE_NAMES[6], 15, this.minWidth);
        setStateUI(STATE_NAMES[2], 75, this.preferredWidth);
        setStateUI(STATE_NAMES[1], Integer.MAX_VALUE, this.maxWidth);
        setStateUI(STATE_NAMES[3], true, this.resizable);
    }

    /**
     * The column index in the model to display.
     */
    private int modelIndex;

    /**
     * The header value.
     */
    private String headerValue;

    /**
     * The width of this column. This value is only informational. The column in the UI will have its own width and
     * incoming value updates overrule this value.
     */
    private int width;

    /**
     * The minimum width for this column.
     */
    private int minWidth;

    /**
     * The preferred width of this column.
     */
    private int preferredWidth;

    /**
     * The maximum width for this column.
     */
    private int maxWidth;

    /**
     * Indicates whether this column can be resized or not.
     */
    private boolean resizable;

    protected void updateWidth(int value) {
        this.width = value;
    }

    protected void updatePreferredWidth(int value) {
        this.preferredWidth = value;
    }

    // dispatcher methods

    @Override
    protected IDispatcher createDispatcher() {
        return new AbstractColumnDispatcher();
    }

    public class AbstractColumnDispatcher extends ULCProxyDispatcher {

        private static final long serialVersionUID = 1L;

        protected AbstractColumnDispatcher() {
            super();
        }

        public final void updatePreferredWidth(int value) {
            AbstractColumn.this.updatePreferredWidth(value);
        }

        public final void updateWidth(int value) {
            AbstractColumn.this.updateWidth(value);
        }
    }

}
