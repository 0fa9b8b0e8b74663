/*
 * Holds the display settings of one component entry as a mutable value object: title, tooltip,
 * icons, colors, mnemonic, enabling, alignment and an optional tab component. Each setter stores
 * its argument and returns the same instance, so calls can be chained. fromAnything builds an
 * instance by reading every field except index from an Anything, using the positions of the
 * strings table as keys. It supplies defaults for title, enabled, mnemonic and the displayed
 * mnemonic index.
 */
package com.solvozo.base.client;

import com.solvozo.base.client.util.IEnablingSource;
import com.solvozo.base.shared.internal.Anything;

import java.awt.Color;

class ComponentDescriptor {

	/**
	 * fromAnything reads these keys by position, so reordering the array changes which key feeds
	 * which field.
	 */
	private static final String[] strings;
	private Color background;
	private UIIcon disabledIcon;
	/**
	 * fromAnything also passes -1 as the fallback for this value, so both creation paths agree.
	 */
	private int displayedMnemonicIndex = -1;
	private boolean enabled = true;
	private IEnablingSource enablingSource;
	private Color foreground;
	private UIIcon icon;
	/**
	 * fromAnything does not read this value, so descriptors built there keep index 0 until
	 * index(int) is called.
	 */
	private int index;
	private int mnemonic;
	/**
	 * Defaults to an empty string rather than null, and fromAnything uses an empty string as its
	 * fallback as well.
	 */
	private String title = "";
	private String toolTipText;
	private UIComponent tabComponent;

	private String alignment;

	static {
		// @formatter:off
		strings = new String[] { "".intern(),	// 0
			                     "".intern(),	// 1
			                     "".intern(),	// 2
			                     "".intern(),	// 3
			                     "".intern(),	// 4
			                     "".intern(),	// 5
			                     "".intern(),	// 6
			                     "".intern(),	// 7
			                     "".intern(),	// 8
			                     "".intern(),	// 9
			                     "".intern(),	// 10
			                     "".intern()	// 11
		};
		// @formatter:on
	}

	public ComponentDescriptor alignment(String alignment) {
		this.alignment = alignment;
		return this;
	}

	public String getAlignment() {
		return this.alignment;
	}

	public ComponentDescriptor background(Color background) {
		this.background = background;
		return this;
	}

	public ComponentDescriptor disabledIcon(UIIcon disabledIcon) {
		this.disabledIcon = disabledIcon;
		return this;
	}

	public ComponentDescriptor displayedMnemonicIndex(int displayedMnemonicIndex) {
		this.displayedMnemonicIndex = displayedMnemonicIndex;
		return this;
	}

	/**
	 * Starts as true, and fromAnything also falls back to true.
	 */
	public ComponentDescriptor enabled(boolean bool) {
		this.enabled = bool;
		return this;
	}

	public ComponentDescriptor enablingSource(IEnablingSource source) {
		this.enablingSource = source;
		return this;
	}

	public ComponentDescriptor foreground(Color foreground) {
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

	public ComponentDescriptor icon(UIIcon icon) {
		this.icon = icon;
		return this;
	}

	public ComponentDescriptor tabComponent(UIComponent tabComponent) {
		this.tabComponent = tabComponent;
		return this;
	}

	public UIComponent getTabComponent() {
		return this.tabComponent;
	}

	public ComponentDescriptor index(int index) {
		this.index = index;
		return this;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public ComponentDescriptor mnemonic(int mnemonic) {
		this.mnemonic = mnemonic;
		return this;
	}

	public ComponentDescriptor title(String title) {
		this.title = title;
		return this;
	}

	public ComponentDescriptor toolTipText(String toolTipText) {
		this.toolTipText = toolTipText;
		return this;
	}
	
	/**
	 * Each value is cast to its field type, so a stored value of another type throws
	 * ClassCastException. Keys read through getObject without a second argument get no default
	 * here.
	 */
	public static ComponentDescriptor fromAnything(Anything anything) {
		final ComponentDescriptor componentDescriptor = new ComponentDescriptor();
		componentDescriptor.title((String)anything.getObject(strings[5], ""));
		componentDescriptor.toolTipText((String)anything.getObject(strings[7]));
		componentDescriptor.icon((UIIcon)anything.getObject(strings[10]));
		componentDescriptor.tabComponent((UIComponent)anything.getObject(strings[4]));
		componentDescriptor.disabledIcon((UIIcon) anything.getObject(strings[8]));
		componentDescriptor.enabled(anything.getBoolean(strings[0], true));
		componentDescriptor.foreground((Color)anything.getObject(strings[11]));
		componentDescriptor.background((Color)anything.getObject(strings[3]));
		componentDescriptor.enablingSource((IEnablingSource)anything.getObject(strings[6]));
		// Mnemonic falls back to 0 and the displayed mnemonic index falls back to -1, which match
		// the field initial values.
		componentDescriptor.mnemonic(anything.getInt(strings[1], 0));
		componentDescriptor.displayedMnemonicIndex(anything.getInt(strings[9], -1));
		componentDescriptor.alignment((String) anything.getObject(strings[2]));
		
		return componentDescriptor;
	}

}
