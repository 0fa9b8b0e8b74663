/*
 * Wraps a Swing JInternalFrame, reports its selected, iconified and maximized state to the session
 * as dirty data, and fires an event when the frame is closing. Listeners are attached in
 * postInitializeState, and flushDirtyData later sends the current state. When
 * setAppearanceAnimationEnabled(true) has been called, the frame's setVisible and
 * doDefaultCloseAction go through animateIconTransition. That method drives an IconAnimation,
 * which captures a snapshot of the frame or its desktop icon and then scales and fades it. While
 * the animator runs, both the frame and the icon paint only that snapshot, using the outer class's
 * animation fields. Otherwise painting goes through the multi-layer UI whenever one exists.
 */
package com.solvozo.base.client;

import com.valnevo.common.ArrayUtilities;
import com.solvozo.base.shared.IWindowConstants;
import com.solvozo.base.shared.event.AbstractNamedPropertyChangeListener;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.timing.interpolation.BounceInterpolator;
import org.jdesktop.animation.timing.interpolation.BouncingType;
import org.jdesktop.animation.timing.interpolation.LinearInterpolator;
import org.jdesktop.animation.timing.interpolation.PropertySetter;
import org.jdesktop.animation.timing.interpolation.SplineInterpolator;

@SuppressWarnings("nls")
public class UIInternalFrame  extends UIRootPane implements IWindowConstants, IDirtyDataOwner {

    /**
     * The Swing frame returned by createBasicObject; its paint, setVisible and close behaviour
     * read the outer animation fields.
     */
    public class BasicInternalFrame extends JInternalFrame {
        private static final long serialVersionUID = 1L;
        /**
         * Set while paintView runs, so that a nested call back into paint falls through to
         * super.paint instead of recursing.
         */
        private boolean painting;

        public BasicInternalFrame() {
            // Installs BasicDesktopIcon so that an iconified frame also paints the snapshot and
            // goes through the layer UI.
            setDesktopIcon(new BasicDesktopIcon(this));
        }

