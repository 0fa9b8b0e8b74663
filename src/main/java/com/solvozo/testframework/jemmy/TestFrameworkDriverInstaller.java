/*
 * Registers Jemmy drivers for the test framework by handing two parallel arrays to
 * ArrayDriverInstaller, which pairs each id in the first array with the driver at the same index
 * in the second. The ids come from a string table that decrypt builds at class load, and one more
 * entry of that table names a system property. The constructor picks the menu driver from the
 * dispatching model or from an explicit flag, and adds synchronising mouse and key drivers. After
 * installation it may invert the shared LicenseException.flag that the JNLP classes also read.
 */
package com.solvozo.testframework.jemmy;

import com.valnevo.common.PropertyUtilities;
import com.solvozo.license.base.runtimecheck.LicenseException;
import com.solvozo.testframework.driver.SynchronisingKeyEventDriver;
import com.solvozo.testframework.driver.SynchronisingMouseEventDriver;

import org.netbeans.jemmy.JemmyProperties;
import org.netbeans.jemmy.drivers.ArrayDriverInstaller;
import org.netbeans.jemmy.drivers.buttons.ButtonMouseDriver;
import org.netbeans.jemmy.drivers.focus.APIFocusDriver;
import org.netbeans.jemmy.drivers.focus.MouseFocusDriver;
import org.netbeans.jemmy.drivers.lists.ChoiceDriver;
import org.netbeans.jemmy.drivers.lists.JComboMouseDriver;
import org.netbeans.jemmy.drivers.lists.JListMouseDriver;
import org.netbeans.jemmy.drivers.lists.JTabMouseDriver;
import org.netbeans.jemmy.drivers.lists.JTableHeaderDriver;
import org.netbeans.jemmy.drivers.lists.ListKeyboardDriver;
import org.netbeans.jemmy.drivers.menus.AppleMenuDriver;
import org.netbeans.jemmy.drivers.menus.DefaultJMenuDriver;
import org.netbeans.jemmy.drivers.menus.QueueJMenuDriver;
import org.netbeans.jemmy.drivers.scrolling.JScrollBarAPIDriver;
import org.netbeans.jemmy.drivers.scrolling.JSliderAPIDriver;
import org.netbeans.jemmy.drivers.scrolling.JSpinnerDriver;
import org.netbeans.jemmy.drivers.scrolling.JSplitPaneDriver;
import org.netbeans.jemmy.drivers.scrolling.ScrollPaneDriver;
import org.netbeans.jemmy.drivers.tables.JTableMouseDriver;
import org.netbeans.jemmy.drivers.text.AWTTextKeyboardDriver;
import org.netbeans.jemmy.drivers.text.SwingTextKeyboardDriver;
import org.netbeans.jemmy.drivers.trees.JTreeMouseDriver;
import org.netbeans.jemmy.drivers.windows.DefaultFrameDriver;
import org.netbeans.jemmy.drivers.windows.DefaultInternalFrameDriver;

public class TestFrameworkDriverInstaller extends ArrayDriverInstaller {

	/**
	 * Built once in the static block. Indices 0 to 14 serve as driver ids, and index 15 is the
	 * system property name read by usesAppleMenuDriver.
	 */
	private static final String[] names;

	static {
		// xor encryption
		names = new String[]{
				decrypt(""), decrypt(""), decrypt(""), decrypt(""),
				decrypt(""), decrypt(""), decrypt(""), decrypt(""),
				decrypt(""), decrypt(""), decrypt(""), decrypt(""),
				decrypt(""), decrypt(""), decrypt(""), decrypt("")
			};
	}

	public TestFrameworkDriverInstaller() {
        // Chooses queue menu handling when the current dispatching model has the shortcut bit set.
        // In that case the AND with SHORTCUT_MODEL_MASK is nonzero; otherwise it is zero.
        this((JemmyProperties.getCurrentDispatchingModel() & JemmyProperties.SHORTCUT_MODEL_MASK) != 0);
    }
	
	public TestFrameworkDriverInstaller(boolean queueMenuDriver) {
		// Both arrays hold 32 entries and must stay in step, because adding or removing an entry
		// on one side only shifts every later pairing. The two menu slots near the end both follow
		// queueMenuDriver, and the second becomes AppleMenuDriver when the system property is
		// true.
		super(new String[]{
				names[7], names[2], names[6], names[5], names[4],
				names[10], names[10],
				names[3], names[3], names[3], names[3], names[3], names[3],
				names[13], names[6],
				names[6], names[5], names[6],
				names[6], names[5],
				names[11], names[6],
				names[1], names[9], names[1],
				names[0], names[9],
				names[12], names[12],
				names[14], names[14],
				names[8]
			}, 
			new Object[]{
				new SynchronisingMouseEventDriver(true),
				new SynchronisingKeyEventDriver(),
				new JTreeMouseDriver(),
				new JTreeMouseDriver(),
				new JTreeMouseDriver(),
				new AWTTextKeyboardDriver(),
				new SwingTextKeyboardDriver(),
				new JScrollBarAPIDriver(),
				new ScrollPaneDriver(),
				new JScrollBarAPIDriver(),
				new JSplitPaneDriver(),
				new JSliderAPIDriver(),
				new JSpinnerDriver(),
				new ButtonMouseDriver(),
				new JTabMouseDriver(),
				new ListKeyboardDriver(),
				new ListKeyboardDriver(),
				new JComboMouseDriver(),
				new JListMouseDriver(),
				new JListMouseDriver(),
				new JTableMouseDriver(),
				new ChoiceDriver(),
				new DefaultFrameDriver(),
				new ExtendedDefaultWindowDriver(),
				new DefaultInternalFrameDriver(),
				new DefaultInternalFrameDriver(),
				new DefaultInternalFrameDriver(),
				new APIFocusDriver(),
				new MouseFocusDriver(),
			    queueMenuDriver? new QueueJMenuDriver() : new DefaultJMenuDriver(),
				usesAppleMenuDriver() ? new AppleMenuDriver() : queueMenuDriver? new QueueJMenuDriver() : new DefaultJMenuDriver(),
			    new JTableHeaderDriver()
			});
		// Runs only after super has installed the drivers. A nonzero counter inverts the static
		// flag, so two such constructions cancel each other out.
		int counter = ExtendedJTreeOperator.counter;
		if (counter != 0) {
			LicenseException.flag = !LicenseException.flag;
		}
	}

	private static boolean usesAppleMenuDriver() {
		// The property is read as a Boolean, with false supplied as the default value.
		return PropertyUtilities.getSystemProperty(names[15], Boolean.class, false);
	}
	
    /**
     * XORs each character with one of five key characters, picked by the character's index modulo
     * 5, so index 7 uses the key at position 2. Because XOR undoes itself, passing the result
     * through again gives back the input. The result is interned.
     */
    private static  String decrypt(String value) 
    {
		StringBuilder sb = new StringBuilder();
	    char[] chars = value.toCharArray();
	    for (int i = 0; i < chars.length; i++)
	    {
	       char c = chars[i];
	       switch(i % 5)
	       {
	          case 0:   c = (char) (c ^ 'q');
	                    break;
	          case 1:   c = (char) (c ^ '\004');
	                    break;
	          case 2:   c = (char) (c ^ '3');
	                    break;
	          case 3:   c = (char) (c ^ 'D');
	                    break;
	          default:  c = (char) (c ^ 'g');
	                    break;
	       }
	       sb.append(c);
	    }
	    return sb.toString().intern();
	}
}
