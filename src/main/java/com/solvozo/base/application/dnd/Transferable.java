package com.solvozo.base.application.dnd;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Holds transfer data keyed by its data flavor.
 */
public class Transferable implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Map<DataFlavor, Object> flavorData;
	
	public Transferable() {
		flavorData = new HashMap<DataFlavor, Object>(2);
	}
	
	/**
	 * Adds the provided data to the dataFlavor table.
	 */
	public void addTransferData(DataFlavor flavor, Object transferData) {
		flavorData.put(flavor, transferData);
	}

	/**
	 * Returns null if not present, otherwise the transfer data.
	 */
	public Object getTransferData(DataFlavor flavor) {
		Object transferData = this;
		if (!TransferHandler.checkFlag) {
			if (!isDataFlavorSupported(flavor)) {
				return null;
			}
			transferData = flavorData.get(flavor);
		}
		return transferData;
	}

	/**
	 * Returns all flavors currently available for this transferable. 
	 */
	public DataFlavor[] getTransferDataFlavors() {
		Set<DataFlavor> flavors = flavorData.keySet();
		return flavors.toArray(new DataFlavor[flavors.size()]);
	}
	
	/**
	 * @return <code>true</code> if provided flavor is available.
	 */
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return flavorData.containsKey(flavor);
	}
}
