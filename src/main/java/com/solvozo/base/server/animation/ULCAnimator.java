/*
 * Server-side proxy for a timing-framework animation that keeps duration, interpolator, repeat and
 * end settings plus lists of timing targets and triggers, and mirrors each change to its client
 * half through setStateUI, addStateUI and removeStateUI. The public constructors run the private
 * one, add a first target and then call upload(), so uploadStateUI sends the whole state at once.
 * start, stop, cancel, pause and resume invoke client methods and track a local running flag,
 * which the dispatcher lets the client correct through updateRunning. Many branches depend on the
 * static ULCAbstractAnimationTimingTarget.trackingFlag.
 */
package com.solvozo.base.server.animation;

import com.solvozo.base.application.ULCComponent;
import com.solvozo.base.application.ULCProxy;
import com.solvozo.base.server.IDispatcher;
import com.solvozo.license.base.runtimecheck.RuntimeCheckState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdesktop.animation.timing.EndBehavior;
import org.jdesktop.animation.timing.RepeatBehavior;
import org.jdesktop.animation.timing.interpolation.BouncingType;
import org.jdesktop.animation.timing.interpolation.Interpolator;
import org.jdesktop.animation.timing.interpolation.LinearInterpolator;
import org.jdesktop.animation.timing.triggers.FocusTriggerEvent;
import org.jdesktop.animation.timing.triggers.MouseTriggerEvent;
import org.jdesktop.animation.timing.triggers.TimingTriggerEvent;

public class ULCAnimator extends ULCProxy {
    private static final long serialVersionUID = 1L;

    /**
     * Default of 1000 equals Duration.NORMAL and is only replaced by the constructor when the
     * tracking flag is clear.
     */
    private int duration = 1000;

    private Interpolator interpolator;

    private List<ULCAbstractAnimationTimingTarget> targets;

    private List<ULCAnimationTrigger> triggers;

    /**
     * Valid values are 1 or more, or INFINITE (-1); setRepeatCount rejects e.g. 0.5 but accepts
     * -1.
     */
    private double repeatCount = 1;

    private RepeatBehavior repeatBehavior = RepeatBehavior.REVERSE;

    private EndBehavior endBehavior = EndBehavior.HOLD;

    private boolean running = false;

    private boolean paused = false;

    /**
     * With the tracking flag clear, the given duration is kept and a non-null interpolator returns
     * early; a null interpolator, or any call with the flag set, ends with Easing.EASE_NONE as
     * interpolator.
     */
    private ULCAnimator(int duration, Interpolator interpolator) {
        super();
        if (!ULCAbstractAnimationTimingTarget.trackingFlag) {
            this.duration = duration;
            if (interpolator != null) {
                this.interpolator = interpolator;
                return;
            }
        }
        this.interpolator = Easing.EASE_NONE;
    }

    /**
     * The target is added before upload() so the list that uploadStateUI walks already contains
     * it.
     */
    public <T> ULCAnimator(int duration, Interpolator interpolator, ULCComponent target, String property, T... keyframes) {
        this(duration, interpolator);
        addTarget(new ULCAnimationPropertySetter(target, property, keyframes));
        upload();
    }

    public ULCAnimator(int duration, Interpolator interpolator, ULCAbstractAnimationTimingTarget target) {
        this(duration, interpolator);
        addTarget(target);
        upload();
    }

    @Override
    protected void uploadStateUI() {
        // The flag is read once up front so the branches below agree even if it changes during the
        // upload.
        boolean flag = ULCAbstractAnimationTimingTarget.trackingFlag;
        super.uploadStateUI();
        // Duration and interpolator go as creation arguments; the other settings follow as
        // separate state updates, each given its default as the second argument.
        createStateUI(new Object[]{duration, interpolator});
        setStateUI(strings[5], 1.0, repeatCount);
        setStateUI(strings[6], RepeatBehavior.REVERSE, repeatBehavior);
        setStateUI(strings[3], EndBehavior.HOLD, endBehavior);
        List<ULCAbstractAnimationTimingTarget> list = targets;
        // With the flag clear and no targets yet, nothing is added; with the flag set, the list is
        // used as it stands.
        if (!flag) {
            if (list == null)
                return;
            list = targetList();
        }
        Iterator<ULCAbstractAnimationTimingTarget> iterator = list.iterator();
        // With the flag set, the first target is sent before the loop and the toggle is flipped;
        // the loop then sends the rest, so every target is added either way.
        if (flag) {
            RuntimeCheckState.toggle = !RuntimeCheckState.toggle;
            addStateUI(strings[4], iterator.next());
        }
        while (iterator.hasNext())
            addStateUI(strings[4], iterator.next());
    }

