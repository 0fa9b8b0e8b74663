package com.solvozo.base.application;

import com.solvozo.base.server.IDispatcher;

public class ULCSplitPane extends ULCContainer {

	private static final long serialVersionUID = 1L;

	/**
	 * A value indicating that the relative divider location is unknown.
	 */
	public static final double UNKNOWN_DIVIDER_LOCATION = -1.0;
	
	/**
	 * A value indicating that the absolute divider location is unknown.
	 */
	public static final int UNKNOWN_DIVIDER_LOCATION_ABSOLUTE = (int)UNKNOWN_DIVIDER_LOCATION;

	/**
	 * Split the components vertically, with one on the right and one on the left.
	 */
	public static final int VERTICAL_SPLIT = 0;
	
	/**
	 * Split the components horizontally, with one on top of the other.
	 */
	public static final int HORIZONTAL_SPLIT = 1;
	
	/**
	 * A constraint specifying the left component.
	 */
	public static final String LEFT;
	/**
	 * A constraint specifying the right component.
	 */
	public static final String RIGHT;
	/**
	 * A constraint specifying the top component.
	 */
	public static final String TOP;
	/**
	 * A constraint specifying the bottom component.
	 */
	public static final String BOTTOM;

	private int orientation;
	private boolean continuousLayout;
	private int dividerSize;
	private double dividerLocationRelative;
	private double requestedDividerLocationRelative;
	private int dividerLocation;
	private int lastDividerLocation;
	private int requestedDividerLocation;
	private double resizeWeight;
	private boolean oneTouchExpandable;
	private boolean dividerLocationAnimationEnabled;
	private boolean leftComponentCachedOnAnimation;
	private boolean rightComponentCachedOnAnimation;

	public ULCSplitPane() {
		this(HORIZONTAL_SPLIT, false, new ULCButton(resourceStrings[15]), new ULCButton(resourceStrings[14]));
	}

	public ULCSplitPane(int orientation) {
		this(orientation, false, null, null);
	}

	public ULCSplitPane(int orientation, boolean continuousLayout) {
		this(orientation, continuousLayout, null, null);
	}

	public ULCSplitPane(int orientation, ULCComponent leftComponent, ULCComponent rightComponent) {
		this(orientation, false, leftComponent, rightComponent);
	}

	public ULCSplitPane(int orientation, boolean continuousLayout, ULCComponent leftComponent, ULCComponent rightComponent) {

		this.continuousLayout = continuousLayout;
		dividerSize = ClientContext.getInt(resourceStrings[11]);
		dividerLocationRelative = ULCSplitPane.UNKNOWN_DIVIDER_LOCATION;
		requestedDividerLocationRelative = ULCSplitPane.UNKNOWN_DIVIDER_LOCATION;
		dividerLocation = ULCSplitPane.UNKNOWN_DIVIDER_LOCATION_ABSOLUTE;
		lastDividerLocation = ULCSplitPane.UNKNOWN_DIVIDER_LOCATION_ABSOLUTE;
		requestedDividerLocation = ULCSplitPane.UNKNOWN_DIVIDER_LOCATION_ABSOLUTE;
		resizeWeight = 0;
		oneTouchExpandable = false;
		dividerLocationAnimationEnabled = false;
		leftComponentCachedOnAnimation = false;
		rightComponentCachedOnAnimation = false;
		
		setOrientation(orientation);
		setLeftComponent(leftComponent);
		setRightComponent(rightComponent);
		internalSetAlignmentX(0f);
		internalSetAlignmentY(0f);
	}

	@Override
	public ULCComponent add(ULCComponent comp, Object constraints) {
		if (constraints != null && !(constraints instanceof String)) {
			throw new IllegalArgumentException(resourceStrings[7]);
		}
		String side = (String) constraints;
		if (side == null || side.equals(LEFT) || side.equals(TOP)) {
			replaceComponent(comp, getLeftComponent(), LEFT);
			return comp;
		}
		if (side.equals(RIGHT) || side.equals(BOTTOM)) {
			replaceComponent(comp, getRightComponent(), RIGHT);
			return comp;
		}
		throw new IllegalArgumentException(resourceStrings[6]);
	}

