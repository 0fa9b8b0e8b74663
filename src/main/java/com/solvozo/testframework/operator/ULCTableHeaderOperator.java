/*
 * Drives a Swing table header in tests through a Jemmy JTableHeaderOperator. Most queries and
 * actions are wrapped in a TestCommand handed to the shared TestContext, and proceed() stores the
 * answer with setResult. Every constructor ends in the one taking a JTableHeaderOperator, so the
 * operator kept by the superclass can always be cast back by getJemmyJTableHeaderOperator. Column
 * searches walk the header's TableColumnModel in order, compare with valuesEqual and report
 * NOT_FOUND (-1) when nothing matches. Results that are AWT objects pass through toFacadeObject
 * before they are returned.
 */
package com.solvozo.testframework.operator;

import com.solvozo.base.application.table.ULCTableHeader;
import com.solvozo.base.client.UITableHeader;
import com.solvozo.testframework.TestCommand;
import com.solvozo.testframework.TestContext;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;

import java.util.Enumeration;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.netbeans.jemmy.operators.JTableHeaderOperator;

public class ULCTableHeaderOperator extends ULCComponentOperator {
	/**
	 * Filled once by the static block: index 1 is thrown for an out-of-range start index in
	 * findColumnByValue, and index 0 for a null identifier in findColumnByIdentifier.
	 */
	private static final String[] errorMessages;

	static {
		String[] decoded = new String[2];
		decoded[0] = decode("");
		decoded[1] = decode("");
		errorMessages = decoded;
	}

	/**
	 * Boxed sentinel handed to setResult when a column search finds no match, so the int-returning
	 * search methods yield -1.
	 */
	static final Integer NOT_FOUND = new Integer(-1);

