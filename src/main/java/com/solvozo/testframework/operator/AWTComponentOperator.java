/*
 * Lets test code drive and query one AWT component through a Jemmy ComponentOperator. Each action
 * and query places its Jemmy call inside an anonymous TestCommand and hands it to the shared
 * TestContext instance: runVoidCommand for actions, and runIntCommand, runBooleanCommand,
 * runFloatCommand or runObjectCommand for queries, which return what the command stored with
 * setResult. Object results go through the inherited toFacadeObject and are cast, so a Component,
 * Container or Window comes back as the matching facade operator and other values keep their AWT
 * type. Constructors and the static find and wait methods locate the component inside a container
 * operator's Jemmy container by chooser, index or both. State is limited to the Jemmy operator
 * held by the superclass and the inherited bypass flag, which alters how typeKey handles lowercase
 * characters.
 */
package com.solvozo.testframework.operator;

import com.solvozo.testframework.TestCommand;
import com.solvozo.testframework.TestContext;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.image.ColorModel;
import java.util.Locale;

import org.netbeans.jemmy.operators.ComponentOperator;

/**
 * Adds component-level mouse, keyboard, focus and geometry calls on top of AWTOperator, which
 * holds the wrapped Jemmy operator and supplies toFacadeObject.
 */
public class AWTComponentOperator extends AWTOperator {

    /**
     * The given operator is stored by the superclass and read back by getJemmyComponentOperator
     * with a cast to ComponentOperator, so every later call on this object acts on that operator's
     * component.
     */
    public AWTComponentOperator(final ComponentOperator op) {
        super(op);
    }

    /**
     * Builds the Jemmy operator for the index-th component in cont that the chooser accepts; Jemmy
     * counts matches from zero, so index 0 is the first match and 2 the third. The lookup runs as
     * a TestCommand like any other call, and its Object result is cast back to ComponentOperator
     * before the one-argument constructor wraps it.
     */
    public AWTComponentOperator(final AWTContainerOperator cont, final IComponentChooser chooser, final int index) {
        // The command is created before this object exists, so its body may only use the final
        // parameters and TestCommand's own setResult, never members of this class.
        this((ComponentOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {

            public void proceed() throws Throwable {
                setResult(new ComponentOperator(cont.getJemmyContainerOperator(), chooser, index));
            }
        }));
    }

    /**
     * Same lookup without an index, so Jemmy takes the first component the chooser accepts.
     */
    public AWTComponentOperator(final AWTContainerOperator cont, final IComponentChooser chooser) {
        this((ComponentOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {

            public void proceed() throws Throwable {
                setResult(new ComponentOperator(cont.getJemmyContainerOperator(), chooser));
            }
        }));
    }

    /**
     * No chooser here, so any component qualifies and only its position among the container's
     * components counts.
     */
    public AWTComponentOperator(final AWTContainerOperator cont, final int index) {
        this((ComponentOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {

            public void proceed() throws Throwable {
                setResult(new ComponentOperator(cont.getJemmyContainerOperator(), index));
            }
        }));
    }

    /**
     * Neither chooser nor index is given, so the choice of component is left entirely to Jemmy's
     * single-argument constructor.
     */
    public AWTComponentOperator(final AWTContainerOperator cont) {
        this((ComponentOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {

            public void proceed() throws Throwable {
                setResult(new ComponentOperator(cont.getJemmyContainerOperator()));
            }
        }));
    }

    // methods -----------------------------

    public static AWTComponentOperator findComponent(final AWTContainerOperator cont,
            final IComponentChooser chooser, final int index) {
        // Unlike the constructors, this uses Jemmy's static search on the raw AWT container and
        // wraps the found Component through toFacadeObject, so the result must map to an
        // AWTComponentOperator or the cast throws ClassCastException.
        return (AWTComponentOperator) toFacadeObject((Component) TestContext.getInstance()
                .runObjectCommand(new TestCommand() {

                    public void proceed() {
                        // getSource is typed as a Component; the Container cast is needed for
                        // Jemmy's static search and fails if cont does not wrap a Container.
                        setResult(ComponentOperator.findComponent((Container) cont.getJemmyContainerOperator()
                                .getSource(), chooser, index));
                    }
                }));
    }

