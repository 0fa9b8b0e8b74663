/*
 * Operates a JTabbedPane in tests and adds three per-tab queries: the displayed mnemonic index,
 * the mnemonic and the tool tip text. Each query wraps a single JTabbedPane call in a mapping
 * action run by runMapping, labelled with an entry from DESCRIPTIONS. Constructors pass their
 * arguments straight to JTabbedPaneOperator.
 */
package com.solvozo.testframework.jemmy;

import javax.swing.JTabbedPane;

import org.netbeans.jemmy.ComponentChooser;
import org.netbeans.jemmy.operators.ContainerOperator;
import org.netbeans.jemmy.operators.JTabbedPaneOperator;
import org.netbeans.jemmy.operators.Operator;

public class ExtendedJTabbedPaneOperator extends JTabbedPaneOperator {

	/**
	 * The entries do not follow method order: getMnemonicAt uses entry 0,
	 * getDisplayedMnemonicIndexAt uses entry 1 and getToolTipTextAt uses entry 2.
	 */
	private static final String[] DESCRIPTIONS = { decode(""), decode(""), decode("") };

	/**
	 * This uses the same per-character XOR and intern scheme as the list operator's decode, but
	 * with its own five keys chosen by position modulo 5.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 39;
					break;
				case 1:
					key = 19;
					break;
				case 2:
					key = 126;
					break;
				case 3:
					key = 6;
					break;
				default:
					key = 7;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public ExtendedJTabbedPaneOperator(JTabbedPane b) {
		super(b);
	}

	public ExtendedJTabbedPaneOperator(ContainerOperator contOper, ComponentChooser chooser, int index) {
		super(contOper, chooser, index);
	}

	public ExtendedJTabbedPaneOperator(ContainerOperator contOper, ComponentChooser chooser) {
		super(contOper, chooser);
	}

	public ExtendedJTabbedPaneOperator(ContainerOperator contOper, int index) {
		super(contOper, index);
	}

	public ExtendedJTabbedPaneOperator(ContainerOperator contOper, String tabTitle, int tabType, int index) {
		super(contOper, tabTitle, tabType, index);
	}

	public ExtendedJTabbedPaneOperator(ContainerOperator contOper, String tabTitle, int index) {
		super(contOper, tabTitle, index);
	}

	public ExtendedJTabbedPaneOperator(ContainerOperator contOper, String tabTitle) {
		super(contOper, tabTitle);
	}

	public ExtendedJTabbedPaneOperator(ContainerOperator contOper) {
		super(contOper);
	}

	/**
	 * Maps {@code JTabbedPane.getDisplayedMnemonicIndexAt(index)} through
	 * to queue
	 */
	public int getDisplayedMnemonicIndexAt(final int index) {
		// index is passed unchanged, so an index outside the tab range makes JTabbedPane throw
		// IndexOutOfBoundsException. A tab with no displayed mnemonic gives -1.
		return runMapping(new Operator.MapIntegerAction(
				DESCRIPTIONS[1]) {
			public int map() {
				return ((JTabbedPane) getSource())
						.getDisplayedMnemonicIndexAt(index);
			}
		});
	}

	/**
	 * Maps {@code JTabbedPane.getMnemonicAt(index)} through
	 * to queue
	 */
	public int getMnemonicAt(final int index) {
		// The value is the key code set for that tab, or -1 when the tab has no mnemonic.
		return runMapping(new Operator.MapIntegerAction(DESCRIPTIONS[0]) {
			public int map() {
				return ((JTabbedPane) getSource()).getMnemonicAt(index);
			}
		});
	}
	public String getToolTipTextAt(final int index){
	    // MapAction returns Object, so the result is cast back to String. A tab with no tool tip
	    // yields null.
	    return (String) runMapping(new Operator.MapAction(DESCRIPTIONS[2]) {
            @Override
            public Object map() {
                return ((JTabbedPane)getSource()).getToolTipTextAt(index);
            }
        });
	}
}
