/*
 * Wraps a Swing JScrollPane subclass as a container: each child is added under a constraint key,
 * recorded in a map and routed to the viewport, a row or column header, a corner or a scroll bar
 * slot, and removal walks the same map to undo that routing. A user-interaction monitor is told
 * about the viewport view, the scroll bars and their child components, and the bars are registered
 * as its listeners. Wheel scrolling is either Swing's own or kinetic; in the kinetic case the
 * inner BasicScrollPane computes an accelerated destination per wheel notch and drives a Timing
 * Framework Animator toward it. preInitializeState must run before any child is added, because it
 * creates the map and the monitor.
 */
package com.solvozo.base.client;

import com.valnevo.common.logging.Logger;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.timing.interpolation.PropertySetter;
import org.jdesktop.animation.timing.interpolation.SplineInterpolator;

public class UIScrollPane extends UIContainer {

    private static final Logger LOGGER = Logger.getLogger(UIScrollPane.class);

    /**
     * The static initializer at the end of the class assigns these keys from decodeConstant. The
     * add and remove paths compare against them with equals, and corner keys go straight to
     * JScrollPane.setCorner, which throws IllegalArgumentException for a key it does not
     * recognise.
     */
    static final String VIEWPORT_CONSTRAINT;
    static final String ROW_HEADER_CONSTRAINT;
    static final String COLUMN_HEADER_CONSTRAINT;
    static final String CORNER_CONSTRAINT_1;
    static final String CORNER_CONSTRAINT_2;
    static final String CORNER_CONSTRAINT_3;
    static final String CORNER_CONSTRAINT_4;
    static final String VERTICAL_SCROLL_BAR_CONSTRAINT;
    static final String HORIZONTAL_SCROLL_BAR_CONSTRAINT;

    /**
     * HashMap keyed by constraint: a second add under the same key replaces the entry, so only the
     * latest child for a key can later be looked up or removed by it.
     */
    private Map<Object, UIComponent> componentsByConstraint;
    private UserInteractionMonitor userInteractionMonitor;
    /**
     * Mirrors of the two public properties; each setter reads the other flag to decide whether
     * Swing's wheel handling or the kinetic wheel listener is switched.
     */
    private boolean wheelScrollingEnabled = true;
    private boolean kineticScrollingEnabled = false;

    @Override
    protected void preInitializeState() {
        // The super call runs first; the map and monitor are created afterwards and are
        // dereferenced by every add and remove.
        super.preInitializeState();
        componentsByConstraint = new HashMap<Object, UIComponent>();
        userInteractionMonitor = new UserInteractionMonitor();
    }

    /**
     * The index argument is unused because each constraint names a single slot. The child is
     * stored before dispatch, so a key that matches none of the branches is still recorded but not
     * placed. A null constraint is accepted by the HashMap put and then fails with
     * NullPointerException at the first equals call.
     */
    @Override
    protected void addComponent(UIComponent child, Object constraints, int index) {
        // keep track of components that we add inside the scroll-pane
        componentsByConstraint.put(constraints, child);

        // deal with the child component
        if (constraints.equals(VIEWPORT_CONSTRAINT)) {
            addViewportComponent(child);
        } else if (constraints.equals(ROW_HEADER_CONSTRAINT)) {
            setRowHeaderComponent(child);
        } else if (constraints.equals(COLUMN_HEADER_CONSTRAINT)) {
            setColumnHeaderComponent(child);
        } else if (constraints.equals(CORNER_CONSTRAINT_1) || constraints.equals(CORNER_CONSTRAINT_2) || constraints.equals(CORNER_CONSTRAINT_3)
                || constraints.equals(CORNER_CONSTRAINT_4)) {
            // The matched key is cast back to String because setCorner takes the corner name
            // itself.
            setCornerComponent((String) constraints, child);
        } else if (constraints.equals(HORIZONTAL_SCROLL_BAR_CONSTRAINT)) {
            // A child under either scroll bar key must be a UIScrollBar; the cast throws
            // ClassCastException otherwise.
            addHorizontalScrollBar((UIScrollBar) child);
        } else if (constraints.equals(VERTICAL_SCROLL_BAR_CONSTRAINT)) {
            addVerticalScrollBar((UIScrollBar) child);
        }
    }

