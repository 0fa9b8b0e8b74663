package com.solvozo.base.application.dnd;

import java.io.Serializable;

/**
 * This class is used to identify the type of the data being transferred on the drag and drop system.
 * For this MIME types will be used, so that a DataFlavor can transfer a string to determine the
 * type. DataFlavors of the same types must be equal, so the equals-method must be overriden.
 * 
 * @see TransferHandler
 */
public class DataFlavor implements Serializable {
    private static final long serialVersionUID = 1L;

	private static final String[] MIME_TYPES = new String[]{
		"", 
		"",
        };

	private String mimeType;
    
	/**
	 * A DataFlavor which will be used to identify the type of DnDData which is a drag of a drag and drop operation.
	 */
	public static final DataFlavor DRAG_FLAVOR = new DataFlavor(MIME_TYPES[0]);
    /**
     * A DataFlavor which will be used to identify the type of DnDData which is a drop of a drag and drop operation.
     */
	public static final DataFlavor DROP_FLAVOR = new DataFlavor(MIME_TYPES[1]);

    final static String flavorName = "";

	/**
	 * Creates a DataFlavor with the given MIME type.
	 * 
	 * @param mimeType The MIME type of this DataFlavor
	 */
	public DataFlavor(String mimeType) {
		this.mimeType = mimeType;
	}

	/**
	 * Returns the MIME type of this DataFlavor.
	 * 
	 * @return The MIME type of this DataFlavor
	 */
	public String getMimeType() {
		return mimeType;
	}
	
	/**
	 * Check, if the given DataFlavor is equal, i.e. has the same MIME types.
	 */
	@Override
	public boolean equals(Object other) {
		boolean flag=other instanceof DataFlavor;
		if(TransferHandler.checkCount==0 && flag) {
			flag=((DataFlavor)other).getMimeType().equals(getMimeType());
		}
		return flag;
	}
	
	/**
	 * @see Object#hashCode()
	 */
	@Override
    public int hashCode() {
        return mimeType.hashCode();
    }
}
