/*
 * Wraps a transparent JPanel that asks the server for its content only when it is first painted.
 * Until then it shows an empty label. The preload flag makes load run the server call once: paint
 * calls load each time, but load returns early once the flag is set. setContent swaps the panel's
 * children and re-lays out the enclosing container. setPreload(true) before the first paint
 * suppresses the request.
 */
package com.solvozo.base.client;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public class UILazyComponent extends UIComponent {

	/**
	 * True once load has sent its request, or when a caller marked the content as already present;
	 * it stops repeat server calls.
	 */
	private boolean preload;

	private static final String SERVER_METHOD = decode("");

	/**
	 * Layout of the freshly created panel, captured before anything changes it;
	 * UILazyLoadingContainer reads it through the panel's back reference.
	 */
	private LayoutManager defaultLayout;

	public LayoutManager getDefaultLayout() {
		return defaultLayout;
	}

	@Override
	protected Object createBasicObject(Object[] params) {
		BasicLazyComponent basicLazyComponent = new BasicLazyComponent();
		defaultLayout = basicLazyComponent.getLayout();
		return basicLazyComponent;
	}

	public class BasicLazyComponent extends JPanel {

		private static final long serialVersionUID = 1L;

		private final UILazyComponent lazyComponent;

		public BasicLazyComponent() {
			// The false argument turns off double buffering for this panel.
			super(false);
			// This back reference lets code that holds only the Swing panel reach the wrapper, as
			// UILazyLoadingContainer.getDefaultLayout does.
			lazyComponent = UILazyComponent.this;

			// Non-opaque, so the parent's background shows through until content is painted.
			setOpaque(false);
		}

		public UILazyComponent getLazyComponent() {
			return lazyComponent;
		}

		@Override
		public void paint(Graphics g) {
			// Loading happens before the panel's own painting, so the server request goes out the
			// first time the component is actually drawn.
			getLazyComponent().load();
			super.paint(g);
		}
	}

	public BasicLazyComponent getBasicLazyComponent() {
		return (BasicLazyComponent) getBasicObject();
	}

	@Override
	protected void preInitializeState() {
		super.preInitializeState();
		UILabel content = new UILabel();
		// A BasicLabel placeholder gives the panel a child before real content arrives; setContent
		// removes it.
		getBasicLazyComponent().add(content.new BasicLabel());
	}

	/**
	 * Sets the new content.
	 * 
	 * @param newContent
	 *            the new content component; <code>null</code> is ignored.
	 */
	public void setContent(UIComponent newContent) {
		if (newContent == null) {
			return;
		}
		// Old children, including the placeholder, are removed so that only the new content
		// remains.
		getBasicLazyComponent().removeAll();
		getBasicLazyComponent().add(newContent.getBasicComponentForContainer());
		Component container = getBasicLazyComponent().getParent();
		if (container != null) {
			// The grandparent is refreshed when it exists, otherwise the direct parent; with no
			// parent at all, nothing is re-laid out.
			container = container.getParent() != null ? container.getParent() : container;
		}
		if (container == null) {
			return;
		}
		container.invalidate();
		container.validate();
		container.repaint();
	}

	public void setPreload(boolean preload) {
		this.preload = preload;
	}

	public void load() {
		if (preload) {
			return;
		}

		// The flag is set only after the call returns, so if invokeULC throws, the next paint
		// tries again.
		invokeULC(SERVER_METHOD);
		preload = true;
	}

	// Recovers stored text by XOR-ing each character with a fixed five-value key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 94;
				break;
			case 1:
				mask = 8;
				break;
			case 2:
				mask = 13;
				break;
			case 3:
				mask = 73;
				break;
			default:
				mask = 56;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}
}
