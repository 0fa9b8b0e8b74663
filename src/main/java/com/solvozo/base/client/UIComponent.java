/*
 * Wraps an AWT or Swing basic component behind a UIProxy and reports its permanent focus changes,
 * typed keys, keyboard actions and enabled state back through the inherited ULC fire, invoke and
 * update calls. Translucency, paints and rounded corners are each added lazily as a child of one
 * multi-layer UI on a JXLayer. That layer either wraps the component in its container or is only
 * created and announced through notifyMultiLayerUIAvailable. Size settings are copied to the layer
 * and then kept in step by property-change listeners. preInitializeState attaches the listeners,
 * and popup menus come from this component or, when inheritance is on, from the nearest registered
 * ancestor.
 */
package com.solvozo.base.client;

import com.valnevo.common.ArrayUtilities;
import com.valnevo.common.logging.Level;
import com.valnevo.common.logging.Logger;
import com.solvozo.base.client.border.UIAbstractBorder;
import com.solvozo.base.client.util.IEnablingSource;
import com.solvozo.base.client.util.IEnablingTarget;
import com.solvozo.base.shared.event.AbstractNamedPropertyChangeListener;
import com.solvozo.base.shared.event.PropertyChangeListenerMediator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import org.jdesktop.jxlayer.JXLayer;
import org.jdesktop.jxlayer.plaf.LayerUI;

/**
 * The component is its own FocusListener, and preInitializeState registers it on the basic
 * component.
 */
public abstract class UIComponent extends UIProxy implements IEnablingTarget, FocusListener {
	
	// masked string constants, unmasked once on class load
	private static final String[] strings = {
		decode("", 122, 127, 123, 117, 54),
		decode("", 122, 127, 123, 117, 54),
		decode("", 122, 127, 123, 117, 54),
		decode("", 122, 127, 123, 117, 54),
		decode("", 122, 127, 123, 117, 54),
		decode("", 122, 127, 123, 117, 54)
	};

	private static final Logger logger = Logger.getLogger(UIComponent.class);