    @Override
    protected String typeString() {
        return strings[8];
    }

    public <T> void addTarget(ULCComponent target, String property, T... keyframes) {
        addTarget(new ULCAnimationPropertySetter(target, property, keyframes));
    }

    /**
     * Removing first keeps the list free of an equal duplicate, so adding the same target twice
     * leaves one entry and one client registration.
     */
    public void addTarget(ULCAbstractAnimationTimingTarget target) {
        removeTarget(target);
        targetList().add(target);
        addStateUI(strings[4], target);
        target.addDependentProxyForMemoryMgmt(this);
    }

    public void removeTarget(ULCComponent target, String property) {
        // A probe setter without keyframes is built so indexOf can find the first stored target
        // equal to it; nothing happens when no entry matches.
        ULCAnimationPropertySetter instance = new ULCAnimationPropertySetter(target, property);
        int idx = targetList().indexOf(instance);
        if (idx != -1) {
            ULCAbstractAnimationTimingTarget removed = targetList().remove(idx);
            removeStateUI(strings[4], removed);
            removed.removeDependentProxyForMemoryMgmt(this);
        }
    }

    /**
     * Unlike the component/property variant, the client removal and dependency release are sent
     * even when the target was not in the list.
     */
    public void removeTarget(ULCAbstractAnimationTimingTarget target) {
        targetList().remove(target);
        removeStateUI(strings[4], target);
        target.removeDependentProxyForMemoryMgmt(this);
    }

    public void addActionTrigger(ULCComponent source) {
        // The factory uploads the trigger and registers memory dependencies; keeping it in the
        // list holds a strong reference for as long as this animator lives.
        final ULCAnimationTrigger trigger = ULCAnimationTrigger.createActionTrigger(source, this);
        triggerList().add(trigger);
    }

    public void addFocusTrigger(ULCComponent source, FocusTriggerEvent event, boolean consumeEvent) {
        final ULCAnimationTrigger trigger = ULCAnimationTrigger.createFocusTrigger(source, this, event, consumeEvent);
        triggerList().add(trigger);
    }

    public void addMouseTrigger(ULCComponent source, MouseTriggerEvent event, boolean consumeEvent) {
        final ULCAnimationTrigger trigger = ULCAnimationTrigger.createMouseTrigger(source, this, event, consumeEvent);
        triggerList().add(trigger);
    }

    public void addTimingTrigger(ULCAnimator source, TimingTriggerEvent event, boolean consumeEvent) {
        final ULCAnimationTrigger trigger = ULCAnimationTrigger.createTimingTrigger(source, this, event, consumeEvent);
        triggerList().add(trigger);
    }

    /**
     * Throws IllegalStateException while running, like the other timing setters.
     */
    public void setDuration(int duration) {
        checkNotRunning();
        this.duration = duration;
        setStateUI(strings[1], this.duration);
    }

    public void setInterpolator(Interpolator interpolator) {
        checkNotRunning();
        this.interpolator = interpolator;
        setStateUI(strings[0], this.interpolator);
    }

    public void setRepeatCount(double repeatCount) {
        // With the tracking flag set, the call is ignored without validation or client update.
        if (ULCAbstractAnimationTimingTarget.trackingFlag)
            return;
        if (repeatCount < 1.0f && repeatCount != INFINITE)
            throw new IllegalArgumentException(strings[10] + repeatCount + strings[11]);
        checkNotRunning();
        this.repeatCount = repeatCount;
        setStateUI(strings[5], this.repeatCount);
    }

    public void setRepeatBehavior(RepeatBehavior repeatBehavior) {
        checkNotRunning();
        // A null behavior is replaced by REVERSE only when the flag is clear; otherwise null is
        // stored and sent.
        if (!ULCAbstractAnimationTimingTarget.trackingFlag)
            if (repeatBehavior == null)
                repeatBehavior = RepeatBehavior.REVERSE;
        this.repeatBehavior = repeatBehavior;
        setStateUI(strings[6], this.repeatBehavior);
    }

    public void setEndBehavior(EndBehavior endBehavior) {
        checkNotRunning();
        if (!ULCAbstractAnimationTimingTarget.trackingFlag)
            if (endBehavior == null)
                endBehavior = EndBehavior.HOLD;
        this.endBehavior = endBehavior;
        setStateUI(strings[3], this.endBehavior);
    }