    /**
     * Same search without an index, so the first accepted component is returned.
     */
    public static AWTComponentOperator findComponent(final AWTContainerOperator cont,
            final IComponentChooser chooser) {
        return (AWTComponentOperator) toFacadeObject((Component) TestContext.getInstance()
                .runObjectCommand(new TestCommand() {

                    public void proceed() {
                        setResult(ComponentOperator.findComponent((Container) cont.getJemmyContainerOperator()
                                .getSource(), chooser));
                    }
                }));
    }

    /**
     * Jemmy's wait variant keeps searching until its timeout runs out, whereas findComponent looks
     * only once; choose this when the component may still be appearing.
     */
    public static AWTComponentOperator waitComponent(final AWTContainerOperator cont, final IComponentChooser chooser,
            final int index) {
        return (AWTComponentOperator) toFacadeObject((Component) TestContext.getInstance()
                .runObjectCommand(new TestCommand() {

                    public void proceed() {
                        setResult(ComponentOperator.waitComponent((Container) cont.getJemmyContainerOperator()
                                .getSource(), chooser, index));
                    }
                }));
    }

    /**
     * Waiting counterpart of the two-argument findComponent, taking the first component the
     * chooser accepts.
     */
    public static AWTComponentOperator waitComponent(final AWTContainerOperator cont, final IComponentChooser chooser) {
        return (AWTComponentOperator) toFacadeObject((Component) TestContext.getInstance()
                .runObjectCommand(new TestCommand() {

                    public void proceed() {
                        setResult(ComponentOperator.waitComponent((Container) cont.getJemmyContainerOperator()
                                .getSource(), chooser));
                    }
                }));
    }

    /**
     * Coordinates are relative to the component; forPopup is passed through to Jemmy unchanged.
     */
    public void clickMouse(final int x, final int y, final int clickCount, final int mouseButton, final int modifiers,
            final boolean forPopup) {
        // runVoidCommand is used because the command never calls setResult; nothing is returned to
        // the caller.
        TestContext.getInstance().runVoidCommand(new TestCommand() {

            public void proceed() {
                getJemmyComponentOperator().clickMouse(x, y, clickCount, mouseButton, modifiers, forPopup);
            }
        });
    }

    /**
     * Omits forPopup and leaves that choice to Jemmy's own overload.
     */
    public void clickMouse(final int x, final int y, final int clickCount, final int mouseButton, final int modifiers) {
        TestContext.getInstance().runVoidCommand(new TestCommand() {

            public void proceed() {
                getJemmyComponentOperator().clickMouse(x, y, clickCount, mouseButton, modifiers);
            }
        });
    }

    /**
     * Leaves the modifiers to Jemmy's default as well.
     */
    public void clickMouse(final int x, final int y, final int clickCount, final int mouseButton) {
        TestContext.getInstance().runVoidCommand(new TestCommand() {

            public void proceed() {
                getJemmyComponentOperator().clickMouse(x, y, clickCount, mouseButton);
            }
        });
    }

    /**
     * Only coordinates and click count are given; for example (5, 5, 2) double-clicks five pixels
     * in from the component's top-left corner.
     */
    public void clickMouse(final int x, final int y, final int clickCount) {
        TestContext.getInstance().runVoidCommand(new TestCommand() {

            public void proceed() {
                getJemmyComponentOperator().clickMouse(x, y, clickCount);
            }
        });
    }

    /**
     * A drag built by hand is pressMouse, then dragMouse, then releaseMouse; each is a separate
     * command, so the TestContext sees three calls rather than one.
     */
    public void pressMouse(final int x, final int y) {
        TestContext.getInstance().runVoidCommand(new TestCommand() {

            public void proceed() {
                getJemmyComponentOperator().pressMouse(x, y);
            }
        });
    }

    /**
     * Completes a press started with pressMouse, usually at the point where the drag ended.
     */
    public void releaseMouse(final int x, final int y) {
        TestContext.getInstance().runVoidCommand(new TestCommand() {

            public void proceed() {
                getJemmyComponentOperator().releaseMouse(x, y);
            }
        });
    }

    /**
     * Moves the pointer without pressing a button, for hover effects.
     */
    public void moveMouse(final int x, final int y) {
        TestContext.getInstance().runVoidCommand(new TestCommand() {

            public void proceed() {
                getJemmyComponentOperator().moveMouse(x, y);
            }
        });
    }