	/**
	 * Remove the given component. After removing the current divider location is reset and the split pane is relayouted.
	 * 
	 */
	@Override
	public void remove(ULCComponent component) {
		super.remove(component);
		refreshDivider();
	}

	/**
	 * Returns the 'dividerLocation' property. This can be a value between 0d and 1d (relative position).
	 * 
	 * @return a relative position, between 0d and 1d or UNKNOWN_DIVIDER_LOCATION
	 */
	public double getDividerLocationRelative() {
		return (dividerLocationRelative);
	}

	/**
	 * Returns the 'dividerLocation' property as an absolute position.
	 * 
	 * @return a value indicating the position (pixels or UNKNOWN_DIVIDER_LOCATION_ABSOLUTE)
	 */
	public int getDividerLocation() {
		return (dividerLocation);
	}

	/**
	 * Returns the 'dividerSize' property.
	 * 
	 * @return an int specifying the size of the divider
	 */
	public int getDividerSize() {
		return (dividerSize);
	}

	/**
	 * Returns the 'leftComponent' property. This is equivalent to getTopComponent().
	 * 
	 * @return a ULCComponent
	 */
	public ULCComponent getLeftComponent() {
		return (getComponentByConstraint(LEFT));
	}

	/**
	 * Returns the 'topComponent' property. This is equivalent to getLeftComponent().
	 * 
	 * @return a ULCComponent
	 */
	public ULCComponent getTopComponent() {
		return (getLeftComponent());
	}

	/**
	 * Returns the 'rightComponent' property. This is equivalent to getBottomComponent().
	 * 
	 * @return a ULCComponent
	 */
	public ULCComponent getRightComponent() {
		return (getComponentByConstraint(RIGHT));
	}

	/**
	 * Returns the 'bottomComponent' property. This is equivalent to getRightComponent().
	 * 
	 * @return a ULCComponent
	 */
	public ULCComponent getBottomComponent() {
		return (getRightComponent());
	}

	/**
	 * Returns the 'continuousLayout' property.
	 * 
	 * @return true if the layout is continuous
	 */
	public boolean isContinuousLayout() {
		return continuousLayout;
	}

	/**
	 * Returns the 'resizeWeight' property.
	 * 
	 * @return a value specifying what portion of extra space should be allocated to the left component
	 */
	public double getResizeWeight() {
		return (resizeWeight);
	}

	/**
	 * Returns the 'orientation' property.
	 * 
	 * @return the orientation (horizontal or vertical split)
	 */
	public int getOrientation() {
		return (orientation);
	}

	/**
	 * Return the 'oneTouchExpandable' property.
	 * 
	 * @return true if it is possible to completely collapse or expand either component by just clicking once
	 */
	@Deprecated
	public boolean getOneTouchExpandable() {
		return (oneTouchExpandable);
	}

	/**
	 * Returns {@code true} if we have 'OneTouchExpandable' property.
	 * 
	 * @return true if it is possible to completely collapse or expand either component by just clicking once
	 */
	public boolean isOneTouchExpandable() {
		return (oneTouchExpandable);
	}

	/**
	 * @return The last location of the divider regarding absolute value.
	 */
	public int getLastDividerLocation() {
		return lastDividerLocation;
	}

	@Override
	protected Object createDefaultConstraints(ULCComponent comp) {
		if (getLeftComponent() == null) {
			return LEFT;
		} else if (getRightComponent() == null) {
			return RIGHT;
		} else {
			throw new IllegalStateException(resourceStrings[9]);
		}
	}

	@Override
	protected String typeString() {
		return resourceStrings[5];
	}

	protected void updateDividerLocationRelative(double dividerLocationRelative) {
		this.dividerLocationRelative = dividerLocationRelative;
	}

	protected void updateDividerLocation(final int dividerLocation) {
		this.dividerLocation = dividerLocation;
	}

	protected void updateLastDividerLocation(final int lastDividerLocation) {
		this.lastDividerLocation = lastDividerLocation;
	}

