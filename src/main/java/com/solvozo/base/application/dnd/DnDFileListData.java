package com.solvozo.base.application.dnd;

/**
 * File list transfer data
 *
 */
public class DnDFileListData extends DnDExternalData {
    private static final long serialVersionUID = 1L;

    private final String[] fileNames;

    // the first character is the separator between the file names
    DnDFileListData(String str) {
	super(str.substring(1));
	fileNames = str.substring(1).split(str.substring(0, 1));
    }

    /**
     * Returns a copy of the list of file names.
     */
    public String[] getFileNames() {
	String[] ret = new String[fileNames.length];
	System.arraycopy(fileNames, 0, ret, 0, fileNames.length);
	return ret;
    }
}
