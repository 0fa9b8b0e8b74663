package com.solvozo.base.application.tabletree;

import com.solvozo.base.application.AbstractColumn;
import com.solvozo.base.server.IDispatcher;

public class ULCTableTreeColumn extends AbstractColumn {

	private static final long serialVersionUID = 1L;

	private boolean customRenderer;

	private boolean customEditor;
	
	private ITableTreeCellRenderer cellRenderer;

	private ITableTreeCellEditor cellEditor;
	
	private ITableTreeCellRenderer headerRenderer;
	
	private static final String[] stateKeys;

	// state keys are stored XOR-encoded
	static {
		String[] encoded = { "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 73;
					break;
				case 1:
					key = 13;
					break;
				case 2:
					key = 21;
					break;
				case 3:
					key = 125;
					break;
				default:
					key = 42;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			decoded[n] = new String(chars).intern();
		}
		stateKeys = decoded;
	}

	@Override
	protected String typeString() {
		return stateKeys[3];
	}
	
	/**
	 * Stores state in the UI
	 */
	@Override
	protected void uploadStateUI() {
		super.uploadStateUI();
		setStateUI(stateKeys[2], cellRenderer != null);
		setStateUI(stateKeys[1], cellEditor != null);
		setStateUI(stateKeys[0], headerRenderer != null);
	}
	
	/**
	 * Creates a column with a width of 75, model index zero and no renderer/editor.
	 */
	public ULCTableTreeColumn() {
		this(0, 75, null, null);
	}

	/**
	 * Creates a column with width of 75 and no renderer/editor.
	 * 
	 * @param modelIndex
	 *            the column of the model
	 */
	public ULCTableTreeColumn(int modelIndex) {
		this(modelIndex, 75, null, null);
	}

	/**
	 * Creates a column with no renderer/editor.
	 * 
	 * @param modelIndex
	 *            the column of the model
	 * @param width
	 *            the width of the column
	 */
	public ULCTableTreeColumn(int modelIndex, int width) {
		this(modelIndex, width, null, null);
	}

	/**
	 * 
	 * @param modelIndex
	 *            the column in the model.
	 * @param width
	 *            the width of the column
	 * @param cellRenderer
	 *            renderer for this column
	 * @param cellEditor
	 *            editor for this column
	 */
	public ULCTableTreeColumn(int modelIndex, int width, ITableTreeCellRenderer cellRenderer, ITableTreeCellEditor cellEditor) {
		super(modelIndex, width);
		this.cellRenderer = cellRenderer;
		this.cellEditor = cellEditor;
		this.headerRenderer = null;
		this.customRenderer = false;
		this.customEditor = false;
	}
	
	/**
	 * Sets the header renderer
	 * @param headerRenderer
	 */
	public void setHeaderRenderer(ITableTreeCellRenderer headerRenderer) {
		this.headerRenderer = headerRenderer;
		setStateUI(stateKeys[0], headerRenderer != null);
	}
	
	/**
	 * @return the header renderer or null
	 */
	public ITableTreeCellRenderer getHeaderRenderer() {
		return headerRenderer;
	}

	/**
	 * Sets the renderer for this column.
	 * 
	 * @param cellRenderer
	 */
	public void setCellRenderer(ITableTreeCellRenderer cellRenderer) {
		if (!AbstractTableTreeModel.alternateFlow) {
			if (this.cellRenderer == cellRenderer) {
				return;
			}
			this.cellRenderer = cellRenderer;
		}
		setStateUI(stateKeys[2], this.cellRenderer != null);
	}
	
	/**
	 * @return true if a custom editor is available
	 */
	public boolean hasCustomEditor() {
		boolean alternate = AbstractTableTreeModel.alternateFlow;
		
		if (!alternate) {
			if (cellEditor == null) return false;
		}
		
		
		if (alternate) return customEditor;
		if (customEditor) return false;
		
		return true;
	}
	
	/**
	 * @return true if a custom renderer is available
	 */
	public boolean hasCustomRenerer() {
		boolean alternate = AbstractTableTreeModel.alternateFlow;
		
		if (!alternate) {			
			if (cellRenderer == null) return false;			
		}
		
		if (alternate) return customRenderer;
		if (customRenderer) return false;
		
		return true;
	}

	/**
	 * @return renderer for this column or null if not set
	 */
	public ITableTreeCellRenderer getCellRenderer() {
		return cellRenderer;
	}

	/**
	 * Sets the editor for this column.
	 * 
	 * @param cellEditor
	 */
	public void setCellEditor(ITableTreeCellEditor cellEditor) {
		if (!AbstractTableTreeModel.alternateFlow) {
			if (this.cellEditor == cellEditor) {
				return;
			}
			this.cellEditor = cellEditor;
		}
		setStateUI(stateKeys[1], this.cellEditor != null);
	}

	/**
	 * @return editor for this column or null if not set
	 */
	public ITableTreeCellEditor getCellEditor() {
		return cellEditor;
	}
	
	
	protected class ULCTableTreeColumnDispatcher extends AbstractColumnDispatcher {

		private static final long serialVersionUID = 1L;

		protected ULCTableTreeColumnDispatcher() {
		}

		@SuppressWarnings("unused")
		public final void updateHasDefaultRenderer(boolean customRenderer) {
			setCustomRenderer(customRenderer);
		}

		@SuppressWarnings("unused")
		public final void updateHasDefaultEditor(boolean customEditor) {
			setCustomEditor(customEditor);
		}
	}
	
	private void setCustomEditor(boolean customEditor) {
		this.customEditor = customEditor;
	}
	
	private void setCustomRenderer(boolean customRenderer) {
		this.customRenderer = customRenderer;
	}

	@Override
	protected IDispatcher createDispatcher() {
		return new ULCTableTreeColumnDispatcher();
	}
}
