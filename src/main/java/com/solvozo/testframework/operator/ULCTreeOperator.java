/*
 * Lets tests drive a ULCTree by working on the Swing JTree behind it through an
 * ExtendedJTreeOperator. Nearly every instance method wraps one call on that Jemmy operator in an
 * anonymous TestCommand. It hands the command to TestContext.getInstance() with runVoidCommand,
 * runIntCommand, runBooleanCommand or runObjectCommand, chosen by return type, and returns the
 * value the command passed to setResult. Each instance method that returns an object result,
 * except getSelectionRows, passes it through toFacadeObject, which turns a JTree, JPopupMenu or
 * Component into the matching facade operator. Constructors and the static find and wait methods
 * locate the JTree inside an AWTContainerOperator's Jemmy container. All constructors end in the
 * one that takes an ExtendedJTreeOperator, which getJemmyJTreeOperator later casts back.
 */
package com.solvozo.testframework.operator;

import com.solvozo.base.application.ULCTree;
import com.solvozo.base.client.UITree;
import com.solvozo.testframework.TestCommand;
import com.solvozo.testframework.TestContext;
import com.solvozo.testframework.jemmy.ExtendedJTreeOperator;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Builds on ULCComponentOperator. The last three methods cast that class's
 * getJemmyJComponentOperator, getServerSideCallable and getClientSideCallable to tree types, and
 * the operator passed to super is the one every call below acts on.
 */
public class ULCTreeOperator extends ULCComponentOperator {

	/**
	 * Every other constructor here delegates to this one. It stores the given
	 * ExtendedJTreeOperator through super, so the cast in getJemmyJTreeOperator holds for each
	 * instance these constructors create.
	 */
	public ULCTreeOperator(ExtendedJTreeOperator operator) {
		super(operator);
	}

	/**
	 * getSourceForJemmy supplies the Swing component behind the ULCTree. The JTree cast throws
	 * ClassCastException if that component is not a JTree. Unlike the container constructors, this
	 * lookup is not wrapped in a TestCommand.
	 */
	public ULCTreeOperator(ULCTree tree) {
		this(new ExtendedJTreeOperator((JTree) getSourceForJemmy(tree)));
	}

