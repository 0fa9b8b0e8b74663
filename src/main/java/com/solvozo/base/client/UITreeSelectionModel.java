/*
 * Keeps a Swing TreeSelectionModel in step with the server using descriptions. setSelection and
 * setSelectionMode may arrive before setInitialData; they are then kept pending and applied once
 * the Swing model is connected. User changes mark the model dirty and fire a selection event,
 * which is deferred until a user interaction ends. flushDirtyData sends the current selection and
 * keeps it as the pending one. Selections applied from the server, and any change made while the
 * session handles a request, are not reported.
 */
package com.solvozo.base.client;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Keeps the selection of a tree (or table tree) in step with the server: applies the selected paths the server sends
 * (as descriptions) and reports the user's selection back.
 */
public class UITreeSelectionModel extends UIProxy implements TreeSelectionListener, IDirtyDataOwner, IUserInteractionListener {

	private static final String[] LOOKUP = { "" };

	private TreeSelectionModel basicModel;
	private IPathConverter pathConverter;
	/**
	 * The last selection received from the server or last flushed; it is applied again whenever a
	 * new Swing model is connected.
	 */
	private int[][] pendingSelection;
	private Integer pendingSelectionMode;
	private boolean updatingFromServer;
	private boolean userInteracting;
	private boolean selectionChangePending;

	@Override
	protected Object createBasicObject(Object[] args) {
		return this;
	}

	/**
	 * Connects this model to the selection model of its tree and applies the selection received so far.
	 */
	public void setInitialData(TreeSelectionModel treeSelectionModel, IPathConverter converter) {
		if (basicModel != null) {
			basicModel.removeTreeSelectionListener(this);
		}
		basicModel = treeSelectionModel;
		pathConverter = converter;
		if (pendingSelectionMode != null) {
			basicModel.setSelectionMode(pendingSelectionMode.intValue());
		}
		if (pendingSelection != null) {
			applySelection(pendingSelection);
		}
		basicModel.addTreeSelectionListener(this);
	}

	public void setSelectionMode(int selectionMode) {
		pendingSelectionMode = Integer.valueOf(selectionMode);
		if (basicModel != null) {
			basicModel.setSelectionMode(selectionMode);
		}
	}

	/**
	 * Selects the nodes described by the descriptions specified.
	 */
	public void setSelection(int[][] descriptions) {
		pendingSelection = descriptions;
		if (basicModel != null) {
			applySelection(descriptions);
		}
	}

	private void applySelection(int[][] descriptions) {
		// A null selection is treated as empty and clears the tree's selection.
		TreePath[] paths = new TreePath[descriptions == null ? 0 : descriptions.length];
		for (int i = 0; i < paths.length; i++) {
			paths[i] = pathConverter.getPathForDescription(descriptions[i]);
		}
		// Keeps valueChanged from reporting the selection the server itself just set.
		updatingFromServer = true;
		try {
			if (paths.length == 0) {
				basicModel.clearSelection();
			} else {
				basicModel.setSelectionPaths(paths);
			}
		} finally {
			updatingFromServer = false;
		}
	}

	/**
	 * @return the descriptions of the selected nodes
	 */
	public int[][] getSelection() {
		TreePath[] paths = basicModel == null ? null : basicModel.getSelectionPaths();
		List<int[]> descriptions = new ArrayList<int[]>();
		for (int i = 0; paths != null && i < paths.length; i++) {
			descriptions.add(pathConverter.getDescriptionForNode(paths[i].getLastPathComponent()));
		}
		return descriptions.toArray(new int[descriptions.size()][]);
	}

	@Override
	public void valueChanged(TreeSelectionEvent e) {
		if (updatingFromServer || getSession().isHandlingRequest()) {
			return;
		}
		getSession().addDirtyDataOwner(this);
		// During a user interaction, changes are gathered into one event, which is fired when
		// userInteractionEnded is called.
		if (userInteracting) {
			selectionChangePending = true;
		} else {
			fireSelectionChangedULC();
		}
	}

	@Override
	public void flushDirtyData() {
		int[][] selection = getSelection();
		// Kept so that a later setInitialData restores the selection the server was last told
		// about.
		pendingSelection = selection;
		updateStateULC(LOOKUP[0], selection);
	}

	@Override
	public void userInteractionStarted() {
		userInteracting = true;
	}

	@Override
	public void userInteractionEnded() {
		userInteracting = false;
		if (selectionChangePending) {
			selectionChangePending = false;
			fireSelectionChangedULC();
		}
	}
}
