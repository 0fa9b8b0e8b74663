/*
 * Drives a table of the tested application through a wrapped ExtendedJTableOperator. Constructors
 * wrap an operator, take the JTable behind a ULCTable, or search a container by chooser, cell
 * text, row and column, or index; each search runs in a TestCommand inside the this(...) argument
 * so that call still comes first. Every action and query after that is one Jemmy call wrapped in a
 * TestCommand and run by the TestContext singleton. Object results such as cells, components and
 * the header pass through toFacadeObject and are cast, and int and boolean results are boxed for
 * setResult and returned by runIntCommand or runBooleanCommand.
 */
package com.solvozo.testframework.operator;

import com.solvozo.base.application.ULCTable;
import com.solvozo.base.client.UITable;
import com.solvozo.testframework.TestCommand;
import com.solvozo.testframework.TestContext;
import com.solvozo.testframework.jemmy.ExtendedJTableOperator;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

/**
 * Operator for a table. Each call on the wrapped ExtendedJTableOperator runs as a TestCommand
 * through TestContext, and Swing results are handed back through toFacadeObject.
 */
public class ULCTableOperator extends ULCComponentOperator {

	public ULCTableOperator(ExtendedJTableOperator operator) {
		// The given operator becomes the component operator that getJemmyJTableOperator casts back
		// later.
		super(operator);
	}

	/**
	 * getSourceForJemmy must yield the JTable of the given table, or the cast fails.
	 */
	public ULCTableOperator(ULCTable table) {
		this(new ExtendedJTableOperator((JTable) getSourceForJemmy(table)));
	}