	/**
	 * Finds a tree inside cont by chooser and index. The anonymous TestCommand sits in the
	 * argument of an explicit this(...) call, which is a static context. It can therefore only use
	 * the final parameters and no instance state of the operator being built.
	 */
	public ULCTreeOperator(final AWTContainerOperator cont, final IComponentChooser chooser, final int index) {
		// The cast to ExtendedJTreeOperator assumes runObjectCommand returns the object given to
		// setResult. proceed may throw any Throwable from the ExtendedJTreeOperator constructor,
		// and runObjectCommand decides how that reaches the caller.
		this((ExtendedJTreeOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() throws Throwable {
				setResult(new ExtendedJTreeOperator(cont.getJemmyContainerOperator(), chooser, index));
			}
		}));
	}

	/**
	 * Same lookup without an index. Choosing among several matching trees is left to the
	 * ExtendedJTreeOperator constructor.
	 */
	public ULCTreeOperator(final AWTContainerOperator cont, final IComponentChooser chooser) {
		this((ExtendedJTreeOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() throws Throwable {
				setResult(new ExtendedJTreeOperator(cont.getJemmyContainerOperator(), chooser));
			}
		}));
	}

	/**
	 * text, row and index go unchanged to the ExtendedJTreeOperator constructor. Nothing here
	 * checks that row or index are in range or that text is non-null.
	 */
	public ULCTreeOperator(final AWTContainerOperator cont, final String text, final int row, final int index) {
		this((ExtendedJTreeOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() throws Throwable {
				setResult(new ExtendedJTreeOperator(cont.getJemmyContainerOperator(), text, row, index));
			}
		}));
	}

	/**
	 * Text-and-index variant. It follows the same command-then-delegate pattern as the
	 * constructors above.
	 */
	public ULCTreeOperator(final AWTContainerOperator cont, final String text, final int index) {
		this((ExtendedJTreeOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() throws Throwable {
				setResult(new ExtendedJTreeOperator(cont.getJemmyContainerOperator(), text, index));
			}
		}));
	}

	/**
	 * Text-only variant. Like every container constructor it reads the Jemmy container from cont
	 * inside the command, not before it.
	 */
	public ULCTreeOperator(final AWTContainerOperator cont, final String text) {
		this((ExtendedJTreeOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() throws Throwable {
				setResult(new ExtendedJTreeOperator(cont.getJemmyContainerOperator(), text));
			}
		}));
	}

	/**
	 * Index-only variant. index is passed unchanged to the ExtendedJTreeOperator constructor.
	 */
	public ULCTreeOperator(final AWTContainerOperator cont, final int index) {
		this((ExtendedJTreeOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() throws Throwable {
				setResult(new ExtendedJTreeOperator(cont.getJemmyContainerOperator(), index));
			}
		}));
	}

	/**
	 * Bare-container variant. Which tree is chosen is decided entirely by the
	 * ExtendedJTreeOperator constructor.
	 */
	public ULCTreeOperator(final AWTContainerOperator cont) {
		this((ExtendedJTreeOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() throws Throwable {
				setResult(new ExtendedJTreeOperator(cont.getJemmyContainerOperator()));
			}
		}));
	}

	/**
	 * Static lookup. It does not build an operator directly. It asks
	 * ExtendedJTreeOperator.findJTree for the raw JTree inside the container's source, then
	 * converts that tree with toFacadeObject.
	 */
	public static ULCTreeOperator findULCTree(final AWTContainerOperator cont, final IComponentChooser chooser, final int index) {
		// The ULCTreeOperator cast relies on toFacadeObject mapping a JTree to this class. Any
		// other result raises ClassCastException at this point.
		return (ULCTreeOperator) toFacadeObject((JTree) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				// getSource is cast to Container, so cont's Jemmy operator must wrap an AWT
				// Container or the command fails with ClassCastException.
				setResult(ExtendedJTreeOperator.findJTree((Container) cont.getJemmyContainerOperator().getSource(), chooser, index));
			}
		}));
	}

	/**
	 * Chooser-only lookup. Unlike the constructor version, it returns an operator built by
	 * toFacadeObject rather than a new one.
	 */
	public static ULCTreeOperator findULCTree(final AWTContainerOperator cont, final IComponentChooser chooser) {
		return (ULCTreeOperator) toFacadeObject((JTree) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(ExtendedJTreeOperator.findJTree((Container) cont.getJemmyContainerOperator().getSource(), chooser));
			}
		}));
	}

	/**
	 * ce and ccs are handed on as they stand. rowIndex and index both go to findJTree, which
	 * decides how they pick the row and the tree.
	 */
	public static ULCTreeOperator findULCTree(final AWTContainerOperator cont, final String text, final boolean ce, final boolean ccs, final int rowIndex, final int index) {
		return (ULCTreeOperator) toFacadeObject((JTree) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(ExtendedJTreeOperator.findJTree((Container) cont.getJemmyContainerOperator().getSource(), text, ce, ccs, rowIndex, index));
			}
		}));
	}

	/**
	 * Same as the overload above but without index, so findJTree's own default choice among
	 * matching trees applies.
	 */
	public static ULCTreeOperator findULCTree(final AWTContainerOperator cont, final String text, final boolean ce, final boolean ccs, final int rowIndex) {
		return (ULCTreeOperator) toFacadeObject((JTree) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(ExtendedJTreeOperator.findJTree((Container) cont.getJemmyContainerOperator().getSource(), text, ce, ccs, rowIndex));
			}
		}));
	}

	/**
	 * Mirrors findULCTree step for step and differs only in calling waitJTree. Any waiting happens
	 * inside that call, while the command runs.
	 */
	public static ULCTreeOperator waitULCTree(final AWTContainerOperator cont, final IComponentChooser chooser, final int index) {
		return (ULCTreeOperator) toFacadeObject((JTree) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(ExtendedJTreeOperator.waitJTree((Container) cont.getJemmyContainerOperator().getSource(), chooser, index));
			}
		}));
	}

	/**
	 * Chooser-only wait. The returned JTree is converted with toFacadeObject exactly as in the
	 * find methods.
	 */
	public static ULCTreeOperator waitULCTree(final AWTContainerOperator cont, final IComponentChooser chooser) {
		return (ULCTreeOperator) toFacadeObject((JTree) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(ExtendedJTreeOperator.waitJTree((Container) cont.getJemmyContainerOperator().getSource(), chooser));
			}
		}));
	}

	/**
	 * ce, ccs, rowIndex and index reach waitJTree unchanged, matching the corresponding
	 * findULCTree overload.
	 */
	public static ULCTreeOperator waitULCTree(final AWTContainerOperator cont, final String text, final boolean ce, final boolean ccs, final int rowIndex, final int index) {
		return (ULCTreeOperator) toFacadeObject((JTree) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(ExtendedJTreeOperator.waitJTree((Container) cont.getJemmyContainerOperator().getSource(), text, ce, ccs, rowIndex, index));
			}
		}));
	}

	/**
	 * Wait variant without index. It is otherwise identical to the six-argument waitULCTree.
	 */
	public static ULCTreeOperator waitULCTree(final AWTContainerOperator cont, final String text, final boolean ce, final boolean ccs, final int rowIndex) {
		return (ULCTreeOperator) toFacadeObject((JTree) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(ExtendedJTreeOperator.waitJTree((Container) cont.getJemmyContainerOperator().getSource(), text, ce, ccs, rowIndex));
			}
		}));
	}

	/**
	 * Void actions go through runVoidCommand. The command sets no result, and the method returns
	 * once runVoidCommand returns.
	 */
	public void doExpandPath(final TreePath path) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			public void proceed() {
				// ULCTreeOperator.this binds the call to the enclosing operator from inside the
				// anonymous TestCommand. path must be final for the anonymous class to capture it.
				ULCTreeOperator.this.getJemmyJTreeOperator().doExpandPath(path);
			}
		});
	}

	/**
	 * Row-based counterpart of doExpandPath. row is forwarded without any bounds check here.
	 */
	public void doExpandRow(final int row) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			public void proceed() {
				ULCTreeOperator.this.getJemmyJTreeOperator().doExpandRow(row);
			}
		});
	}

	/**
	 * Forwards path to the Jemmy operator's doMakeVisible inside one void command.
	 */
	public void doMakeVisible(final TreePath path) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			public void proceed() {
				ULCTreeOperator.this.getJemmyJTreeOperator().doMakeVisible(path);
			}
		});
	}

	/**
	 * The int result is boxed into an Integer for setResult and returned as int by runIntCommand.
	 * Every int getter below uses the same pattern.
	 */
	public int getChildCount(final Object node) {
		return TestContext.getInstance().runIntCommand(new TestCommand() {
			public void proceed() {
				setResult(new Integer(ULCTreeOperator.this.getJemmyJTreeOperator().getChildCount(node)));
			}
		});
	}

	/**
	 * The child array goes through toFacadeObject before the Object[] cast, so the caller receives
	 * whatever that conversion returns for it. node itself is passed to Jemmy unconverted.
	 */
	public Object[] getChildren(final Object node) {
		return (Object[]) toFacadeObject((Object[]) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(ULCTreeOperator.this.getJemmyJTreeOperator().getChildren(node));
			}
		}));
	}

	/**
	 * The node is returned after toFacadeObject. getRoot,
	 * chooseSubnode and getLastSelectedPathComponent follow the same pattern.
	 */
	public Object getChild(final Object node, final int index) {
		// No cast is applied to the converted result, so any type toFacadeObject returns reaches
		// the caller unchanged.
		return toFacadeObject(TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(ULCTreeOperator.this.getJemmyJTreeOperator().getChild(node, index));
			}
		}));
	}

	/**
	 * TreePath overload of getChildCount. Java picks it from the argument's static type, so a
	 * TreePath held in an Object variable goes to getChildCount(Object) instead.
	 */
	public int getChildCount(final TreePath path) {
		return TestContext.getInstance().runIntCommand(new TestCommand() {
			public void proceed() {
				setResult(new Integer(ULCTreeOperator.this.getJemmyJTreeOperator().getChildCount(path)));
			}
		});
	}

	/**
	 * index is forwarded as given. The child TreePath is cast before and after toFacadeObject.
	 */
	public TreePath getChildPath(final TreePath path,final int index) {
		return (TreePath) toFacadeObject((TreePath) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(ULCTreeOperator.this.getJemmyJTreeOperator().getChildPath(path, index));
			}
		}));
	}

	/**
	 * Returns every child path of path as a TreePath array, passed through toFacadeObject.
	 */
	public TreePath[] getChildPaths(final TreePath path) {
		return (TreePath[]) toFacadeObject((TreePath[]) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(ULCTreeOperator.this.getJemmyJTreeOperator().getChildPaths(path));
			}
		}));
	}

	/**
	 * Takes no arguments. The root object returned by Jemmy is converted like getChild's result.
	 */
	public Object getRoot() {
		return toFacadeObject(TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(ULCTreeOperator.this.getJemmyJTreeOperator().getRoot());
			}
		}));
	}

	/**
	 * item and index are forwarded unchanged. The row number comes back through runIntCommand.
	 */
	public int findRow(final String item, final int index) {
		return TestContext.getInstance().runIntCommand(new TestCommand() {
			public void proceed() {
				setResult(new Integer(ULCTreeOperator.this.getJemmyJTreeOperator().findRow(item, index)));
			}
		});
	}

	/**
	 * String search without an index, relying on the Jemmy operator's default choice.
	 */
	public int findRow(final String item) {
		return TestContext.getInstance().runIntCommand(new TestCommand() {
			public void proceed() {
				setResult(new Integer(ULCTreeOperator.this.getJemmyJTreeOperator().findRow(item)));
			}
		});
	}

	/**
	 * Chooser-based row search. chooser is handed to the Jemmy operator as given.
	 */
	public int findRow(final IComponentChooser chooser, final int index) {
		return TestContext.getInstance().runIntCommand(new TestCommand() {
			public void proceed() {
				setResult(new Integer(ULCTreeOperator.this.getJemmyJTreeOperator().findRow(chooser, index)));
			}
		});
	}

	/**
	 * Chooser search without an index. It returns the row the Jemmy operator reports.
	 */
	public int findRow(final IComponentChooser chooser) {
		return TestContext.getInstance().runIntCommand(new TestCommand() {
			public void proceed() {
				setResult(new Integer(ULCTreeOperator.this.getJemmyJTreeOperator().findRow(chooser)));
			}
		});
	}

	/**
	 * names and indexes are forwarded unchanged. The found TreePath passes through toFacadeObject
	 * and is cast back to TreePath.
	 */
	public TreePath findPath(final String[] names, final int[] indexes) {
		return (TreePath) toFacadeObject((TreePath) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(ULCTreeOperator.this.getJemmyJTreeOperator().findPath(names, indexes));
			}
		}));
	}

	/**
	 * Name-array lookup without indexes. The result is converted like the other findPath results.
	 */
	public TreePath findPath(final String[] names) {
		return (TreePath) toFacadeObject((TreePath) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(ULCTreeOperator.this.getJemmyJTreeOperator().findPath(names));
			}
		}));
	}

	/**
	 * path, indexes and delim reach the Jemmy operator as strings. No parsing happens in this
	 * class.
	 */
	public TreePath findPath(final String path, final String indexes, final String delim) {
		return (TreePath) toFacadeObject((TreePath) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(ULCTreeOperator.this.getJemmyJTreeOperator().findPath(path, indexes, delim));
			}
		}));
	}

	/**
	 * String path with a delimiter and no indexes, forwarded unchanged.
	 */
	public TreePath findPath(final String path, final String delim) {
		return (TreePath) toFacadeObject((TreePath) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(ULCTreeOperator.this.getJemmyJTreeOperator().findPath(path, delim));
			}
		}));
	}

	/**
	 * Single-string lookup. The Jemmy operator alone decides how the string maps to a path.
	 */
	public TreePath findPath(final String path) {
		return (TreePath) toFacadeObject((TreePath) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(ULCTreeOperator.this.getJemmyJTreeOperator().findPath(path));
			}
		}));
	}

	/**
	 * Collapses path through one void command, mirroring doExpandPath.
	 */
	public void doCollapsePath(final TreePath path) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			public void proceed() {
				ULCTreeOperator.this.getJemmyJTreeOperator().doCollapsePath(path);
			}
		});
	}

	/**
	 * Row-based collapse. row is forwarded without checks.
	 */
	public void doCollapseRow(final int row) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			public void proceed() {
				ULCTreeOperator.this.getJemmyJTreeOperator().doCollapseRow(row);
			}
		});
	}

	/**
	 * Selects a single path inside one command.
	 */
	public void selectPath(final TreePath path) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			public void proceed() {
				ULCTreeOperator.this.getJemmyJTreeOperator().selectPath(path);
			}
		});
	}

	/**
	 * Selects by row index. Nothing here checks it against getRowCount.
	 */
	public void selectRow(final int row) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			public void proceed() {
				ULCTreeOperator.this.getJemmyJTreeOperator().selectRow(row);
			}
		});
	}

	/**
	 * The whole array is passed in one call, so every path is selected within a single command
	 * run.
	 */
	public void selectPaths(final TreePath[] paths) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			public void proceed() {
				ULCTreeOperator.this.getJemmyJTreeOperator().selectPaths(paths);
			}
		});
	}

	/**
	 * The Point from Jemmy is cast, passed through toFacadeObject and cast to Point again.
	 */
	public Point getPointToClick(final TreePath path) {
		return (Point) toFacadeObject((Point) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(ULCTreeOperator.this.getJemmyJTreeOperator().getPointToClick(path));
			}
		}));
	}

	/**
	 * Row variant of getPointToClick. The conversion is the same as for the path variant.
	 */
	public Point getPointToClick(final int row) {
		return (Point) toFacadeObject((Point) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(ULCTreeOperator.this.getJemmyJTreeOperator().getPointToClick(row));
			}
		}));
	}

	/**
	 * Full click with clickCount, mouseButton and modifiers forwarded unchanged.
	 */
	public void clickOnPath(final TreePath path, final int clickCount, final int mouseButton, final int modifiers) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			public void proceed() {
				ULCTreeOperator.this.getJemmyJTreeOperator().clickOnPath(path, clickCount, mouseButton, modifiers);
			}
		});
	}

	/**
	 * The shorter overloads call the matching shorter Jemmy overloads rather than this class's
	 * longer ones. Defaults for the omitted values therefore come from the Jemmy operator.
	 */
	public void clickOnPath(final TreePath path, final int clickCount, final int mouseButton) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			public void proceed() {
				ULCTreeOperator.this.getJemmyJTreeOperator().clickOnPath(path, clickCount, mouseButton);
			}
		});
	}

	/**
	 * Click count only. The button and modifiers are left to the Jemmy overload.
	 */
	public void clickOnPath(final TreePath path, final int clickCount) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			public void proceed() {
				ULCTreeOperator.this.getJemmyJTreeOperator().clickOnPath(path, clickCount);
			}
		});
	}

	/**
	 * Single path only. All click settings come from the Jemmy overload.
	 */
	public void clickOnPath(final TreePath path) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			public void proceed() {
				ULCTreeOperator.this.getJemmyJTreeOperator().clickOnPath(path);
			}
		});
	}

	/**
	 * Jemmy yields a JPopupMenu. toFacadeObject must map it to ULCPopupMenuOperator, or the final
	 * cast throws ClassCastException.
	 */
	public ULCPopupMenuOperator callPopupOnPaths(final TreePath[] paths, final int mouseButton) {
		return (ULCPopupMenuOperator) toFacadeObject((JPopupMenu) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(ULCTreeOperator.this.getJemmyJTreeOperator().callPopupOnPaths(paths, mouseButton));
			}
		}));
	}

	/**
	 * Multi-path popup without a button argument, converted the same way.
	 */
	public ULCPopupMenuOperator callPopupOnPaths(final TreePath[] paths) {
		return (ULCPopupMenuOperator) toFacadeObject((JPopupMenu) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(ULCTreeOperator.this.getJemmyJTreeOperator().callPopupOnPaths(paths));
			}
		}));
	}

	/**
	 * Single-path popup using mouseButton. The popup menu is returned as a facade operator.
	 */
	public ULCPopupMenuOperator callPopupOnPath(final TreePath path, final int mouseButton) {
		return (ULCPopupMenuOperator) toFacadeObject((JPopupMenu) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(ULCTreeOperator.this.getJemmyJTreeOperator().callPopupOnPath(path, mouseButton));
			}
		}));
	}

	/**
	 * Single-path popup with the Jemmy operator's default button.
	 */
	public ULCPopupMenuOperator callPopupOnPath(final TreePath path) {
		return (ULCPopupMenuOperator) toFacadeObject((JPopupMenu) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(ULCTreeOperator.this.getJemmyJTreeOperator().callPopupOnPath(path));
			}
		}));
	}

	/**
	 * Scrolls to path inside one void command.
	 */
	public void scrollToPath(final TreePath path) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			public void proceed() {
				ULCTreeOperator.this.getJemmyJTreeOperator().scrollToPath(path);
			}
		});
	}

	/**
	 * Scrolls to a row. row is forwarded unchanged.
	 */
	public void scrollToRow(final int row) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			public void proceed() {
				ULCTreeOperator.this.getJemmyJTreeOperator().scrollToRow(row);
			}
		});
	}

	/**
	 * Forwards path to clickForEdit inside one command. No editing state is checked here.
	 */
	public void clickForEdit(final TreePath path) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			public void proceed() {
				ULCTreeOperator.this.getJemmyJTreeOperator().clickForEdit(path);
			}
		});
	}

	/**
	 * The rendered Component is cast, converted, then cast to AWTComponentOperator. isSelected,
	 * isExpanded and cellHasFocus go to the Jemmy operator unchanged.
	 */
	public AWTComponentOperator getRenderedComponent(final TreePath path, final boolean isSelected, final boolean isExpanded, final boolean cellHasFocus) {
		return (AWTComponentOperator) toFacadeObject((Component) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(ULCTreeOperator.this.getJemmyJTreeOperator().getRenderedComponent(path, isSelected, isExpanded, cellHasFocus));
			}
		}));
	}

	/**
	 * Path-only variant. The flag values are left to the Jemmy operator.
	 */
	public AWTComponentOperator getRenderedComponent(final TreePath path) {
		return (AWTComponentOperator) toFacadeObject((Component) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(ULCTreeOperator.this.getJemmyJTreeOperator().getRenderedComponent(path));
			}
		}));
	}

	/**
	 * newValue is passed to Jemmy as given, without toFacadeObject or any other conversion.
	 */
	public void changePathObject(final TreePath path, final Object newValue) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			public void proceed() {
				ULCTreeOperator.this.getJemmyJTreeOperator().changePathObject(path, newValue);
			}
		});
	}

	/**
	 * Wait methods run as void commands. They return only when the Jemmy wait inside proceed
	 * returns.
	 */
	public void waitExpanded(final TreePath path) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			public void proceed() {
				ULCTreeOperator.this.getJemmyJTreeOperator().waitExpanded(path);
			}
		});
	}

	/**
	 * Row variant of waitExpanded.
	 */
	public void waitExpanded(final int row) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			public void proceed() {
				ULCTreeOperator.this.getJemmyJTreeOperator().waitExpanded(row);
			}
		});
	}

	/**
	 * Waits for path to be collapsed, mirroring waitExpanded.
	 */
	public void waitCollapsed(final TreePath path) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			public void proceed() {
				ULCTreeOperator.this.getJemmyJTreeOperator().waitCollapsed(path);
			}
		});
	}

	/**
	 * Row variant of waitCollapsed.
	 */
	public void waitCollapsed(final int row) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			public void proceed() {
				ULCTreeOperator.this.getJemmyJTreeOperator().waitCollapsed(row);
			}
		});
	}

	/**
	 * Waits for path to become visible, inside one command.
	 */
	public void waitVisible(final TreePath path) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			public void proceed() {
				ULCTreeOperator.this.getJemmyJTreeOperator().waitVisible(path);
			}
		});
	}

	/**
	 * Array overload. All paths are passed in one call.
	 */
	public void waitSelected(final TreePath[] paths) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			public void proceed() {
				ULCTreeOperator.this.getJemmyJTreeOperator().waitSelected(paths);
			}
		});
	}

	/**
	 * Single-path overload of waitSelected.
	 */
	public void waitSelected(final TreePath path) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			public void proceed() {
				ULCTreeOperator.this.getJemmyJTreeOperator().waitSelected(path);
			}
		});
	}

	/**
	 * Row-array overload. Java picks it for an int[] argument and the int overload for a single
	 * int.
	 */
	public void waitSelected(final int[] rows) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			public void proceed() {
				ULCTreeOperator.this.getJemmyJTreeOperator().waitSelected(rows);
			}
		});
	}

	/**
	 * Single-row overload of waitSelected.
	 */
	public void waitSelected(final int row) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			public void proceed() {
				ULCTreeOperator.this.getJemmyJTreeOperator().waitSelected(row);
			}
		});
	}

	/**
	 * rowText and row are forwarded unchanged to the Jemmy wait.
	 */
	public void waitRow(final String rowText, final int row) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			public void proceed() {
				ULCTreeOperator.this.getJemmyJTreeOperator().waitRow(rowText, row);
			}
		});
	}

	/**
	 * parent, text and index are passed as given. The subnode is converted and returned without a
	 * cast, as in getChild.
	 */
	public Object chooseSubnode(final Object parent, final String text, final int index) {
		return toFacadeObject(TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(ULCTreeOperator.this.getJemmyJTreeOperator().chooseSubnode(parent, text, index));
			}
		}));
	}

	/**
	 * Same as above without index.
	 */
	public Object chooseSubnode(final Object parent, final String text) {
		return toFacadeObject(TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(ULCTreeOperator.this.getJemmyJTreeOperator().chooseSubnode(parent, text));
			}
		}));
	}

	/**
	 * Even this String result goes through toFacadeObject before the String cast. All six
	 * rendering arguments are forwarded unchanged.
	 */
	public String convertValueToText(final Object value, final boolean selected, final boolean expanded, final boolean leaf, final int row, final boolean hasFocus) {
		return (String) toFacadeObject((String) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(ULCTreeOperator.this.getJemmyJTreeOperator().convertValueToText(value, selected, expanded, leaf, row, hasFocus));
			}
		}));
	}

	/**
	 * The coordinates x and y are in the tree's own space. The closest TreePath is converted and
	 * cast back.
	 */
	public TreePath getClosestPathForLocation(final int x, final int y) {
		return (TreePath) toFacadeObject((TreePath) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(ULCTreeOperator.this.getJemmyJTreeOperator().getClosestPathForLocation(x, y));
			}
		}));
	}

	/**
	 * Int counterpart of getClosestPathForLocation.
	 */
	public int getClosestRowForLocation(final int x, final int y) {
		return TestContext.getInstance().runIntCommand(new TestCommand() {
			public void proceed() {
				setResult(new Integer(ULCTreeOperator.this.getJemmyJTreeOperator().getClosestRowForLocation(x, y)));
			}
		});
	}

	/**
	 * Returns the editing path, converted like other TreePath results.
	 */
	public TreePath getEditingPath() {
		return (TreePath) toFacadeObject((TreePath) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(ULCTreeOperator.this.getJemmyJTreeOperator().getEditingPath());
			}
		}));
	}

	/**
	 * The Enumeration is cast before and after toFacadeObject. Its elements are whatever that
	 * conversion yields.
	 */
	public Enumeration getExpandedDescendants(final TreePath treePath) {
		return (Enumeration) toFacadeObject((Enumeration) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(ULCTreeOperator.this.getJemmyJTreeOperator().getExpandedDescendants(treePath));
			}
		}));
	}

	/**
	 * Boolean results are boxed with new Boolean for setResult and returned as boolean by
	 * runBooleanCommand. The other boolean getters follow this pattern.
	 */
	public boolean getInvokesStopCellEditing() {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {
			public void proceed() {
				setResult(new Boolean(ULCTreeOperator.this.getJemmyJTreeOperator().getInvokesStopCellEditing()));
			}
		});
	}

	/**
	 * Returned without a cast, so the caller receives whatever toFacadeObject produces for the
	 * node.
	 */
	public Object getLastSelectedPathComponent() {
		return toFacadeObject(TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(ULCTreeOperator.this.getJemmyJTreeOperator().getLastSelectedPathComponent());
			}
		}));
	}

	/**
	 * Lead selection path, converted like other TreePath results.
	 */
	public TreePath getLeadSelectionPath() {
		return (TreePath) toFacadeObject((TreePath) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(ULCTreeOperator.this.getJemmyJTreeOperator().getLeadSelectionPath());
			}
		}));
	}

	/**
	 * Row of the lead selection, returned through runIntCommand.
	 */
	public int getLeadSelectionRow() {
		return TestContext.getInstance().runIntCommand(new TestCommand() {
			public void proceed() {
				setResult(new Integer(ULCTreeOperator.this.getJemmyJTreeOperator().getLeadSelectionRow()));
			}
		});
	}

	/**
	 * Highest selected row, read inside one command.
	 */
	public int getMaxSelectionRow() {
		return TestContext.getInstance().runIntCommand(new TestCommand() {
			public void proceed() {
				setResult(new Integer(ULCTreeOperator.this.getJemmyJTreeOperator().getMaxSelectionRow()));
			}
		});
	}

	/**
	 * Lowest selected row, read inside one command.
	 */
	public int getMinSelectionRow() {
		return TestContext.getInstance().runIntCommand(new TestCommand() {
			public void proceed() {
				setResult(new Integer(ULCTreeOperator.this.getJemmyJTreeOperator().getMinSelectionRow()));
			}
		});
	}

	/**
	 * The Rectangle is cast before and after toFacadeObject.
	 */
	public Rectangle getPathBounds(final TreePath treePath) {
		return (Rectangle) toFacadeObject((Rectangle) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(ULCTreeOperator.this.getJemmyJTreeOperator().getPathBounds(treePath));
			}
		}));
	}

	/**
	 * Exact-location lookup, in contrast to getClosestPathForLocation.
	 */
	public TreePath getPathForLocation(final int x, final int y) {
		return (TreePath) toFacadeObject((TreePath) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(ULCTreeOperator.this.getJemmyJTreeOperator().getPathForLocation(x, y));
			}
		}));
	}

	/**
	 * Maps row to its TreePath, converted and cast back.
	 */
	public TreePath getPathForRow(final int row) {
		return (TreePath) toFacadeObject((TreePath) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(ULCTreeOperator.this.getJemmyJTreeOperator().getPathForRow(row));
			}
		}));
	}

	/**
	 * The Dimension passes through toFacadeObject like other geometry results.
	 */
	public Dimension getPreferredScrollableViewportSize() {
		return (Dimension) toFacadeObject((Dimension) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(ULCTreeOperator.this.getJemmyJTreeOperator().getPreferredScrollableViewportSize());
			}
		}));
	}

	/**
	 * Bounds of row as a converted Rectangle.
	 */
	public Rectangle getRowBounds(final int row) {
		return (Rectangle) toFacadeObject((Rectangle) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(ULCTreeOperator.this.getJemmyJTreeOperator().getRowBounds(row));
			}
		}));
	}

	/**
	 * Number of rows, read inside one command.
	 */
	public int getRowCount() {
		return TestContext.getInstance().runIntCommand(new TestCommand() {
			public void proceed() {
				setResult(new Integer(ULCTreeOperator.this.getJemmyJTreeOperator().getRowCount()));
			}
		});
	}

	/**
	 * Row at x and y, returned as int.
	 */
	public int getRowForLocation(final int x, final int y) {
		return TestContext.getInstance().runIntCommand(new TestCommand() {
			public void proceed() {
				setResult(new Integer(ULCTreeOperator.this.getJemmyJTreeOperator().getRowForLocation(x, y)));
			}
		});
	}

	/**
	 * Row of treePath, returned as int.
	 */
	public int getRowForPath(final TreePath treePath) {
		return TestContext.getInstance().runIntCommand(new TestCommand() {
			public void proceed() {
				setResult(new Integer(ULCTreeOperator.this.getJemmyJTreeOperator().getRowForPath(treePath)));
			}
		});
	}

	/**
	 * Row height, read inside one command.
	 */
	public int getRowHeight() {
		return TestContext.getInstance().runIntCommand(new TestCommand() {
			public void proceed() {
				setResult(new Integer(ULCTreeOperator.this.getJemmyJTreeOperator().getRowHeight()));
			}
		});
	}

	/**
	 * visibleRect, orientation and direction are forwarded unchanged. orientation and direction
	 * take the values the Swing Scrollable interface defines.
	 */
	public int getScrollableBlockIncrement(final Rectangle visibleRect, final int orientation, final int direction) {
		return TestContext.getInstance().runIntCommand(new TestCommand() {
			public void proceed() {
				setResult(new Integer(ULCTreeOperator.this.getJemmyJTreeOperator().getScrollableBlockIncrement(visibleRect, orientation, direction)));
			}
		});
	}

	/**
	 * Read-only boolean read through one command.
	 */
	public boolean getScrollableTracksViewportHeight() {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {
			public void proceed() {
				setResult(new Boolean(ULCTreeOperator.this.getJemmyJTreeOperator().getScrollableTracksViewportHeight()));
			}
		});
	}

	/**
	 * Width counterpart of the method above.
	 */
	public boolean getScrollableTracksViewportWidth() {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {
			public void proceed() {
				setResult(new Boolean(ULCTreeOperator.this.getJemmyJTreeOperator().getScrollableTracksViewportWidth()));
			}
		});
	}

	/**
	 * Same argument handling as getScrollableBlockIncrement.
	 */
	public int getScrollableUnitIncrement(final Rectangle visibleRect, final int orientation, final int direction) {
		return TestContext.getInstance().runIntCommand(new TestCommand() {
			public void proceed() {
				setResult(new Integer(ULCTreeOperator.this.getJemmyJTreeOperator().getScrollableUnitIncrement(visibleRect, orientation, direction)));
			}
		});
	}

	/**
	 * Boolean read inside one command.
	 */
	public boolean getScrollsOnExpand() {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {
			public void proceed() {
				setResult(new Boolean(ULCTreeOperator.this.getJemmyJTreeOperator().getScrollsOnExpand()));
			}
		});
	}

	/**
	 * Count of selected entries, returned through runIntCommand.
	 */
	public int getSelectionCount() {
		return TestContext.getInstance().runIntCommand(new TestCommand() {
			public void proceed() {
				setResult(new Integer(ULCTreeOperator.this.getJemmyJTreeOperator().getSelectionCount()));
			}
		});
	}

	/**
	 * Single selection path, converted and cast back to TreePath.
	 */
	public TreePath getSelectionPath() {
		return (TreePath) toFacadeObject((TreePath) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(ULCTreeOperator.this.getJemmyJTreeOperator().getSelectionPath());
			}
		}));
	}

	/**
	 * The TreePath array passes through toFacadeObject like getChildPaths.
	 */
	public TreePath[] getSelectionPaths() {
		return (TreePath[]) toFacadeObject((TreePath[]) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(ULCTreeOperator.this.getJemmyJTreeOperator().getSelectionPaths());
			}
		}));
	}

	/**
	 * The int array is returned as the command produced it, without toFacadeObject, unlike the
	 * TreePath array results.
	 */
	public int[] getSelectionRows() {
		return (int[]) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(ULCTreeOperator.this.getJemmyJTreeOperator().getSelectionRows());
			}
		});
	}

	/**
	 * Boolean read inside one command.
	 */
	public boolean getShowsRootHandles() {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {
			public void proceed() {
				setResult(new Boolean(ULCTreeOperator.this.getJemmyJTreeOperator().getShowsRootHandles()));
			}
		});
	}

	/**
	 * Int read inside one command.
	 */
	public int getVisibleRowCount() {
		return TestContext.getInstance().runIntCommand(new TestCommand() {
			public void proceed() {
				setResult(new Integer(ULCTreeOperator.this.getJemmyJTreeOperator().getVisibleRowCount()));
			}
		});
	}

	/**
	 * treePath is forwarded unchanged. The answer comes back as a boxed Boolean.
	 */
	public boolean hasBeenExpanded(final TreePath treePath) {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {
			public void proceed() {
				setResult(new Boolean(ULCTreeOperator.this.getJemmyJTreeOperator().hasBeenExpanded(treePath)));
			}
		});
	}

	/**
	 * Row overload. Java picks it for an int argument and the TreePath overload for a TreePath.
	 */
	public boolean isCollapsed(final int row) {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {
			public void proceed() {
				setResult(new Boolean(ULCTreeOperator.this.getJemmyJTreeOperator().isCollapsed(row)));
			}
		});
	}

	/**
	 * TreePath overload of isCollapsed.
	 */
	public boolean isCollapsed(final TreePath treePath) {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {
			public void proceed() {
				setResult(new Boolean(ULCTreeOperator.this.getJemmyJTreeOperator().isCollapsed(treePath)));
			}
		});
	}

	/**
	 * Reads the editable flag inside one command.
	 */
	public boolean isEditable() {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {
			public void proceed() {
				setResult(new Boolean(ULCTreeOperator.this.getJemmyJTreeOperator().isEditable()));
			}
		});
	}

	/**
	 * Reads the editing state inside one command.
	 */
	public boolean isEditing() {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {
			public void proceed() {
				setResult(new Boolean(ULCTreeOperator.this.getJemmyJTreeOperator().isEditing()));
			}
		});
	}

	/**
	 * Row overload of isExpanded.
	 */
	public boolean isExpanded(final int row) {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {
			public void proceed() {
				setResult(new Boolean(ULCTreeOperator.this.getJemmyJTreeOperator().isExpanded(row)));
			}
		});
	}

	/**
	 * TreePath overload of isExpanded.
	 */
	public boolean isExpanded(final TreePath treePath) {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {
			public void proceed() {
				setResult(new Boolean(ULCTreeOperator.this.getJemmyJTreeOperator().isExpanded(treePath)));
			}
		});
	}

	/**
	 * Boolean read inside one command.
	 */
	public boolean isFixedRowHeight() {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {
			public void proceed() {
				setResult(new Boolean(ULCTreeOperator.this.getJemmyJTreeOperator().isFixedRowHeight()));
			}
		});
	}

	/**
	 * Boolean read inside one command.
	 */
	public boolean isLargeModel() {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {
			public void proceed() {
				setResult(new Boolean(ULCTreeOperator.this.getJemmyJTreeOperator().isLargeModel()));
			}
		});
	}

	/**
	 * Asks the Jemmy operator whether treePath is editable.
	 */
	public boolean isPathEditable(final TreePath treePath) {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {
			public void proceed() {
				setResult(new Boolean(ULCTreeOperator.this.getJemmyJTreeOperator().isPathEditable(treePath)));
			}
		});
	}

	/**
	 * Asks whether treePath is selected.
	 */
	public boolean isPathSelected(final TreePath treePath) {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {
			public void proceed() {
				setResult(new Boolean(ULCTreeOperator.this.getJemmyJTreeOperator().isPathSelected(treePath)));
			}
		});
	}

	/**
	 * Boolean read inside one command.
	 */
	public boolean isRootVisible() {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {
			public void proceed() {
				setResult(new Boolean(ULCTreeOperator.this.getJemmyJTreeOperator().isRootVisible()));
			}
		});
	}

	/**
	 * Row-based selection check.
	 */
	public boolean isRowSelected(final int row) {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {
			public void proceed() {
				setResult(new Boolean(ULCTreeOperator.this.getJemmyJTreeOperator().isRowSelected(row)));
			}
		});
	}

	/**
	 * Boolean read inside one command.
	 */
	public boolean isSelectionEmpty() {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {
			public void proceed() {
				setResult(new Boolean(ULCTreeOperator.this.getJemmyJTreeOperator().isSelectionEmpty()));
			}
		});
	}

	/**
	 * Visibility check for treePath.
	 */
	public boolean isVisible(final TreePath treePath) {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {
			public void proceed() {
				setResult(new Boolean(ULCTreeOperator.this.getJemmyJTreeOperator().isVisible(treePath)));
			}
		});
	}

	/**
	 * The cast succeeds for every instance made by this class's constructors, since each stores an
	 * ExtendedJTreeOperator through super. It is not wrapped in a TestCommand.
	 */
	public ExtendedJTreeOperator getJemmyJTreeOperator() {
		return (ExtendedJTreeOperator) getJemmyJComponentOperator();
	}

	/**
	 * The cast throws ClassCastException if the superclass's server-side object is not a ULCTree.
	 */
	public ULCTree getULCTree() {
		return (ULCTree) getServerSideCallable();
	}

	/**
	 * The client-side counterpart of getULCTree. It reads superclass state directly, without a
	 * TestCommand.
	 */
	public UITree getUITree() {
		return (UITree) getClientSideCallable();
	}

}