    /**
     * Produces drag movement toward (x, y) with the given button and modifiers held; it does not
     * press or release the button itself.
     */
    public void dragMouse(final int x, final int y, final int mouseButton, final int modifiers) {
        TestContext.getInstance().runVoidCommand(new TestCommand() {

            public void proceed() {
                getJemmyComponentOperator().dragMouse(x, y, mouseButton, modifiers);
            }
        });
    }

    public void dragMouse(final int x, final int y, final int mouseButton) {
        TestContext.getInstance().runVoidCommand(new TestCommand() {

            public void proceed() {
                getJemmyComponentOperator().dragMouse(x, y, mouseButton);
            }
        });
    }

    public void dragMouse(final int x, final int y) {
        TestContext.getInstance().runVoidCommand(new TestCommand() {

            public void proceed() {
                getJemmyComponentOperator().dragMouse(x, y);
            }
        });
    }

    /**
     * Does the whole gesture in one command, from the start point to the end point, both relative
     * to this component; for example (0, 0, 50, 20) drags from the top-left corner to 50 right and
     * 20 down.
     */
    public void dragNDrop(final int start_x, final int start_y, final int end_x, final int end_y,
            final int mouseButton, final int modifiers) {
        TestContext.getInstance().runVoidCommand(new TestCommand() {

            public void proceed() {
                getJemmyComponentOperator().dragNDrop(start_x, start_y, end_x, end_y, mouseButton, modifiers);
            }
        });
    }

    /**
     * Same gesture with Jemmy's default modifiers.
     */
    public void dragNDrop(final int start_x, final int start_y, final int end_x, final int end_y,
            final int mouseButton) {
        TestContext.getInstance().runVoidCommand(new TestCommand() {

            public void proceed() {
                getJemmyComponentOperator().dragNDrop(start_x, start_y, end_x, end_y, mouseButton);
            }
        });
    }

    /**
     * Same gesture with Jemmy's default button and modifiers.
     */
    public void dragNDrop(final int start_x, final int start_y, final int end_x, final int end_y) {
        TestContext.getInstance().runVoidCommand(new TestCommand() {

            public void proceed() {
                getJemmyComponentOperator().dragNDrop(start_x, start_y, end_x, end_y);
            }
        });
    }

    /**
     * Clicks at (x, y) with the given button in the way Jemmy uses to open a popup menu.
     */
    public void clickForPopup(final int x, final int y, final int mouseButton) {
        TestContext.getInstance().runVoidCommand(new TestCommand() {

            public void proceed() {
                getJemmyComponentOperator().clickForPopup(x, y, mouseButton);
            }
        });
    }

    /**
     * Popup click at (x, y) with Jemmy's default button.
     */
    public void clickForPopup(final int x, final int y) {
        TestContext.getInstance().runVoidCommand(new TestCommand() {

            public void proceed() {
                getJemmyComponentOperator().clickForPopup(x, y);
            }
        });
    }

    /**
     * Without coordinates Jemmy picks the click point on the component itself.
     */
    public void clickMouse(final int clickCount, final int mouseButton) {
        TestContext.getInstance().runVoidCommand(new TestCommand() {

            public void proceed() {
                getJemmyComponentOperator().clickMouse(clickCount, mouseButton);
            }
        });
    }

    /**
     * Button and point both come from Jemmy's defaults.
     */
    public void clickMouse(final int clickCount) {
        TestContext.getInstance().runVoidCommand(new TestCommand() {

            public void proceed() {
                getJemmyComponentOperator().clickMouse(clickCount);
            }
        });
    }

    /**
     * One click with every setting taken from Jemmy's defaults.
     */
    public void clickMouse() {
        TestContext.getInstance().runVoidCommand(new TestCommand() {

            public void proceed() {
                getJemmyComponentOperator().clickMouse();
            }
        });
    }

    /**
     * enterMouse and exitMouse move the pointer into and out of the component without clicking, so
     * they can be paired to test hover behaviour.
     */
    public void enterMouse() {
        TestContext.getInstance().runVoidCommand(new TestCommand() {

            public void proceed() {
                getJemmyComponentOperator().enterMouse();
            }
        });
    }

    public void exitMouse() {
        TestContext.getInstance().runVoidCommand(new TestCommand() {

            public void proceed() {
                getJemmyComponentOperator().exitMouse();
            }
        });
    }

    /**
     * Press and release without coordinates also let Jemmy choose the point, so both should use
     * the no-argument form to act on the same spot.
     */
    public void pressMouse() {
        TestContext.getInstance().runVoidCommand(new TestCommand() {

            public void proceed() {
                getJemmyComponentOperator().pressMouse();
            }
        });
    }

