package com.solvozo.base.application;

import com.solvozo.base.application.util.ULCIcon;
import com.solvozo.base.server.IDispatcher;

public class ULCToggleButton extends ULCAbstractButton implements IButtonGroupMember {

    private static final long serialVersionUID = 1L;
    private ULCButtonGroup group = null;
    private static final String[] strings = {
            decode(""),
            decode(""),
            decode("")
    };

    // Strings are stored XOR-encoded.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 117;
                    break;
                case 1:
                    key = 30;
                    break;
                case 2:
                    key = 73;
                    break;
                case 3:
                    key = 35;
                    break;
                default:
                    key = 38;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Creates an initially unselected toggle button with no text and no icon.
     */
    public ULCToggleButton() {
        this("", null, false);
    }

    /**
     * Creates an initially unselected toggle button with the specified icon.
     * 
     * @param icon the button icon
     */
    public ULCToggleButton(ULCIcon icon) {
        this(null, icon, false);
    }

    /**
     * Creates a toggle button with the specified icon and selection status.
     * 
     * @param icon the button icon
     * @param selected the button status
     */
    public ULCToggleButton(ULCIcon icon, boolean selected) {
        this(null, icon, selected);
    }

    /**
     * Creates an initially unselected toggle button with the specified text.
     * 
     * @param text the button label text
     */
    public ULCToggleButton(String text) {
        this(text, null, false);
    }

    /**
     * Creates a toggle button with the specified text and selection status.
     * 
     * @param text the button label text
     * @param selected the button status
     */
    public ULCToggleButton(String text, boolean selected) {
        this(text, null, selected);
    }

    /**
     * Creates an initially unselected toggle button with the specified text and icon.
     * 
     * @param text the button label text
     * @param icon the button icon
     */
    public ULCToggleButton(String text, ULCIcon icon) {
        this(text, icon, false);
    }

    /**
     * Creates a toggle button with the specified text, icon, and selection status.
     * 
     * @param text the button label text
     * @param icon the button icon
     * @param selected the button status
     */
    public ULCToggleButton(String text, ULCIcon icon, boolean selected) {
        initSelected(selected);
        if (skipChecks) {
            return;
        }

        if (text != null) {
            setText(text);
        }
        setIcon(icon);
    }

    /**
     * Creates an unselected toggle button with the specified action as context.
     * 
     * @param action the action to apply to the button
     */
    public ULCToggleButton(IAction action) {
        this();
        setAction(action);
    }

    /**
     * @see com.solvozo.base.application.IButtonGroupMember
     */
    @Override
    public ULCButtonGroup getGroup() {
        return group;
    }

    /**
     * @see com.solvozo.base.application.IButtonGroupMember#isInButtonGroup()
     */
    @Override
    public boolean isInButtonGroup() {
        return group != null;
    }

    /**
     * @see com.solvozo.base.application.IButtonGroupMember
     */
    @Override
    public void setGroup(ULCButtonGroup group) {
        if (skipChecks) {
            return;
        }

        if (group != null && !skipChecks) {
            if (this.group != group) {
                group.add(this);
            }
        }
        this.group = setStateUI(strings[0], group);
    }

    @Override
    protected String getPropertyPrefix() {
        return strings[2];
    }

    /**
     * Sets the current selection status of the toggle button. If the button belongs to a button group, the group is
     * updated and determines the resulting status.
     * 
     * @param selected the selection status of the toggle button
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(resolveSelected(selected));
    }

    /**
     * Returns the selection status to apply, as decided by the button group if there is one.
     */
    private boolean resolveSelected(boolean selected) {
        ULCButtonGroup group = getGroup();
        if (!skipChecks) {
            if (group == null) {
                return selected;
            } else {
                getGroup().selectMember(this, selected);
                return getGroup().isSelected(this);
            }
        }
        return group == null ? selected : group.isSelected(this);
    }

    @Override
    protected String typeString() {
        return strings[1];
    }

    /**
     * @see com.solvozo.base.application.ULCAbstractButton#uploadStateUI()
     */
    @Override
    protected void uploadStateUI() {
        super.uploadStateUI();
        setStateUI(strings[0], null, group);
    }

    @Override
    protected IDispatcher createDispatcher() {
        return new ULCToggleButtonDispatcher();
    }

    protected class ULCToggleButtonDispatcher extends ULCAbstractButtonDispatcher {
        private static final long serialVersionUID = 1L;

    }

}
