/*
 * Drives a ULC table tree in UI tests through Jemmy, treating one component as both a table and a
 * tree. It holds a table operator on the basic table and builds a tree operator on the basic tree,
 * both taken from the same JTableTree parent. Nearly every public method wraps one tree-operator
 * call in a TestCommand, runs it through the TestContext singleton, and passes object results
 * through toFacadeObject. Selection goes through the table at column 0, with paths turned into
 * rows by the tree. Header access goes through getTableTreeHeader, because getTableHeader throws.
 */
package com.solvozo.testframework.operator;

import com.valnevo.common.AssertUtilities;
import com.solvozo.base.application.ULCTableTree;
import com.solvozo.base.client.UITableTree;
import com.solvozo.base.client.tabletree.JTableTree;
import com.solvozo.testframework.TestCommand;
import com.solvozo.testframework.TestContext;
import com.solvozo.testframework.jemmy.ExtendedJTableOperator;
import com.solvozo.testframework.jemmy.ExtendedJTreeOperator;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.Enumeration;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.table.JTableHeader;
import javax.swing.tree.TreePath;

import org.netbeans.jemmy.operators.ContainerOperator;
import org.netbeans.jemmy.operators.JTableOperator;
import org.netbeans.jemmy.operators.Operator;

public class ULCTableTreeOperator extends ULCTableOperator {
	/**
	 * Two-entry message table for this class: index 0 is the assertion message for null selection
	 * arguments, index 1 is the message of the exception thrown by getTableHeader.
	 */
	private static final String[] decodedStrings;

	static {
		// Fills the table in two passes of one loop. Phase starts at -1, so the first pass takes
		// the default branch, stores its result at index 0, sets index to 1 and phase to 0, and
		// continues. The second pass takes case 0, stores at index 1 and publishes the array to
		// the static field. The trailing break then leaves the loop.
		String[] decodedArray = new String[2];
		String[] currentArray = decodedArray;
		int index = 0;
		String input = "";
		int phase = -1;
		while (true) {
			int currentPhase = phase;
			char[] chars = input.toCharArray();
			int len = chars.length;
			char[] buffer = chars;
			for (int k = 0; (len = len) > k; k++) {
				char[] buf2 = buffer;
				int k2 = k;
				char ch = buf2[k2];
				int key;
				// The key cycles with the character position modulo 5, so positions 0, 5, 10 and
				// so on share the first key.
				switch (k % 5) {
				case 0:
					key = 15;
					break;
				case 1:
					key = 41;
					break;
				case 2:
					key = 84;
					break;
				case 3:
					key = 30;
					break;
				default:
					key = 26;
					break;
				}
				// XOR with the same key is its own inverse, so each character is rewritten in
				// place in the buffer that becomes the new String.
				buf2[k2] = (char) (ch ^ key);
			}
			// intern() makes equal results share one String instance.
			String decoded = new String(buffer).intern();
			int k = len;
			switch (currentPhase) {
			case 0:
				currentArray[index] = decoded;
				decodedStrings = decodedArray;
				break;
			default:
				currentArray[index] = decoded;
				currentArray = decodedArray;
				index = 1;
				input = "";
				phase = 0;
				continue;
			}
			break;
		}
	}

	/**
	 * Tree operator working on the basic tree of the table tree.
	 */
	public class ExtendedJTableTreeTreeOperator extends ExtendedJTreeOperator {
		/**
		 * Two-entry table of Jemmy mapping descriptions: index 0 labels the load action, index 1
		 * labels the isLoaded check.
		 */
		private static final String[] decodedStrings;

		static {
			// Same two-pass fill as the outer class's static block, with its own five keys. Index
			// 0 is written on the first pass and index 1 on the second, when the array is
			// published.
			String[] decodedArray = new String[2];
			String[] currentArray = decodedArray;
			int index = 0;
			String input = "";
			int phase = -1;
			while (true) {
				int currentPhase = phase;
				char[] chars = input.toCharArray();
				int len = chars.length;
				char[] buffer = chars;
				for (int k = 0; (len = len) > k; k++) {
					char[] buf2 = buffer;
					int k2 = k;
					char ch = buf2[k2];
					int key;
					switch (k % 5) {
					case 0:
						key = 116;
						break;
					case 1:
						key = 59;
						break;
					case 2:
						key = 11;
						break;
					case 3:
						key = 102;
						break;
					default:
						key = 74;
						break;
					}
					buf2[k2] = (char) (ch ^ key);
				}
				String decoded = new String(buffer).intern();
				int k = len;
				switch (currentPhase) {
				case 0:
					currentArray[index] = decoded;
					decodedStrings = decodedArray;
					break;
				default:
					currentArray[index] = decoded;
					currentArray = decodedArray;
					index = 1;
					input = "";
					phase = 0;
					continue;
				}
				break;
			}
		}

		/**
		 * Finds the tree inside a container through the Jemmy parent constructor; this class
		 * itself only creates instances through the JTree constructor.
		 */
		public ExtendedJTableTreeTreeOperator(ContainerOperator cont) {
			super(cont);
		}

		public ExtendedJTableTreeTreeOperator(JTree tree) {
			super(tree);
		}

