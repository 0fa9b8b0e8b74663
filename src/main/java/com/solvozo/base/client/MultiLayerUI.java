/*
 * Combines several child layer UIs into one JXLayer UI, keeping them in a list sorted by a fixed
 * class order. Every input event goes to each child, and the event mask is the union of the
 * children's masks. The combined dirty flag is recomputed from the children whenever one of them
 * fires a property change, because addChild registers this as a listener. Painting goes to the
 * first child that is not already painting, or to the default when all are. A static weak map lets
 * children store and restore components' opaque flags.
 */
package com.solvozo.base.client;

import com.valnevo.common.AssertUtilities;

import java.awt.Graphics2D;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.JComponent;

import org.jdesktop.jxlayer.JXLayer;
import org.jdesktop.jxlayer.plaf.AbstractLayerUI;

public final class MultiLayerUI<V extends JComponent>  extends AbstractLayerUI<V> 
	implements PropertyChangeListener
{
	private static final long serialVersionUID = 1L;
	private static final String[] STRINGS = {
		decode(""), decode(""), decode(""), decode("")
	};
	/**
	 * Fixed relative order of known layer types; a type listed earlier sits earlier in the layers
	 * list.
	 */
	private static final List<Class> layerOrder = Collections.unmodifiableList(
		Arrays.asList(new Class[]{TranslucencyLayerUI.class, 
					RoundedCornersLayerUI.class,
					BackgroundLayerUI.class,
					PaintsLayerUI.class,
					ChildrenBackgroundLayerUI.class
					}));

	private final List<AbstractChildLayerUI<V>> layers;
	
	/**
	 * A null array fails the assertion. The background and children-background layers are always
	 * added, then each non-null argument, each placed by findInsertIndex.
	 */
	public MultiLayerUI( AbstractChildLayerUI<V>... layerUIs ) {
		super();
		AssertUtilities.assertNotNull(layerUIs, STRINGS[2]);
		layers = new ArrayList<AbstractChildLayerUI<V>>();
		addChild( new BackgroundLayerUI<V>() );
		addChild( new ChildrenBackgroundLayerUI<V>() );
		for( AbstractChildLayerUI<V> layerUI : layerUIs)
			if( layerUI!=null )	addChild( layerUI );
	}	
	
	/**
	 * Returns the live list, so changes made through it skip addChild's ordering and listener
	 * registration.
	 */
	public List<AbstractChildLayerUI<V>> getChildLayers() {
		return layers;
	}

	
	// cache of previous "opaque" values of components
	private static Map<JComponent, Boolean> opaqueCache = new WeakHashMap<JComponent, Boolean>();
	
	/**
	 * Returns null when nothing was saved for the component.
	 */
	static Boolean getSavedOpaque(JComponent comp) {
		AssertUtilities.assertNotNull(comp, STRINGS[1]);
		return opaqueCache.get(comp);
	}
	/**
	 * The map is static, so it is shared by all instances, and its weak keys let discarded
	 * components drop out.
	 */
	static void saveOpaque(JComponent comp) {
		AssertUtilities.assertNotNull(comp, STRINGS[1]);
		opaqueCache.put(comp, comp.isOpaque());
	}
	static void clearOpaque(JComponent comp) {
		AssertUtilities.assertNotNull(comp, STRINGS[1]);
		opaqueCache.remove(comp);
	}

	
	/**
	 * Recomputes dirty after adding because the new child may already be dirty.
	 */
	public void addChild( AbstractChildLayerUI<V> childLayer ) {
		AssertUtilities.assertNotNull(childLayer, STRINGS[3]);
		layers.add(findInsertIndex(childLayer), childLayer);
		childLayer.setParentLayerUI(this);
		childLayer.addPropertyChangeListener( STRINGS[0], this );
		setDirty( anyChildDirty() );
	}

	// keeps known layer types in the order given by layerOrder, others go to the end
	private int findInsertIndex(AbstractChildLayerUI<V> childLayer) {
		// Matching uses the exact class, so a subclass of a listed type is appended at the end.
		if( !layerOrder.contains(childLayer.getClass()) ) {
			return layers.size();			
		}
		// Walks back through earlier types and places the child after the last existing layer of
		// the nearest one found. For example, PaintsLayerUI (order 3) added to [Background,
		// ChildrenBackground] finds Background at 0 and returns 1.
		int index = layerOrder.indexOf(childLayer.getClass()) - 1;
		while( index >= 0 ) {
			Class expectedClass = layerOrder.get(index);
			int layerIndex = layers.size() - 1;
			while( layerIndex >= 0 ) {
				if(layers.get(layerIndex).getClass().equals(expectedClass))
					return layerIndex + 1;
				layerIndex--;
			}
			index--;
		}
		
		// No earlier type is present, so the child goes to the front; TranslucencyLayerUI always
		// lands here.
		return 0;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Only the property named by the shared string is watched, the same one registered in
		// addChild.
		if( STRINGS[0].equals( evt.getPropertyName() ))
			setDirty( anyChildDirty() );
	}
	
	private boolean anyChildDirty() {
		for( AbstractChildLayerUI<V> layerUI : layers )
			if( layerUI.createDispatcher().isDirty() ) 
				return true;
		return false;
	}

	@SuppressWarnings("unchecked")
	@Override
	final protected void paintLayer(Graphics2D g2, JXLayer<? extends V> layer) {
		// Skips children whose isPainting is true and lets the first other child paint; the
		// default painting runs only when every child is painting.
		int i=0;
		while (i<layers.size() && layers.get(i).isPainting() )
			i++;
		if ( i==layers.size() )
			super.paintLayer(g2, layer);
		else
			layers.get(i).paint(g2, (JXLayer)layer);
	}

	/**
	 * Chooses a child by the same rule as paintLayer, but falls back to painting the component
	 * directly.
	 */
	public final void paintView(Graphics2D g2, V comp) {
		int i=0;
		while (i<layers.size() && layers.get(i).isPainting() )
			i++;
		if ( i==layers.size() )
			comp.paint(g2);
		else
			layers.get(i).paintView(g2,comp);
	}
	

	@Override
	public boolean contains(JComponent c, int x, int y) {
		// Hit testing follows the rounded-corner shape when that layer is present.
		RoundedCornersLayerUI childLayer = getChildLayerPerType( RoundedCornersLayerUI.class );
		if( childLayer != null )
			return childLayer.contains(c, x, y);
		else
			return super.contains(c, x, y);
	}
	
	/**
	 * Returns the first layer whose class equals the given type exactly, or null.
	 */
	public <C extends AbstractChildLayerUI<?>> C getChildLayerPerType( final Class<C> type ) {
		for( AbstractChildLayerUI<V> layer : layers ) {
			Class<?> aClass = layer.getClass();
			if( aClass.equals(type))
				return type.cast(layer);
		}
		return null;
	}
	
	@Override
	public long getLayerEventMask() {
		// ORs the children's masks so the layer receives every event kind any child asks for.
		long eventMask = 0;	
		for( AbstractChildLayerUI<V> layerUI : layers )
			eventMask |= layerUI.getLayerEventMask();
		return eventMask;
	}

	@Override
	protected void processFocusEvent(FocusEvent aEvent, JXLayer<? extends V> aSource) {
		// Each event reaches every child in list order, and no child can stop it from reaching the
		// rest.
		for( AbstractChildLayerUI<V> layerUI : layers )
			layerUI.createDispatcher().processFocusEvent(aEvent, aSource);
	}
	
	@Override
	protected void processKeyEvent( KeyEvent aEvent, JXLayer<? extends V> aSource ) {
		for( AbstractChildLayerUI<V> layerUI : layers )
			layerUI.createDispatcher().processKeyEvent(aEvent, aSource);
	}

	@Override
	protected void processMouseEvent( MouseEvent aEvent, JXLayer<? extends V> aSource ) {
		for( AbstractChildLayerUI<V> layerUI : layers )
			layerUI.createDispatcher().processMouseEvent(aEvent, aSource);
	}

	@Override
	protected void processMouseMotionEvent(MouseEvent aEvent, JXLayer<? extends V> aSource) {
		for( AbstractChildLayerUI<V> layerUI : layers )
			layerUI.createDispatcher().processMouseMotionEvent(aEvent, aSource);
	}

	@Override
	protected void processMouseWheelEvent(MouseWheelEvent aEvent, JXLayer<? extends V> aSource) {
		for( AbstractChildLayerUI<V> layerUI : layers )
			layerUI.createDispatcher().processMouseWheelEvent(aEvent, aSource);
	}

	// reverses the XOR encoding of the string table
	private static String decode(String encoded) {
		// Same scheme as the other decoders but with its own five-position key cycle.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 102;
				break;
			case 1:
				key = 60;
				break;
			case 2:
				key = 55;
				break;
			case 3:
				key = 29;
				break;
			default:
				key = 49;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
