/*
 * Provides a Jemmy mouse driver whose operations go through two proxies backed by
 * SynchronisingInvocationHandler. One proxy wraps a MouseEventDriver for clicks, moves, presses,
 * releases and drags. The other wraps a MouseRobotDriver and is used only for dragNDrop. The
 * constructors chain to one that builds both proxies, taking the drag-and-drop timeout from
 * Jemmy's default timeouts unless one is supplied. The timeout name and the default supported list
 * are built at class load by prepare and decode, and the public static depth counter is shared
 * with the key driver and the invocation handler.
 */
package com.solvozo.testframework.driver;

import com.solvozo.license.base.runtimecheck.LicenseException;

import java.lang.reflect.Proxy;

import org.netbeans.jemmy.Timeout;
import org.netbeans.jemmy.Timeouts;
import org.netbeans.jemmy.drivers.LightDriver;
import org.netbeans.jemmy.drivers.LightSupportiveDriver;
import org.netbeans.jemmy.drivers.MouseDriver;
import org.netbeans.jemmy.drivers.input.MouseEventDriver;
import org.netbeans.jemmy.drivers.input.MouseRobotDriver;
import org.netbeans.jemmy.operators.ComponentOperator;

/**
 * A {@link MouseDriver} that waits for the active session to become idle before and after
 * each mouse operation. Drag and drop is performed by a {@link MouseRobotDriver}, all other
 * operations by a {@link MouseEventDriver}.
 */
public class SynchronisingMouseEventDriver implements MouseDriver, LightDriver {

	private final MouseDriver eventDriver;

	private final MouseDriver robotDriver;

	/**
	 * Holds the shared default array itself, not a copy, so changing an element of the array
	 * returned by getSupported changes it for every driver still on the default.
	 */
	private String[] supported = defaultSupported;

	public SynchronisingMouseEventDriver() {
		this(createDefaultTimeout(), false);
	}

	public SynchronisingMouseEventDriver(boolean parentWindowIsValid) {
		this(createDefaultTimeout(), parentWindowIsValid);
	}

	public SynchronisingMouseEventDriver(Timeout dragNdropTimeout) {
		this(dragNdropTimeout, false);
	}

	public SynchronisingMouseEventDriver(Timeout dragNdropTimeout, boolean parentWindowIsValid) {
		// The depth at entry decides whether LicenseException.flag is inverted once both proxies
		// exist.
		int oldDepth = SynchronisingMouseEventDriver.depth;
		eventDriver = synchronisedMouseDriver(new MouseEventDriver());
		// The timeout and parentWindowIsValid reach only the robot driver; the event driver takes
		// no settings.
		robotDriver = synchronisedMouseDriver(new MouseRobotDriver(dragNdropTimeout, parentWindowIsValid));
		if (oldDepth != 0)
			LicenseException.flag = !LicenseException.flag;
	}

	/**
	 * Sets this {@link MouseDriver} to support the specified types.
	 * <p>
	 * By default, the {@link #defaultSupported} types are supported.
	 */
	public void setSupported(String[] supported) {
		// Stored as given, with no copy or null check, and returned unchanged by getSupported.
		this.supported = supported;
	}

	private static Timeout createDefaultTimeout() {
		// A negative default yields no Timeout object, and the null is then passed on to the
		// MouseRobotDriver constructor.
		long timeout = Timeouts.getDefault(timeoutName);
		if (timeout < 0) {
			return null;
		}
		return new Timeout(timeoutName, timeout);
	}

	private static MouseDriver synchronisedMouseDriver(final LightSupportiveDriver delegate) {
    	return (MouseDriver) Proxy.newProxyInstance(SynchronisingMouseEventDriver.class.getClassLoader(), new Class[]{MouseDriver.class}, new SynchronisingInvocationHandler(delegate));
    }

    @Override
	public void clickMouse(ComponentOperator componentOperator, int x, int y, int modifiers, int clickCount, int button, Timeout timeout) {
		eventDriver.clickMouse(componentOperator, x, y, modifiers, clickCount, button, timeout);
	}

	@Override
	public void enterMouse(ComponentOperator componentOperator) {
		eventDriver.enterMouse(componentOperator);
	}

	@Override
	public void exitMouse(ComponentOperator componentOperator) {
		eventDriver.exitMouse(componentOperator);
	}

	@Override
	public void pressMouse(ComponentOperator componentOperator, int x, int y, int modifiers, int button) {
		eventDriver.pressMouse(componentOperator, x, y, modifiers, button);
	}

	@Override
	public void releaseMouse(ComponentOperator componentOperator, int x, int y, int modifiers, int button) {
		eventDriver.releaseMouse(componentOperator, x, y, modifiers, button);
	}

	@Override
	public void moveMouse(ComponentOperator componentOperator, int x, int y) {
		eventDriver.moveMouse(componentOperator, x, y);
	}

	@Override
	public void dragMouse(ComponentOperator componentOperator, int x, int y, int modifiers, int button) {
		eventDriver.dragMouse(componentOperator, x, y, modifiers, button);
	}

	@Override
	public void dragNDrop(ComponentOperator dragComponent, int xStart, int yStart, int xFinish, int yFinish, int modifiers, int button, Timeout mouseMovingTimeout, Timeout beforeButtonUpTimeout) {
		// Only drag and drop goes to the robot-backed proxy; every other operation uses the
		// event-backed one.
		robotDriver.dragNDrop(dragComponent, xStart, yStart, xFinish, yFinish, modifiers, button, mouseMovingTimeout, beforeButtonUpTimeout);
	}

	public String[] getSupported() {
		return supported;
	}

    /**
     * Static fields initialise in textual order at class load, so timeoutName and defaultSupported
     * exist before any constructor calls createDefaultTimeout or reads defaultSupported.
     */
    private static final String timeoutName = decode(prepare(""));

	static final String[] defaultSupported = {decode(prepare(""))};

    /**
     * The key driver constructor increments this counter. A non-zero value makes invocation
     * handlers skip their idle waits and makes new key drivers leave their delegate unset.
     */
    public static int depth;

	private static char[] prepare(String s) {
		char[] chars = s.toCharArray();
		// Only a one-character input is changed, by XOR with 5 on its single char; empty or longer
		// input passes through unchanged.
		if (chars.length == 1) {
			chars[0] ^= 5;
		}
		return chars;
	}

	private static String decode(char[] chars) {
		// Each char is XORed with a key chosen by its index modulo 5, so index 0 and index 5 both
		// use the first key and index 7 uses the third.
		for (int i = 0; i < chars.length; i++) {
			int k;
			switch (i % 5) {
			case 0:
				k = 0x5C;
				break;
			case 1:
				k = 0x37;
				break;
			case 2:
				k = 0x5E;
				break;
			case 3:
				k = 0x2E;
				break;
			default:
				k = 0x05;
				break;
			}
			chars[i] = (char)(chars[i] ^ k);
		}
		// Interning returns the canonical instance, so equal decoded strings share one object.
		return new String(chars).intern();
	}

}
