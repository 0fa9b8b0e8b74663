package com.solvozo.base.application;

import com.solvozo.base.application.border.ULCAbstractBorder;
import com.solvozo.base.application.util.ComponentOrientation;
import com.solvozo.base.server.IDispatcher;

/**
 * <p>
 * ULCScrollPane is an UI component that provides:
 * <ul>
 * <li>a scrollable view of a component.</li>
 * <li>viewport borders.</li>
 * <li>optional column and row headers.</li>
 * </ul>
 * </p>
 * 
 * <p>
 * When the scroll pane is created with the default policies it is configured
 * to display scrollbars as needed. If you do not set either the row or column
 * header it will not appear since its initial value is null.
 * </p>
 * 
 * The table below explains the predefined identifiers.
 * <table border="1">
 * <tr>
 * <th align="center" width="27%">Identifier</th>
 * <th align="center" width="58%">Description</th>
 * <th align="center" width="15%">Reference</th>
 * </tr>
 * <tr>
 * <td align="center">{@link #COLUMN_HEADER_VIEW}</td>
 * <td width="58%">Set the column header view</td>
 * <td align="center">{@link #setColumnHeaderView(ULCComponent)}</td>
 * </tr>
 * <tr>
 * <td align="center">{@link #HORIZONTAL_SCROLLBAR}</td>
 * <td width="58%">Set the horizontal scroll bar</td>
 * <td align="center">{@link #setHorizontalScrollBar(ULCScrollBar)}</td>
 * </tr>
 * <tr>
 * <td align="center">{@link #LOWER_LEFT_CORNER}</td>
 * <td width="58%">Set the lower left corner section</td>
 * <td align="center">{@link #setCorner(String, ULCComponent)}</td>
 * </tr>
 * <tr>
 * <td align="center">{@link #LOWER_RIGHT_CORNER}</td>
 * <td width="58%">Set the lower right corner section</td>
 * <td align="center">{@link #setCorner(String, ULCComponent)}</td>
 * </tr>
 * <tr>
 * <td align="center">{@link #ROW_HEADER_VIEW}</td>
 * <td width="58%">Set the row header view</td>
 * <td align="center">{@link #setRowHeaderView(ULCComponent)}</td>
 * </tr>
 * <tr>
 * <td align="center">{@link #UPPER_LEFT_CORNER}</td>
 * <td width="58%">Set the top left section</td>
 * <td align="center">{@link #setCorner(String, ULCComponent)}</td>
 * </tr>
 * <tr>
 * <td align="center">{@link #UPPER_RIGHT_CORNER}</td>
 * <td width="58%">Set the top right section</td>
 * <td align="center">{@link #setCorner(String, ULCComponent)}</td>
 * </tr>
 * <tr>
 * <td align="center">{@link #VERTICAL_SCROLLBAR}</td>
 * <td width="58%">Set the vertical scroll bar</td>
 * <td align="center">{@link #setVerticalScrollBar(ULCScrollBar)}</td>
 * </tr>
 * <tr>
 * <td align="center">{@link #VIEW_PORT_VIEW}</td>
 * <td width="58%">Set the view</td>
 * <td align="center">{@link #setViewPortView(ULCComponent)}</td>
 * </tr>
 * </table>
 * 
 */
public class ULCScrollPane extends ULCContainer {

    private static final long serialVersionUID = 1L;

    /** Constraint identifier for scroll pane view port view.*/
    public static final String VIEW_PORT_VIEW;

    /** Constraint identifier for scroll pane row header view.*/
    public static final String ROW_HEADER_VIEW;

    /** Constraint identifier for scroll pane column header view.*/
    public static final String COLUMN_HEADER_VIEW;

    /** Constraint identifier for scroll pane left bottom edge view.*/
    public static final String LOWER_LEFT_CORNER;

    /** Constraint identifier for scroll pane right bottom edge view.*/
    public static final String LOWER_RIGHT_CORNER;

    /** Constraint identifier for scroll pane left top edge view.*/
    public static final String UPPER_LEFT_CORNER;

    /** Constraint identifier for scroll pane right top edge view.*/
    public static final String UPPER_RIGHT_CORNER;