        @Override
        public void paint(Graphics g) {
            if (appearanceAnimationEnabled) {
                if (animator.isRunning()) {
                    // A null snapshot means either that begin is still capturing it or that
                    // capture failed for a zero size or a missing configuration; nothing is
                    // painted then.
                    if (snapshot == null) {
                        return;
                    }

                    final Graphics2D g2 = (Graphics2D) g;
                    // The opacity is fadeAlpha times the translucency, so fadeAlpha 0.5 with
                    // translucency 0.8 draws at 0.4.
                    g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, fadeAlpha * getTranslucency()));
                    // Centers the scaled image inside the original bounds: a 200-wide snapshot
                    // drawn 100 wide is shifted right by 50.
                    g2.translate(Math.round((snapshot.getWidth() - animationSize.width) * 0.5f), Math.round((snapshot.getHeight() - animationSize.height) * 0.5f));
                    g2.drawImage(snapshot, 0, 0, animationSize.width, animationSize.height, null);
                    return;
                }
            }
            if (isPaintedByLayerUI()) {
                if (!painting) {
                    painting = true;
                    getMultiLayerUI().paintView((Graphics2D) g, this);
                    painting = false;
                    return;
                }
            }
            super.paint(g);
        }

        /**
         * Returns whether the internal frame is drawn by the multi-layer UI, i.e., whether <code>paintView()</code>
         * of the multi-layer UI is called within the {@link BasicInternalFrame#paint(Graphics)} method.
         */
        public boolean isPaintedByLayerUI() {
            return getMultiLayerUI() != null;
        }

        /**
         * Enforces that the internal frame is painted by the layer UI.
         */
        public void enforcePaintingByLayerUI() {
            if (isPaintedByLayerUI()) {
                return;
            }
            // Only reached when no layer UI is present.
            setTranslucency(1.0f);
        }

        @Override
        public void setSelected(boolean selected) {
            boolean oldValue = isSelected();
            // Calls super only on a real change, and a veto leaves the selection as it was without
            // propagating.
            if (selected != oldValue) {
                try {
                    super.setSelected(selected);
                } catch (PropertyVetoException e) {
                    // don't change state
                }
            }
        }

        @Override
        public void setVisible(boolean b) {
            if (appearanceAnimationEnabled) {
                if (animator.isRunning()) {
                    // A request in the opposite direction cancels the running animation so the
                    // reverse one can start, while a same-direction request returns just below.
                    if (iconAnimation.isAppearing() != b) {
                        animator.cancel();
                    }
                }

                if (animator.isRunning()) {
                    return;
                }

                // super.setVisible is not called on this path; IconAnimation.begin shows the frame
                // and IconAnimation.end hides it.
                animateIconTransition(b);
                return;
            }
            super.setVisible(b);
        }

        @Override
        public void doDefaultCloseAction() {
            // Closes with a hide animation: a running appear animation is cancelled, a running
            // hide animation is reused, and end() then performs the real close.
            if (appearanceAnimationEnabled && isVisible()) {

                if (animator.isRunning()) {
                    if (iconAnimation.isAppearing()) {
                        animator.cancel();
                    }
                }

                if (!animator.isRunning()) {
                    animateIconTransition(false);
                }

                // When end() calls doDefaultCloseAction again, the frame is already hidden, so
                // that call skips this branch and reaches super.
                iconAnimation.doCloseActionAfterwards();
                return;
            }

            super.doDefaultCloseAction();
        }

    }

    /**
     * The icon shown while the frame is iconified; its paint mirrors the frame's snapshot and
     * layer-UI logic with its own recursion flag.
     */
    public class BasicDesktopIcon extends JInternalFrame.JDesktopIcon {

        private static final long serialVersionUID = 1L;
        private boolean painting;

        private BasicDesktopIcon(JInternalFrame frame) {
            super(frame);
        }

        @Override
        public void paint(Graphics g) {
            if (appearanceAnimationEnabled) {
                if (animator.isRunning()) {
                    if (snapshot == null) {
                        return;
                    }

                    final Graphics2D g2 = (Graphics2D) g;
                    g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, fadeAlpha * getTranslucency()));
                    g2.translate(Math.round((snapshot.getWidth() - animationSize.width) * 0.5f), Math.round((snapshot.getHeight() - animationSize.height) * 0.5f));
                    g2.drawImage(snapshot, 0, 0, animationSize.width, animationSize.height, null);
                    return;
                }
            }
            if (getMultiLayerUI() != null) {
                if (!painting) {
                    painting = true;
                    getMultiLayerUI().paintView((Graphics2D) g, this);
                    painting = false;
                    return;
                }
            }
            super.paint(g);
        }
    }

    /**
     * A PropertySetter that drives the shared animationSize through the property named
     * animationPropertyName, from values[0] to values[1].
     */
    class IconAnimation extends PropertySetter  {

        private Component component;
        private boolean appearing;
        private BounceInterpolator bounce;

        private boolean closeAfterwards;

        public IconAnimation(Component component, Dimension... values) {
            super(animationSize, animationPropertyName, values);
            this.component = component;
            // animateIconTransition passes a 0x0 start size only when showing, so a zero start
            // width marks an appearing animation.
            this.appearing = (values[0].width == 0);
            this.closeAfterwards = false;
            this.bounce = new BounceInterpolator(BouncingType.BOUNCE_OUT);
        }

        @Override
        public void begin() {
            // When no snapshot exists, it is captured here in place of calling super.begin.
            if (snapshot == null) {
                snapshot = createSnapshot(component);
            } else {
                super.begin();
            }

            if (appearing) {
                // Shows the frame at the start, so that the snapshot is painted while it grows.
                getBasicInternalFrame().show();
            }
        }

        @Override
        public void timingEvent(float fraction) {
            super.timingEvent(fraction);
            if (appearing) {
                // For appearing, the size is recomputed from the component's size and the bounce
                // curve. For example, a 400x300 component at an interpolated value of 0.5 gives
                // 200x150.
                animationSize.width = Math.round(component.getSize().width * bounce.interpolate(fraction));
                animationSize.height = Math.round(component.getSize().height * bounce.interpolate(fraction));
                // Gives (f + f*f)/2, for example 0.375 at f = 0.5 and 1 at f = 1, so the fade-in
                // starts slowly.
                fadeAlpha = fraction * 0.5f + fraction * fraction * 0.5f;
            } else {
                // A linear fade-out, for example 0.75 at f = 0.25.
                fadeAlpha = 1.0f - fraction;
            }
            component.repaint();
        }

        @Override
        public void end() {
            super.end();
            if (!appearing) {
                // Hiding happens only after the shrink finishes. If a close was requested, the
                // default close runs next.
                getBasicInternalFrame().hide();

                if (closeAfterwards) {
                    getBasicInternalFrame().doDefaultCloseAction();
                }
            }
            // Clearing the snapshot makes the next transition capture a fresh image.
            snapshot = null;
        }


        /**
         * Returns null for a zero-sized component or one without a graphics configuration; paint
         * then draws nothing until the animation ends.
         */
        private BufferedImage createSnapshot(Component component){
            Dimension size = component.getSize();
            if (size.width == 0 || size.height == 0) {
                return null;
            }

            // The animation is paused while the snapshot is rendered
            animator.pause();

            GraphicsConfiguration configuration = component.getGraphicsConfiguration();
            if (configuration == null) {
                animator.resume();
                return null;
            }
            BufferedImage image = configuration.createCompatibleImage(size.width, size.height, Transparency.TRANSLUCENT);
            Graphics2D g2 = image.createGraphics();
            g2.setClip(0, 0, size.width, size.height);
            // The flag is dropped around setVisible(true) so that the call goes straight to super
            // instead of starting another animation; the component must be visible to print.
            appearanceAnimationEnabled = false;
            component.setVisible(true);
            appearanceAnimationEnabled = true;
            component.print(g2);
            g2.dispose();

            // The animator is resumed on both exit paths that follow the pause.
            animator.resume();
            return image;
        }

        public boolean isAppearing() {
            return appearing;
        }

        public void doCloseActionAfterwards() {
            closeAfterwards = true;
        }

    }

    /**
     * Activation and icon changes register the owner with the session, so flushDirtyData later
     * sends the new state.
     */
    private class FrameEventListener implements InternalFrameListener {
        @Override
        public void internalFrameActivated(InternalFrameEvent e) {
            // in this case the windows activated changed -> add for data flushing
            getSession().addDirtyDataOwner(UIInternalFrame.this);
        }

        @Override
        public void internalFrameClosed(InternalFrameEvent e) {
            // noop
        }

        @Override
        public void internalFrameClosing(InternalFrameEvent e) {
            // Forwards the Swing closing notification as the event built in
            // fireInternalFrameClosingULC.
            fireInternalFrameClosingULC();
        }

        @Override
        public void internalFrameDeactivated(InternalFrameEvent e) {
            // in this case the windows activated changed -> add for data flushing
            getSession().addDirtyDataOwner(UIInternalFrame.this);
        }

        @Override
        public void internalFrameDeiconified(InternalFrameEvent e) {
            // in this case the windows icon changed -> add for data flushing
            getSession().addDirtyDataOwner(UIInternalFrame.this);
        }

        @Override
        public void internalFrameIconified(InternalFrameEvent e) {
            // in this case the windows icon changed -> add for data flushing
            getSession().addDirtyDataOwner(UIInternalFrame.this);
        }

        @Override
        public void internalFrameOpened(InternalFrameEvent e) {
            // noop
        }
    }
    /**
     * Stays true until the first show packs the frame or setSize sets an explicit size.
     */
    private boolean needsPack = true;

    private boolean appearanceAnimationEnabled = false;

    private Animator animator;

    private IconAnimation iconAnimation;

    /**
     * Opacity factor between 0 and 1, written by IconAnimation.timingEvent and read by both paint
     * methods.
     */
    private float fadeAlpha;

    /**
     * The current scaled size, mutated by the animation and read by both paint methods; it is null
     * while animation is disabled.
     */
    private Dimension animationSize;

    private BufferedImage snapshot;

    /**
     * Durations in milliseconds for the show and hide animations.
     */
    private static final int ANIMATION_DURATION = 600;

    private static final int HIDE_DURATION = 300;


    public UIInternalFrame() {
    }

    @Override
    protected Object createBasicObject(Object context[]) {
        return new BasicInternalFrame();
    }

    public void disposeWindow() {
        getBasicInternalFrame().dispose();
    }

    public void setSize(Dimension size) {
        /*
         * While the size is set external from UIInternalFrame we must ignore calls to pack() here. Otherwise, the size
         * is set to preferred size again while showing the internal frame
         */
        needsPack = false;
        getBasicInternalFrame().setSize(size);
    }

    @Override
    public void flushDirtyData() {
        // Sends the selected, iconified and maximized flags under the stringTable keys; entry 2 is
        // the same key the maximize listener watches.
        updateStateULC(stringTable[1], getBasicInternalFrame().isSelected());
        updateStateULC(stringTable[3], getBasicInternalFrame().isIcon());
        updateStateULC(stringTable[2], getBasicInternalFrame().isMaximum());
    }

    public void setIcon(boolean icon) {
        // Before the frame has a parent, the change is queued with invokeLater so it runs after
        // events already pending; otherwise it is applied at once.
        if (getBasicInternalFrame().getParent() == null) {
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    applyIcon(icon);
                }
            });
        } else {
            applyIcon(icon);
        }
    }

    public void setMaximum(boolean maximum) {
        // Uses the same deferral rule as setIcon.
        if (getBasicInternalFrame().getParent() == null) {
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    applyMaximum(maximum);
                }
            });
        } else {
            applyMaximum(maximum);
        }
    }

    public BasicInternalFrame getBasicInternalFrame() {
        return (BasicInternalFrame) getBasicObject();
    }

    /**
     * Listens only to the property named by stringTable[2] and registers the owner for the next
     * flush on any change.
     */
    private class MaximizePropertyChangeListener extends AbstractNamedPropertyChangeListener {
        private static final long serialVersionUID = 1L;

        private MaximizePropertyChangeListener() {
            super(stringTable[2]);
        }

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            getSession().addDirtyDataOwner(UIInternalFrame.this);
        }
    }

    @Override
    protected void postInitializeState() {
        super.postInitializeState();
        // Listeners come from the overridable factory methods below, so subclasses can replace
        // them.
        getBasicInternalFrame().addInternalFrameListener(createInternalFrameListener());
        AbstractNamedPropertyChangeListener propertyChangeListener = createPropertyChangelChangeListener();
        getBasicInternalFrame().addPropertyChangeListener(propertyChangeListener.getPropertyName(), propertyChangeListener);
    }

    protected AbstractNamedPropertyChangeListener createPropertyChangelChangeListener() {
        return new MaximizePropertyChangeListener();
    }

    protected InternalFrameListener createInternalFrameListener() {
        return new FrameEventListener();
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            // Packs to the preferred size only on the first show, and only if setSize was never
            // called.
            if (needsPack) {
                getBasicInternalFrame().pack();
                needsPack = false;
            }
            getBasicInternalFrame().setVisible(visible);
        } else {
            getBasicInternalFrame().setVisible(visible);
        }
        // The superclass is updated after the Swing frame has changed visibility.
        super.setVisible(visible);
    }

    protected void fireInternalFrameClosingULC() {
        fireEventULC(stringTable[6], stringTable[7], ArrayUtilities.OBJECT_EMPTY_ARRAY);
    }

    private void applyIcon(boolean icon) {
        try {
            getBasicInternalFrame().setIcon(icon);
        } catch (PropertyVetoException e) {
            // A veto becomes an unchecked exception, unlike setSelected, which ignores vetoes.
            throw new IllegalStateException(stringTable[5], e);
        }
    }

    private void applyMaximum(boolean maximum) {
        try {
            getBasicInternalFrame().setMaximum(maximum);
        } catch (PropertyVetoException e) {
            throw new IllegalStateException(stringTable[0], e);
        }
    }

    public void setInitialSelected() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // The selection is deferred a second time so that it runs after the events queued meanwhile.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        getBasicInternalFrame().setSelected(true);
                    }
                });
            };
        });
    }

    @Override
    protected boolean isJXLayerWrappingAllowed() {
        return false;
    }

    @Override
    protected void notifyMultiLayerUIAvailable() {
        // When the watched property becomes TRUE, repaints only the icon's or the frame's area on
        // the desktop; nothing happens if the frame is not on a desktop pane.
        getMultiLayerUI().addPropertyChangeListener(stringTable[4], new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                if (evt.getNewValue() == Boolean.TRUE) {
                    if (getBasicInternalFrame().getDesktopPane() == null) {
                        return;
                    }

                    if (getBasicInternalFrame().isIcon()) {
                        getBasicInternalFrame().getDesktopPane().repaint(getBasicInternalFrame().getDesktopIcon().getBounds());
                        return;
                    }

                    getBasicInternalFrame().getDesktopPane().repaint(getBasicInternalFrame().getBounds());
                }
            }
        });
    }

    public boolean isAppearanceAnimationEnabled() {
        return appearanceAnimationEnabled;
    }

    /**
     * Enabling creates a new Animator and size holder on each call. Disabling detaches the current
     * animation and drops all animation state. The flag is written last, so it is not seen as true
     * before the animator exists.
     */
    public void setAppearanceAnimationEnabled(boolean animationEnabled) {
        if (animationEnabled) {
            animator = new Animator(ANIMATION_DURATION);
            animationSize = new Dimension();
            /*
             * Must forcibly paint internal frames with the layer UI to perform the animation painting.
             */
            if (!getBasicInternalFrame().isPaintedByLayerUI()) {
                getBasicInternalFrame().enforcePaintingByLayerUI();
            }
        } else {
            if (animator != null) {
                animator.removeTarget(iconAnimation);
                animator = null;
            }
            iconAnimation = null;
            animationSize = null;
            snapshot = null;
        }
        this.appearanceAnimationEnabled = animationEnabled;
    }

    /**
     * Requires animation to be enabled, because animator and animationSize must be non-null. The
     * previous IconAnimation is detached first so that only one target drives animationSize.
     */
    void animateIconTransition(boolean toShow) {
        animator.removeTarget(iconAnimation);

        // Animate the desktop icon while iconified, otherwise the frame itself
        Component animatedComponent;
        if (getBasicInternalFrame().isIcon()) {
            animatedComponent = getBasicInternalFrame().getDesktopIcon();
        } else {
            animatedComponent = getBasicInternalFrame();
        }
        // The full size is read from the current component size. For example, a 400x300 frame
        // appears from 0x0 to 400x300 over 600 ms, or shrinks back over 300 ms.
        animationSize.setSize(animatedComponent.getSize());

        if (toShow) {
            animator.setDuration(ANIMATION_DURATION);
            animator.setInterpolator(LinearInterpolator.getInstance());

            // getSize returns a copy, so the end value is not affected when animationSize is
            // mutated during the run.
            iconAnimation = new IconAnimation(animatedComponent, new Dimension(0, 0), animationSize.getSize());
            animator.addTarget(iconAnimation);
            animator.start();
        } else {
            animator.setDuration(HIDE_DURATION);
            animator.setInterpolator(new SplineInterpolator(0f, 0f, 0, 1f));
            iconAnimation = new IconAnimation(animatedComponent, animationSize.getSize(), new Dimension(0, 0));
            animator.addTarget(iconAnimation);
            animator.start();
        }
    }

    /**
     * Built at class load: each character of each entry is XORed with a mask that cycles through
     * five values by position, and the entries are used as keys by index.
     */
    private static final String[] stringTable;
    static {
        String[] encoded = { "", "", "", "", "", "", "", "" };
        String[] table = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] cs = encoded[index].toCharArray();
            for (int i = 0; i < cs.length; i++) {
                int mask;
                switch (i % 5) {
                    case 0: mask = 11; break;
                    case 1: mask = 85; break;
                    case 2: mask = 5; break;
                    case 3: mask = 93; break;
                    default: mask = 33; break;
                }
                cs[i] = (char) (cs[i] ^ mask);
            }
            table[index] = new String(cs).intern();
        }
        stringTable = table;
    }

    // Name of the property animated by IconAnimation
    private static final String animationPropertyName;
    static {
        // Decoded the same way with its own five masks; static initialization makes the name
        // available before any IconAnimation is constructed.
        char[] cs = "".toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int mask;
            switch (i % 5) {
                case 0: mask = 7; break;
                case 1: mask = 7; break;
                case 2: mask = 62; break;
                case 3: mask = 4; break;
                default: mask = 81; break;
            }
            cs[i] = (char) (cs[i] ^ mask);
        }
        animationPropertyName = new String(cs).intern();
    }
}