		/**
		 * Gives code that holds only the tree operator a way back to the enclosing table-tree
		 * operator, which is the outer instance bound when this inner class was created.
		 */
		public ULCTableTreeOperator getTableTreeOperator() {
			return ULCTableTreeOperator.this;
		}

		@Override
		public Window getWindow() {
			// The window is taken from the outer table operator, so tree and table actions resolve
			// against the same window.
			return ULCTableTreeOperator.this.getJemmyJTableOperator().getWindow();
		}

		@Override
		public void load(TreePath[] openedNodes) {
			// Loading is done on the table tree that is the basic table's parent, not on the basic
			// tree. runMapping executes map() as a Jemmy mapping action labelled with the first
			// description.
			runMapping(new Operator.MapVoidAction(decodedStrings[0]) {
				@Override
				public void map() {
					// The table's parent must be a UITableTree.BasicTableTree; otherwise this cast
					// throws ClassCastException inside the mapping.
					UITableTree.BasicTableTree tree = (UITableTree.BasicTableTree) ULCTableTreeOperator.this
							.getJemmyJTableOperator().getParent();
					// Loads the given opened nodes across every column, from 0 to the last index.
					// For example, a tree with 4 columns loads columns 0 to 3.
					tree.load(openedNodes, 0, tree.getColumnCount() - 1);
				}
			});
		}

		@Override
		public boolean isLoaded(TreePath[] openedNodes) {
			// Mirrors load with the same parent cast and the same full column range, so it checks
			// the exact range that load requests.
			return runMapping(new Operator.MapBooleanAction(decodedStrings[1]) {
				@Override
				public boolean map() {
					UITableTree.BasicTableTree tree = (UITableTree.BasicTableTree) ULCTableTreeOperator.this
							.getJemmyJTableOperator().getParent();
					return tree.isLoaded(openedNodes, 0, tree.getColumnCount() - 1);
				}
			});
		}

	}

	/**
	 * Tree-side operator built once per instance; every tree wrapper below delegates to it.
	 */
	private final ExtendedJTableTreeTreeOperator jemmyTreeOperator;

	/**
	 * Every constructor ends here. super stores the table operator first, then the tree operator
	 * is built from that table's parent, so both operators always refer to the same JTableTree.
	 */
	public ULCTableTreeOperator(ExtendedJTableOperator tableOperator) {
		super(tableOperator);
		this.jemmyTreeOperator = createJemmyTreeOperator(tableOperator);
	}

	public ULCTableTreeOperator(final ULCTableTree tableTree) {
		// Resolves the ULC component to its client JTableTree and wraps that tree's basic table.
		// The source must be a JTableTree, or the cast fails before any operator exists.
		this(new ExtendedJTableOperator(((JTableTree) getSourceForJemmy(tableTree)).getBasicTable()));
	}