    public void releaseMouse() {
        TestContext.getInstance().runVoidCommand(new TestCommand() {

            public void proceed() {
                getJemmyComponentOperator().releaseMouse();
            }
        });
    }

    /**
     * Popup click without coordinates, using the given button.
     */
    public void clickForPopup(final int mouseButton) {
        TestContext.getInstance().runVoidCommand(new TestCommand() {

            public void proceed() {
                getJemmyComponentOperator().clickForPopup(mouseButton);
            }
        });
    }

    /**
     * Popup click with Jemmy's default button and point.
     */
    public void clickForPopup() {
        TestContext.getInstance().runVoidCommand(new TestCommand() {

            public void proceed() {
                getJemmyComponentOperator().clickForPopup();
            }
        });
    }

    /**
     * keyCode is an AWT virtual key code; the key stays down until releaseKey is called with the
     * same code.
     */
    public void pressKey(final int keyCode, final int modifiers) {
        TestContext.getInstance().runVoidCommand(new TestCommand() {

            public void proceed() {
                getJemmyComponentOperator().pressKey(keyCode, modifiers);
            }
        });
    }

    public void pressKey(final int keyCode) {
        TestContext.getInstance().runVoidCommand(new TestCommand() {

            public void proceed() {
                getJemmyComponentOperator().pressKey(keyCode);
            }
        });
    }

    /**
     * Releases a key pressed with pressKey; passing the same modifiers keeps the events
     * consistent.
     */
    public void releaseKey(final int keyCode, final int modifiers) {
        TestContext.getInstance().runVoidCommand(new TestCommand() {

            public void proceed() {
                getJemmyComponentOperator().releaseKey(keyCode, modifiers);
            }
        });
    }

    public void releaseKey(final int keyCode) {
        TestContext.getInstance().runVoidCommand(new TestCommand() {

            public void proceed() {
                getJemmyComponentOperator().releaseKey(keyCode);
            }
        });
    }

    /**
     * pushKey presses and releases in one command, so no separate releaseKey is needed.
     */
    public void pushKey(final int keyCode, final int modifiers) {
        TestContext.getInstance().runVoidCommand(new TestCommand() {

            public void proceed() {
                getJemmyComponentOperator().pushKey(keyCode, modifiers);
            }
        });
    }

    /**
     * One push of keyCode with Jemmy's default modifiers.
     */
    public void pushKey(final int keyCode) {
        TestContext.getInstance().runVoidCommand(new TestCommand() {

            public void proceed() {
                getJemmyComponentOperator().pushKey(keyCode);
            }
        });
    }

    /**
     * The only typeKey overload with no lowercase branch; both char overloads forward lowercase
     * letters here.
     */
    public void typeKey(final int keyCode, final char keyChar, final int modifiers) {
        TestContext.getInstance().runVoidCommand(new TestCommand() {

            public void proceed() {
                getJemmyComponentOperator().typeKey(keyCode, keyChar, modifiers);
            }
        });
    }

    /**
     * When bypass is false and keyChar is lowercase, the modifiers argument is not used; for
     * example typeKey('a', 0) becomes typeKey(97, 'a', 1).
     */
    public void typeKey(final char keyChar, final int modifiers) {

        // lowercase characters are typed by their character code with modifier 1
        if (!bypass) {
            // Character.isLowerCase is Unicode-aware, so accented lowercase letters also take this
            // branch, with their char value as the key code.
            if (Character.isLowerCase(keyChar)) {
                // The char widens to int inside Integer.valueOf and the result unboxes back to
                // int, so the int, char, int overload runs and sends its own command.
                typeKey(Integer.valueOf(keyChar), keyChar, 1);
                // Returning here stops a second command from being sent by the code below.
                return;
            }
        }

        // Uppercase letters, digits, punctuation, and every character when bypass is true, go to
        // Jemmy's char-based typeKey.
        TestContext.getInstance().runVoidCommand(new TestCommand() {

            public void proceed() {
                getJemmyComponentOperator().typeKey(keyChar, modifiers);
            }
        });
    }

