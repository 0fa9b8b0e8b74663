/*
 * Sorts child components into numbered layers, placing each new child so that higher layers sit
 * nearer index 0 and each layer's children stay contiguous, with a position giving order inside a
 * layer. Every add or layer change builds a LayerConstraints holding layer, position and optional
 * bounds and passes it to addImpl. convertToIndex turns those constraints into a list index via
 * computeIndex and resolvePosition. Queries such as getLayer, getPosition and getComponentsInLayer
 * read the constraints stored per child. For the client side the constraints are flattened into an
 * Anything map.
 */
package com.solvozo.base.application;

import com.solvozo.base.application.util.Rectangle;
import com.solvozo.base.server.IDispatcher;
import com.solvozo.base.shared.internal.Anything;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ULCLayeredPane extends ULCContainer {

    private static final long serialVersionUID = 1L;

    /**
     * Holds the message texts for the two rejected add calls and the value returned by typeString.
     */
    private static final String[] STRINGS = {decode(""), decode(""), decode("")};

    /**
     * Higher layer numbers are placed nearer index 0, so DRAG_LAYER children come before
     * DEFAULT_LAYER children.
     */
    public static final Integer DEFAULT_LAYER = new Integer(0);
    public static final Integer PALETTE_LAYER = new Integer(100);
    public static final Integer MODAL_LAYER = new Integer(200);
    public static final Integer POPUP_LAYER = new Integer(300);
    public static final Integer DRAG_LAYER = new Integer(400);

    public ULCLayeredPane() {
        super();
    }

    // Decodes an obfuscated string literal.
    private static String decode(String encoded) {
        // Each character is XORed with one of five keys chosen by its index modulo 5, and the
        // result is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 111;
                    break;
                case 1:
                    key = 42;
                    break;
                case 2:
                    key = 24;
                    break;
                case 3:
                    key = 90;
                    break;
                default:
                    key = 12;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public ULCComponent add(ULCComponent comp, int x, int y, int width, int height) {
        return add(comp, new Rectangle(x, y, width, height));
    }

    public ULCComponent add(ULCComponent comp, Rectangle bounds) {
        // Reuses the child's existing layer and position when it already has constraints here;
        // otherwise it gets the default layer 0 with position -1, meaning the end of that layer.
        LayerConstraints defaultConstraints = (LayerConstraints) createDefaultConstraints(comp);
        return add(comp, defaultConstraints.getLayer(), defaultConstraints.getPosition(), bounds);
    }

    public ULCComponent add(ULCComponent comp, int layer, Rectangle bounds) {
        return add(comp, layer, ((LayerConstraints) createDefaultConstraints(comp)).getPosition(), bounds);
    }

    public ULCComponent add(ULCComponent comp, int layer, int position, Rectangle bounds) {
        // Internal frames are rejected on every layer-based add path, since the overloads above
        // all end here.
        if (comp instanceof ULCInternalFrame) {
            throw new IllegalArgumentException(STRINGS[0]);
        }
        return addImpl(comp, new LayerConstraints(layer, position, bounds == null ? null : bounds));
    }

    @Override
    public ULCComponent add(ULCComponent comp, Object constraints) {
        // Only a Rectangle is accepted as a generic constraint and is treated as bounds on the
        // component's current or default layer; any other object throws.
        if (constraints instanceof Rectangle) {
            return add(comp, (Rectangle)constraints);
        }
        throw new IllegalArgumentException(STRINGS[1]);
    }

    @Override
    protected Object createDefaultConstraints(ULCComponent comp) {
        // Returning stored constraints lets setLayer and the add overloads keep a child's bounds
        // or layer when only one part changes.
        Object result = getConstraintsImpl(comp);
        if (result == null) {
            return new LayerConstraints();
        }
        return result;
    }

    @Override
    protected int convertToIndex(Object constraints) {
        LayerConstraints layerConstraints = (LayerConstraints) constraints;
        int computeIndex = computeIndex(layerConstraints.getLayer(), layerConstraints.getPosition());
        // computeIndex returns -1 only when no child was found in its scan, for example an empty
        // pane asked for layer 0, so the child is appended at the end.
        if (computeIndex == -1) {
            computeIndex = getComponentCount();
        }
        return computeIndex;
    }

    public int getLayer(ULCComponent component) {
        Object result = getConstraintsImpl(component);
        if (result == null) {
            // The Integer constant is unboxed, so children without constraints report layer 0.
            return DEFAULT_LAYER;
        }
        return ((LayerConstraints) result).getLayer();
    }

    public void setLayer(ULCComponent component, int layer) {
        setLayer(component, layer, -1);
    }

    public void setLayer(ULCComponent component, int layer, int position) {
        // Carries over the old bounds, or null when the component has no constraints here, so
        // changing layer never resizes it.
        LayerConstraints oldConstraints = (LayerConstraints) createDefaultConstraints(component);
        addImpl(component, new LayerConstraints(layer, position, oldConstraints.getBounds()));
    }

    public int getPosition(ULCComponent component) {
        // Children not in this pane report -1 rather than a position in a layer.
        int index = getIndexOf(component);
        if (index == -1) {
            return -1;
        }
        int layer = getLayer(component);
        for (int i = 0; i < getComponentCountInLayer(layer); i++) {
            if (component == getComponentsInLayer(layer)[i]) {
                return i;
            }
        }
        return -1;
    }

    public void setPosition(ULCComponent component, int position) {
        setLayer(component, getLayer(component), position);
    }

    /**
     * The search starts at the parent, so the component itself is never returned even when it is a
     * layered pane; null means no layered pane encloses it.
     */
    public static ULCLayeredPane getLayeredPaneAbove(ULCComponent component) {
        if (component == null) {
            return null;
        }
        ULCComponent p = component.getParent();
        while (p != null && !(p instanceof ULCLayeredPane)) {
            p = p.getParent();
        }
        return (ULCLayeredPane) p;
    }

    public int getComponentCountInLayer(int layer) {
        int count = 0;
        ULCComponent[] componentArray = getComponents();

        for (int i = 0; i < componentArray.length; i++) {
            // Assumes every child has LayerConstraints stored; the cast and getLayer call need a
            // non-null LayerConstraints for each one.
            LayerConstraints constraints = (LayerConstraints) getConstraintsImpl(componentArray[i]);

            if (constraints.getLayer() == layer) {
                count++;
            }
        }

        return count;
    }

    public ULCComponent[] getComponentsInLayer(int layer) {
        List l = new ArrayList();
        ULCComponent[] componentArray = getComponents();

        for (int i = 0; i < componentArray.length; i++) {
            LayerConstraints constraints = (LayerConstraints) getConstraintsImpl(componentArray[i]);

            if (constraints.getLayer() == layer) {
                l.add(componentArray[i]);
            }
        }

        return (ULCComponent[]) l.toArray(new ULCComponent[l.size()]);
    }

    public int highestLayer() {
        // Relies on children being ordered by descending layer, so index 0 holds the highest layer
        // and the last index the lowest; an empty pane reports 0.
        return getComponentCount() > 0 ? getLayer(getComponents()[0]) : 0;
    }

    public int lowestLayer() {
        return getComponentCount() > 0 ? getLayer(getComponents()[getComponentCount() - 1]) : 0;
    }

    public void moveToFront(ULCComponent component) {
        setPosition(component, 0);
    }

    public void moveToBack(ULCComponent component) {
        // A position equal to the layer's count is resolved to the end of that layer by
        // resolvePosition.
        setPosition(component, getComponentCountInLayer(getLayer(component)));
    }

    public int getIndexOf(ULCComponent component) {
        for (int i = 0; i < getComponentCount(); i++) {
            if (component == getComponents()[i]) {
                return i;
            }
        }
        return -1;
    }

    @Deprecated
    @Override
    protected Anything internalConvertFromConstraints(ULCComponent comp, Object constraints) {
        // The constraints must be a LayerConstraints; its map is wrapped in a new Anything.
        return new Anything(((LayerConstraints) constraints).asAnything());
    }

    @Override
    protected String getPropertyPrefix() {
        return null;
    }

    /**
     * Example with children on layers [200,200,0,0,0]: adding layer 100 skips the two layer-200
     * children (index 0 becomes 2), then finds layer 0 below it and returns 2. Adding layer 0 at
     * position 1 returns 2 + 1 = 3, and at position -1 returns 2 + 3 = 5.
     */
    private int computeIndex(int layer, int position) {
        // A layer above all present layers goes first and one below all goes last, before the loop
        // is needed.
        if (layer > highestLayer()) {
            return 0;
        }
        if (layer < lowestLayer()) {
            return getComponentCount();
        }
        // components are ordered by layer, so the index jumps from layer to layer
        for (int index = 0; index < getComponentCount(); ) {
            int currLayer = getLayer(getComponents()[index]);
            if (layer == currLayer) {
                return index + resolvePosition(layer, position);
            } else if (layer > currLayer) {
                return index;
            } else {
                index += getComponentCountInLayer(currLayer);
            }
        }
        return -1;
    }

    private int resolvePosition(int layer, int position) {
        // -1 or any position past the end is clamped to the layer's current count, which places
        // the child after the layer's last member.
        if (position == -1 || position >= getComponentCountInLayer(layer)) {
            return getComponentCountInLayer(layer);
        }
        return position;
    }

    /**
     * Immutable after construction; a change of layer or position always creates a new instance.
     */
    private static class LayerConstraints implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Marks no requested slot, which resolvePosition treats as the end of the layer.
         */
        static final int NO_POSITION = -1;

        private static final String[] KEYS = {decodeKey(""), decodeKey(""), decodeKey(""), decodeKey("")};

        private int layer;
        private int position;
        private Rectangle bounds;

        LayerConstraints() {
            this(DEFAULT_LAYER.intValue(), NO_POSITION, null);
        }

        private LayerConstraints(int layer, int position, Rectangle bounds) {
            super();
            this.layer = layer;
            this.position = position;
            this.bounds = bounds;
        }

        // Decodes an obfuscated string literal.
        private static String decodeKey(String encoded) {
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 25;
                        break;
                    case 1:
                        key = 118;
                        break;
                    case 2:
                        key = 107;
                        break;
                    case 3:
                        key = 95;
                        break;
                    default:
                        key = 47;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }

        public int getLayer() {
            return layer;
        }

        public int getPosition() {
            return position;
        }

        public Rectangle getBounds() {
            return bounds;
        }

        public Anything asAnything() {
            Anything constraints = new Anything();
            constraints.put(KEYS[3], layer);
            constraints.put(KEYS[2], position);
            // Bounds keys are written only when bounds were given, so a layer-only constraint
            // sends just layer and position.
            if (bounds != null) {
                constraints.put("", bounds.getX());
                constraints.put("", bounds.getY());
                constraints.put(KEYS[1], bounds.getWidth());
                constraints.put(KEYS[0], bounds.getHeight());
            }
            return constraints;
        }
    }

    @Override
    protected String typeString() {
        return STRINGS[2];
    }

    @Override
    protected IDispatcher createDispatcher() {
        // Each pane gets its own dispatcher, which adds no methods beyond those of
        // ULCContainerDispatcher.
        return new ULCLayeredPaneDispatcher();
    }

    protected class ULCLayeredPaneDispatcher extends ULCContainerDispatcher {

        private static final long serialVersionUID = 1L;

        protected ULCLayeredPaneDispatcher() {
            super();
        }
    }

}