    @Override
    protected Map<UIComponent, Object> getConstraintsByComponent() {
        // Always throws UnsupportedOperationException, with the message formatted with the simple
        // class name; lookups here go by constraint through getComponentByConstraint.
        throw new UnsupportedOperationException(String.format(messages[4], getClass().getSimpleName()));
    }

    @Override
    protected void removeComponent(UIComponent component) {

        // Scans every entry rather than stopping at the first match, so a component stored under
        // several keys is cleared from each of its slots; a component that was never added changes
        // nothing.
        for (Iterator<Map.Entry<Object, UIComponent>> it = componentsByConstraint.entrySet().iterator(); it.hasNext();) {
            Map.Entry<Object, UIComponent> entry = it.next();
            if (entry.getValue().equals(component)) {
                // remove from map of components managed by this scroll-pane
                String constraints = (String) entry.getKey();
                // Removing through the iterator rather than the map keeps the ongoing loop valid
                // and avoids ConcurrentModificationException.
                it.remove();

                // figure out which component got removed and remove it from the scroll-pane
                if (constraints.equals(VIEWPORT_CONSTRAINT)) {
                    removeViewportComponent(component);
                } else if (constraints.equals(ROW_HEADER_CONSTRAINT)) {
                    clearRowHeaderComponent();
                } else if (constraints.equals(COLUMN_HEADER_CONSTRAINT)) {
                    clearColumnHeaderComponent();
                } else if (constraints.equals(CORNER_CONSTRAINT_1) || constraints.equals(CORNER_CONSTRAINT_2) || constraints.equals(CORNER_CONSTRAINT_3)
                        || constraints.equals(CORNER_CONSTRAINT_4)) {
                    clearCornerComponent(constraints);
                } else if (constraints.equals(HORIZONTAL_SCROLL_BAR_CONSTRAINT)) {
                    removeHorizontalScrollBar((UIScrollBar) component);
                } else if (constraints.equals(VERTICAL_SCROLL_BAR_CONSTRAINT)) {
                    removeVerticalScrollBar((UIScrollBar) component);
                }
            }
        }
    }

    /**
     * Returns the child last added under the key, or null when none was added or it has been
     * removed. The null check is an assert, so it only fires with assertions enabled; otherwise a
     * null key is simply looked up.
     */
    UIComponent getComponentByConstraint(Object constraints) {
        assert constraints != null : messages[6];
        return componentsByConstraint.get(constraints);
    }

    private void addViewportComponent(UIComponent com) {
        // Swing receives getBasicComponentForContainer while the monitor receives
        // getBasicComponent; removeViewportComponent unregisters the latter, so the two calls must
        // stay paired.
        getBasicScrollPane().setViewportView(com.getBasicComponentForContainer());
        userInteractionMonitor.addMonitoredComponent(com.getBasicComponent());
        // The level check avoids the String.format cost when FINER logging is off; every helper
        // below follows the same pattern.
        if (LOGGER.isFinerEnabled()) {
            LOGGER.finer(String.format(messages[5], new Object[] { com }));
        }
    }

    private void removeViewportComponent(UIComponent component) {
        // The viewport view is cleared even when the basic component is null; only the monitor
        // call is skipped.
        if (component.getBasicComponent() != null) {
            userInteractionMonitor.removeMonitoredComponent(component.getBasicComponent());
        }
        getBasicScrollPane().setViewportView(null);
        if (LOGGER.isFinerEnabled()) {
            LOGGER.finer(String.format(messages[1], new Object[] { component }));
        }
    }

    private void setRowHeaderComponent(UIComponent component) {
        // Header and corner setters hand Swing the container-facing component; each clear method
        // passes null to the same JScrollPane setter, which empties that slot.
        getBasicScrollPane().setRowHeaderView(component.getBasicComponentForContainer());
        if (LOGGER.isFinerEnabled()) {
            LOGGER.finer(String.format(messages[3], new Object[0]));
        }
    }

    private void clearRowHeaderComponent() {
        getBasicScrollPane().setRowHeaderView(null);
        if (LOGGER.isFinerEnabled()) {
            LOGGER.finer(String.format(messages[7], new Object[0]));
        }
    }

    private void setColumnHeaderComponent(UIComponent component) {
        getBasicScrollPane().setColumnHeaderView(component.getBasicComponentForContainer());
        if (LOGGER.isFinerEnabled()) {
            LOGGER.finer(String.format(messages[13], new Object[] { component }));
        }
    }