    /** Constraint identifier for scroll pane vertical scroll bar view.*/
    public static final String VERTICAL_SCROLLBAR;

    /** Constraint identifier for scroll pane horizontal scroll bar view.*/
	public static final String HORIZONTAL_SCROLLBAR;

	/**
	 * This option configures the horizontal scrollPane to display horizontal
	 * scrollbars as needed.
	 */
	public static final int HORIZONTAL_SCROLLBAR_AS_NEEDED = 30;
	/**
	 * This option configures the horizontal scrollPane to never display
	 * horizontal scrollbars.
	 */
	public static final int HORIZONTAL_SCROLLBAR_NEVER = 31;
	/**
	 * This option configures the horizontal scrollPane to always display
	 * horizontal scrollbars.
	 */
	public static final int HORIZONTAL_SCROLLBAR_ALWAYS = 32;
	/**
	 * This option configures the vertical scrollPane to display vertical
	 * scrollbars as needed.
	 */
	public static final int VERTICAL_SCROLLBAR_AS_NEEDED = 20;
	/**
	 * This option configures the vertical scrollPane to never display vertical
	 * scrollbars.
	 */
	public static final int VERTICAL_SCROLLBAR_NEVER = 21;
	/**
	 * This option configures the vertical scrollPane to always display vertical
	 * scrollbars.
	 */
	public static final int VERTICAL_SCROLLBAR_ALWAYS = 22;

	private int horizontalScrollBarPolicy;
	private int verticalScrollBarPolicy;
    private ULCAbstractBorder viewportBorder = null;
    private boolean wheelScrollingEnabled = true;
    private boolean kineticScrollingEnabled = false;

    private static final String[] stringTable;

    static {
        String[] table = new String[13];
        HORIZONTAL_SCROLLBAR = decode("");
        COLUMN_HEADER_VIEW = decode("");
        VIEW_PORT_VIEW = decode("");
        UPPER_LEFT_CORNER = decode("");
        UPPER_RIGHT_CORNER = decode("");
        LOWER_LEFT_CORNER = decode("");
        LOWER_RIGHT_CORNER = decode("");
        ROW_HEADER_VIEW = decode("");
        VERTICAL_SCROLLBAR = decode("");
        table[0] = decode("");
        table[1] = decode("");
        table[2] = decode("");
        table[3] = decode("");
        table[4] = decode("");
        table[5] = decode("");
        table[6] = decode("");
        table[7] = decode("");
        table[8] = decode("");
        table[9] = decode("");
        table[10] = decode("");
        table[11] = decode("");
        table[12] = decode("");
        stringTable = table;
    }