	/**
	 * Sets the value of the 'continuousLayout' property.
	 * 
	 * @param continuousLayout
	 *            the new value of the property
	 */
	public void setContinuousLayout(boolean continuousLayout) {
		this.continuousLayout = setStateUI(resourceStrings[17], this.continuousLayout, continuousLayout);
	}

	/**
	 * Sets the 'resizeWeight' property.
	 * 
	 * @param resizeWeight
	 *            the new value of the property
	 */
	public void setResizeWeight(double resizeWeight) {
		if ((resizeWeight < 0) || (resizeWeight > 1)) {
			throw new IllegalArgumentException(resourceStrings[0]);
		}
		this.resizeWeight = setStateUI(resourceStrings[1], this.resizeWeight, resizeWeight);
	}

	/**
	 * Sets the 'dividerLocation' property. This cancels any relative request if one has been issued.
	 * 
	 * @param dividerLocation
	 *            the new value of the property
	 * @see ULCSplitPane#setDividerLocation(double)
	 */
	public void setDividerLocation(int dividerLocation) {
		this.lastDividerLocation = this.dividerLocation;
		this.requestedDividerLocation = setStateUI(resourceStrings[16], dividerLocation);
		this.dividerLocationRelative = ULCSplitPane.UNKNOWN_DIVIDER_LOCATION;
		this.requestedDividerLocationRelative = ULCSplitPane.UNKNOWN_DIVIDER_LOCATION;
		refreshDivider();
	}

	/**
	 * Sets the 'dividerLocationRelative' property. The absolute divider location becomes unknown until the client reports it.
	 * 
	 * @param dividerLocationRelative
	 *            the new value of the property
	 */
	public void setDividerLocation(double dividerLocationRelative) {
		if (dividerLocationRelative < 0 || dividerLocationRelative > 1) {
			throw new IllegalArgumentException(resourceStrings[2]);
		}
		this.dividerLocationRelative = this.requestedDividerLocationRelative = setStateUI(resourceStrings[3], this.dividerLocationRelative, dividerLocationRelative);
		this.lastDividerLocation = this.dividerLocation;
		this.dividerLocation = this.requestedDividerLocation = ULCSplitPane.UNKNOWN_DIVIDER_LOCATION_ABSOLUTE;
	}

	/**
	 * Sets the 'dividerSize' property.
	 * 
	 * @param dividerSize
	 *            the new value of the property
	 */
	public void setDividerSize(int dividerSize) {
		this.dividerSize = setStateUI(resourceStrings[18], this.dividerSize, dividerSize);
		refreshDivider();
	}

	private void refreshDivider() {
		this.dividerLocationRelative = ULCSplitPane.UNKNOWN_DIVIDER_LOCATION;
		this.lastDividerLocation = this.dividerLocation;
		this.dividerLocation = ULCSplitPane.UNKNOWN_DIVIDER_LOCATION_ABSOLUTE;
		invokeUI(resourceStrings[21]);
	}

	/**
	 * Sets the 'leftComponent' property.
	 * 
	 * @param c
	 *            a ULCComponent
	 */
	public void setLeftComponent(ULCComponent c) {
		replaceComponent(c, getLeftComponent(), LEFT);
	}

	/**
	 * Sets the 'topComponent' property.
	 * 
	 * @param c
	 *            a ULCComponent
	 */
	public void setTopComponent(ULCComponent c) {
		setLeftComponent(c);
	}

	/**
	 * Sets the 'rightComponent' property.
	 * 
	 * @param c
	 *            a ULCComponent
	 */
	public void setRightComponent(ULCComponent c) {
		replaceComponent(c, getRightComponent(), RIGHT);
	}

	/**
	 * Sets the 'bottomComponent' property.
	 * 
	 * @param c
	 *            a ULCComponent
	 */
	public void setBottomComponent(ULCComponent c) {
		setRightComponent(c);
	}

