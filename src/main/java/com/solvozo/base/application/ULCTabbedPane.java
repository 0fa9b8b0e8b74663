package com.solvozo.base.application;

import com.valnevo.common.AssertUtilities;
import com.solvozo.base.application.enabler.IEnabler;
import com.solvozo.base.application.event.ISelectionChangedListener;
import com.solvozo.base.application.event.SelectionChangedEvent;
import com.solvozo.base.application.util.Color;
import com.solvozo.base.application.util.ULCIcon;
import com.solvozo.base.server.IDispatcher;
import com.solvozo.base.shared.IDefaults;
import com.solvozo.base.shared.internal.Anything;

import java.util.Arrays;

import javax.swing.SwingConstants;

/**
 * A component that lets the user switch between a group of components
 * by clicking on a tab with a given title and/or icon.<p>
 *
 * Tabs/components are added to a pane by calling addTab(String, ULCIcon, ULCComponent),
 * where either the title or the icon may be null. A tab is represented by the
 * index of the corresponding component in the pane; the leftmost tab has an index of 0.
 * The tabs for this pane are placed by one of {@link #TOP TOP}, {@link #BOTTOM BOTTOM}, {@link #LEFT LEFT} and {@link #RIGHT RIGHT}.
 * Scrolling and multi-tab layouts can be activated through the {@link #setTabLayoutPolicy tabLayoutPolicy} property ({@link #WRAP_TAB_LAYOUT WRAP_TAB_LAYOUT} and {@link #SCROLL_TAB_LAYOUT SCROLL_TAB_LAYOUT}). Callback support via {@link ISelectionChangedListener ISelectionChangedListener} is provided.<p>
 *
 * Tabs can be programmatically changed by adding, removing, or reordering their components;
 * for each index, the tab's attributes may also be set, or retrieved as reflected in the following code snippet:<p>
 *
 * <pre>
 *  &lt;code&gt;
 *      ULCWindow window = new ULCWindow();
 *      ULCTabbedPane tabbedPane = new ULCTabbedPane();
 *      window.add(tabbedPane);
 *
 *      ULCLabel label = new ULCLabel();
 *      tabbedPane.addTab(&quot;first Tab&quot;, label);
 *
 *      ULCButton button = new ULCButton();
 *      tabbedPane.addTab(&quot;second Tab&quot;, new ULCIcon(&quot;small_icon.gif&quot;), button);
 *
 *      ULCTextField textfield = new ULCTextField();
 *      tabbedPane.insertTab(&quot;new Tab&quot;, new ULCIcon(&quot;small_icon.gif&quot;), textfield,
 *              &quot;Tooltip text&quot;, 1);
 *
 *      tabbedPane.setEnabledAt(0, false);
 *      tabbedPane.setEnabledAt(1, false);
 *
 *      ULCPanel panel = new ULCPanel();
 *      tabbedPane.setTitleAt(2, &quot;renamed Tab&quot;);
 *      tabbedPane.setComponentAt(2, panel);
 *      tabbedPane.setToolTipTextAt(2, &quot;new Tooltip text&quot;);
 *      &lt;/code&gt;
 * </pre>
 */

public class ULCTabbedPane extends ULCLazyLoadingContainer implements IDefaults {
	private static final long serialVersionUID = 1L;

	/**
	 * Tabs wrap as many lines as needed (valid setting for {@link #setTabLayoutPolicy tabLayoutPolicy}).
	 */
	public static final int WRAP_TAB_LAYOUT = 0;
	
	
	/**
	 * Tabs for this pane will always be layed out on a single line (valid setting for {@link #setTabLayoutPolicy tabLayoutPolicy}).
	 */
	public static final int SCROLL_TAB_LAYOUT = 1;

	//index of the selected tab, -1 if none
	private int selectedIndex;

    //backs up the property "tabPlacement"
	private int tabPlacement;

    //backs up the property "tabLayoutPolicy"
	private int tabLayoutPolicy;
	
	private static final String[] strings;

	static {
		// encoded literals, each decoded with a repeating five-value XOR key
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[12];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 84;
					break;
				case 1:
					key = 85;
					break;
				case 2:
					key = 85;
					break;
				case 3:
					key = 28;
					break;
				default:
					key = 31;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
	}

