package com.solvozo.base.application;

import com.solvozo.base.server.IDispatcher;

/**
 * 
 * This panel is similar to AWT's BorderLayout. It lets you place components at
 * the container's set of cardinal points: NORTH, SOUTH, EAST, WEST, and CENTER.
 */
public class ULCBorderLayoutPane extends ULCContainer {

	private static final long serialVersionUID = 1L;

	private static final String[] keyNames = {"", "", "", ""};

	/**
	 * Position constraint for the south cell.
	 */
	public final static String SOUTH = "".intern();
	/**
	 * Position constraint for the north cell.
	 */
	public final static String NORTH = "".intern();
	/**
	 * Position constraint for the east cell.
	 */
	public final static String EAST = "".intern();
	/**
	 * Position constraint for the west cell.
	 */
	public final static String WEST = "".intern();
	/**
	 * Position constraint for the center cell.
	 */
	public final static String CENTER = "".intern();

	private int hgap;
	private int vgap;

	/**
	 * Creates a ULCBorderLayoutPane instance.
	 */
	public ULCBorderLayoutPane(){
		this(0,0);
	}

	/**
	 * Creates a ULCBorderLayoutPane instance.
	 * 
	 * @param hgap the horizontal gap between elements.
	 * @param vgap the vertical gap between elements.
	 */
	public ULCBorderLayoutPane(int hgap, int vgap){
		this.hgap = hgap;
		this.vgap = vgap;
	}

	/**
	 * Adds a component for the specified position.
	 * 
	 * @param component the component to add.
	 * @param constraint one of the position constants (NORTH, SOUTH, EAST, WEST and CENTER)
	 * 
	 * @throws IllegalArgumentException if the constraint is not supported.
	 */
	public ULCComponent add(ULCComponent component, String constraint) {
		checkConstraint(constraint);
		return addImpl(component, constraint);
	}

	@Override
	public ULCComponent add(ULCComponent component, Object obj) {
		return add(component, (String)obj);
	}


	public int getHgap() {
		return hgap;
	}

	/**
	 * Sets the horizontal gap between components
	 * 
	 * @param hgap horizontal gap in pixels
	 */
	public void setHgap(int hgap) {
		this.hgap = setStateUI(keyNames[1],this.hgap,hgap);
	}

	public int getVgap() {
		return vgap;
	}

	/**
	 * Sets the vertical gap between components.
	 *
	 * @param vgap vertical gap in pixels
	 */
	public void setVgap(int vgap) {
		this.vgap = setStateUI(keyNames[0],this.vgap,vgap);
	}


	@Override
	protected void uploadStateUI() {
		super.uploadStateUI();
		setStateUI(keyNames[1],0,hgap);
		setStateUI(keyNames[0],0,vgap);
	}

	@Override
	protected Object createDefaultConstraints(ULCComponent component) {
		return CENTER;
	}

	@Override
	protected String typeString() {
		return keyNames[3];
	}

	private void checkConstraint(Object constraint) {
		if (!ULCProxy.skipChecks && !(NORTH.equals(constraint) || EAST.equals(constraint)||SOUTH.equals(constraint)||WEST.equals(constraint)||CENTER.equals(constraint))) {
			throw new IllegalArgumentException(keyNames[2]);
		}
	}


	protected class ULCBorderLayoutPaneDispatcher extends ULCContainerDispatcher {
		private static final long serialVersionUID = 1L;
		protected ULCBorderLayoutPaneDispatcher (){
			super();
		}
	}

	@Override
	protected IDispatcher createDispatcher() {
		return new ULCBorderLayoutPaneDispatcher();
	}
}