	/**
	 * Sets the 'orientation' property.
	 * 
	 * @param orientation
	 *            the new value of the property
	 */
	public void setOrientation(int orientation) {
		if (!(orientation == ULCSplitPane.HORIZONTAL_SPLIT) && !(orientation == ULCSplitPane.VERTICAL_SPLIT)) {
			throw new IllegalArgumentException(resourceStrings[12]);
		}
		this.orientation = setStateUI(resourceStrings[13], this.orientation, orientation);
		refreshDivider();
	}

	/**
	 * Sets the 'oneTouchExpandable' property.
	 * 
	 * @param oneTouchExpandable
	 *            the new value of the property
	 */
	public void setOneTouchExpandable(boolean oneTouchExpandable) {
		this.oneTouchExpandable = setStateUI(resourceStrings[4], this.oneTouchExpandable, oneTouchExpandable);
	}

	/**
	 * Indicates whether or not a divider location change will be shown as an animation.
	 * 
	 * @return {@code true} if animation is enabled, {@code false} otherwise
	 */
	public boolean isDividerLocationAnimationEnabled() {
		return dividerLocationAnimationEnabled;
	}

	/**
	 * Defines whether or not a divider location change should be shown as an animation.
	 * 
	 * @param dividerLocationAnimationEnabled
	 *            {@code true} to enable animation, {@code false} to disable it
	 */
	public void setDividerLocationAnimationEnabled(final boolean dividerLocationAnimationEnabled) {
		this.dividerLocationAnimationEnabled = setStateUI(resourceStrings[19], this.dividerLocationAnimationEnabled, dividerLocationAnimationEnabled);
	}

	/**
	 * Indicates whether or not the left or top component is cached on animation.
	 * 
	 * @return {@code true} if component is cached on animation, {@code false} otherwise
	 */
	public boolean isLeftComponentCachedOnAnimation() {
		return leftComponentCachedOnAnimation;
	}

	/**
	 * Indicates whether or not the right or bottom component is cached on animation.
	 * 
	 * @return {@code true} if component is cached on animation, {@code false} otherwise
	 */
	public boolean isRightComponentCachedOnAnimation() {
		return rightComponentCachedOnAnimation;
	}

	/**
	 * Indicates whether or not the top component is cached on animation.
	 * 
	 * @return {@code true} if component is cached on animation, {@code false} otherwise
	 */
	public boolean isTopComponentCachedOnAnimation() {
		return isLeftComponentCachedOnAnimation();
	}

	/**
	 * Indicates whether or not the bottom component is cached on animation.
	 * 
	 * @return {@code true} if component is cached on animation, {@code false} otherwise
	 */
	public boolean isBottomComponentCachedOnAnimation() {
		return isRightComponentCachedOnAnimation();
	}

	/**
	 * Defines whether or not the left or top component should be cached on animation.
	 * 
	 * @param leftComponentCachedOnAnimation
	 *            {@code true} to enable component caching, {@code false} to disable it
	 */
	public void setLeftComponentCachedOnAnimation(boolean leftComponentCachedOnAnimation) {
		this.leftComponentCachedOnAnimation = setStateUI(resourceStrings[10], this.leftComponentCachedOnAnimation, leftComponentCachedOnAnimation);
	}

	/**
	 * Defines whether or not the right or bottom component should be cached on animation.
	 * 
	 * @param rightComponentCachedOnAnimation
	 *            {@code true} to enable component caching, {@code false} to disable it
	 */
	public void setRightComponentCachedOnAnimation(boolean rightComponentCachedOnAnimation) {
		this.rightComponentCachedOnAnimation = setStateUI(resourceStrings[8], this.rightComponentCachedOnAnimation, rightComponentCachedOnAnimation);
	}

	/**
	 * Defines whether or not the top component should be cached on animation.
	 * 
	 * @param topComponentCachedOnAnimation
	 *            {@code true} to enable component caching, {@code false} to disable it
	 */
	public void setTopComponentCachedOnAnimation(boolean topComponentCachedOnAnimation) {
		setLeftComponentCachedOnAnimation(topComponentCachedOnAnimation);
	}