    /**
     * XOR-decodes an embedded string constant with a five character key cycle.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int j = 0; j < chars.length; j++) {
            int key;
            switch (j % 5) {
                case 0:
                    key = 72;
                    break;
                case 1:
                    key = 93;
                    break;
                case 2:
                    key = 106;
                    break;
                case 3:
                    key = 104;
                    break;
                default:
                    key = 90;
                    break;
            }
            chars[j] = (char) (chars[j] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Creates an empty ULCScrollPane where both horizontal and vertical
     * scrollbars appear as needed.
     */
    public ULCScrollPane() {
        this(null, ULCScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, ULCScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    }

	/**
	 * Creates a ULCScrollPane that displays the contents of the specified component, where 
	 * both horizontal and vertical scrollbars appear as needed.
	 * @param view the component to display in the scrollpane's viewport
	 */
	public ULCScrollPane(ULCComponent view) {
		this(view, VERTICAL_SCROLLBAR_AS_NEEDED, HORIZONTAL_SCROLLBAR_AS_NEEDED);
	}

	/**
	 * Create an empty scrollPane, with the specified scrollbar policies.
	 * @param vsbPolicy the scrollbar policy for the vertical scrollbar
	 * @param hsbPolicy the scrollbar policy for the horizontal scrollbar
	 */
	public ULCScrollPane(int vsbPolicy, int hsbPolicy) {
		this(null, vsbPolicy, hsbPolicy);
	}

	/** Creates a ULCScrollPane that displays the contents of the specified component
	 * @param view the component to display in the scrollpane's viewport
	 * @param  vsbPolicy the scrollbar policy for the vertical scrollbar
	 * @param hsbPolicy the scrollbar policy for the horizontal scrollbar
	 */
	public ULCScrollPane(ULCComponent view, int vsbPolicy, int hsbPolicy) {
        setViewPortView(view);
        setHorizontalScrollBar(createHorizontalScrollBar());
        setVerticalScrollBar(createVerticalScrollBar());
        setHorizontalScrollBarPolicy(hsbPolicy);
        setVerticalScrollBarPolicy(vsbPolicy);
	}

	/**
	 * Adds a child component. The specified component will be displayed at the specified position
	 * in the layout.
	 * 
	 * Component constraints are used to specify the location of children in the ULCScrollPane. 
	 * The valid constraints are described below:
	 *   <ul>
	 *      <li>VIEW_PORT_VIEW</li>
	 *   	<li>ROW_HEADER_VIEW</li>
	 *   	<li>COLUMN_HEADER_VIEW</li>
	 *   	<li>LOWER_LEFT_CORNER</li>
	 *   	<li>LOWER_RIGHT_CORNER</li>
	 *   	<li>UPPER_LEFT_CORNER</li>
	 *   	<li>UPPER_RIGHT_CORNER</li>
	 *   	<li>VERTICAL_SCROLLBAR</li>
	 *   	<li>HORIZONTAL_SCROLLBAR</li>
	 *   </ul>
	 *   
	 * A null component is only added for the scroll bar constraints; otherwise null is returned.
	 * @param comp The component to be added.
	 * @param constraints An ULCScrollPane component constraint
	 */
	@Override
    public ULCComponent add(ULCComponent comp, Object constraints) {
        if (constraints instanceof String && isKnownConstraint(((String) constraints))) {
            if (comp != null || HORIZONTAL_SCROLLBAR.equals(constraints) || VERTICAL_SCROLLBAR.equals(constraints)) {
                return (addImpl(comp, constraints));
            }
            return null;
		} else {
            throw new IllegalArgumentException(stringTable[3]);
		}
	}

    /**
     * Returns the component that displays the scroll panes contents.
     * 
     * @return component which displays the contents
     */
    public ULCComponent getViewPortView() {
        return findChildByConstraint(VIEW_PORT_VIEW);
    }

    /**
     * Replaces the ULCScrollPane's view with a new component
     * 
     * @param view
     *            The new contents of the view port
     */
    public void setViewPortView(ULCComponent view) {
        ULCComponent previousComponent = getViewPortView();
        if (previousComponent != null) {
            remove(getViewPortView());
        }
        if (view != null) {
            add(view, VIEW_PORT_VIEW);
        }
    }

    /**
     * Returns the component that displays the scroll panes rows header.
     * 
     * @return component which displays the components rows
     */
    public ULCComponent getRowHeaderView() {
        return findChildByConstraint(ROW_HEADER_VIEW);
    }

    /**
     * Set the component to be used as the row header for the ULCScrollPane.
     * 
     * @param view
     *            The new rows header view
     */
    public void setRowHeaderView(ULCComponent view) {
        ULCComponent previousComponent = getRowHeaderView();
        if (previousComponent != null) {
            remove(getRowHeaderView());
        }
        if (view != null) {
            add(view, ROW_HEADER_VIEW);
        }
    }

    /**
     * Returns the component that displays the scroll panes columns header.
     * 
     * @return component which displays the components columns
     */
    public ULCComponent getColumnHeaderView() {
        return findChildByConstraint(COLUMN_HEADER_VIEW);
    }

    /**
     * Set the component to be used as the column header for the ULCScrollPane.
     * 
     * @param view
     *            The new column header view
     */
    public void setColumnHeaderView(ULCComponent view) {
        ULCComponent previousComponent = getColumnHeaderView();
        if (previousComponent != null) {
            remove(getColumnHeaderView());
        }
        if (view != null) {
            add(view, COLUMN_HEADER_VIEW);
        }
    }

    /**
     * Returns the specified corner.
     * 
     * @param key
     *            The corner constraint
     * 
     * @return component which is displayed at the corner
     */
    public ULCComponent getCorner(java.lang.String key) {
        return findChildByConstraint(key);
    }

    /**
     * Sets or replaces the specified corner.
     * 
     * @param key
     *            The corner constraint, one of: UPPER_LEFT_CORNER,
     *            UPPER_RIGHT_CORNER, LOWER_LEFT_CORNER, LOWER_RIGHT_CORNER
     * @param corner
     *            The component to add
     */
    public void setCorner(java.lang.String key, ULCComponent corner) {
        checkCorner(key);
        ULCComponent oldCorner = this.getCorner(key);
        if (oldCorner != null) {
            this.remove(this.getCorner(key));
        }
        if (corner != null) {
            this.add(corner, key);
        }
    }

    private void checkCorner(java.lang.String key) {
        if (!(UPPER_LEFT_CORNER.equals(key)
                || UPPER_RIGHT_CORNER.equals(key) 
                || LOWER_LEFT_CORNER.equals(key) 
                || LOWER_RIGHT_CORNER.equals(key))) {
            throw new IllegalArgumentException(stringTable[4] + key);
		}
	}

	/**
	 * Define the horizontal position of the origin of the ScrollBar's knob.
	 * @param pos the new position
	 */
	public void setHorizontalScrollBarPosition(double pos){
		getHorizontalScrollBar().setPosition(pos);
	}
	/**
	 * Returns the horizontal scroll bar policy value.
	 * @return the horizontalScrollBarPolicy value.
	 * 
	 * @see #HORIZONTAL_SCROLLBAR_AS_NEEDED	
	 * @see #HORIZONTAL_SCROLLBAR_NEVER
	 * @see #HORIZONTAL_SCROLLBAR_ALWAYS 	 
	 */
	public int getHorizontalScrollBarPolicy() {
		return horizontalScrollBarPolicy;
	}

	/**
	 * Determines when the horizontal scrollbar appears in the scroll pane.
	 * @param policy one of the following values:
	 *            <ul>
	 *            <li>HORIZONTAL_SCROLLBAR_AS_NEEDED - display horizontal scrollbars as needed;</li>
	 *            <li>HORIZONTAL_SCROLLBAR_NEVER - never display horizontal scrollbars.</li>
	 *            <li>HORIZONTAL_SCROLLBAR_ALWAYS - always display horizontal scrollbars;</li>
	 *            </ul>  
	 * 
	 * @see #HORIZONTAL_SCROLLBAR_AS_NEEDED	
	 * @see #HORIZONTAL_SCROLLBAR_NEVER
	 * @see #HORIZONTAL_SCROLLBAR_ALWAYS 	 
	 */	
	public void setHorizontalScrollBarPolicy(int policy) {
	    switch (policy) {
        case ULCScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED:
        case ULCScrollPane.HORIZONTAL_SCROLLBAR_NEVER:
        case ULCScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS:
            horizontalScrollBarPolicy = setStateUI(stringTable[7], this.horizontalScrollBarPolicy, policy);
            break;
        default:
            throw new IllegalArgumentException(stringTable[11] + policy);
		}
	}

	
	/**
	 * Define the vertical position of the origin of the ScrollBar's knob.
	 * 
	 * @param pos the new position
	 */
	public void setVerticalScrollBarPosition(double pos){
		getVerticalScrollBar().setPosition(pos);
	}

	/**
	 * Returns the vertical scroll bar policy value.
	 * @return the verticalScrollBarPolicy value.
	 * 
	 * @see #VERTICAL_SCROLLBAR_AS_NEEDED	
	 * @see #VERTICAL_SCROLLBAR_NEVER
	 * @see #VERTICAL_SCROLLBAR_ALWAYS 	 
	 */
	public int getVerticalScrollBarPolicy() {
		return verticalScrollBarPolicy;
	}

	/**
	 * Determines when the vertical scrollbar appears in the scroll pane.
	 * @param policy one of the following values:
	 *            <ul>
	 *            <li>VERTICAL_SCROLLBAR_AS_NEEDED - display vertical scrollbars as needed;</li>
	 *            <li>VERTICAL_SCROLLBAR_NEVER - never display vertical scrollbars.</li>
	 *            <li>VERTICAL_SCROLLBAR_ALWAYS - always display vertical scrollbars;</li>
	 *            </ul>  
	 * 
	 * @see #VERTICAL_SCROLLBAR_AS_NEEDED	
	 * @see #VERTICAL_SCROLLBAR_NEVER
	 * @see #VERTICAL_SCROLLBAR_ALWAYS 	 
	 */	
	public void setVerticalScrollBarPolicy(int policy) {
	    switch (policy) {
        case ULCScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED:
        case ULCScrollPane.VERTICAL_SCROLLBAR_NEVER:
        case ULCScrollPane.VERTICAL_SCROLLBAR_ALWAYS:
            verticalScrollBarPolicy = setStateUI(stringTable[1], this.verticalScrollBarPolicy, policy);
            break;
        default:
            throw new IllegalArgumentException(stringTable[2] + policy);
		}
	}

	/**
     * Returns the ULCScrollBar the ULCScrollPane uses to display the view's
     * horizontal coordinates.
     * 
     * @return The view's horizontal scroll bar.
     */
    public ULCScrollBar getHorizontalScrollBar() {
        return (ULCScrollBar) findChildByConstraint(HORIZONTAL_SCROLLBAR);
    }

    /**
     * Adds a horizontal scrollbar to the scroll pane. Components should not be
     * added to or removed from the horizontal scroll bar.
     * 
     * @param scrollBar
     *            The horizontal scrollbar, must not be null.
     */
    public void setHorizontalScrollBar(ULCScrollBar scrollBar) {
        java.lang.String key = HORIZONTAL_SCROLLBAR;
        if (scrollBar == null) {
            throw new IllegalArgumentException(stringTable[8]);
		}
        ULCScrollBar oldScrollBar = getHorizontalScrollBar();
        if (oldScrollBar != null) {
            remove(getHorizontalScrollBar());
        }
		add(scrollBar, key);
	}

    /**
     * Returns the ULCScrollBar the ULCScrollPane uses to display the view's
     * vertical coordinates.
     * 
     * @return The view's vertical scroll bar.
     */
    public ULCScrollBar getVerticalScrollBar() {
        return (ULCScrollBar) findChildByConstraint(VERTICAL_SCROLLBAR);
    }

    /**
     * Adds a vertical scrollbar to the scroll pane. Components should not be
     * added to or removed from the vertical scroll bar.
     * 
     * @param scrollBar
     *            The vertical scrollbar, must not be null.
     */
    public void setVerticalScrollBar(ULCScrollBar scrollBar) {
        java.lang.String key = VERTICAL_SCROLLBAR;
        if (scrollBar == null) {
            throw new IllegalArgumentException(stringTable[10]);
		}
        ULCScrollBar oldScrollBar = getVerticalScrollBar();
        if (oldScrollBar != null) {
            remove(getVerticalScrollBar());
        }
		add(scrollBar, key);
	}

    /**
     * Creates the ULCScrollbar responsible for horizontal scrolling. Can be
     * overwritten by subclasses to enable custom scrollbar creation
     * 
     * @return a ULCScrollBar for horizontal scrolling
     */
    protected ULCScrollBar createHorizontalScrollBar() {
        return new ULCScrollBar(ULCScrollBar.HORIZONTAL);
    }

    /**
     * Creates the ULCScrollbar responsible for vertical scrolling. Can be
     * overwritten by subclasses to enable custom scrollbar creation
     * 
     * @return a ULCScrollBar for vertical scrolling
     */
    protected ULCScrollBar createVerticalScrollBar() {
        return new ULCScrollBar(ULCScrollBar.VERTICAL);
    }

    /**
     * Returns the current border of the viewport or null if non has been set
     * 
     * @return the current border of the viewport or null if non has been set
     */
    public ULCAbstractBorder getViewportBorder() {
        return this.viewportBorder;
    }

    /**
     * Sets the viewport border to viewportBorder.
     * 
     * @param viewportBorder
     *            the border to set
     */
    public void setViewportBorder(ULCAbstractBorder viewportBorder) {
        this.viewportBorder = setStateUI(stringTable[5], this.viewportBorder, viewportBorder);
    }

    /**
     * Returns true if mouse wheel scrolling is activated
     * 
     * @return true if mouse wheel scrolling is activated
     */
    public boolean isWheelScrollingEnabled() {
        return this.wheelScrollingEnabled;
    }
    
    /**
     * Activates or deactivates mouse wheel scrolling
     * 
     * @param wheelScrollingEnabled
     */
    public void setWheelScrollingEnabled(boolean wheelScrollingEnabled) {
        this.wheelScrollingEnabled = setStateUI(stringTable[0], this.wheelScrollingEnabled, wheelScrollingEnabled);
    }

    /**
     * Returns true if kinetic scrolling is activated
     * 
     * @return true if kinetic scrolling is activated
     */
    public boolean isKineticScrollingEnabled() {
        return this.kineticScrollingEnabled;
    }

    /**
     * Activates or deactivates kinetic scrolling
     * 
     * @param kineticScrollingEnabled
     */
    public void setKineticScrollingEnabled(boolean kineticScrollingEnabled) {
        this.kineticScrollingEnabled = setStateUI(stringTable[6], this.kineticScrollingEnabled, kineticScrollingEnabled);
    }

    @Override
    public void setComponentOrientation(ComponentOrientation o) {
        super.setComponentOrientation(o);
        if (null != getVerticalScrollBar()) {
            getVerticalScrollBar().setComponentOrientation(o);
        }
        if (null == getHorizontalScrollBar()) {
            return;
        }
        getHorizontalScrollBar().setComponentOrientation(o);
    }

	@Override
    protected void uploadStateUI() {
        super.uploadStateUI();
        setStateUI(stringTable[7], HORIZONTAL_SCROLLBAR_AS_NEEDED, horizontalScrollBarPolicy);
        setStateUI(stringTable[1], VERTICAL_SCROLLBAR_AS_NEEDED, verticalScrollBarPolicy);
        setStateUI(stringTable[5], null, viewportBorder);
        setStateUI(stringTable[0], true, wheelScrollingEnabled);
        setStateUI(stringTable[6], false, kineticScrollingEnabled);
	}

	@Override
    protected String getPropertyPrefix() {
        return stringTable[9];
	}

	@Override
    protected String typeString() {
        return stringTable[12];
	}

    private ULCComponent findChildByConstraint(java.lang.String constraint) {
        ULCComponent[] components = getComponents();
        for (int i = 0; i < components.length; i++) {
            ULCComponent comp = components[i];
            if (getConstraintsImpl(comp).equals(constraint)) {
                return comp;
            }
        }
        return null;
    }

	@Override
	protected Object createDefaultConstraints(ULCComponent comp) {
		return VIEW_PORT_VIEW;
	}

    /**
     * Checks whether the constraints is valid
     * @param constraint the constraint
     * 
     * @return <code>true</code> if the constraint is valid
     */
    private boolean isKnownConstraint(java.lang.String constraint) {
        return HORIZONTAL_SCROLLBAR.equals(constraint) || VERTICAL_SCROLLBAR.equals(constraint)
                || VIEW_PORT_VIEW.equals(constraint) || COLUMN_HEADER_VIEW.equals(constraint)
                || ROW_HEADER_VIEW.equals(constraint) || LOWER_LEFT_CORNER.equals(constraint)
                || UPPER_LEFT_CORNER.equals(constraint) || UPPER_RIGHT_CORNER.equals(constraint)
                || LOWER_RIGHT_CORNER.equals(constraint);
    }

    @Override
	protected IDispatcher createDispatcher() {
		return new ULCScrollPaneDispatcher();
	}

    protected class ULCScrollPaneDispatcher extends ULCContainer.ULCContainerDispatcher {
        private static final long serialVersionUID = 1L;

        protected ULCScrollPaneDispatcher() {
            super();
        }
    }
}