    /**
     * Same lowercase rule as above; 'b' becomes typeKey(98, 'b', 1), while 'B' reaches Jemmy with
     * its default modifiers.
     */
    public void typeKey(final char keyChar) {
        // lowercase characters are typed by their character code with modifier 1
        if (!bypass) {
            if (Character.isLowerCase(keyChar)) {
                typeKey(Integer.valueOf(keyChar), keyChar, 1);
                return;
            }
        }

        // Only characters outside the lowercase branch, or any character when bypass is set, reach
        // this command.
        TestContext.getInstance().runVoidCommand(new TestCommand() {

            public void proceed() {
                getJemmyComponentOperator().typeKey(keyChar);
            }
        });
    }

    /**
     * Forwards to Jemmy's makeComponentVisible, run as a command like the other actions.
     */
    public void makeComponentVisible() {
        TestContext.getInstance().runVoidCommand(new TestCommand() {

            public void proceed() {
                getJemmyComponentOperator().makeComponentVisible();
            }
        });
    }

    /**
     * Actively requests focus; unlike hasFocus it changes state, and waitHasFocus can follow it to
     * confirm the result.
     */
    public void getFocus() {
        TestContext.getInstance().runVoidCommand(new TestCommand() {

            public void proceed() {
                getJemmyComponentOperator().getFocus();
            }
        });
    }

    /**
     * getCenterX and getCenterY come from the component's size as Jemmy computes it, as primitive
     * ints returned by runIntCommand.
     */
    public int getCenterX() {
        return TestContext.getInstance().runIntCommand(new TestCommand() {

            public void proceed() {
                setResult(getJemmyComponentOperator().getCenterX());
            }
        });
    }

    public int getCenterY() {
        return TestContext.getInstance().runIntCommand(new TestCommand() {

            public void proceed() {
                setResult(getJemmyComponentOperator().getCenterY());
            }
        });
    }

    /**
     * The ForClick variants forward to separate Jemmy methods and can differ from getCenterX and
     * getCenterY.
     */
    public int getCenterXForClick() {
        return TestContext.getInstance().runIntCommand(new TestCommand() {

            public void proceed() {
                setResult(getJemmyComponentOperator().getCenterXForClick());
            }
        });
    }

    public int getCenterYForClick() {
        return TestContext.getInstance().runIntCommand(new TestCommand() {

            public void proceed() {
                setResult(getJemmyComponentOperator().getCenterYForClick());
            }
        });
    }

    /**
     * Forwards the call unchanged to the Jemmy method of the same name.
     */
    public void wtComponentEnabled() {
        TestContext.getInstance().runVoidCommand(new TestCommand() {

            public void proceed() {
                getJemmyComponentOperator().wtComponentEnabled();
            }
        });
    }

    /**
     * The Jemmy result is a Container array, so toFacadeObject has to return an
     * AWTContainerOperator array for this cast to succeed.
     */
    public AWTContainerOperator[] getContainers() {
        return (AWTContainerOperator[]) toFacadeObject((Container[]) TestContext.getInstance().runObjectCommand(
                new TestCommand() {

                    public void proceed() {
                        setResult(getJemmyComponentOperator().getContainers());
                    }
                }));
    }

    /**
     * Forwards the chooser to Jemmy's getContainer and wraps the Container it returns as an
     * AWTContainerOperator.
     */
    public AWTContainerOperator getContainer(final IComponentChooser chooser) {
        return (AWTContainerOperator) toFacadeObject((Container) TestContext.getInstance().runObjectCommand(
                new TestCommand() {

                    public void proceed() {
                        setResult(getJemmyComponentOperator().getContainer(chooser));
                    }
                }));
    }

    /**
     * The Window result is wrapped, so the caller gets an AWTWindowOperator rather than the raw
     * Window.
     */
    public AWTWindowOperator getWindow() {
        return (AWTWindowOperator) toFacadeObject((Window) TestContext.getInstance().runObjectCommand(
                new TestCommand() {

                    public void proceed() {
                        setResult(getJemmyComponentOperator().getWindow());
                    }
                }));
    }

    /**
     * Blocks inside the command until Jemmy sees the component focused or gives up.
     */
    public void waitHasFocus() {
        TestContext.getInstance().runVoidCommand(new TestCommand() {

            public void proceed() {
                getJemmyComponentOperator().waitHasFocus();
            }
        });
    }

    /**
     * Passing true waits until the component becomes visible, false until it stops being visible.
     */
    public void waitComponentVisible(final boolean visibility) {
        TestContext.getInstance().runVoidCommand(new TestCommand() {

            public void proceed() {
                getJemmyComponentOperator().waitComponentVisible(visibility);
            }
        });
    }