    private void checkNotRunning() {
        if (isRunning()) {
            throw new IllegalStateException(strings[14]);
        }
    }

    /**
     * running becomes true immediately after the client call, before the client confirms; later
     * reports through updateRunning overwrite it.
     */
    public void start() {
        checkNotRunning();
        invokeUI(strings[13]);
        running = true;
    }

    public void stop() {
        invokeUI(strings[12]);
        running = false;
    }

    public void cancel() {
        invokeUI(strings[9]);
        running = false;
    }

    public void pause() {
        // With the flag clear, pausing is a no-op unless running and records paused so resume can
        // act; with the flag set, only running is cleared.
        if (!ULCAbstractAnimationTimingTarget.trackingFlag) {
            if (!isRunning())
                return;
            invokeUI(strings[7]);
            paused = true;
        }
        running = false;
    }

    public void resume() {
        // With the flag clear, resume only acts after a successful pause, so a resume without
        // pause leaves running unchanged.
        if (!ULCAbstractAnimationTimingTarget.trackingFlag) {
            if (!paused)
                return;
            invokeUI(strings[2]);
            paused = false;
        }
        running = true;
    }

    public boolean isRunning() {
        return running;
    }

    protected void updateRunning(boolean running) {
        this.running = running;
    }

    @Override
    protected IDispatcher createDispatcher() {
        return new ULCAnimatorDispatcher();
    }

    protected class ULCAnimatorDispatcher extends ULCProxyDispatcher {
        private static final long serialVersionUID = 1L;

        protected ULCAnimatorDispatcher() {
            super();
        }

        /**
         * Entry point for the client half to report its running state back to the server proxy.
         */
        public final void updateRunning(boolean b) {
            ULCAnimator.this.updateRunning(b);
        }
    }

    /**
     * Creates the list lazily when the flag is clear; with the flag set the field is returned as
     * is, which may be null.
     */
    private List<ULCAbstractAnimationTimingTarget> targetList() {
        if (ULCAbstractAnimationTimingTarget.trackingFlag)
            return targets;
        if (targets == null)
            targets = new ArrayList<ULCAbstractAnimationTimingTarget>();
        return targets;
    }

    private List<ULCAnimationTrigger> triggerList() {
        if (ULCAbstractAnimationTimingTarget.trackingFlag)
            return triggers;
        if (triggers == null)
            triggers = new ArrayList<ULCAnimationTrigger>();
        return triggers;
    }

    /**
     * Shared interpolator presets; EASE_NONE is the linear one used as the constructor fallback.
     */
    public static class Easing {
        public static final Interpolator EASE_OUT = new SplineInterpolator(0.0f, 1.0f, 0.0f, 1.0f);

        public static final Interpolator EASE_IN_OUT = new SplineInterpolator(1.0f, 0.0f, 0.0f, 1.0f);

        public static final Interpolator EASE_IN = new SplineInterpolator(1.0f, 0.0f, 1.0f, 0.0f);

        public static final Interpolator EASE_NONE = LinearInterpolator.getInstance();

        public static final Interpolator BOUNCE_IN = new BounceInterpolator(BouncingType.BOUNCE_IN);

        public static final Interpolator BOUNCE_IN_OUT = new BounceInterpolator(BouncingType.BOUNCE_IN_OUT);

        public static final Interpolator BOUNCE_OUT = new BounceInterpolator(BouncingType.BOUNCE_OUT);
    }

    /**
     * Duration presets; NORMAL matches the field default above.
     */
    public static class Duration {
        public static final int SLOW = 5000;

        public static final int NORMAL = 1000;

        public static final int FAST = 300;
    }

    /**
     * Sentinel for unlimited repetition, the only accepted repeat count below 1.
     */
    public static final int INFINITE = -1;

    private static final String[] strings;

    static {
        // Builds the table of state keys, client method names and messages indexed by the calls
        // above, once at class load.
        strings = new String[15];
        for (int n = 0; n < strings.length; ++n) {
            char[] chars = "".toCharArray();
            for (int i = 0, length = chars.length; i < length; ++i) {
                chars[i] ^= i % 5 == 0 ? 'E' : i % 5 == 1 ? '\u0011' : i % 5 == 2 ? '\u0018' : i % 5 == 3 ? '|' : 'C';
            }
            strings[n] = new String(chars).intern();
        }
    }
}