	/**
	 * Creates an empty ULCTabbedPane.
	 */
	public ULCTabbedPane() {
		// tabs on top
		this(SwingConstants.TOP, WRAP_TAB_LAYOUT);
	}

	/**
	 * Creates an empty ULCTabbedPane in the specified orientation.
	 */
	public ULCTabbedPane(int tabPlacement) {
		this(tabPlacement, WRAP_TAB_LAYOUT);
	}

	/**
	 * Creates an ULCTabbedPane with the specified interior layout.
	 *
	 * @param tabPlacement
	 *            any one of the following values: TOP, BOTTOM, LEFT or RIGHT
	 * @param tabLayoutPolicy
	 *            any one of the following: WRAP_TAB_LAYOUT or SCROLL_TAB_LAYOUT
	 */
	public ULCTabbedPane(int tabPlacement, int tabLayoutPolicy) {

		internalSetTabPlacement(tabPlacement);

		internalSetTabLayoutPolicy(tabLayoutPolicy);

		selectedIndex = -1;
	}

	@Override
	protected void uploadStateUI() {
		super.uploadStateUI();
		setStateUI(strings[4], 1, tabPlacement);
		setStateUI(strings[3], -1, selectedIndex);
		setStateUI(strings[7], WRAP_TAB_LAYOUT, tabLayoutPolicy);
	}

	protected void updateSelectedIndex(int stateSelectedIndex) {
		selectedIndex = stateSelectedIndex;
	}

	@Override
	public ULCComponent add(ULCComponent comp) {
		addTab("", comp);
		return comp;
	}

	/**
	 * Adds a component with the specified title.
	 *
	 * @param title
	 *            the title to be displayed in this tab
	 * @param component
	 *            the component to be displayed when this tab is clicked
	 */
	public void addTab(String title, ULCComponent component) {
		addTab(title, null, component);
	}

	/**
	 * Adds a component (no tool-tip) with the specified title and/or icon, either of which can be null.
	 *
	 * @param title
	 *            the title to be displayed in this tab
	 * @param icon
	 *            the icon to be displayed in this tab
	 * @param component
	 *            the component to be displayed when this tab is clicked
	 */
	public void addTab(String title, ULCIcon icon, ULCComponent component) {
		addTab(title, icon, component, null);
	}

	/**
	 * Adds a component and tip with the specified title and/or icon, either of which can be null.
	 *
	 * @param title
	 *            the title to be displayed in this tab
	 * @param icon
	 *            the icon to be displayed in this tab
	 * @param component
	 *            the component to be displayed when this tab is clicked
	 * @param tip
	 *            the tool tip to be displayed for this tab
	 */
	public void addTab(String title, ULCIcon icon, ULCComponent component, String tip) {
		addTab(strings[0], title, icon, component, tip, true);
	}

	/**
	 * Adds a component and tip with the specified title and/or icon, either of which can be null.
	 *
	 * @param alignment
	 *            the alignment of this tab
	 * @param title
	 *            the title to be displayed in this tab
	 * @param icon
	 *            the icon to be displayed in this tab
	 * @param component
	 *            the component to be displayed when this tab is clicked
	 * @param tip
	 *            the tool tip to be displayed for this tab
	 * @param preload
	 *            should the component be loaded immediately or lazy
	 */
	public void addTab(String alignment, String title, ULCIcon icon, ULCComponent component, String tip, boolean preload) {
		AssertUtilities.assertNotNull(component, strings[1]);

		insertTab(alignment, title, icon, component, tip, getComponents().length, preload);
	}