    private void clearColumnHeaderComponent() {
        getBasicScrollPane().setColumnHeaderView(null);
        if (LOGGER.isFinerEnabled()) {
            LOGGER.finer(String.format(messages[11], new Object[0]));
        }
    }

    private void setCornerComponent(String constraints, UIComponent component) {
        getBasicScrollPane().setCorner(constraints, component.getBasicComponentForContainer());
        if (LOGGER.isFinerEnabled()) {
            LOGGER.finer(String.format(messages[9], constraints, component));
        }
    }

    private void clearCornerComponent(String constraints) {
        getBasicScrollPane().setCorner(constraints, null);
        if (LOGGER.isFinerEnabled()) {
            LOGGER.finer(String.format(messages[2], new Object[] { constraints }));
        }
    }

    private void addHorizontalScrollBar(UIScrollBar bar) {
        // Order: the bar is installed in the scroll pane first, then it and its parts are
        // monitored, then it is registered as a user-interaction listener.
        getBasicScrollPane().setHorizontalScrollBar((JScrollBar) bar.getBasicComponent());
        monitorScrollBarChildren((JScrollBar) bar.getBasicComponent());
        userInteractionMonitor.addUserInteractionListener(bar);
        if (LOGGER.isFinerEnabled()) {
            LOGGER.finer(String.format(messages[0], new Object[] { bar }));
        }
    }

    private void removeHorizontalScrollBar(UIScrollBar bar) {
        // Reverses the monitoring and listener registration of addHorizontalScrollBar.
        unmonitorScrollBarChildren((JScrollBar) bar.getBasicComponent());
        userInteractionMonitor.removeUserInteractionListener(bar);
        if (LOGGER.isFinerEnabled()) {
            LOGGER.finer(String.format(messages[8], new Object[] { bar }));
        }
    }

    private void addVerticalScrollBar(UIScrollBar bar) {
        getBasicScrollPane().setVerticalScrollBar((JScrollBar) bar.getBasicComponent());
        monitorScrollBarChildren((JScrollBar) bar.getBasicComponent());
        userInteractionMonitor.addUserInteractionListener(bar);
        if (LOGGER.isFinerEnabled()) {
            LOGGER.finer(String.format(messages[12], new Object[] { bar }));
        }
    }

    private void removeVerticalScrollBar(UIScrollBar bar) {
        unmonitorScrollBarChildren((JScrollBar) bar.getBasicComponent());
        userInteractionMonitor.removeUserInteractionListener(bar);
        if (LOGGER.isFinerEnabled()) {
            LOGGER.finer(String.format(messages[10], new Object[] { bar }));
        }
    }

    /**
     * Only components the bar holds at call time are monitored; unmonitorScrollBarChildren walks
     * the same children, so they must still be present when the bar is removed.
     */
    private void monitorScrollBarChildren(JScrollBar bar) {
        for (int i = 0; i < bar.getComponentCount(); i++) {
            userInteractionMonitor.addMonitoredComponent(bar.getComponent(i));
        }
        userInteractionMonitor.addMonitoredComponent(bar);
    }

    private void unmonitorScrollBarChildren(JScrollBar bar) {
        for (int i = 0; i < bar.getComponentCount(); i++) {
            userInteractionMonitor.removeMonitoredComponent(bar.getComponent(i));
        }
        userInteractionMonitor.removeMonitoredComponent(bar);
    }

    /**
     * <p>
     * When enabled, this property allows to scroll the viewport using the mouse wheel. If {@link #setKineticScrollingEnabled(boolean) kinetic scrolling} is set, the scrolling will be animated. If both properties are disabled, the
     * mouse wheel won't have any effect on the viewport.
     * </p>
     * 
     * [default=true]
     */
    public boolean isWheelScrollingEnabled() {
        return wheelScrollingEnabled;
    }

