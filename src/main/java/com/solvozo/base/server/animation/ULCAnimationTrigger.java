package com.solvozo.base.server.animation;

import com.solvozo.base.application.ULCComponent;
import com.solvozo.base.application.ULCProxy;
import com.solvozo.base.server.IDispatcher;
import com.solvozo.base.server.StaleReferenceException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.WeakReference;

import org.jdesktop.animation.timing.triggers.FocusTriggerEvent;
import org.jdesktop.animation.timing.triggers.MouseTriggerEvent;
import org.jdesktop.animation.timing.triggers.TimingTriggerEvent;
import org.jdesktop.animation.timing.triggers.TriggerEvent;

public class ULCAnimationTrigger extends ULCProxy {
    private static final long serialVersionUID = 1L;

    private transient WeakReference<ULCProxy> sourceRef;
    private final ULCAnimator animator;
    private final TriggerEvent event;
    private final boolean consumeEvent;

    private ULCAnimationTrigger(ULCProxy source, ULCAnimator animator, TriggerEvent event, boolean consumeEvent) {
        sourceRef = new WeakReference<ULCProxy>(source);
        this.animator = animator;
        this.event = event;
        this.consumeEvent = consumeEvent;
        upload();
        source.addDependentProxyForMemoryMgmt(this);
        addDependentProxyForMemoryMgmt(animator);
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(getSource());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        ULCProxy source = (ULCProxy) in.readObject();
        sourceRef = new WeakReference<ULCProxy>(source);
    }

    public ULCProxy getSource() {
        ULCProxy source = sourceRef.get();
        if (source != null)
            return (source);
        else
            throw new StaleReferenceException(strings[1]);
    }

    public TriggerEvent getEvent() {
        return event;
    }

    static ULCAnimationTrigger createActionTrigger(ULCComponent source, ULCAnimator animator) {
        return new ULCAnimationTrigger(source, animator, null, false);
    }

    static ULCAnimationTrigger createFocusTrigger(ULCComponent source, ULCAnimator animator, FocusTriggerEvent event, boolean consumeEvent) {
        return new ULCAnimationTrigger(source, animator, event, consumeEvent);
    }

    static ULCAnimationTrigger createMouseTrigger(ULCComponent source, ULCAnimator animator, MouseTriggerEvent event, boolean consumeEvent) {
        return new ULCAnimationTrigger(source, animator, event, consumeEvent);
    }

    static ULCAnimationTrigger createTimingTrigger(ULCAnimator source, ULCAnimator animator, TimingTriggerEvent event, boolean consumeEvent) {
        return new ULCAnimationTrigger(source, animator, event, consumeEvent);
    }

    @Override
    protected void uploadStateUI() {
        super.uploadStateUI();
        createStateUI(new Object[]{getSource(), animator, event, consumeEvent});
    }

    @Override
    protected String typeString() {
        return strings[0];
    }

    @Override
    protected IDispatcher createDispatcher() {
        return new ULCAnimationTriggerDispatcher();
    }

    protected class ULCAnimationTriggerDispatcher extends ULCProxyDispatcher {
        private static final long serialVersionUID = 1L;

        protected ULCAnimationTriggerDispatcher() {
            super();
        }
    }

    private static final String[] strings;

    static {
        strings = new String[2];
        char[] chars = "".toCharArray();
        for (int i = 0, length = chars.length; i < length; ++i) {
            chars[i] ^= i % 5 == 0 ? '\u0004' : i % 5 == 1 ? 'A' : i % 5 == 2 ? '\u000b' : i % 5 == 3 ? '\u0002' : 'U';
        }
        strings[0] = new String(chars).intern();
        chars = "".toCharArray();
        for (int i = 0, length = chars.length; i < length; ++i) {
            chars[i] ^= i % 5 == 0 ? '\u0004' : i % 5 == 1 ? 'A' : i % 5 == 2 ? '\u000b' : i % 5 == 3 ? '\u0002' : 'U';
        }
        strings[1] = new String(chars).intern();
    }
}
