package com.solvozo.testframework.operator;

import com.solvozo.base.application.ULCLabel;
import com.solvozo.base.client.UILabel;
import com.solvozo.testframework.TestCommand;
import com.solvozo.testframework.TestContext;

import java.awt.Component;
import java.awt.Container;

import javax.swing.Icon;
import javax.swing.JLabel;

import org.netbeans.jemmy.operators.JLabelOperator;

/**
 * Facade over a Jemmy JLabelOperator. Every Jemmy call here is wrapped in a TestCommand and handed
 * to TestContext rather than made directly, so new accessors should keep that shape.
 */
public class ULCLabelOperator extends ULCComponentOperator {

    /**
     * Calls superclass with this operator.
     * 
     * @param operator
     *            Jemmy JLabelOperator to which operations are delegated.
     */
    public ULCLabelOperator(JLabelOperator operator) {
        super(operator);
    }

    /**
     * Look for JLabel using the specified ULCLabel instance.
     * 
     * @param label
     *            ULCLabel to identify component
     */
    public ULCLabelOperator(ULCLabel label) {
        // Throws ClassCastException if getSourceForJemmy does not return a JLabel for this
        // ULCLabel.
        this(new JLabelOperator((JLabel) getSourceForJemmy(label)));
    }

    /**
     * Look for the next JLabel in container.
     * 
     * @param cont
     *            Operator pointing to the container to search the component in.
     * @param chooser
     *            Component chooser specifying search criteria.
     * @param index
     *            Ordinal component index.
     */
    public ULCLabelOperator(final AWTContainerOperator cont, final IComponentChooser chooser, final int index) {
        // The search has to run inside the this(...) argument, because this(...) must be the first
        // statement. The parameters are final because the anonymous command captures them. The
        // cast relies on proceed always passing a JLabelOperator to setResult.
        this((JLabelOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
            @Override
            public void proceed() throws Throwable {
                // Jemmy's operator constructors wait for a matching label rather than returning
                // null, so this constructor either wraps a label or fails.
                setResult(new JLabelOperator(cont.getJemmyContainerOperator(), chooser, index));
            }
        }));
    }

    /**
     * Look for the first JLabel in container.
     * 
     * @param cont
     *            Operator pointing to the container to search the component in.
     * @param chooser
     *            Component chooser specifying search criteria.
     */
    public ULCLabelOperator(final AWTContainerOperator cont, final IComponentChooser chooser) {
        this((JLabelOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
            @Override
            public void proceed() throws Throwable {
                setResult(new JLabelOperator(cont.getJemmyContainerOperator(), chooser));
            }
        }));
    }

    /**
     * Look for the next JLabel displaying specified text.
     * 
     * @param cont
     *            Operator pointing to the container to search the component in.
     * @param text
     *            Text displayed on the JLabel.
     * @param index
     *            Ordinal component index.
     */
    public ULCLabelOperator(final AWTContainerOperator cont, final String text, final int index) {
        this((JLabelOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
            @Override
            public void proceed() throws Throwable {
                setResult(new JLabelOperator(cont.getJemmyContainerOperator(), text, index));
            }
        }));
    }

    /**
     * Look for the first JLabel displaying specified text.
     * 
     * @param cont
     *            Operator pointing to the container to search the component in.
     * @param text
     *            Text displayed on the JLabel.
     */
    public ULCLabelOperator(final AWTContainerOperator cont, final String text) {
        this((JLabelOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
            @Override
            public void proceed() throws Throwable {
                setResult(new JLabelOperator(cont.getJemmyContainerOperator(), text));
            }
        }));
    }

    /**
     * Look for the next JLabel in container.
     * 
     * @param cont
     *            Operator pointing to the container to search the component in.
     * @param index
     *            Ordinal component index.
     */
    public ULCLabelOperator(final AWTContainerOperator cont, final int index) {
        this((JLabelOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
            @Override
            public void proceed() throws Throwable {
                setResult(new JLabelOperator(cont.getJemmyContainerOperator(), index));
            }
        }));
    }

    /**
     * Look for the first JLabel in container.
     * 
     * @param cont
     *            Operator pointing to the container to search the component in.
     */
    public ULCLabelOperator(final AWTContainerOperator cont) {
        this((JLabelOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
            @Override
            public void proceed() throws Throwable {
                setResult(new JLabelOperator(cont.getJemmyContainerOperator()));
            }
        }));
    }

    /**
     * Searches a ULCLabel component.
     * 
     * @param cont
     *            AWTContainerOperator to search in.
     * @param chooser
     *            org.netbeans.jemmy.ComponentChooser implementor. Use this parameter for component filtering.
     * @param index
     *            Ordinal component index.
     * @return Label found or null.
     */
    public static ULCLabelOperator findULCLabel(final AWTContainerOperator cont, final IComponentChooser chooser, final int index) {
        // Unlike the constructors, the Jemmy find methods take the raw Container rather than its
        // operator, hence getSource(). The found JLabel is converted by toFacadeObject and then
        // cast to this operator type. A miss is documented to give null.
        return (ULCLabelOperator) toFacadeObject((JLabel) TestContext.getInstance().runObjectCommand(new TestCommand() {
            @Override
            public void proceed() {
                setResult(JLabelOperator.findJLabel((Container) cont.getJemmyContainerOperator().getSource(), chooser, index));
            }
        }));
    }

    /**
     * Searches a ULCLabel component.
     * 
     * @param cont
     *            AWTContainerOperator to search in.
     * @param chooser
     *            org.netbeans.jemmy.ComponentChooser implementor. Use this parameter for component filtering.
     * @return Label found or null.
     */
    public static ULCLabelOperator findULCLabel(final AWTContainerOperator cont, final IComponentChooser chooser) {
        return (ULCLabelOperator) toFacadeObject((JLabel) TestContext.getInstance().runObjectCommand(new TestCommand() {
            @Override
            public void proceed() {
                setResult(JLabelOperator.findJLabel((Container) cont.getJemmyContainerOperator().getSource(), chooser));
            }
        }));
    }

    /**
     * Searches a ULCLabel component.
     * 
     * @param cont
     *            AWTContainerOperator to search in.
     * @param text
     *            Label text or label's substring.
     * @param ce
     *            Compare text exactly.
     * @param ccs
     *            Compare text case sensitive.
     * @param index
     *            Ordinal component index.
     * @return Label found or null.
     */
    public static ULCLabelOperator findULCLabel(final AWTContainerOperator cont, final String text, final boolean ce, final boolean ccs, final int index) {
        // With ce false the text may be a substring of the label text. With ccs false the case is
        // ignored.
        return (ULCLabelOperator) toFacadeObject((JLabel) TestContext.getInstance().runObjectCommand(new TestCommand() {
            @Override
            public void proceed() {
                setResult(JLabelOperator.findJLabel((Container) cont.getJemmyContainerOperator().getSource(), text, ce, ccs, index));
            }
        }));
    }

    /**
     * Searches a ULCLabel component.
     * 
     * @param cont
     *            AWTContainerOperator to search in.
     * @param text
     *            Label text or label's substring.
     * @param ce
     *            Compare text exactly.
     * @param ccs
     *            Compare text case sensitive.
     * @return Label found or null.
     */
    public static ULCLabelOperator findULCLabel(final AWTContainerOperator cont, final String text, final boolean ce, final boolean ccs) {
        return (ULCLabelOperator) toFacadeObject((JLabel) TestContext.getInstance().runObjectCommand(new TestCommand() {
            @Override
            public void proceed() {
                setResult(JLabelOperator.findJLabel((Container) cont.getJemmyContainerOperator().getSource(), text, ce, ccs));
            }
        }));
    }

    /**
     * Waits a ULCLabel component.
     * 
     * @param cont
     *            AWTContainerOperator to search in.
     * @param chooser
     *            org.netbeans.jemmy.ComponentChooser implementor. Use this parameter for component filtering.
     * @param index
     *            Ordinal component index.
     * @return Label found.
     */
    public static ULCLabelOperator waitULCLabel(final AWTContainerOperator cont, final IComponentChooser chooser, final int index) {
        // Unlike findULCLabel, this never reports a miss as null. Jemmy keeps waiting and fails
        // when its timeout expires.
        return (ULCLabelOperator) toFacadeObject((JLabel) TestContext.getInstance().runObjectCommand(new TestCommand() {
            @Override
            public void proceed() {
                setResult(JLabelOperator.waitJLabel((Container) cont.getJemmyContainerOperator().getSource(), chooser, index));
            }
        }));
    }

    /**
     * Waits a ULCLabel component.
     * 
     * @param cont
     *            AWTContainerOperator to search in.
     * @param chooser
     *            org.netbeans.jemmy.ComponentChooser implementor. Use this parameter for component filtering.
     * @return Label found.
     */
    public static ULCLabelOperator waitULCLabel(final AWTContainerOperator cont, final IComponentChooser chooser) {
        return (ULCLabelOperator) toFacadeObject((JLabel) TestContext.getInstance().runObjectCommand(new TestCommand() {
            @Override
            public void proceed() {
                setResult(JLabelOperator.waitJLabel((Container) cont.getJemmyContainerOperator().getSource(), chooser));
            }
        }));
    }

    /**
     * Waits a ULCLabel component.
     * 
     * @param cont
     *            AWTContainerOperator to search in.
     * @param text
     *            Label text or label's substring.
     * @param ce
     *            Compare text exactly.
     * @param ccs
     *            Compare text case sensitive.
     * @param index
     *            Ordinal component index.
     * @return Label found.
     */
    public static ULCLabelOperator waitULCLabel(final AWTContainerOperator cont, final String text, final boolean ce, final boolean ccs, final int index) {
        return (ULCLabelOperator) toFacadeObject((JLabel) TestContext.getInstance().runObjectCommand(new TestCommand() {
            @Override
            public void proceed() {
                setResult(JLabelOperator.waitJLabel((Container) cont.getJemmyContainerOperator().getSource(), text, ce, ccs, index));
            }
        }));
    }

    /**
     * Waits a ULCLabel component.
     * 
     * @param cont
     *            AWTContainerOperator to search in.
     * @param text
     *            Label text or label's substring.
     * @param ce
     *            Compare text exactly.
     * @param ccs
     *            Compare text case sensitive.
     * @return Label found.
     */
    public static ULCLabelOperator waitULCLabel(final AWTContainerOperator cont, final String text, final boolean ce, final boolean ccs) {
        return (ULCLabelOperator) toFacadeObject((JLabel) TestContext.getInstance().runObjectCommand(new TestCommand() {
            @Override
            public void proceed() {
                setResult(JLabelOperator.waitJLabel((Container) cont.getJemmyContainerOperator().getSource(), text, ce, ccs));
            }
        }));
    }

    /**
     * Waits for a text in JLabel.
     * 
     * @param text
     *            Text which need to be waited.
     */
    public void waitText(final String text) {
        // Blocks until the label text matches or Jemmy's wait times out. Nothing is returned.
        TestContext.getInstance().runVoidCommand(new TestCommand() {
            @Override
            public void proceed() {
                getJemmyJLabelOperator().waitText(text);
            }
        });
    }

    public Icon getDisabledIcon() {
        // Null when the label has no disabled icon set. Whatever toFacadeObject returns must still
        // be an Icon, or the outer cast fails.
        return (Icon) toFacadeObject((Icon) TestContext.getInstance().runObjectCommand(new TestCommand() {
            @Override
            public void proceed() {
                setResult(getJemmyJLabelOperator().getDisabledIcon());
            }
        }));
    }

    public int getDisplayedMnemonic() {
        return TestContext.getInstance().runIntCommand(new TestCommand() {
            @Override
            public void proceed() {
                // The value is boxed because setResult takes an object. runIntCommand hands it
                // back as an int.
                setResult(new Integer(getJemmyJLabelOperator().getDisplayedMnemonic()));
            }
        });
    }

    /**
     * Returns one of the SwingConstants alignment values, for example SwingConstants.LEADING.
     */
    public int getHorizontalAlignment() {
        return TestContext.getInstance().runIntCommand(new TestCommand() {
            @Override
            public void proceed() {
                setResult(new Integer(getJemmyJLabelOperator().getHorizontalAlignment()));
            }
        });
    }

    public int getHorizontalTextPosition() {
        return TestContext.getInstance().runIntCommand(new TestCommand() {
            @Override
            public void proceed() {
                setResult(new Integer(getJemmyJLabelOperator().getHorizontalTextPosition()));
            }
        });
    }

    public Icon getIcon() {
        return (Icon) toFacadeObject((Icon) TestContext.getInstance().runObjectCommand(new TestCommand() {
            @Override
            public void proceed() {
                setResult(getJemmyJLabelOperator().getIcon());
            }
        }));
    }

    public int getIconTextGap() {
        return TestContext.getInstance().runIntCommand(new TestCommand() {
            @Override
            public void proceed() {
                setResult(new Integer(getJemmyJLabelOperator().getIconTextGap()));
            }
        });
    }

    public AWTComponentOperator getLabelFor() {
        // JLabel.getLabelFor is null when no component is associated. Otherwise toFacadeObject
        // must map the Component to an AWTComponentOperator, or the cast fails.
        return (AWTComponentOperator) toFacadeObject((Component) TestContext.getInstance().runObjectCommand(new TestCommand() {
            @Override
            public void proceed() {
                setResult(getJemmyJLabelOperator().getLabelFor());
            }
        }));
    }

    public String getText() {
        return (String) toFacadeObject((String) TestContext.getInstance().runObjectCommand(new TestCommand() {
            @Override
            public void proceed() {
                setResult(getJemmyJLabelOperator().getText());
            }
        }));
    }

    /**
     * Returns one of SwingConstants.TOP, CENTER or BOTTOM.
     */
    public int getVerticalAlignment() {
        return TestContext.getInstance().runIntCommand(new TestCommand() {
            @Override
            public void proceed() {
                setResult(new Integer(getJemmyJLabelOperator().getVerticalAlignment()));
            }
        });
    }

    public int getVerticalTextPosition() {
        return TestContext.getInstance().runIntCommand(new TestCommand() {
            @Override
            public void proceed() {
                setResult(new Integer(getJemmyJLabelOperator().getVerticalTextPosition()));
            }
        });
    }

    /**
     * Returns an underlying Jemmy JLabelOperator.
     * 
     * @return The underlying Jemmy JComponentOperator cast to JLabelOperator.
     */
    public JLabelOperator getJemmyJLabelOperator() {
        // This cast holds because every constructor passes a JLabelOperator to super.
        return (JLabelOperator) getJemmyJComponentOperator();
    }

    /**
     * Returns the underlying server-side ULCLabel.
     * 
     * @return ULCLabel underlying this operator.
     */
    public ULCLabel getULCLabel() {
        // Throws ClassCastException if the server-side callable is not a ULCLabel.
        return (ULCLabel) getServerSideCallable();
    }

    /**
     * Returns the underlying client-side UILabel.
     * 
     * @return UILabel underlying this operator.
     */
    public UILabel getUILabel() {
        // Throws ClassCastException if the client-side callable is not a UILabel.
        return (UILabel) getClientSideCallable();
    }

}