	public ULCTableOperator(final AWTContainerOperator cont, final IComponentChooser chooser, final int index) {
		// Finds the table in cont that chooser accepts, taking match number index; the command can
		// use only final parameters since this instance does not exist yet.
		this((ExtendedJTableOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() throws Throwable {
				setResult(new ExtendedJTableOperator(cont.getJemmyContainerOperator(), chooser, index));
			}
		}));
	}

	public ULCTableOperator(final AWTContainerOperator cont, final IComponentChooser chooser) {
		this((ExtendedJTableOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() throws Throwable {
				setResult(new ExtendedJTableOperator(cont.getJemmyContainerOperator(), chooser));
			}
		}));
	}

	/**
	 * Takes the table at position index among those found in cont.
	 */
	public ULCTableOperator(final AWTContainerOperator cont, final int index) {
		this((ExtendedJTableOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() throws Throwable {
				setResult(new ExtendedJTableOperator(cont.getJemmyContainerOperator(), index));
			}
		}));
	}

	/**
	 * Looks for a table whose cell at row and column shows text.
	 */
	public ULCTableOperator(final AWTContainerOperator cont, final String text, final int row, final int column,
			final int index) {
		this((ExtendedJTableOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() throws Throwable {
				setResult(new ExtendedJTableOperator(cont.getJemmyContainerOperator(), text, row, column, index));
			}
		}));
	}

	/**
	 * Same search by cell text at row and column, with no match index.
	 */
	public ULCTableOperator(final AWTContainerOperator cont, final String text, final int row, final int column) {
		this((ExtendedJTableOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() throws Throwable {
				setResult(new ExtendedJTableOperator(cont.getJemmyContainerOperator(), text, row, column));
			}
		}));
	}

	/**
	 * Finds a table showing text in some cell, taking match number index.
	 */
	public ULCTableOperator(final AWTContainerOperator cont, final String text, final int index) {
		this((ExtendedJTableOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() throws Throwable {
				setResult(new ExtendedJTableOperator(cont.getJemmyContainerOperator(), text, index));
			}
		}));
	}

	public ULCTableOperator(final AWTContainerOperator cont, final String text) {
		this((ExtendedJTableOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() throws Throwable {
				setResult(new ExtendedJTableOperator(cont.getJemmyContainerOperator(), text));
			}
		}));
	}

	/**
	 * Takes the first table found in cont.
	 */
	public ULCTableOperator(final AWTContainerOperator cont) {
		this((ExtendedJTableOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() throws Throwable {
				setResult(new ExtendedJTableOperator(cont.getJemmyContainerOperator()));
			}
		}));
	}

	public void selectCell(final int row, final int column) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			@Override
			public void proceed() {
				// Selects the single cell at row and column, both in view order as JTable counts
				// them.
				getJemmyJTableOperator().selectCell(row, column);
			}
		});
	}

	/**
	 * Adds the cell to the selection by clicking it with the menu shortcut key held.
	 */
	public void selectCellWithCtrlKey(final int row, final int column) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			@Override
			public void proceed() {
				getJemmyJTableOperator().selectCellWithCtrlKey(row, column);
			}
		});
	}

	public void clickOnCell(final int row, final int column, final int clickCount) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			@Override
			public void proceed() {
				// clickCount sets how many clicks are made; 2 gives a double click on the cell.
				getJemmyJTableOperator().clickOnCell(row, column, clickCount);
			}
		});
	}

	public void clickOnCell(final int row, final int column) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			@Override
			public void proceed() {
				// Uses the Jemmy default click count for the cell.
				getJemmyJTableOperator().clickOnCell(row, column);
			}
		});
	}

	/**
	 * Edits the cell through its editor and sets the new value.
	 */
	public void changeCellObject(final int row, final int column, final Object newValue) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			@Override
			public void proceed() {
				getJemmyJTableOperator().changeCellObject(row, column, newValue);
			}
		});
	}

	/**
	 * Returns the row of the first cell that shows text, or -1.
	 */
	public int findCellRow(final String text) {
		return TestContext.getInstance().runIntCommand(new TestCommand() {
			@Override
			public void proceed() {
				// The row is boxed for setResult, and runIntCommand hands it back as an int.
				setResult(new Integer(getJemmyJTableOperator().findCellRow(text)));
			}
		});
	}

	/**
	 * Returns the cell (x is the column, y the row) of the first cell that shows text.
	 */
	public Point findCell(final String text) {
		return (Point) toFacadeObject((Point) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() {
				// The second argument 0 asks Jemmy for match number 0, the first cell whose text
				// matches.
				setResult(getJemmyJTableOperator().findCell(text, 0));
			}
		}));
	}

	public Object getValueAt(final int row, final int column) {
		// The model value may be of any type, so the result is not cast and goes through
		// toFacadeObject as it is.
		return toFacadeObject(TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() {
				setResult(getJemmyJTableOperator().getValueAt(row, column));
			}
		}));
	}

	public AWTComponentOperator getRenderedComponent(final int row, final int column) {
		// The Component returned by the cell's renderer is mapped and cast to
		// AWTComponentOperator.
		return (AWTComponentOperator) toFacadeObject((Component) TestContext.getInstance().runObjectCommand(
				new TestCommand() {
					@Override
					public void proceed() {
						setResult(getJemmyJTableOperator().getRenderedComponent(row, column));
					}
				}));
	}

	public String getColumnName(final int column) {
		return (String) toFacadeObject((String) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() {
				// column counts in view order, as JTable.getColumnName does.
				setResult(getJemmyJTableOperator().getColumnName(column));
			}
		}));
	}

	public int getColumnCount() {
		return TestContext.getInstance().runIntCommand(new TestCommand() {
			@Override
			public void proceed() {
				setResult(new Integer(getJemmyJTableOperator().getColumnCount()));
			}
		});
	}

	public int getRowCount() {
		return TestContext.getInstance().runIntCommand(new TestCommand() {
			@Override
			public void proceed() {
				setResult(new Integer(getJemmyJTableOperator().getRowCount()));
			}
		});
	}

	public int getRowHeight() {
		return TestContext.getInstance().runIntCommand(new TestCommand() {
			@Override
			public void proceed() {
				setResult(new Integer(getJemmyJTableOperator().getRowHeight()));
			}
		});
	}

	public int getSelectedRow() {
		return TestContext.getInstance().runIntCommand(new TestCommand() {
			@Override
			public void proceed() {
				// JTable returns -1 when no row is selected, and the same holds for
				// getSelectedColumn.
				setResult(new Integer(getJemmyJTableOperator().getSelectedRow()));
			}
		});
	}

	public int getSelectedColumn() {
		return TestContext.getInstance().runIntCommand(new TestCommand() {
			@Override
			public void proceed() {
				setResult(new Integer(getJemmyJTableOperator().getSelectedColumn()));
			}
		});
	}

	public int getSelectedRowCount() {
		return TestContext.getInstance().runIntCommand(new TestCommand() {
			@Override
			public void proceed() {
				// Zero when nothing is selected.
				setResult(new Integer(getJemmyJTableOperator().getSelectedRowCount()));
			}
		});
	}

	public int[] getSelectedRows() {
		return (int[]) toFacadeObject((int[]) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() {
				// JTable gives an empty array, not null, when no row is selected.
				setResult(getJemmyJTableOperator().getSelectedRows());
			}
		}));
	}

	public boolean isRowSelected(final int row) {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {
			@Override
			public void proceed() {
				setResult(new Boolean(getJemmyJTableOperator().isRowSelected(row)));
			}
		});
	}

	public boolean isCellSelected(final int row, final int column) {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {
			@Override
			public void proceed() {
				// row and column count in view order, as in JTable.isCellSelected.
				setResult(new Boolean(getJemmyJTableOperator().isCellSelected(row, column)));
			}
		});
	}

	public boolean isEditing() {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {
			@Override
			public void proceed() {
				// True while a cell editor is active.
				setResult(new Boolean(getJemmyJTableOperator().isEditing()));
			}
		});
	}

	public Dimension getPreferredScrollableViewportSize() {
		return (Dimension) toFacadeObject((Dimension) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() {
				setResult(getJemmyJTableOperator().getPreferredScrollableViewportSize());
			}
		}));
	}

	public int getScrollableBlockIncrement(final Rectangle visibleRect, final int orientation, final int direction) {
		return TestContext.getInstance().runIntCommand(new TestCommand() {
			@Override
			public void proceed() {
				// orientation is SwingConstants.VERTICAL or HORIZONTAL, and a negative direction
				// means up or left, a positive one down or right, as in Scrollable.
				setResult(new Integer(getJemmyJTableOperator().getScrollableBlockIncrement(visibleRect, orientation, direction)));
			}
		});
	}

	public int getScrollableUnitIncrement(final Rectangle visibleRect, final int orientation, final int direction) {
		return TestContext.getInstance().runIntCommand(new TestCommand() {
			@Override
			public void proceed() {
				setResult(new Integer(getJemmyJTableOperator().getScrollableUnitIncrement(visibleRect, orientation, direction)));
			}
		});
	}

	public boolean getScrollableTracksViewportHeight() {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {
			@Override
			public void proceed() {
				// True when the table is stretched to the viewport height, as in Scrollable.
				setResult(new Boolean(getJemmyJTableOperator().getScrollableTracksViewportHeight()));
			}
		});
	}

	public boolean getScrollableTracksViewportWidth() {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {
			@Override
			public void proceed() {
				setResult(new Boolean(getJemmyJTableOperator().getScrollableTracksViewportWidth()));
			}
		});
	}

	public ULCTableHeaderOperator getTableHeader() {
		return (ULCTableHeaderOperator) toFacadeObject((JTableHeader) TestContext.getInstance().runObjectCommand(
				new TestCommand() {
					@Override
					public void proceed() {
						// The JTableHeader is mapped and cast to ULCTableHeaderOperator.
						setResult(getJemmyJTableOperator().getTableHeader());
					}
				}));
	}

	/**
	 * The cast holds because every constructor hands an ExtendedJTableOperator to the superclass.
	 */
	public ExtendedJTableOperator getJemmyJTableOperator() {
		return (ExtendedJTableOperator) getJemmyJComponentOperator();
	}

	public ULCTable getULCTable() {
		// Returns the server-side object of this operator cast to ULCTable.
		return (ULCTable) getServerSideCallable();
	}

	public UITable getUITable() {
		// Returns the client-side object of this operator cast to UITable.
		return (UITable) getClientSideCallable();
	}
}