    /**
     * [default=true]
     */
    public void setWheelScrollingEnabled(boolean wheelScrollingEnabled) {
        // With kinetic scrolling on, this flag switches the kinetic listener instead of Swing's
        // flag. Example: kinetic and wheel both true, then setWheelScrollingEnabled(false) calls
        // setKineticScrolling(false) and Swing's wheel flag stays false from the earlier kinetic
        // setter, so the wheel stops scrolling.
        this.wheelScrollingEnabled = wheelScrollingEnabled;
        if (isKineticScrollingEnabled()) {
            getBasicScrollPane().setKineticScrolling(wheelScrollingEnabled);
        } else {
            getBasicScrollPane().setWheelScrollingEnabled(wheelScrollingEnabled);
        }
    }

    /**
     * <p>
     * When enabled, this property will animate the scrolling in the viewport when the mouse wheel is scrolled. If this property is disabled, the wheel scrolling effect will be immediately visible.
     * <p>
     * This property only has an effect when {@link #setWheelScrollingEnabled(boolean) wheel scrolling} is also set.
     * </p>
     * [default=false]
     */
    public boolean isKineticScrollingEnabled() {
        return kineticScrollingEnabled;
    }

    /**
     * [default=false]
     */
    public void setKineticScrollingEnabled(boolean kineticScrollingEnabled) {
        // Applied only while wheel scrolling is on; otherwise the flag is merely stored and takes
        // effect on a later setWheelScrollingEnabled(true). Kinetic and Swing wheel scrolling are
        // switched oppositely so that only one of them reacts to the wheel.
        this.kineticScrollingEnabled = kineticScrollingEnabled;
        if (isWheelScrollingEnabled()) {
            getBasicScrollPane().setKineticScrolling(kineticScrollingEnabled);
            getBasicScrollPane().setWheelScrollingEnabled(!kineticScrollingEnabled);
        }
    }

    @Override
    protected Object createBasicObject(Object[] args) {
        // The args array is ignored; getBasicScrollPane relies on this object's type.
        return new BasicScrollPane();
    }

    /**
     * The adapter implementation for a JScrollPane.
     */
    public class BasicScrollPane extends JScrollPane {

        private static final long serialVersionUID = 1L;

        /**
         * These four exist only while kinetic scrolling is enabled; the disable branch of
         * setKineticScrolling sets them back to null.
         */
        private Animator animator;
        private PropertySetter scrollSetter;
        private WheelScrollListener wheelListener;
        private ScrollSyncListener scrollBarListener;

        /**
         * viewPosition is the destination of the wheel animation along both axes. targetPosition
         * is used as a per-axis speed: each effective notch raises it by SCROLL_UNIT, capped at
         * MAX_SCROLL_RANGE, and computeScrollPosition reads it to accelerate.
         */
        private Point viewPosition;
        private Point targetPosition;

        /**
         * Duration for a notch is ANIMATION_DURATION plus speed/MAX_SCROLL_RANGE of
         * MAX_ANIMATION_DURATION; at speed 300 that is 500 + 562 = 1062 ms.
         */
        private static final int ANIMATION_DURATION = 500; // ms
        private static final int MAX_ANIMATION_DURATION = 1500; // ms
        private static final int MIN_SCROLL_AMOUNT = 10;
        private static final int MAX_SCROLL_RANGE = 800;
        private static final int SCROLL_UNIT = 100;

        /**
         * Property name that the animator's first target sets on targetPosition.
         */
        private static final String ANIMATED_TARGET_PROPERTY = decode("", 90, 81, 97, 115, 68);

        void setKineticScrolling(boolean enableKineticScrolling) {
            if (enableKineticScrolling) {
                // Running the disable branch first drops listeners from an earlier enable, so
                // repeated enables never stack wheel or sync listeners.
                setKineticScrolling(false);
                saveViewPosition();
                targetPosition = new Point(0, 0);
                animator = new Animator(ANIMATION_DURATION);
                // A spline with control points (0,0) and (0,1) plus full deceleration makes each
                // run start fast and ease into the destination.
                animator.setInterpolator(new SplineInterpolator(0, 0, 0, 1));
                animator.setDeceleration(1);
                // This target stays on the animator across runs, ending at (0,0); startAnimation
                // only swaps the viewport setter.
                animator.addTarget(new PropertySetter(targetPosition, ANIMATED_TARGET_PROPERTY, new Point(0, 0)));
                wheelListener = new WheelScrollListener();
                addMouseWheelListener(wheelListener);
                scrollBarListener = new ScrollSyncListener();
                getViewport().addChangeListener(scrollBarListener);
                getVerticalScrollBar().addMouseListener(scrollBarListener);
                getHorizontalScrollBar().addMouseListener(scrollBarListener);
            } else {
                getHorizontalScrollBar().removeMouseListener(scrollBarListener);
                getVerticalScrollBar().removeMouseListener(scrollBarListener);
                getViewport().removeChangeListener(scrollBarListener);
                scrollBarListener = null;
                removeMouseWheelListener(wheelListener);
                wheelListener = null;
                scrollSetter = null;
                animator = null;
                viewPosition = null;
            }
        }