	// wrappers for ULCTableOperator constructors using ExtendedJTableOperators
	public ULCTableTreeOperator(final AWTContainerOperator cont, final IComponentChooser chooser, final int index) {
		// The table lookup runs as a TestCommand. runObjectCommand returns Object, so the result
		// is cast back to ExtendedJTableOperator before chaining to the primary constructor.
		this((ExtendedJTableOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() throws Throwable {
				// The chooser and index select which table in the container is used, through the
				// matching Jemmy constructor.
				setResult(new ExtendedJTableOperator(cont.getJemmyContainerOperator(), chooser, index));
			}
		}));
	}

	public ULCTableTreeOperator(final AWTContainerOperator cont, final IComponentChooser chooser) {
		this((ExtendedJTableOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() throws Throwable {
				setResult(new ExtendedJTableOperator(cont.getJemmyContainerOperator(), chooser));
			}
		}));
	}

	/**
	 * Picks the table by its position among the matching tables in the container.
	 */
	public ULCTableTreeOperator(final AWTContainerOperator cont, final int index) {
		this((ExtendedJTableOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() throws Throwable {
				setResult(new ExtendedJTableOperator(cont.getJemmyContainerOperator(), index));
			}
		}));
	}

	public ULCTableTreeOperator(final AWTContainerOperator cont, final String text, final int row, final int column,
			final int index) {
		// Picks the table by a cell text at the given row and column, and takes the match at the
		// given index.
		this((ExtendedJTableOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() throws Throwable {
				setResult(new ExtendedJTableOperator(cont.getJemmyContainerOperator(), text, row, column, index));
			}
		}));
	}

	public ULCTableTreeOperator(final AWTContainerOperator cont, final String text, final int row, final int column) {
		this((ExtendedJTableOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() throws Throwable {
				setResult(new ExtendedJTableOperator(cont.getJemmyContainerOperator(), text, row, column));
			}
		}));
	}

	public ULCTableTreeOperator(final AWTContainerOperator cont, final String text, final int index) {
		this((ExtendedJTableOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() throws Throwable {
				setResult(new ExtendedJTableOperator(cont.getJemmyContainerOperator(), text, index));
			}
		}));
	}

	/**
	 * Picks the first table that matches the text, with no row, column or index given.
	 */
	public ULCTableTreeOperator(final AWTContainerOperator cont, final String text) {
		this((ExtendedJTableOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() throws Throwable {
				setResult(new ExtendedJTableOperator(cont.getJemmyContainerOperator(), text));
			}
		}));
	}

	/**
	 * Picks the first table found in the container.
	 */
	public ULCTableTreeOperator(final AWTContainerOperator cont) {
		this((ExtendedJTableOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() throws Throwable {
				setResult(new ExtendedJTableOperator(cont.getJemmyContainerOperator()));
			}
		}));
	}

	/**
	 * Tree actions such as expanding act on the basic tree through its operator. Row numbers
	 * therefore count tree rows, which match the table's rows only while both show the same
	 * expanded nodes.
	 */
	public void doExpandPath(final TreePath path) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {

			@Override
			public void proceed() {
				getJemmyJTreeOperator().doExpandPath(path);
			}
		});
	}

	public void doExpandRow(final int row) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {

			@Override
			public void proceed() {
				getJemmyJTreeOperator().doExpandRow(row);
			}
		});
	}

	public void doMakeVisible(final TreePath path) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {

			@Override
			public void proceed() {
				getJemmyJTreeOperator().doMakeVisible(path);
			}
		});
	}

	/**
	 * Boxed in an Integer because setResult takes an object; runIntCommand hands the command's
	 * result back as an int.
	 */
	public int getChildCount(final Object node) {
		return TestContext.getInstance().runIntCommand(new TestCommand() {

			@Override
			public void proceed() {
				setResult(new Integer(getJemmyJTreeOperator().getChildCount(node)));
			}
		});
	}

	public Object[] getChildren(final Object node) {
		// The cast to Object[] gives toFacadeObject the array overload, and the result is cast
		// back to Object[] for callers.
		return (Object[]) toFacadeObject((Object[]) TestContext.getInstance().runObjectCommand(new TestCommand() {

			@Override
			public void proceed() {
				setResult(getJemmyJTreeOperator().getChildren(node));
			}
		}));
	}

	public Object getChild(final Object node, final int index) {
		return toFacadeObject(TestContext.getInstance().runObjectCommand(new TestCommand() {

			@Override
			public void proceed() {
				setResult(getJemmyJTreeOperator().getChild(node, index));
			}
		}));
	}

	public int getChildCount(final TreePath path) {
		return TestContext.getInstance().runIntCommand(new TestCommand() {

			@Override
			public void proceed() {
				setResult(new Integer(getJemmyJTreeOperator().getChildCount(path)));
			}
		});
	}

	/**
	 * Child index is zero-based, as in the Swing tree model that the Jemmy operator works on.
	 */
	public TreePath getChildPath(final TreePath path, final int index) {
		return (TreePath) toFacadeObject((TreePath) TestContext.getInstance().runObjectCommand(new TestCommand() {

			@Override
			public void proceed() {
				setResult(getJemmyJTreeOperator().getChildPath(path, index));
			}
		}));
	}

	public TreePath[] getChildPaths(final TreePath path) {
		return (TreePath[]) toFacadeObject((TreePath[]) TestContext.getInstance().runObjectCommand(new TestCommand() {

			@Override
			public void proceed() {
				setResult(getJemmyJTreeOperator().getChildPaths(path));
			}
		}));
	}

	public Object getRoot() {
		return toFacadeObject(TestContext.getInstance().runObjectCommand(new TestCommand() {

			@Override
			public void proceed() {
				setResult(getJemmyJTreeOperator().getRoot());
			}
		}));
	}

	/**
	 * Tree row lookups by path string, chooser or index all run inside commands; the index picks
	 * among several matches.
	 */
	public int findRow(final String path, final int index) {
		return TestContext.getInstance().runIntCommand(new TestCommand() {

			@Override
			public void proceed() {
				setResult(new Integer(getJemmyJTreeOperator().findRow(path, index)));
			}
		});
	}

	public int findRow(final String path) {
		return TestContext.getInstance().runIntCommand(new TestCommand() {

			@Override
			public void proceed() {
				setResult(new Integer(getJemmyJTreeOperator().findRow(path)));
			}
		});
	}

	public int findRow(final IComponentChooser chooser, final int index) {
		return TestContext.getInstance().runIntCommand(new TestCommand() {

			@Override
			public void proceed() {
				setResult(new Integer(getJemmyJTreeOperator().findRow(chooser, index)));
			}
		});
	}

	public int findRow(final IComponentChooser chooser) {
		return TestContext.getInstance().runIntCommand(new TestCommand() {

			@Override
			public void proceed() {
				setResult(new Integer(getJemmyJTreeOperator().findRow(chooser)));
			}
		});
	}

	/**
	 * The texts and indexes arrays describe one path level per entry and are passed through
	 * unchanged.
	 */
	public TreePath findPath(final String[] texts, final int[] indexes) {
		return (TreePath) toFacadeObject((TreePath) TestContext.getInstance().runObjectCommand(new TestCommand() {

			@Override
			public void proceed() {
				setResult(getJemmyJTreeOperator().findPath(texts, indexes));
			}
		}));
	}

	public TreePath findPath(final String[] texts) {
		return (TreePath) toFacadeObject((TreePath) TestContext.getInstance().runObjectCommand(new TestCommand() {

			@Override
			public void proceed() {
				setResult(getJemmyJTreeOperator().findPath(texts));
			}
		}));
	}

	/**
	 * The path string is split by the delimiter, and the index string supplies an index for each
	 * level.
	 */
	public TreePath findPath(final String path, final String indexesStr, final String delimiter) {
		return (TreePath) toFacadeObject((TreePath) TestContext.getInstance().runObjectCommand(new TestCommand() {

			@Override
			public void proceed() {
				setResult(getJemmyJTreeOperator().findPath(path, indexesStr, delimiter));
			}
		}));
	}

	public TreePath findPath(final String path, final String delimiter) {
		return (TreePath) toFacadeObject((TreePath) TestContext.getInstance().runObjectCommand(new TestCommand() {

			@Override
			public void proceed() {
				setResult(getJemmyJTreeOperator().findPath(path, delimiter));
			}
		}));
	}

	public TreePath findPath(final String path) {
		return (TreePath) toFacadeObject((TreePath) TestContext.getInstance().runObjectCommand(new TestCommand() {

			@Override
			public void proceed() {
				setResult(getJemmyJTreeOperator().findPath(path));
			}
		}));
	}

	/**
	 * Collapsing by path or by row is delegated the same way as expanding.
	 */
	public void doCollapsePath(final TreePath path) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {

			@Override
			public void proceed() {
				getJemmyJTreeOperator().doCollapsePath(path);
			}
		});
	}

	public void doCollapseRow(final int row) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {

			@Override
			public void proceed() {
				getJemmyJTreeOperator().doCollapseRow(row);
			}
		});
	}

	/**
	 * Fails fast on a null path with the first message. Otherwise the path is converted to a tree
	 * row and selected through selectRow, which uses the table.
	 */
	public void selectPath(final TreePath path) {
		AssertUtilities.assertNotNull(path, decodedStrings[0]);
		selectRow(getRowForPath(path));
	}

	/**
	 * Selection goes through the table, not the tree: row is a table row and the cell is always
	 * column 0, the tree column.
	 */
	public void selectRow(final int row) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {

			@Override
			public void proceed() {
				getJemmyJTableOperator().selectCell(row, 0);
			}
		});
	}

	/**
	 * A null array fails with the first message. An empty array selects nothing. Each element is
	 * resolved to a row with its own command and then selected with selectCellWithCtrlKey at
	 * column 0, in array order.
	 */
	public void selectPaths(TreePath[] paths) {
		AssertUtilities.assertNotNull(paths, decodedStrings[0]);
		for (int i = 0; i < paths.length; i++) {
			selectCellWithCtrlKey(getRowForPath(paths[i]), 0);
		}
	}

	/**
	 * Click points are computed by the tree operator, so they are in tree coordinates, for a path
	 * or for a row number.
	 */
	public Point getPointToClick(final TreePath treeNodePath) {
		return (Point) toFacadeObject((Point) TestContext.getInstance().runObjectCommand(new TestCommand() {

			@Override
			public void proceed() {
				setResult(getJemmyJTreeOperator().getPointToClick(treeNodePath));
			}
		}));
	}

	public Point getPointToClick(final int row) {
		return (Point) toFacadeObject((Point) TestContext.getInstance().runObjectCommand(new TestCommand() {

			@Override
			public void proceed() {
				setResult(getJemmyJTreeOperator().getPointToClick(row));
			}
		}));
	}

	/**
	 * Clicks go to the basic tree, with click count, mouse button and modifiers passed through as
	 * given. The shorter overloads leave those choices to the Jemmy operator.
	 */
	public void clickOnPath(final TreePath pathToClick, final int clickCount, final int mouseButton, final int modifiers) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {

			@Override
			public void proceed() {
				getJemmyJTreeOperator().clickOnPath(pathToClick, clickCount, mouseButton, modifiers);
			}
		});
	}

	public void clickOnPath(final TreePath pathToClick, final int clickCount, final int button) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {

			@Override
			public void proceed() {
				getJemmyJTreeOperator().clickOnPath(pathToClick, clickCount, button);
			}
		});
	}

	public void clickOnPath(final TreePath pathToClick, final int clickCount) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {

			@Override
			public void proceed() {
				getJemmyJTreeOperator().clickOnPath(pathToClick, clickCount);
			}
		});
	}

	public void clickOnPath(final TreePath pathToClick) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {

			@Override
			public void proceed() {
				getJemmyJTreeOperator().clickOnPath(pathToClick);
			}
		});
	}

	/**
	 * The popup comes back from the tree operator as a JPopupMenu, and toFacadeObject turns it
	 * into a ULCPopupMenuOperator for callers.
	 */
	public ULCPopupMenuOperator callPopupOnPaths(final TreePath[] nodes, final int button) {
		return (ULCPopupMenuOperator) toFacadeObject((JPopupMenu) TestContext.getInstance()
				.runObjectCommand(new TestCommand() {

					@Override
					public void proceed() {
						setResult(getJemmyJTreeOperator().callPopupOnPaths(nodes, button));
					}
				}));
	}

	public ULCPopupMenuOperator callPopupOnPaths(final TreePath[] nodes) {
		return (ULCPopupMenuOperator) toFacadeObject((JPopupMenu) TestContext.getInstance()
				.runObjectCommand(new TestCommand() {

					@Override
					public void proceed() {
						setResult(getJemmyJTreeOperator().callPopupOnPaths(nodes));
					}
				}));
	}

	public ULCPopupMenuOperator callPopupOnPath(final TreePath treeNodePath, final int button) {
		return (ULCPopupMenuOperator) toFacadeObject((JPopupMenu) TestContext.getInstance()
				.runObjectCommand(new TestCommand() {

					@Override
					public void proceed() {
						setResult(getJemmyJTreeOperator().callPopupOnPath(treeNodePath, button));
					}
				}));
	}

	public ULCPopupMenuOperator callPopupOnPath(final TreePath treeNodePath) {
		return (ULCPopupMenuOperator) toFacadeObject((JPopupMenu) TestContext.getInstance()
				.runObjectCommand(new TestCommand() {

					@Override
					public void proceed() {
						setResult(getJemmyJTreeOperator().callPopupOnPath(treeNodePath));
					}
				}));
	}

	/**
	 * Scrolls the tree to bring the path or row into view.
	 */
	public void scrollToPath(final TreePath treePath) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {

			@Override
			public void proceed() {
				getJemmyJTreeOperator().scrollToPath(treePath);
			}
		});
	}

	public void scrollToRow(final int row) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {

			@Override
			public void proceed() {
				getJemmyJTreeOperator().scrollToRow(row);
			}
		});
	}

	/**
	 * Starts editing the node at the given path through the tree operator's edit click.
	 */
	public void clickForEdit(final TreePath forPath) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {

			@Override
			public void proceed() {
				getJemmyJTreeOperator().clickForEdit(forPath);
			}
		});
	}

	/**
	 * Renderer state flags are passed as given. The overload that takes only a path leaves them to
	 * the Jemmy operator. The Component result is wrapped as an AWTComponentOperator.
	 */
	public AWTComponentOperator getRenderedComponent(final TreePath path, final boolean isSelected,
			final boolean isExpanded, final boolean hasFocus) {
		return (AWTComponentOperator) toFacadeObject((Component) TestContext.getInstance()
				.runObjectCommand(new TestCommand() {

					@Override
					public void proceed() {
						setResult(getJemmyJTreeOperator().getRenderedComponent(path, isSelected, isExpanded, hasFocus));
					}
				}));
	}

	public AWTComponentOperator getRenderedComponent(final TreePath path) {
		return (AWTComponentOperator) toFacadeObject((Component) TestContext.getInstance()
				.runObjectCommand(new TestCommand() {

					@Override
					public void proceed() {
						setResult(getJemmyJTreeOperator().getRenderedComponent(path));
					}
				}));
	}

	/**
	 * Changes the user object of the node at the given path through the tree operator.
	 */
	public void changePathObject(final TreePath parentPath, final Object newValue) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {

			@Override
			public void proceed() {
				getJemmyJTreeOperator().changePathObject(parentPath, newValue);
			}
		});
	}

	/**
	 * The wait methods block through the tree operator until the path or row reaches the stated
	 * state. Any timeout comes from that operator.
	 */
	public void waitExpanded(final TreePath path) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {

			@Override
			public void proceed() {
				getJemmyJTreeOperator().waitExpanded(path);
			}
		});
	}

	public void waitExpanded(final int row) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {

			@Override
			public void proceed() {
				getJemmyJTreeOperator().waitExpanded(row);
			}
		});
	}

	public void waitCollapsed(final TreePath path) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {

			@Override
			public void proceed() {
				getJemmyJTreeOperator().waitCollapsed(path);
			}
		});
	}

	public void waitCollapsed(final int row) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {

			@Override
			public void proceed() {
				getJemmyJTreeOperator().waitCollapsed(row);
			}
		});
	}

	public void waitVisible(final TreePath path) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {

			@Override
			public void proceed() {
				getJemmyJTreeOperator().waitVisible(path);
			}
		});
	}

	/**
	 * Waits until the tree's selection matches the given paths, path, rows or single row.
	 */
	public void waitSelected(final TreePath[] paths) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {

			@Override
			public void proceed() {
				getJemmyJTreeOperator().waitSelected(paths);
			}
		});
	}

	public void waitSelected(final TreePath path) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {

			@Override
			public void proceed() {
				getJemmyJTreeOperator().waitSelected(path);
			}
		});
	}

	public void waitSelected(final int[] rows) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {

			@Override
			public void proceed() {
				getJemmyJTreeOperator().waitSelected(rows);
			}
		});
	}

	public void waitSelected(final int row) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {

			@Override
			public void proceed() {
				getJemmyJTreeOperator().waitSelected(row);
			}
		});
	}

	/**
	 * Waits until the given row shows the expected text.
	 */
	public void waitRow(final String rowText, final int row) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {

			@Override
			public void proceed() {
				getJemmyJTreeOperator().waitRow(rowText, row);
			}
		});
	}

	/**
	 * Looks for a child of the parent node by name; the index picks among several children with
	 * the same name.
	 */
	public Object chooseSubnode(final Object parent, final String name, final int index) {
		return toFacadeObject(TestContext.getInstance().runObjectCommand(new TestCommand() {

			@Override
			public void proceed() {
				setResult(getJemmyJTreeOperator().chooseSubnode(parent, name, index));
			}
		}));
	}

	public Object chooseSubnode(final Object parent, final String name) {
		return toFacadeObject(TestContext.getInstance().runObjectCommand(new TestCommand() {

			@Override
			public void proceed() {
				setResult(getJemmyJTreeOperator().chooseSubnode(parent, name));
			}
		}));
	}

	/**
	 * Produces the text the tree would show for the value under the given renderer flags, and
	 * passes the String through toFacadeObject like the other object results.
	 */
	public String convertValueToText(final Object value, final boolean isSelected, final boolean isExpanded,
			final boolean isLeaf, final int row, final boolean hasFocus) {
		return (String) toFacadeObject((String) TestContext.getInstance().runObjectCommand(new TestCommand() {

			@Override
			public void proceed() {
				setResult(getJemmyJTreeOperator().convertValueToText(value, isSelected, isExpanded, isLeaf, row,
						hasFocus));
			}
		}));
	}

	/**
	 * Coordinates are in the tree's space, and the closest path or row is returned even when the
	 * point is not on a node.
	 */
	public TreePath getClosestPathForLocation(final int x, final int y) {
		return (TreePath) toFacadeObject((TreePath) TestContext.getInstance().runObjectCommand(new TestCommand() {

			@Override
			public void proceed() {
				setResult(getJemmyJTreeOperator().getClosestPathForLocation(x, y));
			}
		}));
	}

	public int getClosestRowForLocation(final int x, final int y) {
		return TestContext.getInstance().runIntCommand(new TestCommand() {

			@Override
			public void proceed() {
				setResult(new Integer(getJemmyJTreeOperator().getClosestRowForLocation(x, y)));
			}
		});
	}

	public TreePath getEditingPath() {
		return (TreePath) toFacadeObject((TreePath) TestContext.getInstance().runObjectCommand(new TestCommand() {

			@Override
			public void proceed() {
				setResult(getJemmyJTreeOperator().getEditingPath());
			}
		}));
	}

	/**
	 * The Enumeration is passed through toFacadeObject as a whole.
	 */
	public Enumeration getExpandedDescendants(final TreePath parent) {
		return (Enumeration) toFacadeObject((Enumeration) TestContext.getInstance().runObjectCommand(new TestCommand() {

			@Override
			public void proceed() {
				setResult(getJemmyJTreeOperator().getExpandedDescendants(parent));
			}
		}));
	}

	public boolean getInvokesStopCellEditing() {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {

			@Override
			public void proceed() {
				// Boxed in a Boolean because setResult takes an object; runBooleanCommand returns
				// it as a boolean.
				setResult(new Boolean(getJemmyJTreeOperator().getInvokesStopCellEditing()));
			}
		});
	}

	public Object getLastSelectedPathComponent() {
		return toFacadeObject(TestContext.getInstance().runObjectCommand(new TestCommand() {

			@Override
			public void proceed() {
				setResult(getJemmyJTreeOperator().getLastSelectedPathComponent());
			}
		}));
	}

	public TreePath getLeadSelectionPath() {
		return (TreePath) toFacadeObject((TreePath) TestContext.getInstance().runObjectCommand(new TestCommand() {

			@Override
			public void proceed() {
				setResult(getJemmyJTreeOperator().getLeadSelectionPath());
			}
		}));
	}

	public int getLeadSelectionRow() {
		return TestContext.getInstance().runIntCommand(new TestCommand() {

			@Override
			public void proceed() {
				setResult(new Integer(getJemmyJTreeOperator().getLeadSelectionRow()));
			}
		});
	}

	public int getMaxSelectionRow() {
		return TestContext.getInstance().runIntCommand(new TestCommand() {

			@Override
			public void proceed() {
				setResult(new Integer(getJemmyJTreeOperator().getMaxSelectionRow()));
			}
		});
	}

	public int getMinSelectionRow() {
		return TestContext.getInstance().runIntCommand(new TestCommand() {

			@Override
			public void proceed() {
				setResult(new Integer(getJemmyJTreeOperator().getMinSelectionRow()));
			}
		});
	}

	/**
	 * Bounds are in tree coordinates, for a path here and for a row in getRowBounds.
	 */
	public Rectangle getPathBounds(final TreePath path) {
		return (Rectangle) toFacadeObject((Rectangle) TestContext.getInstance().runObjectCommand(new TestCommand() {

			@Override
			public void proceed() {
				setResult(getJemmyJTreeOperator().getPathBounds(path));
			}
		}));
	}

	public TreePath getPathForLocation(final int x, final int y) {
		return (TreePath) toFacadeObject((TreePath) TestContext.getInstance().runObjectCommand(new TestCommand() {

			@Override
			public void proceed() {
				setResult(getJemmyJTreeOperator().getPathForLocation(x, y));
			}
		}));
	}

	public TreePath getPathForRow(final int row) {
		return (TreePath) toFacadeObject((TreePath) TestContext.getInstance().runObjectCommand(new TestCommand() {

			@Override
			public void proceed() {
				setResult(getJemmyJTreeOperator().getPathForRow(row));
			}
		}));
	}

	@Override
	public Dimension getPreferredScrollableViewportSize() {
		// Overrides the table version so that scrolling metrics, row count, row height, editing
		// and row selection below all come from the tree operator, not the table.
		return (Dimension) toFacadeObject((Dimension) TestContext.getInstance().runObjectCommand(new TestCommand() {

			@Override
			public void proceed() {
				setResult(getJemmyJTreeOperator().getPreferredScrollableViewportSize());
			}
		}));
	}

	public Rectangle getRowBounds(final int row) {
		return (Rectangle) toFacadeObject((Rectangle) TestContext.getInstance().runObjectCommand(new TestCommand() {

			@Override
			public void proceed() {
				setResult(getJemmyJTreeOperator().getRowBounds(row));
			}
		}));
	}

	@Override
	public int getRowCount() {
		// The row count comes from the tree, so it counts rows of expanded nodes as the tree lays
		// them out.
		return TestContext.getInstance().runIntCommand(new TestCommand() {

			@Override
			public void proceed() {
				setResult(new Integer(getJemmyJTreeOperator().getRowCount()));
			}
		});
	}

	public int getRowForLocation(final int x, final int y) {
		return TestContext.getInstance().runIntCommand(new TestCommand() {

			@Override
			public void proceed() {
				setResult(new Integer(getJemmyJTreeOperator().getRowForLocation(x, y)));
			}
		});
	}

	/**
	 * Used by the path-selection methods to turn a path into the row number handed to the table.
	 */
	public int getRowForPath(final TreePath path) {
		return TestContext.getInstance().runIntCommand(new TestCommand() {

			@Override
			public void proceed() {
				setResult(new Integer(getJemmyJTreeOperator().getRowForPath(path)));
			}
		});
	}

	@Override
	public int getRowHeight() {
		return TestContext.getInstance().runIntCommand(new TestCommand() {

			@Override
			public void proceed() {
				setResult(new Integer(getJemmyJTreeOperator().getRowHeight()));
			}
		});
	}

	@Override
	public int getScrollableBlockIncrement(final Rectangle visibleRect, final int orientation, final int direction) {
		return TestContext.getInstance().runIntCommand(new TestCommand() {

			@Override
			public void proceed() {
				setResult(new Integer(
						getJemmyJTreeOperator().getScrollableBlockIncrement(visibleRect, orientation, direction)));
			}
		});
	}

	@Override
	public boolean getScrollableTracksViewportHeight() {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {

			@Override
			public void proceed() {
				setResult(new Boolean(getJemmyJTreeOperator().getScrollableTracksViewportHeight()));
			}
		});
	}

	@Override
	public boolean getScrollableTracksViewportWidth() {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {

			@Override
			public void proceed() {
				setResult(new Boolean(getJemmyJTreeOperator().getScrollableTracksViewportWidth()));
			}
		});
	}

	@Override
	public int getScrollableUnitIncrement(final Rectangle visibleRect, final int orientation, final int direction) {
		return TestContext.getInstance().runIntCommand(new TestCommand() {

			@Override
			public void proceed() {
				setResult(new Integer(
						getJemmyJTreeOperator().getScrollableUnitIncrement(visibleRect, orientation, direction)));
			}
		});
	}

	public boolean getScrollsOnExpand() {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {

			@Override
			public void proceed() {
				setResult(new Boolean(getJemmyJTreeOperator().getScrollsOnExpand()));
			}
		});
	}

	public int getSelectionCount() {
		// Counts selected rows through the table, the same source that selectRow and selectPaths
		// write to.
		return getSelectedRowCount();
	}

	public TreePath getSelectionPath() {
		// Reads the table's selected row and maps it to a tree path. The inner getPathForRow runs
		// its own nested command inside this one. With no selection, the table reports -1 and that
		// value is passed on unchanged.
		return (TreePath) toFacadeObject((TreePath) TestContext.getInstance().runObjectCommand(new TestCommand() {

			@Override
			public void proceed() {
				setResult(getPathForRow(getJemmyJTableOperator().getSelectedRow()));
			}
		}));
	}

	/**
	 * Builds an array of the same length as the table's selected rows, mapping each row to its
	 * path in order. With an empty selection the result is an empty array. For example, rows {2,
	 * 5} become the paths for rows 2 and 5.
	 */
	public TreePath[] getSelectionPaths() {
		int[] selectedRows = getSelectedRows();
		TreePath[] selectedPaths = new TreePath[selectedRows.length];
		for (int i = 0; i < selectedRows.length; i++) {
			selectedPaths[i] = getPathForRow(selectedRows[i]);
		}
		return selectedPaths;
	}

	/**
	 * @see #getSelectedRows()
	 * @deprecated
	 */
    @Deprecated
	public int[] getSelectionRows() {
		// Returns the table's selected rows, the same array that getSelectionPaths maps to paths.
		return getSelectedRows();
	}

	public boolean getShowsRootHandles() {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {

			@Override
			public void proceed() {
				setResult(new Boolean(getJemmyJTreeOperator().getShowsRootHandles()));
			}
		});
	}

	public int getVisibleRowCount() {
		return TestContext.getInstance().runIntCommand(new TestCommand() {

			@Override
			public void proceed() {
				setResult(new Integer(getJemmyJTreeOperator().getVisibleRowCount()));
			}
		});
	}

	/**
	 * Path and row queries from here on are answered by the tree operator inside a boolean
	 * command.
	 */
	public boolean hasBeenExpanded(final TreePath path) {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {

			@Override
			public void proceed() {
				setResult(new Boolean(getJemmyJTreeOperator().hasBeenExpanded(path)));
			}
		});
	}

	public boolean isCollapsed(final int row) {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {

			@Override
			public void proceed() {
				setResult(new Boolean(getJemmyJTreeOperator().isCollapsed(row)));
			}
		});
	}

	public boolean isCollapsed(final TreePath path) {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {

			@Override
			public void proceed() {
				setResult(new Boolean(getJemmyJTreeOperator().isCollapsed(path)));
			}
		});
	}

	public boolean isEditable() {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {

			@Override
			public void proceed() {
				setResult(new Boolean(getJemmyJTreeOperator().isEditable()));
			}
		});
	}

	@Override
	public boolean isEditing() {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {

			@Override
			public void proceed() {
				setResult(new Boolean(getJemmyJTreeOperator().isEditing()));
			}
		});
	}

	public boolean isExpanded(final int row) {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {

			@Override
			public void proceed() {
				setResult(new Boolean(getJemmyJTreeOperator().isExpanded(row)));
			}
		});
	}

	public boolean isExpanded(final TreePath path) {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {

			@Override
			public void proceed() {
				setResult(new Boolean(getJemmyJTreeOperator().isExpanded(path)));
			}
		});
	}

	public boolean isFixedRowHeight() {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {

			@Override
			public void proceed() {
				setResult(new Boolean(getJemmyJTreeOperator().isFixedRowHeight()));
			}
		});
	}

	public boolean isLargeModel() {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {

			@Override
			public void proceed() {
				setResult(new Boolean(getJemmyJTreeOperator().isLargeModel()));
			}
		});
	}

	public boolean isPathEditable(final TreePath path) {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {

			@Override
			public void proceed() {
				setResult(new Boolean(getJemmyJTreeOperator().isPathEditable(path)));
			}
		});
	}

	public boolean isPathSelected(final TreePath path) {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {

			@Override
			public void proceed() {
				setResult(new Boolean(getJemmyJTreeOperator().isPathSelected(path)));
			}
		});
	}

	public boolean isRootVisible() {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {

			@Override
			public void proceed() {
				setResult(new Boolean(getJemmyJTreeOperator().isRootVisible()));
			}
		});
	}

	@Override
	public boolean isRowSelected(final int row) {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {

			@Override
			public void proceed() {
				setResult(new Boolean(getJemmyJTreeOperator().isRowSelected(row)));
			}
		});
	}

	public boolean isSelectionEmpty() {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {

			@Override
			public void proceed() {
				setResult(new Boolean(getJemmyJTreeOperator().isSelectionEmpty()));
			}
		});
	}

	public boolean isVisible(final TreePath path) {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {

			@Override
			public void proceed() {
				setResult(new Boolean(getJemmyJTreeOperator().isVisible(path)));
			}
		});
	}

	/**
	 * Exposes the shared tree operator, for example so tests can call Jemmy tree methods that this
	 * class does not wrap.
	 */
	public ExtendedJTableTreeTreeOperator getJemmyJTreeOperator() {
		return jemmyTreeOperator;
	}

	/**
	 * The table operator's parent must be a JTableTree; otherwise this cast throws
	 * ClassCastException during construction.
	 */
	private ExtendedJTableTreeTreeOperator createJemmyTreeOperator(JTableOperator tableOperator) {
		return new ExtendedJTableTreeTreeOperator(((JTableTree) tableOperator.getParent()).getBasicTree());
	}

	public ULCTableTree getULCTableTree() {
		// The server-side callable is cast to ULCTableTree, so it must be the table tree this
		// operator was built for.
		return (ULCTableTree) getServerSideCallable();
	}

	public UITableTree getUITableTree() {
		// The client-side callable is cast in the same way to UITableTree.
		return (UITableTree) getClientSideCallable();
	}

	/**
	 * Registers the table tree, the parent of the basic table, instead of the table itself.
	 */
	@Override
	protected Component getBasicObjectForRegistry() {
		// This is the same parent that createJemmyTreeOperator reads the basic tree from.
		return getJemmyJTableOperator().getParent();
	}

	@Override
	public ULCTableHeaderOperator getTableHeader() {
		// Always throws, with the second message. Use getTableTreeHeader for this component's
		// header.
		throw new UnsupportedOperationException(decodedStrings[1]);
	}

	public ULCTableTreeHeaderOperator getTableTreeHeader() {
		// Reads the header from the basic table inside a command, and toFacadeObject wraps the
		// JTableHeader as a ULCTableTreeHeaderOperator.
		return (ULCTableTreeHeaderOperator) toFacadeObject(
				(JTableHeader) TestContext.getInstance().runObjectCommand(new TestCommand() {
					@Override
					public void proceed() {
						setResult(getJemmyJTableOperator().getTableHeader());
					}
				}));
	}
}
