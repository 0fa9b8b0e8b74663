/*
 * Wraps a Swing container, passes child additions and removals through to it, and records each
 * child's layout constraints in a weak map keyed by the child wrapper. addChildComponent and
 * addChildConstraints convert Anything constraints through convertConstraintsIfNeeded before use.
 * Afterwards they redraw by revalidating and repainting the container itself or, for a root pane
 * container, its root pane. decorateAndReplaceBasicComponent reuses a child's stored constraints
 * and position to put a JXLayer decoration where the child was.
 */
package com.solvozo.base.client;

import com.valnevo.common.logging.Level;
import com.valnevo.common.logging.Logger;
import com.solvozo.base.shared.internal.Anything;

import java.awt.Component;
import java.awt.Container;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.JComponent;
import org.jdesktop.jxlayer.JXLayer;
import javax.swing.JPanel;
import javax.swing.RootPaneContainer;

public abstract class UIContainer extends UIComponent {

	private static final Logger logger = Logger.getLogger(UIContainer.class);

	private static final String warningMessage = decode("");

	/**
	 * Weak keys let an entry disappear once its child wrapper is no longer referenced anywhere
	 * else.
	 */
	private final Map<UIComponent, Object> constraintsByComponent = new WeakHashMap<UIComponent, Object>();

	// restores a string constant that is stored in masked form
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		// Each character is XORed with one of five masks picked by its position modulo 5, and the
		// result is interned.
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 125;
					break;
				case 1:
					mask = 30;
					break;
				case 2:
					mask = 98;
					break;
				case 3:
					mask = 113;
					break;
				default:
					mask = 71;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public class BasicPanel extends JPanel {
		private static final long serialVersionUID = 1L;
	}
	
	public final void addChildComponent(UIComponent childComponent, Object constraints, int index) {
		// A null Anything, or one whose isNull is true, becomes null constraints.
		if (constraints instanceof Anything) {
			constraints = convertConstraintsIfNeeded((Anything) constraints);
		}
		// The child is added before redrawing, so revalidation lays out the new child.
		addComponent(childComponent, constraints, index);
		redrawPanel();
	}
	
	public final void removeChildComponent(UIComponent childComponent) {
		removeComponent(childComponent);
		redrawPanel();
	}

	protected Map<UIComponent, Object> getConstraintsByComponent() {
		return constraintsByComponent;
	}
	
	public final void addChildConstraints(UIComponent childComponent, Object constraints) {
		// Keeps the caller's argument, because constraints is reassigned by the conversion.
		Object oldConstraints = constraints;
		
		if (oldConstraints instanceof Anything) {
			constraints = convertConstraintsIfNeeded((Anything) oldConstraints);
		}
		// The map entry is stored before setConstraints, whose base version throws
		// UnsupportedOperationException; a subclass using this method must override it.
		getConstraintsByComponent().put(childComponent, constraints);
		setConstraints(childComponent.getBasicComponentForContainer(), constraints);
		redrawPanel();
	}
	
	protected void addComponent(UIComponent childComponent, Object constraints, int index) {
		getConstraintsByComponent().put(childComponent, constraints);
		getBasicContainer().add(childComponent.getBasicComponentForContainer(), constraints, index);
	}

	protected void removeComponent(UIComponent childComponent) {
		getBasicContainer().remove(childComponent.getBasicComponentForContainer());
		// Both the container and the constraints map drop the child, keeping the map in step with
		// the actual children.
		getConstraintsByComponent().remove(childComponent);
	}
	
	protected void decorateAndReplaceBasicComponent(UIComponent component, JXLayer<JComponent> decoration) {
		final Component basicComponent = component.getBasicComponent();
		// Only a JComponent can become a JXLayer view; anything else is logged with its class and
		// left unchanged.
		if (!(basicComponent instanceof JComponent)) {
			logger.log(Level.WARNING, warningMessage, new Object[] { basicComponent.getClass() });
			return;
		}
		// Constraints, index and parent are read before setView, while the component still sits in
		// its original container.
		final Object constraints = getConstraintsByComponent().get(component);
		final int indexInParent = getIndexInParent(basicComponent);
		final Container parent = basicComponent.getParent();
		decoration.setView((JComponent) basicComponent); 
		decoration.setVisible(basicComponent.isVisible());
		// The decoration goes in at the child's former index with the same constraints, so the
		// layout position is kept.
		parent.add(decoration, constraints, indexInParent);
	}
	
	protected int getIndexInParent(Component component) {
		final Container parent = component.getParent();
		// Returns the position found by an identity comparison; if the component is missing, the
		// child count is returned. Example: with three children the result is 3, an append
		// position.
		for (int i = 0; i < parent.getComponentCount(); i++) {
			if (component == parent.getComponent(i)) {
				return i;
			}
		}
		return parent.getComponentCount();
	}	
	
	protected void setConstraints(Component component, Object constraints) {
		throw new UnsupportedOperationException();
	}
	
	public Container getBasicContainer() {
		return (Container) getBasicObject();
	}	

	protected void redrawPanel() {
		final Container basicContainer = getBasicContainer();
		JComponent jComponent = null;
		// A JComponent container is redrawn directly; a root pane container such as a frame is
		// redrawn through its root pane; any other container is skipped.
		if (basicContainer instanceof JComponent) {
			jComponent = (JComponent) basicContainer;
		}
		if(jComponent == null) {
			if(basicContainer instanceof RootPaneContainer) {
				jComponent = ((RootPaneContainer) basicContainer).getRootPane();
			}
		}
		if(jComponent == null) {
			return;
		}
		jComponent.revalidate();
		jComponent.repaint();
	}
	
	/**
	 * Converts the given anything object into constraints that are understood by the JFC manager.
	 *         
	 * @deprecated Use {@link #addChildConstraints(UIComponent, Object)}
	 * 			   instead to implement a new layout.
	 */
	@Deprecated
	protected Object convertConstraintsIfNeeded(Anything constraints) {
		// A null argument, or an Anything with a null value, gives null; otherwise
		// convertConstraints runs, which by default returns toObject().
		if (constraints == null)
			return null;
		
		if (!constraints.isNull())
			return convertConstraints(constraints);
		else
			return null;
	}
	
	/**
	 * Converts the given anything object into constraints that are understood by the JFC manager.
	 *
	 * @deprecated Use {@link #addChildConstraints(UIComponent, Object)}
	 * 			   instead to implement a new layout.
	 */
	@Deprecated
	protected Object convertConstraints(Anything constraints) {
		return constraints.toObject();
	}
}