	/**
	 * Adds a listener for the selection changed event.
	 */
	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		addListener(strings[9], listener);
	}

	/**
	 * Returns the currently selected component for this ULCTabbedPane.
	 *
	 * @return the component corresponding to the selected tab for this ULCTabbedPane
	 * @see #setSelectedComponent
	 */
	public ULCComponent getSelectedComponent() {
		int index = getSelectedIndex();
		if (index == -1) {
			return null;
		}
		return getComponentAt(index);
	}

	/**
	 * Returns the currently selected index for this tabbed pane.
	 * Returns -1 if there is no currently selected tab.
	 *
	 * @return the index of the selected tab
	 * @see #setSelectedIndex
	 */
	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Returns an array of all the listeners added to this ULCTabbedPane with addSelectionChangedListener().
	 *
	 * @return all of the ISelectionChangedListeners added
	 */
	public ISelectionChangedListener[] getSelectionChangedListeners() {
		return getListeners(strings[9], ISelectionChangedListener.class);
	}

	/**
	 * Returns the placement of the tabs for this ULCTabbedPane.
	 *
	 * @return the placement of the tabs relative to the content (any one of the following values: TOP, BOTTOM, LEFT or RIGHT)
	 */
	public int getTabPlacement() {
		return tabPlacement;
	}

	/**
	 * Sets the tab placement for this ULCTabbedPane.
	 *
	 * @param tabPlacement
	 *            - any one of the following values: TOP, BOTTOM, LEFT or RIGHT
	 */
	public void setTabPlacement(int tabPlacement) {
		internalSetTabPlacement(tabPlacement);
	}

	protected final void internalSetTabPlacement(int tabPlacement) {
		if (!skipChecks) {
			//check value: 1 to 4 are the four sides
			if (tabPlacement != SwingConstants.TOP && tabPlacement != SwingConstants.LEFT && tabPlacement != SwingConstants.BOTTOM && tabPlacement != SwingConstants.RIGHT)
				throw new IllegalArgumentException(strings[5]);
			this.tabPlacement = setStateUI(strings[4], this.tabPlacement, tabPlacement);
		}
	}

	/**
	 * Inserts a component with the specified title and/or icon at the specified tab index.
	 *
	 * @param alignment
	 *            the alignment of this tab
	 * @param title
	 *            the title to be displayed on this tab
	 * @param icon
	 *            the icon to be displayed on this tab
	 * @param component
	 *            the component to be displayed when this tab is clicked
	 * @param tip
	 *            the tool tip to be displayed for this tab
	 * @param index
	 *            the position to insert this new tab 0.._tabPane.getComponentCount()_
	 * @param preload
	 *            boolean value: should the component be preloaded immediately or lazy
	 * @see #removeTabAt(int)
	 */
	public void insertTab(String alignment, String title, ULCIcon icon, ULCComponent component, String tip, int index, boolean preload) {

		int oldindex = Arrays.asList(getComponents()).indexOf(component);
		if (oldindex >= 0) {
			removeTabAt(oldindex);

			if (index > oldindex) {
				index = index - 1;
			}
		}

		TabProperties constraints = new TabProperties().title(title).toolTipText(tip).icon(icon).index(index).
				enabled(true).alignment(alignment);
		addImpl(component, constraints, preload);

		if (getComponentCount() == 1) {
			setSelectedIndex(0);
			return;
		}

		if (getSelectedIndex() >= index) {
			setSelectedIndex(getSelectedIndex() + 1);
		}
	}

	/**
	 * Inserts a component with the specified title and/or icon at the specified tab index.
	 * The component is preloaded.
	 *
	 * @param title
	 *            the title to be displayed on this tab
	 * @param icon
	 *            the icon to be displayed on this tab
	 * @param component
	 *            the component to be displayed when this tab is clicked
	 * @param tip
	 *            the tool tip to be displayed for this tab
	 * @param index
	 *            the position to insert this new tab 0.._tabPane.getComponentCount()_
	 * @see #removeTabAt(int)
	 */
	public void insertTab(String title, ULCIcon icon, ULCComponent component, String tip, int index) {
		insertTab(strings[0], title, icon, component, tip, index, true);
	}

	private TabProperties getConstraintsAt(int index) {
		return (TabProperties) getConstraintsImpl(getComponentAt(index));
	}

	/* (non-Javadoc)
	 * @see com.solvozo.base.application.ULCLazyLoadingContainer#convertToIndex(java.lang.Object)
	 */
	@Override
	protected int convertToIndex(Object constraints) {
		return ((TabProperties) constraints).getIndex();
	}

	/* (non-Javadoc)
	 * @see com.solvozo.base.application.ULCLazyLoadingContainer#internalConvertFromConstraints(com.solvozo.base.application.ULCComponent, java.lang.Object)
	 */
	@Override
	@Deprecated
	protected Anything internalConvertFromConstraints(ULCComponent comp, Object constraints) {
		return ((TabProperties) constraints).toAnything();
	}

	/**
	 * Removes the tab at index, after which the following tabs' indices are decreased by one.
	 *
	 * @param index
	 *            the index of the tab to be removed
	 * @exception IndexOutOfBoundsException
	 *                if index is out of range (index < 0 || index >= tab count)
	 * @see #addTab
	 * @see #insertTab
	 * @see #removeAll
	 */
	public void removeTabAt(int index) {
		remove(getComponentAt(index));
	}

	/**
	 * Removes the component from the container
	 *
	 * @param comp
	 *            the component to be removed.
	 * @see #removeAll()
	 */
	@Override
	public void remove(ULCComponent comp) {

		//adjust selected index
		if (!skipChecks) {
			int removedIndex = indexOfComponent(comp);
			if (getSelectedIndex() == getTabCount() - 1 || (removedIndex >= 0 && removedIndex < getSelectedIndex())) {
				setSelectedIndex(getSelectedIndex() - 1);
			}
		}

		super.remove(comp);
	}

	/**
	 * Removes all the tabs.
	 *
	 * @see #removeTabAt
	 */
	@Override
	public void removeAll() {
		ULCComponent[] comps = getComponents();
		for (int i = 0; i < comps.length; i++) {
			remove(comps[i]);
		}
	}

	/**
	 * Removes the selection changed listener.
	 */
	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		removeListener(strings[9], listener);
	}

	/* (non-Javadoc)
	 * @see com.solvozo.base.application.ULCComponent#typeString()
	 */

	@Override
	protected String typeString() {
		return strings[10]; //$NON-NLS-1$  
	}

	/**
	 * Returns the number of tabs in this tabbedpane.
	 *
	 * @return an integer specifying the number of tabbed pages
	 */
	public int getTabCount() {
		return this.getComponentCount();
	}

	/**
	 * Returns the preload state for the tab at index
	 *
	 * @return a boolean 
	 * @exception IndexOutOfBoundsException
	 *                if index is out of range (index < 0 || index >= tab count)
	 * @see #setPreloadAt
	 */
	public boolean isPreloadAt(int index) {
		return isPreloadSetFor(getComponentAt(index));
	}

	/**
	 * Sets the preload state for the tab at index
	 *
	 * @param preload
	 *            a boolean value: should the component be preloaded immediately or lazy
	 * @exception IndexOutOfBoundsException
	 *                if index is out of range (index < 0 || index >= tab count)
	 * @see #isPreloadAt
	 * @deprecated
	 */
	@Deprecated
	public void setPreloadAt(int index, boolean preload) {
		setPreloadFor(getComponentAt(index), preload);
	}

	/**
	 * Sets the title at index to title which can be null.<br>
	 *
	 * @param index
	 *            the tab index where the title is to be placed
	 * @param title
	 *            the title to be placed in the tab (may be null)
	 * @exception IndexOutOfBoundsException
	 *                if index is out of range (index < 0 || index >= tabCount)
	 * @see #getTitleAt
	 */
	public void setTitleAt(int index, String title) {
		setConstraintsImpl(getComponentAt(index), getConstraintsAt(index).title(title));
	}

	/**
	 * Returns the tab title at index.
	 *
	 * @param index
	 *            the index to specify the tab title for
	 * @return the title at index
	 * @exception IndexOutOfBoundsException
	 *                if index is out of range (index < 0 || index >= tabCount)
	 * @see #setTitleAt
	 */
	public String getTitleAt(int index) {
		return getConstraintsAt(index).getTitle();
	}

	//--------------- tooltip text
	/**
	 * Sets the tooltip text at index to toolTipText which can be null.
	 *
	 * @param index
	 *            the tab index where the tool tip text is to be placed
	 * @param toolTipText
	 *            the tool tip text to be placed in the tab
	 * @exception IndexOutOfBoundsException
	 *                if index is out of range (index < 0 || index >= tabCount)
	 * @see #setTitleAt
	 * @see #getToolTipTextAt
	 */
	public void setToolTipTextAt(int index, String toolTipText) {
		setConstraintsImpl(getComponentAt(index), getConstraintsAt(index).toolTipText(toolTipText));
	}

	//--------------- tool tip

	/**
	 * Returns the tool tip text at index.
	 *
	 * @param index
	 *            the index to specify the tab tool tip text for
	 * @return the tool tip text at index
	 * @exception IndexOutOfBoundsException
	 *                if index is out of range (index < 0 || index >= tabCount)
	 * @see #setToolTipTextAt
	 */
	public String getToolTipTextAt(int index) {
		return getConstraintsAt(index).getToolTipText();
	}

	/**
	 * Sets the icon displayed at index.<br>
	 *
	 * @param index
	 *            the tab index where the icon is to be placed
	 * @param icon
	 *            the icon to be placed in the tab
	 * @exception IndexOutOfBoundsException
	 *                if index is out of range (index < 0 || index >= tabCount)
	 * @see #getIconAt
	 */
	public void setIconAt(int index, ULCIcon icon) {
		setConstraintsImpl(getComponentAt(index), getConstraintsAt(index).icon(icon));
	}

	/**
	 * Returns the icon at index.
	 *
	 * @param index
	 *            the index to specify the tab's icon
	 * @return the icon at index
	 * @exception IndexOutOfBoundsException
	 *                if index is out of range (index < 0 || index >= tabCount)
	 * @see #setIconAt
	 */
	public ULCIcon getIconAt(int index) {
		return getConstraintsAt(index).getIcon();
	}

	/**
	 * Sets the disabled icon for the tab at index.
	 *
	 * @param icon
	 *            the icon to be used for a disabled tab
	 * @param index
	 *            the tab index where the disabled icon is to be placed
	 * @exception IndexOutOfBoundsException
	 *                if index is out of range (index < 0 || index >= tabCount)
	 * @see #getDisabledIconAt
	 */
	public void setDisabledIconAt(int index, ULCIcon icon) {
		setConstraintsImpl(getComponentAt(index), getConstraintsAt(index).disabledIcon(icon));
	}

	/**
	 * Returns the disabled icon at index.
	 *
	 * @param index
	 *            the index to specify the tab's icon
	 * @return the icon at index
	 * @exception IndexOutOfBoundsException
	 *                if index is out of range (index < 0 || index >= tabCount)
	 * @see #setDisabledIconAt
	 */
	public ULCIcon getDisabledIconAt(int index) {
		return getConstraintsAt(index).getDisabledIcon();
	}

	/**
	 * Sets the alignment for the tab at index to alignment.
	 *
	 * @param index
	 *            the tab index where the alignment is to be placed
	 * @param alignment
	 *            the alignment to be placed in the tab
	 * @exception IndexOutOfBoundsException
	 *                if index is out of range (index < 0 || index >= tabCount)
	 * @see #setTitleAt
	 * @see #getAlignmentAt
	 */
	public void setAlignmentAt(int index, String alignment) {
		setConstraintsImpl(getComponentAt(index), getConstraintsAt(index).alignment(alignment));
	}

	/**
	 * Returns the alignment at index.
	 *
	 * @param index
	 *            the index to specify the tab alignment for
	 * @return the alignment at index
	 * @exception IndexOutOfBoundsException
	 *                if index is out of range (index < 0 || index >= tabCount)
	 * @see #setAlignmentAt
	 */
	public String getAlignmentAt(int index) {
		return getConstraintsAt(index).getAlignment();
	}

	/**
	 * Sets the enabler for the tab at index to enabler.
	 *
	 * @param index
	 *            the tab index where the enabler is to be placed
	 * @param enabler
	 *            the enabler to be placed in the tab
	 * @exception IndexOutOfBoundsException
	 *                if index is out of range (index < 0 || index >= tabCount)
	 * @see #getEnablerAt
	 */
	public void setEnablerAt(int index, IEnabler enabler) {
		setConstraintsImpl(getComponentAt(index), getConstraintsAt(index).enabler(enabler));
	}

	/**
	 * Returns the enabler at index.
	 *
	 * @param index
	 *            the index to specify the tab enabler for
	 * @return the enabler at index
	 * @exception IndexOutOfBoundsException
	 *                if index is out of range (index < 0 || index >= tabCount)
	 * @see #setEnablerAt
	 */
	public IEnabler getEnablerAt(int index) {
		return getConstraintsAt(index).getEnabler();
	}

	/**
	 * Sets the background for the tab at index to background.
	 *
	 * @param index
	 *            the tab index where the background is to be placed
	 * @param background
	 *            the background to be placed in the tab
	 * @exception IndexOutOfBoundsException
	 *                if index is out of range (index < 0 || index >= tabCount)
	 * @see #getBackgroundAt
	 */
	public void setBackgroundAt(int index, Color background) {
		setConstraintsImpl(getComponentAt(index), getConstraintsAt(index).background(background));
	}

	/**
	 * Returns the background of the tab at index,
	 *
	 * @param index
	 *            the index to specify the tab background for
	 * @return the background of the tab at index or null if no background has been set
	 * @exception IndexOutOfBoundsException
	 *                if index is out of range (index < 0 || index >= tabCount)
	 * @see #setBackgroundAt
	 */
	public Color getBackgroundAt(int index) {
		return getConstraintsAt(index).getBackground();
	}

	/**
	 * Sets the foreground for the tab at index to foreground.
	 *
	 * @param index
	 *            the tab index where the foreground is to be placed
	 * @param foreground
	 *            the foreground to be placed in the tab
	 * @exception IndexOutOfBoundsException
	 *                if index is out of range (index < 0 || index >= tabCount)
	 * @see #getForegroundAt
	 */
	public void setForegroundAt(int index, Color foreground) {
		setConstraintsImpl(getComponentAt(index), getConstraintsAt(index).foreground(foreground));
	}

	/**
	 * Returns the foreground of the tab at index,
	 *
	 * @param index
	 *            the index to specify the tab foreground for
	 * @return the foreground of the tab at index or null if no foreground has been set
	 * @exception IndexOutOfBoundsException
	 *                if index is out of range (index < 0 || index >= tabCount)
	 * @see #setForegroundAt
	 */
	public Color getForegroundAt(int index) {
		return getConstraintsAt(index).getForeground();
	}

	/**
	 * Sets whether the tab at index is enabled and therefore clickable.
	 *
	 * @param index
	 *            the tab index which should be enabled/disabled
	 * @param enabled
	 *            whether or not to enable the tab
	 * @exception IndexOutOfBoundsException
	 *                if index is out of range (index < 0 || index >= tabCount)
	 * @see #setEnablerAt
	 * @see #isEnabledAt
	 */
	public void setEnabledAt(int index, boolean enabled) {
		setConstraintsImpl(getComponentAt(index), getConstraintsAt(index).enabled(enabled));
	}

	//--------------- enabled/disabled
	/**
	 * Returns whether or not the tab at index is enabled.
	 *
	 * @param index
	 *            the index to query about enablement
	 * @return true if the tab is enabled, false otherwise
	 * @exception IndexOutOfBoundsException
	 *                if index is out of range (index < 0 || index >= tabCount)
	 * @see #setEnablerAt
	 * @see #setEnabledAt
	 */
	public boolean isEnabledAt(int index) {
		return getConstraintsAt(index).isEnabled();
	}

	//--------------- component at index

	/**
	 * Returns the component corresponding to the tab at index.
	 *
	 * @param index
	 *            the index of the tab component to be returned
	 * @return the Component at index
	 * @exception IndexOutOfBoundsException
	 *                if index is out of range (index < 0 || index >= tabCount)
	 * @see #setComponentAt
	 */
	public ULCComponent getComponentAt(int index) {
		return getComponents()[index];
	}

	//--------------- component at index

	/**
	 * Sets the component at index to component.
	 * The new component is preloaded.
	 *
	 * @param index
	 *            the index of the component to be set
	 * @param component
	 *            the component to be set
	 * @exception IndexOutOfBoundsException
	 *                if index is out of range (index < 0 || index >= tabCount)
	 * @exception IllegalArgumentException
	 *                if component is null
	 * @see #getComponentAt
	 */
	public void setComponentAt(int index, ULCComponent component) {
		setComponentAt(index, component, true);
	}

	//--------------- component at index

	/**
	 * Sets the component at index to component.
	 * The passed component will be preloaded according to the value of the <i>preload</i> argument
	 *
	 * @param index
	 *            the index of the component to be set
	 * @param component
	 *            the component to be set
	 * @param preload
	 *            specifies if the passed component should be preloaded
	 * @exception IndexOutOfBoundsException
	 *                if index is out of range (index < 0 || index >= tabCount)
	 * @exception IllegalArgumentException
	 *                if component is null
	 * @see #setComponentAt(int, ULCComponent)
	 * @see #getComponentAt
	 */
	public void setComponentAt(int index, ULCComponent component, boolean preload) {
		AssertUtilities.assertNotNull(component, strings[1]);

		ULCComponent oldComponent = getComponentAt(index);
		TabProperties constraints = getConstraintsAt(index);

		super.remove(oldComponent);

		boolean exists = Arrays.asList(getComponents()).contains(component);

		//simply change parent
		if (!skipChecks) {
			if (exists) {
				super.remove(component);
				component.setParent(null);
			}
			int i = index;
			if (i > getComponentCount()) {
				i = getComponentCount();
			}

			constraints.index(i);
			addImpl(component, constraints, preload);
			setStateUI(strings[3], getSelectedIndex());
		}

	}

	public void setSelectedIndex(int idx) {
		if (!skipChecks) {
			if (selectedIndex == idx) {
				return;
			}
			selectedIndex = setStateUI(strings[3], idx);
		}
		fireSelectionChanged(new SelectionChangedEvent(this));
	}

	/**
	 * Sets the currently selected component for this ULCTabbedPane.
	 *
	 * @param c
	 *            the component to be selected
	 * @exception IllegalArgumentException
	 *                if the component is not in this pane
	 * @see #getSelectedComponent
	 */
	public void setSelectedComponent(ULCComponent c) {
		for (int i = 0; i < getTabCount(); i++) {
			if (getComponentAt(i) == c) {
				setSelectedIndex(i);
				return;
			}
		}
		throw new IllegalArgumentException(strings[8]);

	}

	/**
	 * Returns the arrangement of the interior tabs as set on this ULCTabbedPane.
	 *
	 * @return any one of the following values: WRAP_TAB_LAYOUT and SCROLL_TAB_LAYOUT
	 * @see #setTabLayoutPolicy
	 */
	public int getTabLayoutPolicy() {
		return tabLayoutPolicy;
	}

	/**
	 * Sets the arrangement of the interior tabs on this ULCTabbedPane.
	 *
	 * @param tabLayoutPolicy
	 *            any one of the following values: WRAP_TAB_LAYOUT and SCROLL_TAB_LAYOUT
	 */
	public void setTabLayoutPolicy(int tabLayoutPolicy) {
		internalSetTabLayoutPolicy(tabLayoutPolicy);
	}

	protected final void internalSetTabLayoutPolicy(int tabLayoutPolicy) {
		if (!skipChecks) {
			if (tabLayoutPolicy == WRAP_TAB_LAYOUT || tabLayoutPolicy == SCROLL_TAB_LAYOUT) {
				this.tabLayoutPolicy = setStateUI(strings[7], this.tabLayoutPolicy, tabLayoutPolicy);
			} else {
				throw new IllegalArgumentException(strings[6]);
			}
		}
	}

	/**
	 * Returns the keyboard mnemonic for accessing the specified tab.
	 * A mnemonic is a key which in combination with the look and feel-dependent
	 * modifier key can be used to select the tab.
	 *
	 * @return the mnemonic for the tab at index
	 */
	public int getMnemonicAt(int index) {
		return getConstraintsAt(index).getMnemonic();
	}

	/**
	 * Sets the keyboard mnemonic for accessing the specified tab.
	 * A mnemonic is a key which in combination with the look and feel-dependent
	 * modifier key can be used to select the tab.
	 *
	 * @param mnemonic the key code which should represent the mnemonic
	 *
	 * @see java.awt.event.KeyEvent
	 * @see #getMnemonicAt(int)
	 */
	public void setMnemonicAt(int index, int mnemonic) {
		setConstraintsImpl(getComponentAt(index), getConstraintsAt(index).mnemonic(mnemonic));
	}

	public int getDisplayedMnemonicIndexAt(int index) {
		return getConstraintsAt(index).getDisplayedMnemonicIndex();
	}

	/**
	 * Sets the character of the title which will be decorated as a mnemonic
	 * character.
	 *
	 * @param index the tab index
	 * @param displayedMnemonicIndex an index into the title &gt;= -1. A value of -1
	 *        indicates there is no mnemonic index.
	 * @exception IllegalArgumentException
	 *            if displayedMnemonicIndex is &lt; -1 or &gt;= the title length
	 * @see #getDisplayedMnemonicIndexAt(int)
	 */
	public void setDisplayedMnemonicIndexAt(int index, int displayedMnemonicIndex) {
		if (!skipChecks) {
			if (displayedMnemonicIndex != -1) {
				String text = getTitleAt(index);
				int textLength = ((text == null) ? 0 : text.length());
				if (displayedMnemonicIndex < -1 || displayedMnemonicIndex >= textLength) {
					throw new IllegalArgumentException(strings[2]);
				}
			}
			setConstraintsImpl(getComponentAt(index), getConstraintsAt(index).displayedMnemonicIndex(displayedMnemonicIndex));
		}

	}

	@Override
	protected IDispatcher createDispatcher() {
		return new ULCTabbedPaneDispatcher();
	}

	protected class ULCTabbedPaneDispatcher extends ULCLazyLoadingContainerDispatcher {
		private static final long serialVersionUID = 1L;

		public final void updateSelectedIndex(int stateSelectedIndex) {
			ULCTabbedPane.this.updateSelectedIndex(stateSelectedIndex);
		}

	}

	/**
	 * Returns the first tab index with a title matching title, or -1 if no tab has that title.
	 *
	 * @param title
	 *            what we are looking for.
	 * @return the index for the given title
	 */
	public int indexOfTab(String title) {
		for (int index = 0; index < getTabCount(); index++) {
			String t = getTitleAt(index);
			if (t != null && t.equals(title)) {
				return index;
			}
			if (t == null && title == null) {
				return index;
			}
		}
		return -1;
	}

	/**
	 * Returns the first tab index with the given icon, or -1 if no tab has that icon.
	 *
	 * @param icon
	 *            - what we are looking for. 
	 * @return the index for the given icon
	 */
	public int indexOfTab(ULCIcon icon) {
		for (int index = 0; index < getTabCount(); index++) {
			ULCIcon i = getIconAt(index);
			if (i == icon) {
				return index;
			}
		}
		return -1;
	}

	/**
	 * Returns the tab index corresponding to the specified component, or -1 if the
	 * tab for this component is not found.
	 *
	 * @param component
	 *            what we are looking for
	 * @return an int specifying a tab index
	 */
	public int indexOfComponent(ULCComponent component) {
		for (int index = 0; index < getTabCount(); index++) {
			ULCComponent c = getComponentAt(index);
			if (c == component) {
				return index;
			}
		}
		return -1;
	}

	/** Sets the component that is responsible for rendering the title
	 *  for a index, or null
	 *  to use the default renderer for that index.
	 */
	public void setTabComponentAt(int index, ULCComponent component) {
		setConstraintsImpl(getComponentAt(index), getConstraintsAt(index).tabComponent(component));
	}


	/** Returns the index of the tab using the specified tab component, or -1 if none does.
	 */
	public int indexOfTabComponent(ULCComponent appComp) {
		for (int i = 0; i < getTabCount(); i++) {
			ULCComponent c = getTabComponentAt(i);
			if (c == appComp) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns the tab component at index.
	 */
	public ULCComponent getTabComponentAt(int index) {
		return getConstraintsAt(index).getTabComponent();
	}

	/* (non-Javadoc)
	 * @see com.solvozo.base.application.ULCLazyLoadingContainer#getPropertyPrefix()
	 */

	@Override
	protected String getPropertyPrefix() {
		return strings[11];
	}
}