    /**
     * Like waitComponentVisible, but waits on the showing state, which also depends on the parents
     * being shown.
     */
    public void waitComponentShowing(final boolean visibility) {
        TestContext.getInstance().runVoidCommand(new TestCommand() {

            public void proceed() {
                getJemmyComponentOperator().waitComponentShowing(visibility);
            }
        });
    }

    /**
     * x and y are in the component's own coordinate space, so (0, 0) is its top-left corner.
     */
    public boolean contains(final int x, final int y) {
        return TestContext.getInstance().runBooleanCommand(new TestCommand() {

            public void proceed() {
                // The primitive is boxed before being stored; runBooleanCommand hands it back as a
                // boolean.
                setResult(new Boolean(getJemmyComponentOperator().contains(x, y)));
            }
        });
    }

    public boolean contains(final Point point) {
        return TestContext.getInstance().runBooleanCommand(new TestCommand() {

            public void proceed() {
                setResult(new Boolean(getJemmyComponentOperator().contains(point)));
            }
        });
    }

    /**
     * AWT alignment values range from 0 to 1, with 0.5 meaning centred; the Float box is unwrapped
     * by runFloatCommand.
     */
    public float getAlignmentX() {
        return TestContext.getInstance().runFloatCommand(new TestCommand() {

            public void proceed() {
                setResult(new Float(getJemmyComponentOperator().getAlignmentX()));
            }
        });
    }

    public float getAlignmentY() {
        return TestContext.getInstance().runFloatCommand(new TestCommand() {

            public void proceed() {
                setResult(new Float(getJemmyComponentOperator().getAlignmentY()));
            }
        });
    }

    /**
     * Non-component values such as Color also pass through toFacadeObject and are cast back to
     * their AWT type.
     */
    public Color getBackground() {
        return (Color) toFacadeObject((Color) TestContext.getInstance().runObjectCommand(new TestCommand() {

            public void proceed() {
                setResult(getJemmyComponentOperator().getBackground());
            }
        }));
    }

    public Rectangle getBounds() {
        return (Rectangle) toFacadeObject((Rectangle) TestContext.getInstance().runObjectCommand(new TestCommand() {

            public void proceed() {
                setResult(getJemmyComponentOperator().getBounds());
            }
        }));
    }

    /**
     * AWT's getBounds(Rectangle) writes the bounds into the given rectangle; the value returned
     * then passes through toFacadeObject like the no-argument form.
     */
    public Rectangle getBounds(final Rectangle rectangle) {
        return (Rectangle) toFacadeObject((Rectangle) TestContext.getInstance().runObjectCommand(new TestCommand() {

            public void proceed() {
                setResult(getJemmyComponentOperator().getBounds(rectangle));
            }
        }));
    }

    /**
     * The ColorModel passes through toFacadeObject and is cast back to ColorModel.
     */
    public ColorModel getColorModel() {
        return (ColorModel) toFacadeObject((ColorModel) TestContext.getInstance().runObjectCommand(new TestCommand() {

            public void proceed() {
                setResult(getJemmyComponentOperator().getColorModel());
            }
        }));
    }

    /**
     * Looks up the component at (x, y) relative to this one; the Component found is wrapped as an
     * AWTComponentOperator.
     */
    public AWTComponentOperator getComponentAt(final int x, final int y) {
        return (AWTComponentOperator) toFacadeObject((Component) TestContext.getInstance().runObjectCommand(
                new TestCommand() {

                    public void proceed() {
                        setResult(getJemmyComponentOperator().getComponentAt(x, y));
                    }
                }));
    }

    public AWTComponentOperator getComponentAt(final Point point) {
        return (AWTComponentOperator) toFacadeObject((Component) TestContext.getInstance().runObjectCommand(
                new TestCommand() {

                    public void proceed() {
                        setResult(getJemmyComponentOperator().getComponentAt(point));
                    }
                }));
    }

    /**
     * The ComponentOrientation passes through toFacadeObject and is cast back to its AWT type.
     */
    public ComponentOrientation getComponentOrientation() {
        return (ComponentOrientation) toFacadeObject((ComponentOrientation) TestContext.getInstance()
                .runObjectCommand(new TestCommand() {

                    public void proceed() {
                        setResult(getJemmyComponentOperator().getComponentOrientation());
                    }
                }));
    }

