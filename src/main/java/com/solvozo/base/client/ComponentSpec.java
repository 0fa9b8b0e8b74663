/*
 * Holds the display attributes of one component entry: title, tooltip, normal and disabled icon,
 * colours, mnemonic and displayed mnemonic index, enabled flag, enabling source, alignment, index
 * and a tab component. Each setter stores its argument and returns this, so calls can chain, and
 * each getter returns the stored value. fromAnything builds a new spec from an Anything by reading
 * one key per attribute from the messages table, casting each object to its field type, and giving
 * fallbacks for title, enabled, mnemonic and displayed mnemonic index. The index attribute is not
 * read there and stays 0 unless index() is called.
 */
package com.solvozo.base.client;

import com.solvozo.base.client.util.IEnablingSource;
import com.solvozo.base.shared.internal.Anything;

import java.awt.Color;

class ComponentSpec {

    private String alignment;
    private Color background;
    private UIIcon disabledIcon;
    /**
     * Starts at -1, the same fallback fromAnything uses when its key is absent.
     */
    private int displayedMnemonicIndex = -1;
    private boolean enabled = true;
    private IEnablingSource enablingSource;
    private Color foreground;
    private UIIcon icon;
    /**
     * Defaults to 0 and fromAnything never sets it, so callers that need another position must
     * call index().
     */
    private int index;
    private int mnemonic;
    /**
     * Starts as an empty string rather than null, so getTitle returns non-null unless title(null)
     * is called.
     */
    private String title = ""; //$NON-NLS-1$
    private String toolTipText;
    private UIComponent tabComponent;

    /**
     * Twelve keys read by fromAnything; their array positions are what fromAnything indexes, so
     * reordering entries changes which attribute each key fills.
     */
    private static final String[] messages = { 
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };	

    /**
     * Decodes an obfuscated string literal.
     */
    private static String decode(String s) {
        // Same position-based XOR as elsewhere, with a different five-key cycle: position 6 uses 6
        // % 5 = 1, key 12; the result is interned.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 33;
                break;
            case 1:
                key = 12;
                break;
            case 2:
                key = 48;
                break;
            case 3:
                key = 34;
                break;
            default:
                key = 80;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Setters store the argument as given, with no check; null is kept as null.
     */
    public ComponentSpec alignment(String alignment) {
        this.alignment = alignment;
        return this;
    }

    public String getAlignment() {
        return alignment;
    }

    public ComponentSpec background(Color background) {
        this.background = background;
        return this;
    }

    public ComponentSpec disabledIcon(UIIcon disabledIcon) {
        this.disabledIcon = disabledIcon;
        return this;
    }

    public ComponentSpec displayedMnemonicIndex(int displayedMnemonicIndex) {
        this.displayedMnemonicIndex = displayedMnemonicIndex;
        return this;
    }

    public ComponentSpec enabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public ComponentSpec enablingSource(IEnablingSource enablingSource) {
        this.enablingSource = enablingSource;
        return this;
    }

    public ComponentSpec foreground(Color foreground) {
        this.foreground = foreground;
        return this;
    }

    public Color getBackground() {
        return background;
    }

    public UIIcon getDisabledIcon() {
        return disabledIcon;
    }

    public int getDisplayedMnemonicIndex() {
        return displayedMnemonicIndex;
    }

    public IEnablingSource getEnablingSource() {
        return enablingSource;
    }

    public Color getForeground() {
        return foreground;
    }

    public UIIcon getIcon() {
        return icon;
    }

    public int getIndex() {
        return index;
    }

    public int getMnemonic() {
        return mnemonic;
    }

    public String getTitle() {
        return title;
    }

    public String getToolTipText() {
        return toolTipText;
    }

    public ComponentSpec icon(UIIcon icon) {
        this.icon = icon;
        return this;
    }

    public ComponentSpec tabComponent(UIComponent component) {
        this.tabComponent = component;
        return this;
    }

    public UIComponent getTabComponent() {
        return tabComponent;
    }

    public ComponentSpec index(int index) {
        this.index = index;
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public ComponentSpec mnemonic(int mnemonic) {
        this.mnemonic = mnemonic;
        return this;
    }

    public ComponentSpec title(String title) {
        this.title = title;
        return this;
    }

    public ComponentSpec toolTipText(String toolTipText) {
        this.toolTipText = toolTipText;
        return this;
    }

    /**
     * Each getObject result is cast to its field type, so a stored value of another type fails
     * with a ClassCastException while the spec is built.
     */
    public static ComponentSpec fromAnything(Anything anything) {
        ComponentSpec spec = new ComponentSpec();
        // The empty string passed here is the fallback for the title, matching the field's initial
        // value.
        spec.title((String) anything.getObject(messages[5], "")); //$NON-NLS-1$
        spec.toolTipText((String) anything.getObject(messages[7]));
        spec.icon((UIIcon) anything.getObject(messages[4]));
        spec.tabComponent((UIComponent) anything.getObject(messages[9]));

        spec.disabledIcon((UIIcon) anything.getObject(messages[0]));
        // Enabled falls back to true, as the field does.
        spec.enabled(anything.getBoolean(messages[2], true));
        spec.foreground((Color) anything.getObject(messages[11]));
        spec.background((Color) anything.getObject(messages[8]));
        spec.enablingSource((IEnablingSource) anything.getObject(messages[10]));
        // Fallbacks 0 and -1 match the initial values of mnemonic and displayedMnemonicIndex.
        spec.mnemonic(anything.getInt(messages[6], 0));
        spec.displayedMnemonicIndex(anything.getInt(messages[1], -1));
        spec.alignment((String) anything.getObject(messages[3]));
        return spec;
    }
}
