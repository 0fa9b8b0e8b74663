/*
 * Wraps a Timing Framework Animator, built from a duration and an interpolator, and reports its
 * running state to the session. After postInitializeState adds a SessionDirtyNotifier, each begin
 * and end of the animation registers the RunningStateOwner with the session. That owner's
 * flushDirtyData sends isRunning under a fixed state name through updateStateULC. The static
 * toggleState is shared with UIAnimationTrigger, and createBasicObject inverts it whenever
 * LicenseException.checkFlag is set.
 */
package com.solvozo.base.client.animation;

import com.solvozo.base.client.IDirtyDataOwner;
import com.solvozo.base.client.UIProxy;
import com.solvozo.license.base.runtimecheck.LicenseException;

import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.timing.EndBehavior;
import org.jdesktop.animation.timing.RepeatBehavior;
import org.jdesktop.animation.timing.TimingTargetAdapter;
import org.jdesktop.animation.timing.interpolation.Interpolator;

public class UIAnimator extends UIProxy {

	/**
	 * One owner per animator is reused for every begin and end, so repeated registrations hand the
	 * session the same object.
	 */
	private final RunningStateOwner dirtyOwner;

	public UIAnimator() {
		super();
		this.dirtyOwner = new RunningStateOwner();
	}

	private class RunningStateOwner implements IDirtyDataOwner {

		private static final String stateName;

		static {
			char[] chars = "".toCharArray();
			for (int index = 0; index < chars.length; index++) {
				int key;
				switch (index % 5) {
				case 0:
					key = 102;
					break;
				case 1:
					key = 4;
					break;
				case 2:
					key = 109;
					break;
				case 3:
					key = 7;
					break;
				default:
					key = 22;
				}
				chars[index] = (char) (chars[index] ^ key);
			}
			stateName = new String(chars).intern();
		}

		@Override
		public void flushDirtyData() {
			// isRunning is read at flush time, not at the event, so the value sent is the state
			// the animator holds when the session flushes.
			updateStateULC(RunningStateOwner.stateName, getBasicAnimator().isRunning());
		}
	}

	private class SessionDirtyNotifier extends TimingTargetAdapter {
		@Override
		public void begin() {
			// Registering on both begin and end lets the client learn of both the start and the
			// stop.
			getSession().addDirtyDataOwner(dirtyOwner);
		}

		@Override
		public void end() {
			getSession().addDirtyDataOwner(dirtyOwner);
		}
	}

	@Override
	public void postInitializeState() {
		super.postInitializeState();
		// Hooks the notifier onto the underlying Animator so its begin and end callbacks reach the
		// session.
		getBasicAnimator().addTarget(new SessionDirtyNotifier());
	}

	@Override
	protected Object createBasicObject(Object[] defaultValues) {
		boolean toggle = toggleState;
		// Slot 0 must be an Integer duration in milliseconds, the Animator constructor's unit, and
		// slot 1 an Interpolator; a null slot 0 fails on unboxing.
		int duration = (Integer) defaultValues[0];
		Animator animator = new Animator(duration);
		animator.setInterpolator((Interpolator) defaultValues[1]);
		if (LicenseException.checkFlag) {
			toggleState = !toggle;
		}
		return animator;
	}

	public Animator getBasicAnimator() {
		return (Animator) getBasicObject();
	}

	public void setRepeatBehavior(RepeatBehavior repeatBehavior) {
		// Maps the enum by constant name, so the given RepeatBehavior and EndBehavior must share
		// constant names with Animator's nested enums, or valueOf throws IllegalArgumentException.
		getBasicAnimator().setRepeatBehavior(Animator.RepeatBehavior.valueOf(repeatBehavior.name()));
	}

	public void setEndBehavior(EndBehavior endBehavior) {
		getBasicAnimator().setEndBehavior(Animator.EndBehavior.valueOf(endBehavior.name()));
	}

	public void addTarget(UIAbstractAnimationTimingTarget timingTarget) {
		getBasicAnimator().addTarget(timingTarget.getBasicTimingTarget());
	}
	
	public void removeTarget(UIAbstractAnimationTimingTarget timingTarget) {
		getBasicAnimator().removeTarget(timingTarget.getBasicTimingTarget());
	}
	
	public static boolean toggleState;
}