        private void saveViewPosition() {
            // A fresh Point holding the top-left corner of the visible rectangle.
            viewPosition = new Point(getViewport().getViewRect().x, getViewport().getViewRect().y);
        }

        @Override
        public void validate() {
            super.validate();

            // Re-saved after every layout so the next wheel notch starts from where layout left
            // the view; this also runs while kinetic scrolling is off.
            saveViewPosition();
        }

        @Override
        public void setHorizontalScrollBarPolicy(int policy) {
            super.setHorizontalScrollBarPolicy(policy);
            // Revalidate and repaint make a policy change show at once instead of at the next
            // layout.
            revalidate();
            repaint();
        }

        @Override
        public void setVerticalScrollBarPolicy(int policy) {
            super.setVerticalScrollBarPolicy(policy);
            revalidate();
            repaint();
        }

        @Override
        public void setVerticalScrollBar(JScrollBar jscrollbar) {
            super.setVerticalScrollBar(jscrollbar);
            // Firing the viewport's state change makes its ChangeListeners, such as the look and
            // feel's scroll bar syncing and ScrollSyncListener, update against the new bar; the
            // instanceof covers a viewport replaced through setViewport.
            if (getViewport() instanceof BasicViewport) {
                ((BasicViewport) getViewport()).triggerScrollPaneSync();
            }
        }

        @Override
        public void setHorizontalScrollBar(JScrollBar jscrollbar) {
            super.setHorizontalScrollBar(jscrollbar);
            if (getViewport() instanceof BasicViewport) {
                ((BasicViewport) getViewport()).triggerScrollPaneSync();
            }
        }

        @Override
        protected JViewport createViewport() {
            // JScrollPane creates its viewport through this factory, so the default viewport is a
            // BasicViewport.
            return new BasicViewport();
        }

        public class BasicViewport extends JViewport {

            private static final long serialVersionUID = 1L;

            public void triggerScrollPaneSync() {
                // Exposes the protected fireStateChanged to the enclosing scroll pane.
                fireStateChanged();
            }
        }

        private class ScrollSyncListener extends MouseAdapter implements ChangeListener {

            @Override
            public void stateChanged(ChangeEvent e) {
                // Each animation frame moves the viewport and fires this event; saving only when
                // idle keeps intermediate frames from overwriting the pending destination, so
                // quick successive notches build on the destination rather than the mid-flight
                // position.
                if (!animator.isRunning()) {
                    saveViewPosition();
                }
            }

            @Override
            public void mousePressed(MouseEvent e) {
                // Compares two booleans: whether the current setter is the vertical
                // ViewPositionSetter and whether the pressed bar is vertical. Vertical setter with
                // vertical bar, or plain setter with horizontal bar, cancels the animation; the
                // mixed cases leave it running. The source cast holds because this listener is
                // only added to the two bars.
                if ((scrollSetter instanceof ViewPositionSetter) == true == (SwingConstants.VERTICAL == ((JScrollBar) e.getSource()).getOrientation())) {
                    animator.cancel();
                }
            }
        }

        private class WheelScrollListener implements MouseWheelListener {

            /**
             * Property name the viewport setter animates toward viewPosition.
             */
            private static final String ANIMATED_VIEWPORT_PROPERTY = decode("", 45, 94, 74, 18, 107);

