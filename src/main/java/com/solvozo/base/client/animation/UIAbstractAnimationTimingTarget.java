package com.solvozo.base.client.animation;

import com.solvozo.base.client.UIProxy;

import org.jdesktop.animation.timing.TimingTarget;

/**
 * Base class of the UI delegates of timing targets: the basic object is a {@link TimingTarget} driven by a
 * {@link UIAnimator}.
 */
public abstract class UIAbstractAnimationTimingTarget extends UIProxy {

	public TimingTarget getBasicTimingTarget() {
		return (TimingTarget) getBasicObject();
	}
}
