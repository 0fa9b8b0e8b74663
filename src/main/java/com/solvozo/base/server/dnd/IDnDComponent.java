package com.solvozo.base.server.dnd;

import com.solvozo.base.application.dnd.IDnDData;
import com.solvozo.base.application.dnd.TransferHandler;
import com.solvozo.base.server.IProxy;
import com.solvozo.base.shared.internal.Anything;

/**
 * {@code IDnDComponent} is (internal) application interface for implementation specific details like
 * {@link TransferHandler TransferHandlers}
 */
public interface IDnDComponent extends IProxy {

	/**
	 * Returns the {@!TransferHandler} of this component.
	 * 
	 * @return component`s transfer handler
	 */
	public TransferHandler getTransferHandler();

	/**
	 * Restores {@!DnDData} on the <b>source</b> side from {@!Anything} instance using the current {@!TransferHandler}'s {@!DataFlavor drag flavor}.}.
	 * 
	 * @param dataObject
	 *            {@!Anything} to parse
	 * @return created {@!DnDData}
	 */
	public IDnDData restoreDnDSourceData(Anything dataObject);

	/**
	 * Restores {@!DnDData} on the <b>target</b> side from {@!Anything} instance using the current {@!TransferHandler}'s {@!DataFlavor drop flavor}
	 * 
	 * @param dataObject
	 *            {@!Anything} to parse
	 * @return created {@!DnDData}
	 */
	public IDnDData restoreDnDTargetData(Anything dataObject);

}