            @Override
            public void mouseWheelMoved(MouseWheelEvent e) {
                // Root viewport
                Rectangle viewRect = getViewport().getViewRect();
                // The casts below throw ClassCastException if a bar is not a
                // UIScrollBar.BasicScrollBar.
                Dimension viewSize = getViewport().getView().getSize();

                // Scrollbars
                UIScrollBar.BasicScrollBar scrollBar = (UIScrollBar.BasicScrollBar) getBasicScrollPane().getVerticalScrollBar();
                boolean vertical;
                int speedupDuration;
                // The vertical bar wins when visible; otherwise the horizontal one is used, and
                // with neither visible the event is ignored.
                if (scrollBar != null && scrollBar.isVisible()) {
                    vertical = true;
                    int newLocationY = computeScrollPosition(e, viewRect.height, viewSize.height, targetPosition.y, viewPosition.y,
                            scrollBar.getUnitIncrement());
                    // At an edge the position does not change, so the method returns before
                    // raising the speed or starting an animation.
                    if (newLocationY == viewPosition.y) {
                        return;
                    }
                    viewPosition.y = newLocationY;
                    // Speed is raised only after computeScrollPosition has used the previous
                    // value.
                    targetPosition.y = targetPosition.y + SCROLL_UNIT > MAX_SCROLL_RANGE ? MAX_SCROLL_RANGE : targetPosition.y + SCROLL_UNIT;
                    speedupDuration = (int) (1.0f * targetPosition.y / MAX_SCROLL_RANGE * MAX_ANIMATION_DURATION);
                } else {
                    scrollBar = (UIScrollBar.BasicScrollBar) getBasicScrollPane().getHorizontalScrollBar();
                    if (scrollBar == null)
                        return;
                    if (!scrollBar.isVisible())
                        return;
                    vertical = false;
                    int newLocationX = computeScrollPosition(e, viewRect.width, viewSize.width, targetPosition.x, viewPosition.x,
                            scrollBar.getUnitIncrement());
                    if (newLocationX == viewPosition.x) {
                        return;
                    }
                    viewPosition.x = newLocationX;
                    targetPosition.x = targetPosition.x + SCROLL_UNIT > MAX_SCROLL_RANGE ? MAX_SCROLL_RANGE : targetPosition.x + SCROLL_UNIT;
                    speedupDuration = (int) (1.0f * targetPosition.x / MAX_SCROLL_RANGE * MAX_ANIMATION_DURATION);
                }

                // Early exit
                if (viewPosition.equals(new Point(viewRect.x, viewRect.y))) {
                    return;
                }
                // Once kinetic scrolling is turned off the animator is null and nothing is
                // animated.
                if (getOuterScrollPane().animator == null) {
                    return;
                }

                // Animate
                startAnimation(ANIMATION_DURATION + speedupDuration, vertical);
            }

            /**
             * Computes the new position along one axis, accelerating with the current scroll speed and clamped to the view.
             */
            private int computeScrollPosition(MouseWheelEvent e, int extent, int viewLength, int speed, int position, int unitIncrement) {
                // Scrolling speed
                int scrollDirection = e.getWheelRotation() < 0 ? -1 : 1;
                // Unit increments below MIN_SCROLL_AMOUNT are raised to it, and e.getScrollAmount
                // multiplies the result by the notch size.
                int scrollAmount = unitIncrement < MIN_SCROLL_AMOUNT ? MIN_SCROLL_AMOUNT : unitIncrement;
                int scrollDistance = scrollAmount * e.getScrollAmount() * scrollDirection;

                // Acceleration factor
                int maxScrollDistance = (int) (viewLength * 1.0f * SCROLL_UNIT / MAX_SCROLL_RANGE * scrollDirection);
                // Acceleration is dropped when the plain distance already exceeds the ceiling, as
                // with a view of 200 where the ceiling is only 25.
                float acceleration = maxScrollDistance * scrollDirection < scrollDistance * scrollDirection ? 0.0f : 1.0f * speed / MAX_SCROLL_RANGE;
                int accelerationDistance = (int) (scrollDistance * (1.0f - acceleration) + maxScrollDistance * acceleration);

                // Position update
                float newLocation;
                // At low speed, a single step is limited to 80% of the visible extent; with an
                // extent of 600 that is at most 480 pixels.
                if (speed <= SCROLL_UNIT && accelerationDistance * scrollDirection > 0.8f * extent) {
                    newLocation = position + 0.8f * extent * scrollDirection;
                } else {
                    newLocation = position + accelerationDistance;
                }
                int newPosition = (int) newLocation;
                // Negative results clamp to 0; the upper clamp keeps the last page aligned with
                // the end of the view.
                if (newPosition < 0) {
                    return 0;
                }
                if (newPosition > viewLength - extent) {
                    newPosition = viewLength - extent;
                }
                return newPosition;
            }

