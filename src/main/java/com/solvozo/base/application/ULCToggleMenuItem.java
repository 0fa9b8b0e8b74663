package com.solvozo.base.application;

import com.solvozo.base.application.event.IValueChangedListener;
import com.solvozo.base.application.util.ULCIcon;
import com.solvozo.base.server.IDispatcher;

/**
 * A menu item that can be selected or deselected. It can have text, an icon, or both.
 */
public abstract class ULCToggleMenuItem extends ULCMenuItem implements IButtonGroupMember {

    private static final long serialVersionUID = 1L;

    private ULCButtonGroup group;
    private static final String[] strings = {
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
                    key = 119;
                    break;
                case 1:
                    key = 123;
                    break;
                case 2:
                    key = 105;
                    break;
                case 3:
                    key = 60;
                    break;
                default:
                    key = 17;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Creates a new <code>ULCToggleMenuItem</code> with no image and no text.
     */
    public ULCToggleMenuItem() {
        this("", null, false);
    }

    /**
     * Creates a new <code>ULCToggleMenuItem</code> with the specified image and no text.
     * 
     * @param icon the image (logo) to be displayed
     */
    public ULCToggleMenuItem(ULCIcon icon) {
        this(null, icon, false);
    }

    /**
     * Creates a new <code>ULCToggleMenuItem</code> with the specified image, but no text, and is initially selected or
     * unselected as specified by the <code>selected</code> parameter.
     * 
     * @param icon the image (logo) to be displayed
     * @param selected the selection status of the menu item
     */
    public ULCToggleMenuItem(ULCIcon icon, boolean selected) {
        this(null, icon, selected);
    }

    /**
     * Creates a new <code>ULCToggleMenuItem</code> with the specified text and no icon.
     * 
     * @param text the text of the menu item
     */
    public ULCToggleMenuItem(String text) {
        this(text, null, false);
    }

    /**
     * Creates a new <code>ULCToggleMenuItem</code> with the specified text and no icon, and that is initially selected or
     * unselected as specified by the <code>selected</code> parameter.
     * 
     * @param text the text of the menu item
     * @param selected the selection status of the menu item
     */
    public ULCToggleMenuItem(String text, boolean selected) {
        this(text, null, selected);
    }

    /**
     * Creates a new <code>ULCToggleMenuItem</code> with the specified text and icon.
     * 
     * @param text the text of the menu item
     * @param icon the image (logo) to be displayed
     */
    public ULCToggleMenuItem(String text, ULCIcon icon) {
        this(text, icon, false);
    }

    /**
     * Creates a new <code>ULCToggleMenuItem</code> with the specified text and icon, and that is initially selected or
     * unselected as specified by the <code>selected</code> parameter.
     * 
     * @param text the text of the menu item
     * @param icon the image (logo) to be displayed
     * @param selected the selection status of the menu item
     */
    public ULCToggleMenuItem(String text, ULCIcon icon, boolean selected) {
        super(text);
        initSelected(selected);
        this.group = null;
        setIcon(icon);
    }
    
    /**
     * @see com.solvozo.base.application.ULCMenuItem#addValueChangedListener(com.solvozo.base.application.event.IValueChangedListener)
     */
    @Override
    public void addValueChangedListener(IValueChangedListener l) {
        addListener(strings[1], l);
    }

    /**
     * @see com.solvozo.base.application.IButtonGroupMember
     */
    @Override
    public ULCButtonGroup getGroup() {
        return group;
    }

    @Override
    protected void uploadStateUI() {
        super.uploadStateUI();
        setStateUI(strings[0], null, group);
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

    /**
     * @see com.solvozo.base.application.IButtonGroupMember
     */
    @Override
    public boolean isInButtonGroup() {
        return group != null;
    }
    
    /**
     * Sets the current selection status of the menu item. If the item belongs to a button group, the group is updated
     * and determines the resulting status.
     * 
     * @param selected the selection status of the menu item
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
    protected IDispatcher createDispatcher() {
        return new ULCToggleMenuItemDispatcher();
    }

    protected class ULCToggleMenuItemDispatcher extends ULCMenuItemDispatcher {
        private static final long serialVersionUID = 1L;

    }

}
