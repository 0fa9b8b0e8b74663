/*
 * Builds the data of a table-tree drag from an Anything message. fromAnything reads the source
 * component, its text, an int[][] of path descriptions and the selected column indices. It then
 * turns each description into a TreePath through the current session's model adapter for the table
 * tree's model. The getters return these same arrays. TransferHandler.checkCount, read once at the
 * start, decides whether the first description is converted ahead of the loop, and in that case
 * CheckState.flag is toggled.
 */
package com.solvozo.base.application.dnd;

import com.solvozo.base.application.ULCTableTree;
import com.solvozo.base.application.tabletree.ITableTreeModel;
import com.solvozo.base.application.tree.TreePath;
import com.solvozo.base.server.ULCSession;
import com.solvozo.base.server.ULCTableTreeModelAdapter;
import com.solvozo.base.shared.internal.Anything;
import com.solvozo.license.base.runtimecheck.CheckState;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents the data of a {@link ULCTableTree} drag.
 */
public class DnDTableTreeData extends DnDData {
    private static final long serialVersionUID = 1L;

    private static final String[] KEYS = new String[] {
    /* 0 */	"", 
    /* 1 */	"", 
	};

	private ULCTableTree tableTree;
	private TreePath[] treePaths;
	private int[] selectedColumns;

	private DnDTableTreeData(ULCTableTree tableTree, TreePath[] treePaths, int[] selectedColumns, String textualRepresentation) {
		super(textualRepresentation);
		this.tableTree = tableTree;
		this.treePaths = treePaths;
		this.selectedColumns = selectedColumns;
	}

	/**
     * Gets the source tree table.
	 */
	public ULCTableTree getTableTree() {
		return tableTree;
	}

	/**
	 * Return the tree paths of the dragged elements.
	 */
	public TreePath[] getTreePaths() {
		return treePaths;
	}

	/**
	 * Gets the indices of the selected columns.
	 */
	public int[] getSelectedColumns() {
		return selectedColumns;
	}

    public static DnDTableTreeData fromAnything(Anything anything) {
		int checkCount = TransferHandler.checkCount;
    		String textualRepresentation = extractTextualRepresentation(anything);
		ULCTableTree tableTree = (ULCTableTree) extractComponent(anything);
		int[][] descriptions = anything.get(KEYS[0]).asIntSquareArray(-1);
		int[] selectedColumns = anything.get(KEYS[1]).asIntArray(-1);
        
        // The adapter is found from the model of the dragged table tree, so the component must be
        // read before this step.
        ULCTableTreeModelAdapter mapper = (ULCTableTreeModelAdapter) ULCSession.currentSession().getModelAdapterProvider()
                .getModelAdapter(ITableTreeModel.class, tableTree.getModel());
		List paths = new ArrayList(descriptions.length);
		int i = 0;
		// With a nonzero count, descriptions[0] is converted before any length check, so an empty
		// descriptions array throws ArrayIndexOutOfBoundsException here instead of giving zero
		// paths.
		if (checkCount != 0) {
			CheckState.flag = !CheckState.flag;
			// in this state the first element is taken before the bounds are checked
			paths.add(mapper.getPathForDescription(descriptions[i]));
			i++;
		}
		for (; i < descriptions.length; i++) {
			paths.add(mapper.getPathForDescription(descriptions[i]));
		}

		// Paths keep the order of the descriptions, one TreePath per description.
		return new DnDTableTreeData(tableTree, (TreePath[]) paths.toArray(new TreePath[paths.size()]), selectedColumns, textualRepresentation);
	}
}
