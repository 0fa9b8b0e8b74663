package com.solvozo.base.application;

import com.valnevo.common.logging.Level;
import com.valnevo.common.logging.LogUtilities;
import com.valnevo.common.logging.Logger;
import com.solvozo.base.application.border.ULCAbstractBorder;
import com.solvozo.base.application.enabler.IEnabler;
import com.solvozo.base.application.event.ActionEvent;
import com.solvozo.base.application.event.IActionListener;
import com.solvozo.base.application.event.IFocusListener;
import com.solvozo.base.application.event.IKeyListener;
import com.solvozo.base.application.event.KeyEvent;
import com.solvozo.base.application.util.Color;
import com.solvozo.base.application.util.ComponentOrientation;
import com.solvozo.base.application.util.Dimension;
import com.solvozo.base.application.util.Font;
import com.solvozo.base.application.util.KeyStroke;
import com.solvozo.base.server.ComponentPaint;
import com.solvozo.base.server.IDispatcher;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ULCComponent extends ULCProxy {

    private static final long serialVersionUID = 1L;

    // XOR-masked string constants, decoded once at class initialization
    private static final String[] STRINGS;

    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "" };
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            STRINGS[i] = decode(encoded[i], 15, 69, 62, 110, 82);
        }
    }

    private static final Logger LOGGER = Logger.getLogger(ULCComponent.class);
    public static final int WHEN_FOCUSED = 0;
    public static final int WHEN_ANCESTOR_OF_FOCUSED_COMPONENT = 1;
    public static final int WHEN_IN_FOCUSED_WINDOW = 2;
    public static final int UNDEFINED_CONDITION = -1;

    public static final float TOP_ALIGNMENT = 0.0f;
    public static final float CENTER_ALIGNMENT = 0.5f;
    public static final float BOTTOM_ALIGNMENT = 1.0f;
    public static final float LEFT_ALIGNMENT = 0.0f;
    public static final float RIGHT_ALIGNMENT = 1.0f;
    private static final ComponentPaint[] EMPTY_PAINTS = new ComponentPaint[0];

    private Font font = ClientContext.getFont(getClientPropertyKey(getPropertyPrefix(), STRINGS[16]));
    private Color background = ClientContext.getColor(getClientPropertyKey(getPropertyPrefix(), STRINGS[18]));
    private Color foreground = ClientContext.getColor(getClientPropertyKey(getPropertyPrefix(), STRINGS[3]));
    private float translucency = -1f; // currently, 0.0=transparent, 1.0=opaque
    private ComponentPaint[] paints = EMPTY_PAINTS;
    private int cornerRadius = 0;
    private ULCAbstractBorder border = ClientContext.getBorder(getClientPropertyKey(getPropertyPrefix(), STRINGS[17]));
    private boolean opaque = ClientContext.getOpaque(getClientPropertyKey(getPropertyPrefix(), STRINGS[12]));
    private String toolTipText = null;
    private IEnabler enabler = null;
    private String helpUrlString = null;
    private String helpTarget = null;

    private Dimension preferredSize = null;
    private Dimension minimumSize = null;
    private Dimension maximumSize = null;

    private ULCPopupMenu componentPopupMenu = null;

    private ULCComponent nextFocusableComponent = null;
    private ULCContainer parent = null;

    private String name = null;

    private int cursor = 0;

    private boolean enabled = true;
    private boolean visible = true;
    private boolean autoscrolls = false;
    private boolean inheritsPopupMenu = false;
    private boolean focusable = true;
    private Map<KeyStroke, KeyBinding> keyBindings = null;
    private Map<Object, Object> clientProperties = null;

    private float alignmentX = 0.5f;
    private float alignmentY = 0.5f;
    private KeyStroke lastKeyStroke;

    private boolean requestFocusEnabled = true;

    private boolean focusCycleRoot = false;

    private ComponentOrientation componentOrientation = ComponentOrientation.UNKNOWN;

    // ******************************************************************************************
    // Methods
    // ******************************************************************************************

    // ------------------------------------------------------------------------------------------
    // Abstract
    // ------------------------------------------------------------------------------------------

    protected abstract String getPropertyPrefix();

    // ------------------------------------------------------------------------------------------
    // Constructor
    // ------------------------------------------------------------------------------------------

    public ULCComponent() {
        super();
    }

    // ------------------------------------------------------------------------------------------
    // Properties
    // ------------------------------------------------------------------------------------------

    /**
     * Sets the name of this component.
     *
     * @param value the new Name
     */
    public void setName(String value) {
        internalSetName(value);
    }

    protected final void internalSetName(String value) {
        name = setStateUI(STRINGS[5], name, value);
    }

    /**
     * @return the name previously set
     */
    public String getName() {
        return name;
    }

    protected void setParent(ULCContainer container) {
        parent = container;
    }

    public ULCContainer getParent() {
        return parent;
    }

    /**
     * @return if this component is child of a root pane return the first ancestor of type {@code ULCRootPane} in
     *         this component's ancestor list. Otherwise it will return {@code null}.
     * @see UlcUtilities#getRootPane(ULCComponent)
     */
    public ULCRootPane getRootPane() {
        return UlcUtilities.getRootPane(this);
    }

    public ULCComponent getTopLevelAncestor() {
        return UlcUtilities.getRoot(this);
    }

    // ------------------------------------------------------------------------------------------
    // EventListeners
    // ------------------------------------------------------------------------------------------
    public void addFocusListener(IFocusListener newListener) {
        addListener(STRINGS[20], newListener);
    }

    public ComponentPaint[] getPaints() {
        ComponentPaint[] result = new ComponentPaint[paints.length];
        System.arraycopy(paints, 0, result, 0, result.length);
        return result;
    }

    /**
     * Returns the background color of this component.
     *
     * @return The color to be used as the background color for this component
     * @see #setBackground
     */
    public Color getBackground() {
        /*
         * Looks up the component hierarchy until a component with non-null background color is found. Then returns the
         * background color of that component.
         */
        if (background != null) {
            return background;
        }
        if (parent == null) {
            return null;
        }
        return parent.getBackground();
    }

    /**
     * Returns the cursor type being used by this component.
     *
     * @return cursor being used by this component.
     */
    public int getCursor() {
        return cursor;
    }

    public IEnabler getEnabler() {
        return enabler;
    }

    public IFocusListener[] getFocusListeners() {
        return getListeners(STRINGS[20], IFocusListener.class);
    }

    public Font getFont() {
        if (font != null) {
            return font;
        }
        if (parent == null) {
            return null;
        }
        return parent.getFont();
    }

    public Color getForeground() {
        /*
         * Looks up the component hierarchy until a component with non-null foreground color is found. Then returns the
         * foreground color of that component.
         */
        if (foreground != null) {
            return foreground;
        }
        if (parent == null) {
            return null;
        }
        return parent.getForeground();
    }

    public float getTranslucency() {
        return (translucency == -1f) ? (float) 1.0 : translucency;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    @Deprecated
    public String getHelpUrlString() {
        return helpUrlString;
    }

    @Deprecated
    public String getHelpTarget() {
        return helpTarget;
    }

    public IKeyListener[] getKeyListeners() {
        return getListeners(STRINGS[1], IKeyListener.class);
    }

    public String getToolTipText() {
        return toolTipText;
    }

    protected void processKeyboardActionEvent(String registeredActionName, String externalKeyCode, com.solvozo.base.application.event.ActionEvent actionEvent) {
        KeyBinding keyBinding = findBinding(lastKeyStroke);
        ActionEvent event = new ActionEvent(this,  keyBinding.getCommand());
        keyBinding.getListener().actionPerformed(event);
    }

    protected com.solvozo.base.application.event.ActionEvent createKeyboardActionEvent() {
        return new com.solvozo.base.application.event.ActionEvent(this, (String)null);
    }

    /**
     * Scrolls this component to make it visible within its container.
     */
    public void scrollToVisible() {
        UlcUtilities.invokeLater(new InvokeUiRunnable());
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Registers the text to display in a tool tip. The text displays when the cursor lingers over the component.
     *
     * @param text The string to display. If the text is {@code null}, the tool tip is turned off for this component.
     */
    public void setToolTipText(String text) {
        if (text != null && text.indexOf('\n') != -1) {
            LOGGER.log(Level.WARNING, STRINGS[10] + LogUtilities.escapeLineBreaks(text) + STRINGS[9]
                    + this.getClass().getName() + STRINGS[8]);
        }
        toolTipText = setStateUI(STRINGS[7], toolTipText, text);
    }

    /**
     * Sets the background color of this component.
     *
     * @param bg The color to become this component's background color.
     * @see #getBackground
     */
    public void setBackground(Color bg) {
        background = setStateUI(STRINGS[18], bg);
    }

    public void setCursor(int cursor) {
        this.cursor = setStateUI(STRINGS[28], this.cursor, cursor);
    }

    public void setVisible(boolean value) {
        internalSetVisible(value);
    }

    protected final void internalSetVisible(boolean value) {
        visible = setStateUI(STRINGS[33], visible, value);
    }

    protected void addNotify() {
        // empty implementation
    }

    protected void removeNotify() {
        // empty implementation
    }

    public void setEnabled(boolean enabled) {
        this.enabled = setStateUI(STRINGS[42], enabled);
    }

    /**
     * Sets the enabler associated with this component. The enabler object determines the enablement of this component
     * according to a desired enablement policy.
     *
     * @param newEnabler The new enabler
     *
     */
    public void setEnabler(IEnabler newEnabler) {
        this.enabler = setStateUI(STRINGS[4], enabler, newEnabler);
    }

    public void setFont(Font font) {
        this.font = setStateUI(STRINGS[16], this.font, font);
    }

    /**
     * Sets the foreground color of this component.
     *
     * @param fg The color to become this component's foreground color.
     * @see #getForeground
     */
    public void setForeground(Color fg) {
        foreground = setStateUI(STRINGS[3], foreground, fg);
    }

    /**
     * Sets the translucency of the component's background between 0.0f and 1.0f. A value < 1.0f makes the component
     * semi-transparent. 0.0=transparent 1.0=opaque
     *
     * @param factor A value between 0.0f and 1.0f.
     * @throws IllegalArgumentException if factor is out of range [0.0f-1.0f]
     */
    public void setTranslucency(float factor) {
        if (factor < 0f || factor > 1f) {
            throw new IllegalArgumentException(STRINGS[31] + factor);
        }
        translucency = setStateUI(STRINGS[30], translucency, factor);
    }

    /**
     * Sets the ComponentPaints that are used to paint the component.
     *
     * @param paints An array of non-null ComponentPaint instances painting from rear to front of the component.
     * @see ComponentPaint
     * @throws IllegalArgumentException if Paints array is null, zero-length or one of its members is null.
     */
    public void setPaints(ComponentPaint... paints) {
        if (paints == null) {
            throw new IllegalArgumentException(STRINGS[13]);
        }
        if (paints.length == 0) {
            throw new IllegalArgumentException(STRINGS[13]);
        }
        for (ComponentPaint paint : paints) {
            if (paint == null) {
                throw new IllegalArgumentException(STRINGS[14]);
            }
        }

        ComponentPaint[] newPaints = new ComponentPaint[paints.length];
        System.arraycopy(paints, 0, newPaints, 0, newPaints.length);
        this.paints = setStateUI(STRINGS[15], this.paints, newPaints);
    }

    /**
     * Set rounded corners when used together with paints, rectangle by default.
     *
     * @param radius corner radius
     * @throws IllegalArgumentException if radius < 0
     */
    public void setCornerRadius(int radius) {
        if (radius < 0) {
            throw new IllegalArgumentException(STRINGS[34] + radius);
        }
        cornerRadius = setStateUI(STRINGS[35], cornerRadius, radius);
    }

    /**
     * Associates specified help URL and target frame string with this component.
     */
    @Deprecated
    public void setHelpDocument(String urlString, String target) {
        setHelpUrlString(urlString);
        setHelpTarget(target);
    }

    /**
     * Associates specified help URL string with this component.
     */
    @Deprecated
    public void setHelpDocument(String urlString) {
        setHelpUrlString(urlString);
    }

    @Deprecated
    public void setHelpTarget(String target) {
        helpTarget = target;
    }

    @Deprecated
    public void setHelpUrlString(String urlString) {
        helpUrlString = urlString;
        if (helpUrlString != null) {
            this.registerKeyboardAction(new HelpUrlActionListener(), KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        } else {
            this.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0, true));
        }
    }

    private class HelpUrlActionListener implements IActionListener, Serializable {
        private static final long serialVersionUID = 1L;

        @Override
        public void actionPerformed(com.solvozo.base.application.event.ActionEvent actionEvent) {
            if (helpUrlString == null) {
                return;
            }
            ClientContext.showDocument(helpUrlString, helpTarget);
        }
    }

    public void setComponentPopupMenu(ULCPopupMenu popup) {
        this.componentPopupMenu = setStateUI(STRINGS[21], this.componentPopupMenu, popup);
    }

    public ULCPopupMenu getComponentPopupMenu() {
        ULCPopupMenu menu = componentPopupMenu;
        if (menu == null && getInheritsPopupMenu()) {
            menu = this.getParent().getComponentPopupMenu();
        }
        return menu;
    }

    /**
     * Sets whether or not this component should inherit the popup menu of its parent.
     *
     * @param value true if this component should inherit its parent's popup menu
     * @see #getInheritsPopupMenu
     */
    public void setInheritsPopupMenu(boolean value) {
        internalSetInheritsPopupMenu(value);
    }

    protected final void internalSetInheritsPopupMenu(boolean value) {
        inheritsPopupMenu = setStateUI(STRINGS[44], inheritsPopupMenu, value);
    }

    /**
     * Returns true if this component should inherit its parent's popup menu.
     *
     * @see #setInheritsPopupMenu
     */
    public boolean getInheritsPopupMenu() {
        return inheritsPopupMenu;
    }

    public boolean isFocusable() {
        return focusable;
    }

    public void setFocusable(boolean value) {
        internalSetFocusable(value);
    }

    protected final void internalSetFocusable(boolean value) {
        focusable = setStateUI(STRINGS[32], focusable, value);
    }

    /**
     * Set the keyboard action listener.
     *
     * @param anAction the {@code KeyboardActionListener} for the {@code KeyStroke}
     * @param aKeyStroke the {@code KeyStroke} to react to
     * @param aCondition describes whether when the keybinding gets active:
     *                   <ul>
     *                   <li>WHEN_FOCUSED: Only when the component is directly focused</li>
     *                   <li>WHEN_ANCESTOR_OF_FOCUSED_COMPONENT: Only when the component has a focused parent</li>
     *                   <li>WHEN_IN_FOCUSED_WINDOW: Only when the component is in a focused window</li>
     *                   </ul>
     */
    public void registerKeyboardAction(IActionListener anAction, KeyStroke aKeyStroke, int aCondition) {
        registerKeyboardAction(anAction, null, aKeyStroke, aCondition);
    }

    /**
     * Set the keyboard action listener.
     *
     * @param anAction the {@code KeyboardActionListener} for the {@code KeyStroke}
     * @param command passed to the {@code KeyboardActionListener}
     * @param aKeyStroke the {@code KeyStroke} to react to
     * @param aCondition describes whether when the keybinding gets active:
     *                   <ul>
     *                   <li>WHEN_FOCUSED: Only when the component is directly focused</li>
     *                   <li>WHEN_ANCESTOR_OF_FOCUSED_COMPONENT: Only when the component has a focused parent</li>
     *                   <li>WHEN_IN_FOCUSED_WINDOW: Only when the component is in a focused window</li>
     *                   </ul>
     */
    public void registerKeyboardAction(IActionListener anAction, String command, KeyStroke aKeyStroke, int aCondition) {
        if (keyBindings == null) {
            keyBindings = new HashMap<KeyStroke, KeyBinding>(1);
            addListener(STRINGS[11], getDummyEventListener());
        }
        KeyBinding binding = new KeyBinding(anAction, command, aKeyStroke, aCondition);
        keyBindings.put(aKeyStroke, binding);
        addStateUI(STRINGS[11], aKeyStroke, getBindingId(binding));
    }

    public void unregisterKeyboardAction(KeyStroke aKeyStroke) {
        if (keyBindings == null) {
            return;
        }
        keyBindings.remove(aKeyStroke);
        removeStateUI(STRINGS[11], aKeyStroke);
        if (keyBindings.size() == 0) {
            keyBindings = null;
            removeListener(STRINGS[11], getDummyEventListener());
        }
    }

    public void resetKeyboardActions() {
        for (KeyStroke ks : getRegisteredKeyStrokes()) {
            unregisterKeyboardAction(ks);
        }
    }

    public KeyStroke[] getRegisteredKeyStrokes() {
        if (keyBindings == null) {
            return new KeyStroke[0];
        }
        return keyBindings.keySet().toArray(new KeyStroke[keyBindings.size()]);
    }

    protected Class<?> getKeyboardActionListenerClass() {
        return IActionListener.class;
    }

    /**
     * Add an arbitrary key/value "client property" to this collection of the component.
     *
     * @param key the {@code Object} associated to the property being added
     * @param value the value corresponding to the key
     * @see #getClientProperty
     */
    public final void putClientProperty(Object key, Object value) {
        if (clientProperties == null) {
            this.clientProperties = new LinkedHashMap<Object, Object>(1);
        }
        this.clientProperties.put(key, value);
        this.addStateUI(STRINGS[23], key, value);
    }

    /**
     * Returns the value of the {@code ClientProperty} stored under the given key.
     *
     * @param key the {@code Object} referencing the {@code ClientProperty} to retrieve
     * @return the {@code ClientProperty} corresponding to the key
     * @see #putClientProperty(Object, Object)
     */
    public final Object getClientProperty(Object key) {
        return clientProperties == null ? null : clientProperties.get(key);
    }

    /**
     * Returns the condition that determines whether a registered action occurs in response to the specified keystroke. One
     * of the following enum values is returned:
     *
     * <pre>
     * ULCComponent.WHEN_FOCUSED
     * ULCComponent.WHEN_IN_FOCUSED_WINDOW
     * ULCComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT
     * ULCComponent.UNDEFINED_CONDITION
     * </pre>
     *
     * The return value UNDEFINED_CONDITION is returned if the specified keystroke is not registered for this component.
     *
     * @param aKeyStroke the {@link KeyStroke} to look up
     * @return One of the enum values listed above
     */
    public int getConditionForKeyStroke(KeyStroke aKeyStroke) {
        KeyBinding binding = findBinding(aKeyStroke);
        return binding == null ? UNDEFINED_CONDITION : binding.getCondition();
    }

    /**
     * Returns the action that will be performed in response to the specified keystroke. This method returns the
     * IActionListener that was explicitly set for this keyStroke or it returns null when no action was explicitly set.
     *
     * @param aKeyStroke the {@link KeyStroke} to look up
     * @return The IActionListener performed in response to the specified keyStroke.
     * @see #registerKeyboardAction(com.solvozo.base.application.event.IActionListener, String, KeyStroke, int)
     */
    public IActionListener getActionForKeyStroke(KeyStroke aKeyStroke) {
        KeyBinding binding = findBinding(aKeyStroke);
        return binding == null ? null : binding.getListener();
    }

    public void removeFocusListener(IFocusListener listener) {
        removeListener(STRINGS[20], listener);
    }

    public void addKeyListener(IKeyListener listener) {
        addListener(STRINGS[1], listener);
    }

    public void removeKeyListener(IKeyListener listener) {
        removeListener(STRINGS[1], listener);
    }

    /**
     * Request focus.
     *
     * @see #requestFocusInWindow()
     */
    public void requestFocus() {
        invokeUI(STRINGS[27]);
    }

    /**
     * Request focus without requiring the window to be in foreground.
     */
    public void requestFocusInWindow() {
        invokeUI(STRINGS[0]);
    }

    public void revalidate() {
        invokeUI(STRINGS[29]);
    }

    public void repaint() {
        invokeUI(STRINGS[25]);
    }

    public ULCAbstractBorder getBorder() {
        return border;
    }

    public void setBorder(ULCAbstractBorder value) {
        border = setStateUI(STRINGS[17], border, value);
    }

    public void setOpaque(boolean value) {
        opaque = setStateUI(STRINGS[12], opaque, value);
    }

    public boolean isOpaque() {
        return opaque;
    }

    /**
     * Returns the minimum size set on this component, or {@code null} if none has been set.
     *
     * @return a {@code Dimension} of the minimum size
     * @see #setMinimumSize
     */
    public Dimension getMinimumSize() {
        return minimumSize;
    }

    /**
     * Returns the preferred size set on this component, or {@code null} if none has been set.
     *
     * @return a {@code Dimension} of the preferred size
     * @see #setPreferredSize
     */
    public Dimension getPreferredSize() {
        return preferredSize;
    }

    /**
     * Returns the maximum size set on this component, or {@code null} if none has been set.
     *
     * @return a {@code Dimension} of the maximum size
     * @see #setMaximumSize
     */
    public Dimension getMaximumSize() {
        return maximumSize;
    }

    /**
     * Sets the minimum size of this component to a constant value.
     *
     * @param dimension the minimum size, or {@code null} to revert to the default size.
     */
    public void setMinimumSize(Dimension dimension) {
        minimumSize = setStateUI(STRINGS[37], minimumSize, dimension);
    }

    /**
     * Sets the preferred size of this component to a constant value.
     *
     * @param dimension the preferred size, or {@code null} to revert to the default size.
     */
    public void setPreferredSize(Dimension dimension) {
        preferredSize = setStateUI(STRINGS[38], preferredSize, dimension);
    }

    /**
     * Sets the maximum size of this component to a constant value.
     *
     * @param dimension the maximum size, or {@code null} to revert to the default size.
     */
    public void setMaximumSize(Dimension dimension) {
        maximumSize = setStateUI(STRINGS[26], maximumSize, dimension);
    }

    public float getAlignmentX() {
        return alignmentX;
    }

    public void setAlignmentX(float value) {
        internalSetAlignmentX(value);

    }

    protected final void internalSetAlignmentX(float value) {
        alignmentX = setStateUI(STRINGS[2], alignmentX, clamp(value, 0f, 1f));
    }

    public float getAlignmentY() {
        return alignmentY;
    }

    public void setAlignmentY(float value) {
        internalSetAlignmentY(value);
    }

    public ULCComponent getNextFocusableComponent() {
        return nextFocusableComponent;
    }

    public void setNextFocusableComponent(ULCComponent component) {
        nextFocusableComponent = setStateUI(STRINGS[22], nextFocusableComponent, component);
    }

    public void setRequestFocusEnabled(boolean requestFocusEnabled) {
        this.requestFocusEnabled = setStateUI(STRINGS[6], this.requestFocusEnabled, requestFocusEnabled);
    }

    /**
     * Gets the flag for the focus request enabled feature.
     *
     * @return true if a request focus call gives the focus to this component.
     */
    public boolean isRequestFocusEnabled() {
        return requestFocusEnabled;
    }

    public void setFocusCycleRoot(boolean focusCycleRoot) {
        this.focusCycleRoot = setStateUI(STRINGS[45], this.focusCycleRoot, focusCycleRoot);
    }

    public boolean isFocusCycleRoot() {
        return focusCycleRoot;
    }

    /**
     * Set the next component (in the chain following focus) to be focused.
     */
    public void transferFocus() {
        invokeUI(STRINGS[41]);
    }

    /**
     * Set the previous component (in the chain preceding focus) to be focused.
     */
    public void transferFocusBackward() {
        invokeUI(STRINGS[24]);
    }

    /**
     * Transfers the focus up one focus traversal cycle.
     */
    public void transferFocusUpCycle() {
        invokeUI(STRINGS[36]);
    }

    /**
     * Transfers the focus down one focus traversal cycle.
     */
    public void transferFocusDownCycle() {
        invokeUI(STRINGS[19]);
    }

    public void setComponentOrientation(ComponentOrientation o) {
        this.componentOrientation = setStateUI(STRINGS[39], this.componentOrientation, o);
    }

    public ComponentOrientation getComponentOrientation() {
        return this.componentOrientation;
    }

    public void applyComponentOrientation(ComponentOrientation orientation) {
        if (orientation == null) {
            throw new NullPointerException();
        }
        setComponentOrientation(orientation);
    }

    /**
     * Returns whether this component is in a window that is displayable.
     */
    public boolean isDisplayable() {
        ULCWindow window = UlcUtilities.getWindowAncestor(this);
        return window == null ? false : window.isDisplayable();
    }

    protected final void internalSetAlignmentY(float value) {
        alignmentY = setStateUI(STRINGS[43], alignmentY, clamp(value, 0f, 1f));
    }

    /**
     * Sets the {@code autoscrolls} property.
     */
    public void setAutoscrolls(boolean autoscrolls) {
        this.autoscrolls = setStateUI(STRINGS[40], this.autoscrolls, autoscrolls);
    }

    /**
     * Gets the {@code autoscrolls} property.
     *
     * @return the value of the {@code autoscrolls} property @see #setAutoscrolls
     */
    public boolean getAutoscrolls() {
        return autoscrolls;
    }

    private KeyBinding findBinding(KeyStroke ks) {
        return keyBindings == null ? null : keyBindings.get(ks);
    }

    private Map<KeyStroke, Integer> createBindingIds(Map<KeyStroke, KeyBinding> bindings) {
        Map<KeyStroke, Integer> bindingIds = new HashMap<KeyStroke, Integer>(bindings.size());
        for (Map.Entry<KeyStroke, KeyBinding> e : bindings.entrySet()) {
            bindingIds.put(e.getKey(), getBindingId(e.getValue()));
        }
        return bindingIds;
    }

    private int getBindingId(KeyBinding binding) {
        return binding.getCondition();
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }

    /**
     * Decodes a string constant that is stored XOR-masked with a five-value repeating mask.
     */
    private static String decode(String encoded, int mask0, int mask1, int mask2, int mask3, int mask4) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = mask0;
                    break;
                case 1:
                    mask = mask1;
                    break;
                case 2:
                    mask = mask2;
                    break;
                case 3:
                    mask = mask3;
                    break;
                default:
                    mask = mask4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    private static class KeyBinding implements Serializable {
        private static final long serialVersionUID = 1L;
        private final IActionListener listener;
        private final String command;
        private final KeyStroke keyStroke;
        private int condition;
        private static final String[] STRINGS;

        static {
            String[] encoded = { "", "" };
            STRINGS = new String[encoded.length];
            for (int i = 0; i < encoded.length; i++) {
                STRINGS[i] = decode(encoded[i], 48, 21, 6, 42, 49);
            }
        }

        KeyBinding(IActionListener listener, String command, KeyStroke keyStroke, int condition) {
            this.listener = listener;
            this.command = command;
            this.keyStroke = keyStroke;
            this.condition = condition;
        }

        IActionListener getListener() {
            return listener;
        }

        String getCommand() {
            return command;
        }

        int getCondition() {
            return condition;
        }

        @Override
        public String toString() {
            return STRINGS[1] + listener + "" + command + STRINGS[0] + keyStroke + "" + condition + "";
        }
    }

    private class InvokeUiRunnable implements Runnable, Serializable {
        private static final long serialVersionUID = 1L;
        private static final String methodName;

        static {
            methodName = decode("", 81, 66, 54, 46, 63);
        }

        @Override
        public void run() {
            invokeUI(methodName);
        }
    }

    // ---------------------------------------------------------
    // USV
    // ---------------------------------------------------------

    @Override
    protected void uploadStateUI() {
        super.uploadStateUI();
        setStateUI(STRINGS[42], true, enabled);
        setStateUI(STRINGS[33], true, visible);
        setStateUI(STRINGS[7], null, toolTipText);
        setStateUI(STRINGS[28], 0, cursor);

        setStateUI(STRINGS[3], ClientContext.getColor(getClientPropertyKey(getPropertyPrefix(), STRINGS[3])), foreground);
        setStateUI(STRINGS[18], ClientContext.getColor(getClientPropertyKey(getPropertyPrefix(), STRINGS[18])), background);
        setStateUI(STRINGS[30], -1.0f, translucency);
        if (paints.length > 0) {
            setStateUI(STRINGS[15], EMPTY_PAINTS, paints);
        }
        setStateUI(STRINGS[35], 0, cornerRadius);
        setStateUI(STRINGS[16], ClientContext.getFont(getClientPropertyKey(getPropertyPrefix(), STRINGS[16])), font);
        setStateUI(STRINGS[21], null, componentPopupMenu);
        setStateUI(STRINGS[44], false, inheritsPopupMenu);
        setStateUI(STRINGS[32], true, focusable);
        setStateUI(STRINGS[4], null, enabler);
        setStateUI(STRINGS[38], null, preferredSize);
        setStateUI(STRINGS[37], null, minimumSize);
        setStateUI(STRINGS[26], null, maximumSize);
        setStateUI(STRINGS[22], null, nextFocusableComponent);
        setStateUI(STRINGS[6], true, requestFocusEnabled);
        setStateUI(STRINGS[45], false, focusCycleRoot);
        setStateUI(STRINGS[39], ComponentOrientation.UNKNOWN, componentOrientation);

        if (keyBindings != null) {
            addStatesUI(STRINGS[11], createBindingIds(keyBindings));
        }

        if (clientProperties != null) {
            addStatesUI(STRINGS[23], clientProperties);
        }
        setStateUI(STRINGS[5], null, name);
        setStateUI(STRINGS[40], false, autoscrolls);
        setStateUI(STRINGS[17], ClientContext.getBorder(getClientPropertyKey(getPropertyPrefix(), STRINGS[17])), border);

        setStateUI(STRINGS[12], ClientContext.getOpaque(getClientPropertyKey(getPropertyPrefix(), STRINGS[12])), opaque);
        setStateUI(STRINGS[2], 0.5f, alignmentX);
        setStateUI(STRINGS[43], 0.5f, alignmentY);
    }

    protected void localSetVisible(boolean value) {
        this.visible = value;
    }

    protected void updateEnabled(boolean value) {
        this.enabled = value;
    }

    @Override
    protected IDispatcher createDispatcher() {
        return new ULCComponentDispatcher();
    }

    protected class ULCComponentDispatcher extends ULCProxyDispatcher {

        private static final long serialVersionUID = 1L;

        protected ULCComponentDispatcher() {
            super();
        }

        public final void lastKeyStroke(KeyStroke lastKeyStroke) {
            ULCComponent.this.lastKeyStroke = lastKeyStroke;
        }

        public final com.solvozo.base.application.event.ActionEvent createKeyboardActionEvent() {
            return ULCComponent.this.createKeyboardActionEvent();
        }

        public final void processKeyboardActionEvent(String registeredActionName, String externalKeyCode, com.solvozo.base.application.event.ActionEvent actionEvent) {
            ULCComponent.this.processKeyboardActionEvent(registeredActionName, externalKeyCode, actionEvent);
        }

        public final Class getKeyboardActionListenerClass() {
            return ULCComponent.this.getKeyboardActionListenerClass();
        }

        public final void updateEnabled(boolean enabled) {
            ULCComponent.this.updateEnabled(enabled);
        }
    }

}
