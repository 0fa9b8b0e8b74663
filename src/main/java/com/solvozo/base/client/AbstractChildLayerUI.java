package com.solvozo.base.client;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import javax.swing.JComponent;

import org.jdesktop.jxlayer.JXLayer;
import org.jdesktop.jxlayer.plaf.AbstractLayerUI;

/**
 * A layer of a {@link MultiLayerUI}. The layers paint in turn: each one paints its part in
 * {@link #doPaint(Graphics2D, JComponent)} and hands on to the next layer by calling the inherited
 * <code>doPaint</code>; the last one paints the component itself.
 */
public abstract class AbstractChildLayerUI<V extends JComponent> extends AbstractLayerUI<V> {

	private static final long serialVersionUID = 1L;

	private MultiLayerUI<V> parentLayerUI;

	private boolean painting;

	void setParentLayerUI(MultiLayerUI<V> parentLayerUI) {
		this.parentLayerUI = parentLayerUI;
	}

	public MultiLayerUI<V> getParentLayerUI() {
		return parentLayerUI;
	}

	/**
	 * @return <code>true</code> while this layer is painting
	 */
	public boolean isPainting() {
		return painting;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void paint(Graphics g, JComponent c) {
		painting = true;
		try {
			Graphics2D g2 = (Graphics2D) g.create();
			try {
				JXLayer<V> layer = (JXLayer<V>) c;
				configureGraphics(g2, layer);
				V view = layer.getView();
				if (view == null) {
					super.paintLayer(g2, layer);
				} else {
					doPaint(g2, view);
				}
			} finally {
				g2.dispose();
			}
			setDirty(false);
		} finally {
			painting = false;
		}
	}

	/**
	 * Paints the component with this layer and the layers after it.
	 */
	public void paintView(Graphics2D g2, V component) {
		painting = true;
		try {
			doPaint(g2, component);
		} finally {
			painting = false;
		}
	}

	/**
	 * Paints this layer's part; hands on to the next layer (or paints the component) by default.
	 */
	protected void doPaint(Graphics2D g2, V component) {
		if (parentLayerUI != null) {
			parentLayerUI.paintView(g2, component);
		} else {
			component.paint(g2);
		}
	}

	/**
	 * @return an object through which the multi layer reaches the protected methods of this layer
	 */
	public ChildLayerDispatcher createDispatcher() {
		return new ChildLayerDispatcher();
	}

	public class ChildLayerDispatcher {

		public boolean isDirty() {
			return AbstractChildLayerUI.this.isDirty();
		}

		public void processFocusEvent(FocusEvent event, JXLayer<? extends V> layer) {
			AbstractChildLayerUI.this.processFocusEvent(event, layer);
		}

		public void processKeyEvent(KeyEvent event, JXLayer<? extends V> layer) {
			AbstractChildLayerUI.this.processKeyEvent(event, layer);
		}

		public void processMouseEvent(MouseEvent event, JXLayer<? extends V> layer) {
			AbstractChildLayerUI.this.processMouseEvent(event, layer);
		}

		public void processMouseMotionEvent(MouseEvent event, JXLayer<? extends V> layer) {
			AbstractChildLayerUI.this.processMouseMotionEvent(event, layer);
		}

		public void processMouseWheelEvent(MouseWheelEvent event, JXLayer<? extends V> layer) {
			AbstractChildLayerUI.this.processMouseWheelEvent(event, layer);
		}
	}
}
