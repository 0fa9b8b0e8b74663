/*
 * Holds the display settings for one tab (colors, icons, enabling, title, tooltip, mnemonic,
 * alignment, an embedded component) and packs them into an Anything. Callers chain the setters,
 * since each returns this, and read values back through the getters. toAnything writes each value
 * under a key from the static keys table. Most optional values are written only when they are
 * non-null and ULCProxy.skipChecks is false. Title, tooltip, mnemonic and displayed mnemonic index
 * are always written.
 */
package com.solvozo.base.application;

import com.solvozo.base.application.enabler.IEnabler;
import com.solvozo.base.application.util.Color;
import com.solvozo.base.application.util.ULCIcon;
import com.solvozo.base.shared.internal.Anything;

import java.io.Serializable;

class TabProperties implements Serializable {

	private static final long serialVersionUID = 1L;
	private Color background;
	private ULCIcon disabledIcon;
	/**
	 * Starts at -1 from the constructor and is written by toAnything whether or not it was ever
	 * set.
	 */
	private int displayedMnemonicIndex;
	private boolean enabled;
	private IEnabler enabler;
	private Color foreground;
	private ULCIcon icon;
	private ULCComponent tabComponent;
	/**
	 * Stored and returned by getIndex, but toAnything does not write it.
	 */
	private int index;
	private int mnemonic;
	private String title;
	private String alignment;

	private String toolTipText;
		/**
		 * The defaults mean a fresh instance sends enabled true, a displayed mnemonic index of -1
		 * and a non-null title.
		 */
		TabProperties() {
		this.displayedMnemonicIndex = -1;
		this.enabled = true;
		this.title = "";
	}
	/**
	 * Twelve keys; toAnything uses each index from 0 to 11 exactly once, so the position of an
	 * entry decides which property it labels.
	 */
	private static final String[] keys;

	static {
		String[] encoded = new String[] {"", "", "", "", "", "", "", "", "", "", "", ""};
		keys = new String[encoded.length];
		// Runs once at class initialization, so decode is never called again later.
		for (int n = 0; n < encoded.length; n++) {
			keys[n] = decode(encoded[n]);
		}
	}

	// decodes a constant with a repeating five-element XOR key
	private static String decode(String encoded) {
		// The key is chosen by position modulo 5, so positions 2 and 7 both use 94. XOR with the
		// same key restores the input, so the step is its own inverse.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 64;
				break;
			case 1:
				key = 65;
				break;
			case 2:
				key = 94;
				break;
			case 3:
				key = 66;
				break;
			default:
				key = 127;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes equal decoded keys the same String instance.
		return new String(chars).intern();
	}
	
	/**
	 * Each setter only stores its argument and returns this, for example new
	 * TabProperties().title(t).enabled(false).icon(i); no value is checked.
	 */
	public TabProperties alignment(String alignment){
		this.alignment = alignment;
		return this;
	}
	
	public String getAlignment() {
		return alignment;
	}
	
	public TabProperties background(Color background) {
		this.background = background;
		return this;
	}
	
	public TabProperties disabledIcon(ULCIcon disabledIcon) {
		this.disabledIcon = disabledIcon;
		return this;
	}
	
	public TabProperties displayedMnemonicIndex(int displayedMnemonicIndex) {
		this.displayedMnemonicIndex = displayedMnemonicIndex;
		return this;
	}
	
	public TabProperties enabled(boolean enabled) {
		this.enabled = enabled;
		return this;
	}
	
	public TabProperties enabler(IEnabler enabler) {
		this.enabler = enabler;
		return this;
	}
	
	public TabProperties foreground(Color foreground) {
		this.foreground = foreground;
		return this;
	}
	
	public Color getBackground() {
		return background;
	}
	
	public ULCIcon getDisabledIcon() {
		return disabledIcon;
	}
	
	public int getDisplayedMnemonicIndex() {
		return displayedMnemonicIndex;
	}
	
	public IEnabler getEnabler() {
		return enabler;
	}
	
	public Color getForeground() {
		return foreground;
	}
	
	public ULCIcon getIcon() {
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
	
	public TabProperties icon(ULCIcon icon) {
		this.icon = icon;
		return this;
	}
	
	public TabProperties tabComponent(ULCComponent tabComponent) {
		this.tabComponent = tabComponent;
		return this;
	}
	
	public ULCComponent getTabComponent() {
		return tabComponent;
	}
	
	public TabProperties index(int index) {
		this.index = index;
		return this;
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	
	public TabProperties mnemonic(int mnemonic) {
		this.mnemonic = mnemonic;
		return this;
	}
	
	public TabProperties title(String title) {
		this.title = title;
		return this;
	}
	
	public TabProperties toolTipText(String toolTipText) {
		this.toolTipText = toolTipText;
		return this;
	}
	
	public Anything toAnything() {
		// The flag is read once, so every branch below sees the same value even if the static
		// field changes during the call.
		final boolean check = ULCProxy.skipChecks;
		final Anything config = new Anything();	
		if (!check) {
			if (getBackground()!=null) {
				config.put(keys[7], getBackground());
			}
		}
		if (!check) {
			if(getDisabledIcon() != null) {
				config.put(keys[6], getDisabledIcon());
			}
					
			// Enabled is written whenever checks are not skipped, including the default true.
			config.put(keys[11], isEnabled());
		}
		if (!check) {
			if (getEnabler()!=null) {
				config.put(keys[0],  getEnabler());
			}
		}
		if (!check) {
			if (getForeground()!=null) {
				config.put(keys[1], getForeground());
			}
		}
		if (!check) {
			if (getIcon()!=null) {
				config.put(keys[3], getIcon());
			}
		}
		if (!check) {
			if (getTabComponent()!=null) {
				config.put(keys[4], getTabComponent());
			}
		}
		// Alignment is not guarded by skipChecks and is written whenever it is non-null.
		if (getAlignment() != null) {
			config.put(keys[9], getAlignment());
		}
		/* these properties are always sent, even if not set */
		config.put(keys[10], getTitle());
		// The tooltip may be null and is put as is.
		config.put(keys[2], getToolTipText());
		config.put(keys[8], getMnemonic());
		config.put(keys[5], getDisplayedMnemonicIndex());
		return config;
	}
}