	/**
	 * XORs each character with the key value at its position modulo the key length.
	 */
	private static String decode(String encoded, int... key) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			// The key repeats over the input, so with a five-value key the character at index 7
			// uses key[2], because 7 % 5 is 2.
			chars[index] = (char) (chars[index] ^ key[index % key.length]);
		}
		// Interning returns the canonical String instance, so equal results share one object.
		return new String(chars).intern();
	}

	/**
	 * Called by KeyboardActionListener right after the stroke has been sent with invokeULC; the
	 * event carries no arguments beyond the empty array.
	 */
	protected void fireKeyboardActionPerformedULC() {
		fireEventULC(strings[5], null, ArrayUtilities.OBJECT_EMPTY_ARRAY);
	}

	/**
	 * Each of the four channels must lie in 0..255 inclusive, so (255, 0, 0, 256) gives false
	 * because alpha is out of range.
	 */
	protected static boolean areValidRGBColorValues(final int red, final int green, final int blue, final int alpha) {
		return red >= 0 && red <= 255 && green >= 0 && green <= 255 && blue >= 0 && blue <= 255 && alpha >= 0 && alpha <= 255;
	}

	/**
	 * Kept in step by setEnabler, so this component is registered as a target with at most this
	 * one source.
	 */
	private IEnablingSource enabler;

	/**
	 * Set explicitly; when it is null, getComponentPopupMenu may fall back to an ancestor's menu.
	 */
	private UIPopupMenu componentPopupMenu;

	private boolean inheritsPopupMenu;

	/**
	 * Null until the first addLayer on a JComponent; afterwards it is reused and later layers
	 * become children of its multi-layer UI.
	 */
	private JXLayer<JComponent> jxLayer;

	/**
	 * This and the next two layer fields are created on the first matching setter call and reused
	 * afterwards; null means the effect was never set, and the getters then report defaults.
	 */
	private TranslucencyLayerUI translucencyLayer;

	private PaintsLayerUI paintsLayer;

	private RoundedCornersLayerUI roundedCornersLayer;

	@Override
	public void focusGained(final FocusEvent event) {
		// Temporary focus changes are ignored, so only permanent focus transfers are reported.
		if (!event.isTemporary()) {
			fireFocusGainedULC();
		}
	}

	@Override
	public void focusLost(final FocusEvent event) {
		if (!event.isTemporary()) {
			fireFocusLostULC();
		}
	}

	public void forceParentRepaint() {
		// Deferred to the event queue so it runs after pending changes; invalidate followed by
		// validate forces a re-layout of the parent even if it was considered valid, and repaint
		// then redraws it.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				Component parentComp = getBasicComponent();
				if(parentComp != null) {
					parentComp = parentComp.getParent();
				}
				if(parentComp == null) {
					return;
				}
				parentComp.invalidate();
				parentComp.validate();
				parentComp.repaint();
			}
		});
	}
	
	public Component getBasicComponent() {
		// The basic object must be a Component, or this cast throws ClassCastException.
		return (Component) getBasicObject();
	}
	
	/**
	 * Callers check for JComponent before using this; otherwise the cast throws.
	 */
	public JComponent getBasicComponentForBorder() {
		return (JComponent) getBasicComponent();
	}
	
	/**
	 * Containers should add this component, because when the layer wraps the view it must be the
	 * child placed in the container.
	 */
	public final Component getBasicComponentForContainer() {
		if(isJXLayerWrappingAllowed() && jxLayer != null) {
			return jxLayer;
		}
		else {
			return getBasicComponent();
		}
	}
	
	@SuppressWarnings("unchecked")
	protected final <V extends JComponent> MultiLayerUI<V> getMultiLayerUI() {
		// Returns null before the first layer exists.
		return (MultiLayerUI<V>)(jxLayer == null ? null : jxLayer.getUI());
	}

	/**
	 * There are three cases: a layer already exists, the component has no parent yet, or the
	 * component already sits in a container and must be swapped for the layer there.
	 */
	protected<V extends AbstractChildLayerUI<JComponent>> V addLayer(V newLayer) {
		final Component basicComponent = getBasicComponent();
		// For a non-JComponent a warning is logged and the layer object is returned unattached, so
		// it stores settings that are never painted.
		if (!(basicComponent instanceof JComponent)) {
			logger.log(Level.WARNING, strings[3], new Object[] { basicComponent.getClass() });
			return newLayer;
		}

		final Container parent = basicComponent.getParent();
		// Later layers are stacked onto the existing multi-layer UI instead of building a second
		// JXLayer.
		if (jxLayer != null) {
			assert jxLayer.getUI() instanceof MultiLayerUI : strings[1];
			((MultiLayerUI<JComponent>) jxLayer.getUI()).addChild(newLayer);
		}
		else if (parent == null) {
			// With no parent yet, the view is only wrapped, and whoever adds this component later
			// places the layer through getBasicComponentForContainer.
			jxLayer = createJXLayer();
			LayerUI<JComponent> multiLayerUI = createMultiLayer(newLayer);
			jxLayer.setUI(multiLayerUI);
			if (isJXLayerWrappingAllowed()) {
				jxLayer.setView((JComponent) basicComponent);
				jxLayer.setVisible(basicComponent.isVisible());
			}
			else {
				notifyMultiLayerUIAvailable();
			}
			// When the watched property gets a non-null value, which is asserted to be the layer
			// itself, the component's sizes are copied onto the layer at that moment.
			basicComponent.addPropertyChangeListener(strings[2], new PropertyChangeListener() {

				private final String message = decode("", 6, 71, 20, 20, 55);

				@Override
				public void propertyChange(PropertyChangeEvent event) {
					Object newValue = event.getNewValue();
					if (newValue != null) {
							assert newValue == jxLayer : message;
							syncSizes(basicComponent, jxLayer);
					}
				}
			});
			// The mediator routes later max, min and preferred size changes on the component to
			// the three listeners, so the layer keeps matching sizes.
			PropertyChangeListenerMediator sizeListener = new PropertyChangeListenerMediator();
			sizeListener.addNamedPropertyChangeListeners(createSizeListeners(jxLayer));
			basicComponent.addPropertyChangeListener(sizeListener);
		} else {
			// The parent is already set, so the registered parent UIContainer is asked to replace
			// the component with the layer; if the parent is not a UIContainer, no swap happens
			// but sizes are still synced.
			jxLayer = createJXLayer();
			LayerUI<JComponent> multiLayerUI = createMultiLayer(newLayer);
			jxLayer.setUI(multiLayerUI);
			if (isJXLayerWrappingAllowed()) {
				UIComponent uiParent = (UIComponent) getSession().getRegistry().findByBasicObject(parent);
				if (uiParent instanceof UIContainer) {
					UIContainer uiContainerParent = (UIContainer) uiParent;
					uiContainerParent.decorateAndReplaceBasicComponent(this, jxLayer);
				}
				syncSizes(basicComponent, jxLayer);
			}
			else {
				notifyMultiLayerUIAvailable();
				syncSizes(basicComponent, jxLayer);
			}
			
			PropertyChangeListenerMediator sizeListener = new PropertyChangeListenerMediator();
			sizeListener.addNamedPropertyChangeListeners(createSizeListeners(jxLayer));
			basicComponent.addPropertyChangeListener(sizeListener);
			// The parent is revalidated and repainted so the new layer is laid out and drawn in
			// place of the old view.
			if (parent instanceof JComponent) {
				((JComponent)parent).revalidate();
			}
			parent.repaint();
		}
		return newLayer;
	}

	protected JXLayer<JComponent> createJXLayer() {
		return new JXLayer<JComponent>();
	}

	/**
	 * Each of max, min and preferred size is copied when it is set explicitly on the source or
	 * differs from the target's value. For example, if neither preferred size is set and both
	 * report 100x20, nothing is written; if the source reports 120x20, the target is set to
	 * 120x20.
	 */
	private static void syncSizes(Component from, Component to) {
		if(from.isMaximumSizeSet()) {
			to.setMaximumSize(from.getMaximumSize());
		}
		else if(!from.getMaximumSize().equals(to.getMaximumSize())) {
			to.setMaximumSize(from.getMaximumSize());
		}
		if(from.isMinimumSizeSet()) {
			to.setMinimumSize(from.getMinimumSize());
		}
		else if(!from.getMinimumSize().equals(to.getMinimumSize())) {
			to.setMinimumSize(from.getMinimumSize());
		}
		if(from.isPreferredSizeSet()) {
			to.setPreferredSize(from.getPreferredSize());
		}
		else if(!from.getPreferredSize().equals(to.getPreferredSize())) {
			to.setPreferredSize(from.getPreferredSize());
		}
	}

	private static AbstractNamedPropertyChangeListener[] createSizeListeners(final Component component) {
		return new AbstractNamedPropertyChangeListener[] {
			new MaximumSizeListener(component),
			new MinimumSizeListener(component),
			new PreferredSizeListener(component)
		};
	}

	protected<V extends AbstractChildLayerUI<JComponent>> LayerUI<JComponent> createMultiLayer(V newLayer) {
		return new MultiLayerUI<JComponent>(newLayer);
	}

	/**
	 * The default is true only for JComponent views, since the JXLayer view must be a JComponent.
	 */
	protected boolean isJXLayerWrappingAllowed() {
		return getBasicComponent() instanceof JComponent;
	}

	/**
	 * An empty hook, called when the layer is created without wrapping the component.
	 */
	protected void notifyMultiLayerUIAvailable() {
	}

	public float getTranslucency() {
		// Reports 1, fully opaque, when no translucency layer exists.
		return translucencyLayer == null ? 1f : translucencyLayer.getAlpha();
	}
	
	public void setTranslucency(float alpha) {
		// The first call creates the layer through addLayer; later calls only update the alpha.
		if(translucencyLayer == null) {
			translucencyLayer = addLayer(createTranslucencyLayerUI());
		}
		translucencyLayer.setAlpha(alpha);
	}
	
	protected TranslucencyLayerUI<JComponent> createTranslucencyLayerUI() {
		return new TranslucencyLayerUI();
	}
	
	public ComponentPaint[] getPaints() {
		// Returns a new empty array when no paints were ever set.
		return paintsLayer == null ? new ComponentPaint[0] : paintsLayer.getPaints();
	}
	
	public void setPaints(ComponentPaint[] paints) {
		if (paintsLayer == null) {
			paintsLayer = addLayer(createPaintsLayerUI());
		}
		paintsLayer.setPaints(paints);
	}
	
	protected PaintsLayerUI<JComponent> createPaintsLayerUI() {
		return new PaintsLayerUI();
	}
	
	public float getCornerRadius() {
		// Reports 0 when no rounded-corners layer exists; the setter takes an int while this
		// returns a float.
		return roundedCornersLayer == null ? 0f : roundedCornersLayer.getCornerRadius();
	}
	
	public void setCornerRadius(int cornerRadius) {
		if(roundedCornersLayer == null) {
			roundedCornersLayer = addLayer(createRoundedCornersLayerUI());
		}
		roundedCornersLayer.setCornerRadius(cornerRadius);
	}
	
	protected RoundedCornersLayerUI<JComponent> createRoundedCornersLayerUI() {
		return new RoundedCornersLayerUI();
	}


	public void setBorder(UIAbstractBorder border) {
		// A null border clears the border of the basic component.
		getBasicComponentForBorder().setBorder(border == null ? null : border.getBasicBorder());
	}

	public void setPreferredSize(Dimension preferredSize) {
		getBasicComponent().setPreferredSize(preferredSize);
		revalidateParent();
	}
	
	public void setMinimumSize(Dimension minimumSize) {
		getBasicComponent().setMinimumSize(minimumSize);
		revalidateParent();
	}
	
	public void setMaximumSize(Dimension maximumSize) {
		getBasicComponent().setMaximumSize(maximumSize);
		revalidateParent();
	}
	
	/**
	 * Invalidates the component and then validates the parent so the new size takes effect at
	 * once; with no parent the component is only invalidated.
	 */
	private void revalidateParent() {
		getBasicComponent().invalidate();
		Component parent = getBasicComponent().getParent();
		if(parent == null) {
			return;
		}
		parent.validate();
	}

	public void setAutoscrolls(boolean autoscrolls) {
		if (!(getBasicComponent() instanceof JComponent)) {
			return;
		}
		getBasicComponentForBorder().setAutoscrolls(autoscrolls);
	}

	public void scrollToVisible() {
		if (getBasicComponent().getParent() instanceof JComponent) {
			// Deferred so the bounds reflect pending layout; getBounds is in the parent's
			// coordinates, which is what scrollRectToVisible on the parent expects.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					((JComponent) getBasicComponent().getParent()).scrollRectToVisible(getBasicComponent().getBounds());
				}
			});
		}
	}

	protected UiLabelAndMnemonic internalParseLabelForMnemonic(String mnemonicString) {
		return new UiLabelAndMnemonic(mnemonicString);
	}

	public boolean isEnabled() {
		final Component basicComponent = getBasicComponent();
		// A missing basic component counts as disabled.
		return basicComponent != null && basicComponent.isEnabled();
	}

	/**
	 * Will be called to repaint the component once the color of the component changed.
	 * 
	 * @param component
	 *            the basic component
	 */
	protected void refreshComponentColor(Component component) {
		component.repaint();
	}
	
	@Override
	protected void preInitializeState() {
		super.preInitializeState();

		if (getBasicComponent() instanceof JComponent) {
			// Stores a back reference on the JComponent under a key built from this class name, so
			// the proxy can be found from the Swing component.
			getBasicComponentForBorder().putClientProperty(UIComponent.class.getName() + strings[4], UIComponent.this);
		}

		// Each call adds fresh listener instances, so these registrations are expected to happen
		// once per component.
		getBasicComponent().addKeyListener(new KeyTypedForwarder());		
		getBasicComponent().addMouseListener(new PopupTriggerListener());
		getBasicComponent().addFocusListener(this);
		getBasicComponent().addPropertyChangeListener(new EnabledStateListener());
	}
	
	public void setInheritsPopupMenu(boolean inheritsPopupMenu){
		this.inheritsPopupMenu =inheritsPopupMenu;
	}
	
	public boolean getInheritsPopupMenu(){
		return this.inheritsPopupMenu;
	}
	
	public void setOpaque(boolean opaque) {
		if (!(getBasicComponent() instanceof JComponent)) {
			return;
		}
		JComponent basicComponent = getBasicComponentForBorder();
		MultiLayerUI.clearOpaque(basicComponent);
		basicComponent.setOpaque(opaque);
		forceParentRepaint();
	}
	
	public void setNextFocusableComponent(UIComponent component) {
		if (!(getBasicComponent() instanceof JComponent)) {
			return;
		}
		getBasicComponentForBorder().setNextFocusableComponent(component == null ? null : component.getBasicComponent());
	}
	
	public void addKeyboardAction(KeyStroke keyStroke, int condition) {
		if(!(getBasicComponent() instanceof JComponent)) {
			return;
		}
		
		JComponent basicComponent = getBasicComponentForBorder();
		// Each registration wraps its own stroke so the handler can report which stroke fired;
		// removal goes by stroke alone.
		basicComponent.registerKeyboardAction(new KeyboardActionListener(keyStroke), keyStroke, condition);
	}

	public void removeKeyboardAction(KeyStroke keyStroke) {
		if(!(getBasicComponent() instanceof JComponent)) {
			return;
		}
		
		getBasicComponentForBorder().unregisterKeyboardAction(keyStroke);
	}
	
	public void addClientProperty(final Object key, final Object value) {
		if (!(getBasicComponent() instanceof JComponent)) {
			return;
		}
		getBasicComponentForBorder().putClientProperty(key, value);
	}
	
	public void setBackgroundColor(Color color) {
		Component c = getBasicComponent();
		if(c == null) {
			return;
		}
		c.setBackground(color);
		refreshComponentColor(c);
	}

	public void setCursor(int cursorType) {
		Component c = getBasicComponent();
		if(c == null) {
			return;
		}
		Cursor cursor = Cursor.getPredefinedCursor(cursorType);
		c.setCursor(cursor);
	}

	@Override
	public void setEnabled(boolean enabled) {
		Component c = getBasicComponent();
		if (c == null) {
			return;
		}
		c.setEnabled(enabled);
	}

	public void setEnabler(IEnablingSource enabler) {
		// The old source is detached first, so passing the same source again removes it and adds
		// it back.
		if (this.enabler != null) {
			this.enabler.removeTarget(this);
			this.enabler = null;
		}
		this.enabler = enabler;
		// Null leaves the component with no source.
		if (enabler == null) {
			return;
		}
		enabler.addTarget(this);
	}

	public IEnablingSource getEnabler() {
		return enabler;
	}

	public void setFont(Font font) {
		Component c = getBasicComponent();
		if (c == null) {
			return;
		}
		c.setFont(font == null ? null : font);
		// A font change can change the component's size, so it is invalidated as well as
		// repainted.
		c.invalidate();
		c.repaint();
	}

	public void setForegroundColor(Color color) {
		Component c = getBasicComponent();
		if(c == null) {
			return;
		}
		c.setForeground(color);
		refreshComponentColor(c);
	}

	public void setComponentPopupMenu(UIPopupMenu uiPopupMenu) {
		componentPopupMenu = uiPopupMenu;
	}

	public void setToolTipText(String toolTipText) {
		Component c = getBasicComponent();
		if (c == null) {
			return;
		}
		if (!(c instanceof JComponent)) {
			return;
		}
		((JComponent) c).setToolTipText(toolTipText);
	}

	public void setVisible(boolean visible) {
		// When wrapping, the layer is what the container holds, so its visibility must follow the
		// component's.
		if (jxLayer != null) {
			jxLayer.setVisible(visible);
		}
		Component c = getBasicComponent();
		if (c != null) {
			c.setVisible(visible);
		}
		forceParentRepaint();
	}
	
	public boolean supportsMouseEventQueuing(MouseEvent event) {
		// Only multi-clicks, with a click count above 1, are queued.
		return event.getClickCount() > 1;
	}
	
	public boolean supportsKeyEventQueuing(KeyEvent event) {
		return false;
	}

	protected void showPopupMenu(final MouseEvent event) {
		final UIPopupMenu componentPopupMenu = getComponentPopupMenu(event);
		if (componentPopupMenu == null) {
			return;
		}
		// The prepare hook runs first; the menu is then shown later at the event position relative
		// to the source component.
		prepareComponentForPopupMenu(componentPopupMenu, event);
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				componentPopupMenu.getBasicPopupMenu().show(event.getComponent(), event.getX(), event.getY());
			}
		});
	}
	
	/**
	 * Gets the actual popup menu to be used for the ULC UIComponent. This may differ from the
	 * configured POJO popup menu!
	 */
	protected UIPopupMenu getComponentPopupMenu(final MouseEvent event) {
		return getComponentPopupMenu();
	}
	
	protected void prepareComponentForPopupMenu(UIPopupMenu uiPopupMenu, MouseEvent event) {
	}

	public UIPopupMenu getComponentPopupMenu() {
		// An own menu always wins; otherwise an inheriting component asks the nearest registered
		// ancestor, which may in turn ask further up.
		UIPopupMenu result = componentPopupMenu;
		if(result == null) {
			UIComponent current = this;
			if(current.getInheritsPopupMenu()) {
				current = findParentUIComponent();
				if(current != null) {
					result = current.getComponentPopupMenu();
				}
			}
		}
		return result;
	}

	/**
	 * Walks the AWT parent chain, skipping components missing from the registry, and returns the
	 * first registered one or null when the chain ends.
	 */
	private UIComponent findParentUIComponent() {
		UIComponent result = null;
		Component parent = getBasicComponent() == null ? null : getBasicComponent().getParent();
		while(result == null) {
			if(parent == null) {
				return result;
			}
			result = (UIComponent) getSession().getRegistry().findByBasicObject(parent);
			parent = parent.getParent();
		}
		return result;
	}

	/**
	 * Both press and release are checked because the popup trigger comes on press on some
	 * platforms and on release on others.
	 */
	private class PopupTriggerListener extends MouseAdapter {

		@Override
		public void mousePressed(MouseEvent e) {
			showPopupIfTriggered(e);
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			showPopupIfTriggered(e);
		}

		private void showPopupIfTriggered(MouseEvent e) {
			if (!e.isPopupTrigger()) {
				return;
			}
			if (e.getComponent() == null) {
				return;
			}
			showPopupMenu(e);
		}
	}

	private class KeyboardActionListener implements ActionListener {
		private final String methodName = decode("", 101, 74, 92, 41, 19);

		private KeyStroke keyStroke;

		public KeyboardActionListener(KeyStroke keyStroke) {
			this.keyStroke = keyStroke;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// The stroke is sent first, then the keyboard-action event is fired.
			invokeULC(methodName, new Object[] { this.keyStroke });
			fireKeyboardActionPerformedULC();
		}
	}

	private class KeyTypedForwarder implements KeyListener {

		@Override
		public void keyPressed(KeyEvent e) {
		}

		@Override
		public void keyReleased(KeyEvent e) {
		}

		@Override
		public void keyTyped(final KeyEvent e) {
			// The key character and modifiers are read from the captured event when the deferred
			// task runs on the event queue.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					UIComponent.this.fireKeyTypedULC(e.getKeyChar(), e.getModifiers());
				}
			});
		}
	}
	
	/**
	 * Returns true only for a JComponent whose client property equals Boolean.TRUE; an absent or
	 * any other value gives false.
	 */
	protected boolean isLazyLoadingDisabled() {
		boolean isJComponent = getBasicComponent() instanceof JComponent;
		if (isJComponent) {
			Object clientPropertyVal = getBasicComponentForBorder().getClientProperty(strings[0]);
			if (clientPropertyVal == null) {
				return false;
			} else {
				return clientPropertyVal.equals(Boolean.TRUE);
			}
		}
		return false;
	}

	/**
	 * Enabled changes are batched: the listener registers itself with the session as a dirty
	 * owner, and the flush sends the enabled state current at flush time, not each change.
	 */
	private class EnabledStateListener implements IDirtyDataOwner, PropertyChangeListener {

		private final String propertyName = decode("", 58, 113, 4, 79, 3);

		@Override
		public void flushDirtyData() {
			updateStateULC(propertyName, getBasicComponent().isEnabled());
		}

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			boolean isEnabledPropertyChanged = evt.getPropertyName().equals(propertyName);
			if (isEnabledPropertyChanged) {
				getSession().addDirtyDataOwner(this);
			}
		}
	}
}