	/**
	 * Defines whether or not the bottom component should be cached on animation.
	 * 
	 * @param bottomComponentCachedOnAnimation
	 *            {@code true} to enable component caching, {@code false} to disable it
	 */
	public void setBottomComponentCachedOnAnimation(boolean bottomComponentCachedOnAnimation) {
		setRightComponentCachedOnAnimation(bottomComponentCachedOnAnimation);
	}

	/**
	 * Resets the divider location so that the two right and left components will be resized to their preferred sizes.
	 */
	public void resetToPreferredSizes() {
		invokeUI(resourceStrings[22]);
		refreshDivider();
	}

	@Override
	protected void uploadStateUI() {
		super.uploadStateUI();
		setStateUI(resourceStrings[13], HORIZONTAL_SPLIT, orientation);
		setStateUI(resourceStrings[17], false, continuousLayout);
		setStateUI(resourceStrings[18], ClientContext.getInt(resourceStrings[11]), dividerSize);
		setStateUI(resourceStrings[3], UNKNOWN_DIVIDER_LOCATION, requestedDividerLocationRelative);
		if (requestedDividerLocationRelative == UNKNOWN_DIVIDER_LOCATION) {
			setStateUI(resourceStrings[16], UNKNOWN_DIVIDER_LOCATION_ABSOLUTE, requestedDividerLocation);
		}
		setStateUI(resourceStrings[1], 0.0, resizeWeight);
		setStateUI(resourceStrings[4], false, oneTouchExpandable);
		setStateUI(resourceStrings[19], false, dividerLocationAnimationEnabled);
		setStateUI(resourceStrings[10], false, leftComponentCachedOnAnimation);
		setStateUI(resourceStrings[8], false, rightComponentCachedOnAnimation);
	}

	@Override
	protected String getPropertyPrefix() {
		return resourceStrings[20];
	}

	/**
	 * Return the component for the given Constraint. Either 'left' or 'right'.
	 */
	private ULCComponent getComponentByConstraint(String constraint) {
		ULCComponent[] comp = getComponents();
		for (int i = 0; i < comp.length; i++) {
			if (constraint.equals(getConstraintsImpl(comp[i]))) {
				return (comp[i]);
			}
		}
		return (null);
	}

	@Override
	protected IDispatcher createDispatcher() {
		return new ULCSplitPaneDispatcher();
	}

	protected class ULCSplitPaneDispatcher extends ULCContainerDispatcher {

		private static final long serialVersionUID = 1L;

		protected ULCSplitPaneDispatcher() {
			super();
		}

		public final void updateDividerLocationRelative(double dividerLocationRelative) {
			ULCSplitPane.this.updateDividerLocationRelative(dividerLocationRelative);
		}

		public final void updateDividerLocation(final int dividerLocation) {
			ULCSplitPane.this.updateDividerLocation(dividerLocation);
		}

		public final void updateLastDividerLocation(final int lastDividerLocation) {
			ULCSplitPane.this.updateLastDividerLocation(lastDividerLocation);
		}
	}

	/**
	 * 
	 * Helper-Method to Replace a Component. If the old ULCComponent is not null, it is removed; if the new one is not null, it is added.
	 * 
	 * @param newComp
	 *            new ULCComponent
	 * @param oldComp
	 *            old ULCComponent
	 * @param orientation
	 *            left or right, whichever side your new ULCComponent should be placed
	 */
	private void replaceComponent(ULCComponent newComp, ULCComponent oldComp, String orientation) {
		if (oldComp != null) {
			remove(oldComp);
		}
		if (newComp != null) {
			addImpl(newComp, orientation);
		}
		refreshDivider();
	}

	final private static String[] resourceStrings;

	static {
		RIGHT = decode("");
		TOP = decode("");
		BOTTOM = decode("");
		LEFT = decode("");
		String[] strings = new String[23];
		for (int i = 0; i < strings.length; i++) {
			strings[i] = decode("");
		}
		resourceStrings = strings;
	}

	// XORs each character with a key that cycles over five values
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 67;
					break;
				case 1:
					key = 21;
					break;
				case 2:
					key = 36;
					break;
				case 3:
					key = 22;
					break;
				default:
					key = 121;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
