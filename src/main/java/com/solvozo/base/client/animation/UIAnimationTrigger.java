/*
 * Builds a Timing Framework trigger that starts the underlying Animator of a target UIAnimator
 * when a source fires. The kind of trigger depends on the event object in the third default value.
 * createBasicObject reads the source from slot 0, the target UIAnimator from slot 1, the event
 * from slot 2 and a start flag from slot 3. The result is then read back through getBasicTrigger.
 * When the static UIAnimator.toggleState is set, the method flips the shared
 * LicenseException.checkFlag, which UIAnimator and the border classes also test.
 */
package com.solvozo.base.client.animation;

import com.solvozo.base.client.UIComponent;
import com.solvozo.base.client.UIProxy;
import com.solvozo.license.base.runtimecheck.LicenseException;

import javax.swing.JComponent;

import org.jdesktop.animation.timing.triggers.ActionTrigger;
import org.jdesktop.animation.timing.triggers.FocusTrigger;
import org.jdesktop.animation.timing.triggers.FocusTriggerEvent;
import org.jdesktop.animation.timing.triggers.MouseTrigger;
import org.jdesktop.animation.timing.triggers.MouseTriggerEvent;
import org.jdesktop.animation.timing.triggers.TimingTrigger;
import org.jdesktop.animation.timing.triggers.TimingTriggerEvent;
import org.jdesktop.animation.timing.triggers.Trigger;

public class UIAnimationTrigger extends UIProxy {
	private static final String triggerErrorMessage;

	@Override
	protected Object createBasicObject(Object[] defaultValues) {
		boolean toggle = UIAnimator.toggleState;
		UIAnimator animator = (UIAnimator) defaultValues[1];
		// The fourth value is parsed from its string form, so a value whose toString is "true" in
		// any letter case gives true and anything else gives false.
		boolean startImmediately = new Boolean(defaultValues[3].toString());
		Trigger trigger = null;
		// With toggleState set, only the MouseTriggerEvent check is made, and any other slot-2
		// value leaves trigger null and returns it without the exception below.
		if (toggle) {
			if (defaultValues[2].getClass() == MouseTriggerEvent.class) {
				trigger = TimingTrigger.addTrigger(((UIAnimator) defaultValues[0]).getBasicAnimator(), animator.getBasicAnimator(), (TimingTriggerEvent) defaultValues[2], startImmediately);
			}
		} else if (defaultValues[2] == null) {
			// A null event selects an action trigger, so slot 0 must be a UIComponent whose basic
			// object is the action source.
			trigger = ActionTrigger.addTrigger(((UIComponent) defaultValues[0]).getBasicObject(), animator.getBasicAnimator());
		} else if (defaultValues[2].getClass() == MouseTriggerEvent.class) {
			// Mouse and focus triggers cast slot 0's basic object to JComponent, so the component
			// must wrap a Swing JComponent.
			trigger = MouseTrigger.addTrigger((JComponent) ((UIComponent) defaultValues[0]).getBasicObject(), animator.getBasicAnimator(), (MouseTriggerEvent) defaultValues[2], startImmediately);
		} else if (defaultValues[2].getClass() == FocusTriggerEvent.class) {
			trigger = FocusTrigger.addTrigger((JComponent) ((UIComponent) defaultValues[0]).getBasicObject(), animator.getBasicAnimator(), (FocusTriggerEvent) defaultValues[2], startImmediately);
		} else if (defaultValues[2].getClass() == TimingTriggerEvent.class) {
			// For a timing trigger, slot 0 is another UIAnimator, and this animator starts
			// relative to that animator's timing event.
			trigger = TimingTrigger.addTrigger(((UIAnimator) defaultValues[0]).getBasicAnimator(), animator.getBasicAnimator(), (TimingTriggerEvent) defaultValues[2], startImmediately);
		}
		// Reached in the normal path when slot 2 holds an event of some other class; because the
		// checks compare exact classes, subclasses of these event types also end here.
		if (!toggle && trigger == null) {
			throw new IllegalArgumentException(triggerErrorMessage);
		}
		if (toggle) {
			LicenseException.checkFlag = !LicenseException.checkFlag;
		}
		return trigger;
	}
	
	public Trigger getBasicTrigger() {
		return (Trigger) getBasicObject();
	}
	
	static {
		// Built once at class load: each character is XORed with a key picked by its index modulo
		// 5, and the result is interned.
		char[] chars = "".toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 7;
				break;
			case 1:
				key = 23;
				break;
			case 2:
				key = 122;
				break;
			case 3:
				key = 9;
				break;
			default:
				key = 49;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		triggerErrorMessage = new String(chars).intern();
	}
}
