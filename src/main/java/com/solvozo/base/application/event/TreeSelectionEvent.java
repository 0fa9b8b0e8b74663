package com.solvozo.base.application.event;

import com.solvozo.base.application.tree.TreePath;

import java.util.EventObject;

public class TreeSelectionEvent extends EventObject {

	private static final long serialVersionUID = 1;

	private final TreePath[] paths;
	private final boolean[] addedFlags;

	private static final String errorMessage;

	// Decodes the message used when a path is not part of this event.
	static {
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 96;
					break;
				case 1:
					mask = 35;
					break;
				case 2:
					mask = 45;
					break;
				case 3:
					mask = 52;
					break;
				default:
					mask = 104;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		errorMessage = new String(chars).intern();
	}

	public TreeSelectionEvent(Object source, TreePath path, boolean isAdded) {
		this(source, new TreePath[] { path }, new boolean[] { isAdded });
	}

	public TreeSelectionEvent(Object source, TreePath[] paths, boolean[] isAdded) {
		super(source);
		this.paths = paths;
		addedFlags = isAdded;
	}

	/**
	 * Returns an array of TreePaths indicating the paths changed.
	 * 
	 * @return an array of changed paths.
	 */
	public TreePath[] getPaths() {
		return paths;
	}

	/**
	 * @return the leading TreePath.
	 */
	public TreePath getPath() {
		return paths[0];
	}

	/**
	 * @return true if the leading path was added to the selection.
	 */
	public boolean isAddedPath() {
		return addedFlags[0];
	}

	/**
	 * @return true if the TreePath is part of this selection event and represents an added TreePath.
	 */
	public boolean isAddedPath(TreePath path) {
		for (int i = 0; i < paths.length; i++) {
			if (paths[i].equals(path)) {
				return addedFlags[i];
			}
		}
		throw new IllegalArgumentException(errorMessage);
	}

}