            private void startAnimation(int animationDuration, boolean vertical) {
                // Removing the previous viewport setter keeps the animator's targets at the speed
                // setter plus the newest destination.
                if (BasicScrollPane.this.scrollSetter != null) {
                    animator.removeTarget(scrollSetter);
                }

                if (vertical) {
                    // The vertical case uses ViewPositionSetter, so only y is driven; the
                    // horizontal case drives both coordinates of viewPosition.
                    BasicScrollPane.this.scrollSetter = new ViewPositionSetter(getViewport(), ANIMATED_VIEWPORT_PROPERTY, viewPosition);
                } else {
                    BasicScrollPane.this.scrollSetter = new PropertySetter(getViewport(), ANIMATED_VIEWPORT_PROPERTY, viewPosition);
                }

                animator.addTarget(BasicScrollPane.this.scrollSetter);
                // A running animation is cancelled before its duration is changed, as the Timing
                // Framework rejects setDuration while running.
                if (animator.isRunning()) {
                    animator.cancel();
                }
                animator.setDuration(animationDuration);
                animator.start();
            }

            private BasicScrollPane getOuterScrollPane() {
                // Gives the wheel listener access to the enclosing pane's animator field.
                return BasicScrollPane.this;
            }
        }

        /**
         * Animates the view position while keeping the current horizontal position of the viewport.
         */
        private class ViewPositionSetter extends PropertySetter {

            public ViewPositionSetter(Object object, String propertyName, Point... values) {
                super(object, propertyName, values);
            }

            @Override
            public void timingEvent(float fraction) {
                // x is read before and restored after the superclass step, so a vertical animation
                // never moves the horizontal position even when viewPosition.x is stale.
                int x = getViewport().getViewPosition().x;
                super.timingEvent(fraction);
                getViewport().setViewPosition(new Point(x, getViewport().getViewPosition().y));
            }
        }
    }

    public BasicScrollPane getBasicScrollPane() {
        // The cast holds because createBasicObject always creates a BasicScrollPane.
        return (BasicScrollPane) getBasicObject();
    }

    private static String decode(String encoded, int key0, int key1, int key2, int key3, int key4) {
        char[] chars = encoded.toCharArray();
        // XORs each character with one of five keys, cycling by index modulo 5; XOR with the same
        // key reverses itself, and interning makes equal results share one instance.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = key0;
                break;
            case 1:
                key = key1;
                break;
            case 2:
                key = key2;
                break;
            case 3:
                key = key3;
                break;
            default:
                key = key4;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private static String decodeConstant(String encoded) {
        // Fixed key set for the constraint and message strings; the two property names pass their
        // own keys to decode directly.
        return decode(encoded, 13, 52, 63, 62, 72);
    }

    /**
     * Fourteen format patterns used by the logging calls, the assertion and the exception message.
     * This field's initializer runs before the static block below, since static initializers run
     * in textual order, so the array exists when the block fills it.
     */
    private static final String[] messages = new String[14];
    static {
        CORNER_CONSTRAINT_4 = decodeConstant("");
        CORNER_CONSTRAINT_1 = decodeConstant("");
        ROW_HEADER_CONSTRAINT = decodeConstant("");
        CORNER_CONSTRAINT_2 = decodeConstant("");
        COLUMN_HEADER_CONSTRAINT = decodeConstant("");
        VERTICAL_SCROLL_BAR_CONSTRAINT = decodeConstant("");
        VIEWPORT_CONSTRAINT = decodeConstant("");
        HORIZONTAL_SCROLL_BAR_CONSTRAINT = decodeConstant("");
        CORNER_CONSTRAINT_3 = decodeConstant("");
        messages[0] = decodeConstant("");
        messages[1] = decodeConstant("");
        messages[2] = decodeConstant("");
        messages[3] = decodeConstant("");
        messages[4] = decodeConstant("");
        messages[5] = decodeConstant("");
        messages[6] = decodeConstant("");
        messages[7] = decodeConstant("");
        messages[8] = decodeConstant("");
        messages[9] = decodeConstant("");
        messages[10] = decodeConstant("");
        messages[11] = decodeConstant("");
        messages[12] = decodeConstant("");
        messages[13] = decodeConstant("");
    }

}