    public Cursor getCursor() {
        return (Cursor) toFacadeObject((Cursor) TestContext.getInstance().runObjectCommand(new TestCommand() {

            public void proceed() {
                setResult(getJemmyComponentOperator().getCursor());
            }
        }));
    }

    public Font getFont() {
        return (Font) toFacadeObject((Font) TestContext.getInstance().runObjectCommand(new TestCommand() {

            public void proceed() {
                setResult(getJemmyComponentOperator().getFont());
            }
        }));
    }

    /**
     * Measures the given font, which need not be the component's current font.
     */
    public FontMetrics getFontMetrics(final Font font) {
        return (FontMetrics) toFacadeObject((FontMetrics) TestContext.getInstance().runObjectCommand(new TestCommand() {

            public void proceed() {
                setResult(getJemmyComponentOperator().getFontMetrics(font));
            }
        }));
    }

    public Color getForeground() {
        return (Color) toFacadeObject((Color) TestContext.getInstance().runObjectCommand(new TestCommand() {

            public void proceed() {
                setResult(getJemmyComponentOperator().getForeground());
            }
        }));
    }

    /**
     * getHeight, getWidth, getX and getY return primitives directly through runIntCommand, without
     * toFacadeObject.
     */
    public int getHeight() {
        return TestContext.getInstance().runIntCommand(new TestCommand() {

            public void proceed() {
                setResult(getJemmyComponentOperator().getHeight());
            }
        });
    }

    /**
     * AWT throws IllegalComponentStateException when neither the component nor any parent has a
     * locale.
     */
    public Locale getLocale() {
        return (Locale) toFacadeObject((Locale) TestContext.getInstance().runObjectCommand(new TestCommand() {

            public void proceed() {
                setResult(getJemmyComponentOperator().getLocale());
            }
        }));
    }