	// Strings are stored XOR-masked with a five-value repeating key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 18;
					break;
				case 1:
					key = 113;
					break;
				case 2:
					key = 75;
					break;
				case 3:
					key = 86;
					break;
				default:
					key = 120;
					break;
			}
			// XOR is its own inverse, so the same position-based key that masked a character also
			// unmasks it.
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes each decoded message share one String instance with any equal interned
		// string.
		return new String(chars).intern();
	}

	public ULCTableHeaderOperator(final JTableHeaderOperator operator) {
		super(operator);
	}

	public ULCTableHeaderOperator(final ULCTableHeader header) {
		// getSourceForJemmy must yield a JTableHeader; any other source makes this cast throw
		// ClassCastException.
		this(new JTableHeaderOperator((JTableHeader) getSourceForJemmy(header)));
	}

	public ULCTableHeaderOperator(final AWTContainerOperator cont, final IComponentChooser chooser,
		final int index) {
		// The Jemmy lookup inside the container runs as a TestCommand under TestContext, and its
		// Object result is cast back so it can be handed to the primary constructor.
		this((JTableHeaderOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() throws Throwable {
				setResult(new JTableHeaderOperator(cont.getJemmyContainerOperator(), chooser, index));
			}
		}));
	}

	public ULCTableHeaderOperator(final AWTContainerOperator cont, final IComponentChooser chooser) {
		this((JTableHeaderOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() throws Throwable {
				setResult(new JTableHeaderOperator(cont.getJemmyContainerOperator(), chooser));
			}
		}));
	}

	public ULCTableHeaderOperator(final AWTContainerOperator cont, final int index) {
		this((JTableHeaderOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() throws Throwable {
				setResult(new JTableHeaderOperator(cont.getJemmyContainerOperator(), index));
			}
		}));
	}

	public ULCTableHeaderOperator(final AWTContainerOperator cont) {
		this((JTableHeaderOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() throws Throwable {
				setResult(new JTableHeaderOperator(cont.getJemmyContainerOperator()));
			}
		}));
	}

	public void selectColumn(final int columnIndex) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			@Override
			public void proceed() {
				getJemmyJTableHeaderOperator().selectColumn(columnIndex);
			}
		});
	}

	public int findColumnByValue(final Object value, final int startingIndex) {
		// The column model is read here, outside any command, because the start index is checked
		// against its count before the search runs.
		final TableColumnModel columnModel = getJemmyJTableHeaderOperator().getColumnModel();
		// With zero columns every start index is rejected, so an empty header throws instead of
		// returning NOT_FOUND.
		if (startingIndex < 0 || startingIndex >= columnModel.getColumnCount()) {
			throw new IllegalArgumentException(errorMessages[1]);
		}
		return TestContext.getInstance().runIntCommand(new TestCommand() {
			@Override
			public void proceed() {
				Enumeration columns = columnModel.getColumns();
				int colIdx = 0;
				while (columns.hasMoreElements()) {
					TableColumn col = (TableColumn) columns.nextElement();
					// Columns before the start are still counted so colIdx stays the true view
					// index; with headers "A","B","A", value "A" and start 1, the first "A" is
					// skipped and 2 is returned.
					if (colIdx >= startingIndex) {
						final Object headerValue = col.getHeaderValue();
						// The header value is passed first, so objectsEqual calls its equals, and
						// a null header matches only a null search value.
						if (valuesEqual(headerValue, value)) {
							setResult(new Integer(colIdx));
							return;
						}
					}
					colIdx++;
				}
				setResult(NOT_FOUND);
			}
		});
	}

	final boolean valuesEqual(Object v1, Object v2) {
		// Only when both values are Strings is the comparison delegated to getStringComparator;
		// any other pair falls back to null-safe equals.
		if (v1 instanceof String && v2 instanceof String) {
			return getStringComparator().equals((String) v1, (String) v2);
		}
		return objectsEqual(v1, v2);
	}

	private static boolean objectsEqual(Object v1, Object v2) {
		// Two nulls count as equal, while null against a non-null value does not, so equals is
		// never called on null.
		if (v1 == null) {
			return v2 == null;
		}
		return v1.equals(v2);
	}

	public int findColumnByValue(Object value) {
		return findColumnByValue(value, 0);
	}

	public int findColumnByIdentifier(final Object columnIdentifier) {
		// Rejecting null up front means the identifier is never null when valuesEqual calls its
		// equals.
		if (columnIdentifier == null) {
			throw new IllegalArgumentException(errorMessages[0]);
		}

		final TableColumnModel columnModel = getJemmyJTableHeaderOperator().getColumnModel();
		return TestContext.getInstance().runIntCommand(new TestCommand() {
			@Override
			public void proceed() {
				Enumeration columns = columnModel.getColumns();
				int colIdx = 0;
				while (columns.hasMoreElements()) {
					TableColumn col = (TableColumn) columns.nextElement();
					Object columnId = col.getIdentifier();
					// Unlike findColumnByValue, the search argument comes first here, so the
					// identifier's equals decides the match; the scan always starts at column 0.
					if (valuesEqual(columnIdentifier, columnId)) {
						setResult(new Integer(colIdx));
						return;
					}
					colIdx++;
				}
				setResult(NOT_FOUND);
			}
		});
	}

	public void selectColumns(final int[] columnIndices) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			@Override
			public void proceed() {
				getJemmyJTableHeaderOperator().selectColumns(columnIndices);
			}
		});
	}

	public void moveColumn(final int moveColumn, final int moveTo) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			@Override
			public void proceed() {
				getJemmyJTableHeaderOperator().moveColumn(moveColumn, moveTo);
			}
		});
	}

	public Point getPointToClick(final int columnIndex) {
		// The click point comes from Jemmy for the given column and is passed through
		// toFacadeObject before the cast back to Point.
		return (Point) toFacadeObject((Point) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() {
				setResult(getJemmyJTableHeaderOperator().getPointToClick(columnIndex));
			}
		}));
	}

	public ULCTableOperator getTable() {
		return (ULCTableOperator) toFacadeObject((JTable) TestContext.getInstance().runObjectCommand(
			new TestCommand() {
				@Override
				public void proceed() {
					setResult(getJemmyJTableHeaderOperator().getTable());
				}
			}));
	}

	public AWTComponentOperator getRenderedComponent(final int column) {
		return (AWTComponentOperator) toFacadeObject((Component) TestContext.getInstance().runObjectCommand(
			new TestCommand() {
				@Override
				public void proceed() {
					JTableHeader source = (JTableHeader) getJemmyJTableHeaderOperator().getSource();
					// getColumn takes a view index, so an index outside the column model throws
					// inside the command.
					TableColumn col = source.getColumnModel().getColumn(column);
					TableCellRenderer rend = col.getHeaderRenderer();
					if (rend == null) {
						// A column without its own header renderer falls back to the header's
						// default renderer.
						rend = source.getDefaultRenderer();
					}
					// Row -1 marks a header cell in Swing's renderer contract; the cell is
					// rendered unselected and unfocused with the column's header value.
					setResult(rend.getTableCellRendererComponent(source.getTable(), col.getHeaderValue(), false, // isSelected
						false, // hasFocus
						-1, // row
						column));
				}
			}));
	}

	public boolean getReorderingAllowed() {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {
			@Override
			public void proceed() {
				setResult(new Boolean(getJemmyJTableHeaderOperator().getReorderingAllowed()));
			}
		});
	}

	public boolean getResizingAllowed() {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {
			@Override
			public void proceed() {
				setResult(new Boolean(getJemmyJTableHeaderOperator().getResizingAllowed()));
			}
		});
	}

	public int getDraggedDistance() {
		return TestContext.getInstance().runIntCommand(new TestCommand() {
			@Override
			public void proceed() {
				setResult(new Integer(getJemmyJTableHeaderOperator().getDraggedDistance()));
			}
		});
	}

	public boolean getUpdateTableInRealTime() {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {
			@Override
			public void proceed() {
				setResult(new Boolean(getJemmyJTableHeaderOperator().getUpdateTableInRealTime()));
			}
		});
	}

	public int columnAtPoint(final Point point) {
		return TestContext.getInstance().runIntCommand(new TestCommand() {
			@Override
			public void proceed() {
				setResult(new Integer(getJemmyJTableHeaderOperator().columnAtPoint(point)));
			}
		});
	}

	public Rectangle getHeaderRect(final int columnIndex) {
		return (Rectangle) toFacadeObject((Rectangle) TestContext.getInstance().runObjectCommand(
			new TestCommand() {
				@Override
				public void proceed() {
					setResult(getJemmyJTableHeaderOperator().getHeaderRect(columnIndex));
				}
			}));
	}

	public JTableHeaderOperator getJemmyJTableHeaderOperator() {
		// The cast holds because every constructor stores a JTableHeaderOperator in the
		// superclass.
		return (JTableHeaderOperator) getJemmyJComponentOperator();
	}

	public ULCTableHeader getULCTableHeader() {
		// The server-side callable is cast to ULCTableHeader without a check.
		return (ULCTableHeader) getServerSideCallable();
	}

	public UITableHeader getUITableHeader() {
		return (UITableHeader) getClientSideCallable();
	}

}
