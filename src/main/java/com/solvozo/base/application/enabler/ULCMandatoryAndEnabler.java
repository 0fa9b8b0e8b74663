package com.solvozo.base.application.enabler;

import com.solvozo.base.application.util.Color;
import com.solvozo.base.server.IDispatcher;
import com.solvozo.base.shared.IDefaults;
import com.solvozo.license.base.runtimecheck.RuntimeCheck2;

/**
 * An and-enabler that also carries the settings for highlighting mandatory components.
 */
public class ULCMandatoryAndEnabler extends ULCAndEnabler implements IDefaults {
	private static final String[] strings = {
			"",
			"",
			"",
			"",
			""
    };
	
	private static final long serialVersionUID = 1L;
    private int mandatoryStyle = 0;
    private Color highLightColor = null;
    private boolean showHighLightColorWhenDisabled = false;
    private Color defaultColor = null;

    @Override
    protected String typeString() {
        return strings[2];
    }

    /**
     * Returns the highlight color. The default value is null.
     */
    public Color getHighLightColor() {     	
    	return highLightColor;
	}
    
    /**
     * Returns the value set by {@link #setDefaultColor(com.solvozo.base.application.util.Color)}.
     * @return the default color
     */
    public Color getDefaultColor() {
		return defaultColor;
	}
    
    /**
     * Returns the current mandatory style. The default value is 0.
     */
    public int getMandatoryStyle() {
        return mandatoryStyle;
    }
    
    /**
     * Returns true when mandatory components are highlighted also when they are disabled.
     * The default value is false.
     */
    public boolean getShowHighLightColorWhenDisabled() {
        return showHighLightColorWhenDisabled;
    }

    /**
     * Sets the highlight color.
     */
    public void setHighLightColor(Color highLightColor) {
    	this.highLightColor = (Color) setStateUI(strings[4], this.highLightColor, highLightColor);
    	
	}
    
    /**
     * Sets the default color. The default value of defaultColor is null.
     * @param defaultColor the default color
     */
	public void setDefaultColor(Color defaultColor) {
		this.defaultColor = (Color) setStateUI(strings[0], this.defaultColor, defaultColor);
	}
	
	/**
	 * Sets the mandatory style.
	 * @param mandatoryStyle the mandatory style
	 */
    public void setMandatoryStyle(int mandatoryStyle) {
        this.mandatoryStyle = setStateUI(strings[1], this.mandatoryStyle, mandatoryStyle);
    }

    /**
     * If set to true, mandatory components are highlighted also when they are disabled.
     * The default value of showHighLightColorWhenDisabled is false.
     */
    public void setShowHighLightColorWhenDisabled(boolean showHighLightColorWhenDisabled) {
        this.showHighLightColorWhenDisabled = setStateUI(strings[3], this.showHighLightColorWhenDisabled, showHighLightColorWhenDisabled);
    }

    @Override
    protected void uploadStateUI() {
    	boolean toggled = ULCEnablerNode.toggled;
    	setStateUI(strings[1], 0, mandatoryStyle);
    	setStateUI(strings[4], null, highLightColor);
    	setStateUI(strings[0], null, defaultColor);
    	setStateUI(strings[3], false, showHighLightColorWhenDisabled);
        super.uploadStateUI();
        if(toggled)
            RuntimeCheck2.toggled = !RuntimeCheck2.toggled;
    }

    @Override
    protected IDispatcher createDispatcher() {
        return new ULCMandatoryAndEnablerDispatcher();
    }

    protected class ULCMandatoryAndEnablerDispatcher extends ULCAndEnablerDispatcher {
    	private static final long serialVersionUID = 1L;

    	protected ULCMandatoryAndEnablerDispatcher() {
            super();
        }
    }
}