    /**
     * The location is in the parent's coordinate space; getLocationOnScreen gives screen
     * coordinates instead.
     */
    public Point getLocation() {
        return (Point) toFacadeObject((Point) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() {
                setResult(getJemmyComponentOperator().getLocation());
            }
        }));
    }

    public Point getLocation(final Point point) {
        return (Point) toFacadeObject((Point) TestContext.getInstance().runObjectCommand(new TestCommand() {

            public void proceed() {
                setResult(getJemmyComponentOperator().getLocation(point));
            }
        }));
    }

    /**
     * AWT throws IllegalComponentStateException if the component is not showing, so
     * waitComponentShowing(true) can be called first.
     */
    public Point getLocationOnScreen() {
        return (Point) toFacadeObject((Point) TestContext.getInstance().runObjectCommand(new TestCommand() {

            public void proceed() {
                setResult(getJemmyComponentOperator().getLocationOnScreen());
            }
        }));
    }

    public Dimension getMaximumSize() {
        return (Dimension) toFacadeObject((Dimension) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() {
                setResult(getJemmyComponentOperator().getMaximumSize());
            }
        }));
    }

    public Dimension getMinimumSize() {
        return (Dimension) toFacadeObject((Dimension) TestContext.getInstance().runObjectCommand(new TestCommand() {

            public void proceed() {
                setResult(getJemmyComponentOperator().getMinimumSize());
            }
        }));
    }

    /**
     * Even the String result passes through toFacadeObject before the cast.
     */
    public String getName() {
        return (String) toFacadeObject((String) TestContext.getInstance().runObjectCommand(new TestCommand() {

            public void proceed() {
                setResult(getJemmyComponentOperator().getName());
            }
        }));
    }

    /**
     * A top-level component has no parent, so what comes back then depends on how toFacadeObject
     * treats the null from AWT.
     */
    public AWTContainerOperator getParent() {
        return (AWTContainerOperator) toFacadeObject((Container) TestContext.getInstance().runObjectCommand(
                new TestCommand() {
                    public void proceed() {
                        setResult(getJemmyComponentOperator().getParent());
                    }
                }));
    }

    public Dimension getPreferredSize() {
        return (Dimension) toFacadeObject((Dimension) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() {
                setResult(getJemmyComponentOperator().getPreferredSize());
            }
        }));
    }

    public Dimension getSize() {
        return (Dimension) toFacadeObject((Dimension) TestContext.getInstance().runObjectCommand(new TestCommand() {

            public void proceed() {
                setResult(getJemmyComponentOperator().getSize());
            }
        }));
    }

    /**
     * Like getBounds(Rectangle), AWT fills the given Dimension with the size.
     */
    public Dimension getSize(final Dimension dimension) {
        return (Dimension) toFacadeObject((Dimension) TestContext.getInstance().runObjectCommand(new TestCommand() {

            public void proceed() {
                setResult(getJemmyComponentOperator().getSize(dimension));
            }
        }));
    }

    /**
     * The only getter here with no cast after toFacadeObject, since the AWT tree lock is typed as
     * a plain Object.
     */
    public Object getTreeLock() {
        return toFacadeObject(TestContext.getInstance().runObjectCommand(new TestCommand() {

            public void proceed() {
                setResult(getJemmyComponentOperator().getTreeLock());
            }
        }));
    }

    public int getWidth() {
        return TestContext.getInstance().runIntCommand(new TestCommand() {

            public void proceed() {
                setResult(getJemmyComponentOperator().getWidth());
            }
        });
    }

    /**
     * getX and getY are relative to the parent, matching getLocation.
     */
    public int getX() {
        return TestContext.getInstance().runIntCommand(new TestCommand() {

            public void proceed() {
                setResult(getJemmyComponentOperator().getX());
            }
        });
    }

    public int getY() {
        return TestContext.getInstance().runIntCommand(new TestCommand() {

            public void proceed() {
                setResult(getJemmyComponentOperator().getY());
            }
        });
    }

    /**
     * Reads focus once without waiting; use waitHasFocus when focus arrives asynchronously.
     */
    public boolean hasFocus() {
        return TestContext.getInstance().runBooleanCommand(new TestCommand() {
            public void proceed() {
                setResult(new Boolean(getJemmyComponentOperator().hasFocus()));
            }
        });
    }

    public boolean isDisplayable() {
        return TestContext.getInstance().runBooleanCommand(new TestCommand() {
            public void proceed() {
                setResult(new Boolean(getJemmyComponentOperator().isDisplayable()));
            }
        });
    }

    public boolean isDoubleBuffered() {
        return TestContext.getInstance().runBooleanCommand(new TestCommand() {
            public void proceed() {
                setResult(new Boolean(getJemmyComponentOperator().isDoubleBuffered()));
            }
        });
    }

    public boolean isEnabled() {
        return TestContext.getInstance().runBooleanCommand(new TestCommand() {
            public void proceed() {
                setResult(new Boolean(getJemmyComponentOperator().isEnabled()));
            }
        });
    }

    /**
     * Like the other is-queries, this reads the state once through runBooleanCommand and does not
     * wait for it to change.
     */
    public boolean isFocusTraversable() {
        return TestContext.getInstance().runBooleanCommand(new TestCommand() {

            public void proceed() {
                setResult(new Boolean(getJemmyComponentOperator().isFocusTraversable()));
            }
        });
    }

    public boolean isLightweight() {
        return TestContext.getInstance().runBooleanCommand(new TestCommand() {
            public void proceed() {
                setResult(new Boolean(getJemmyComponentOperator().isLightweight()));
            }
        });
    }

    public boolean isOpaque() {
        return TestContext.getInstance().runBooleanCommand(new TestCommand() {
            public void proceed() {
                setResult(new Boolean(getJemmyComponentOperator().isOpaque()));
            }
        });
    }

    /**
     * isShowing needs the component and its ancestors to be visible and displayed, whereas
     * isVisible checks only the component's own flag.
     */
    public boolean isShowing() {
        return TestContext.getInstance().runBooleanCommand(new TestCommand() {
            public void proceed() {
                setResult(new Boolean(getJemmyComponentOperator().isShowing()));
            }
        });
    }

    public boolean isValid() {
        return TestContext.getInstance().runBooleanCommand(new TestCommand() {

            public void proceed() {
                setResult(new Boolean(getJemmyComponentOperator().isValid()));
            }
        });
    }

    public boolean isVisible() {
        return TestContext.getInstance().runBooleanCommand(new TestCommand() {
            public void proceed() {
                setResult(new Boolean(getJemmyComponentOperator().isVisible()));
            }
        });
    }

    // get ---------------------------------

    public ComponentOperator getJemmyComponentOperator() {
        // Every command above reaches the component through this cast of the superclass's stored
        // operator; it holds because the constructors only ever store a ComponentOperator.
        return (ComponentOperator) this.getJemmyOperator();
    }

}
