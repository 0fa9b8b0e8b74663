package com.solvozo.base.server.printing;

import com.solvozo.base.server.ICallback;

/**
 * Callback interface for the result of a print job.
 */
public interface IPrintStatusHandler extends ICallback {

	/**
	 * Called if the printing job was successful.
	 */
	public void handleSuccess();

	/**
	 * Called if the printing job was canceled by the user
	 */
	public void handleCancellation();

	/**
	 * Called if printing job went wrong
	 * 
	 * @param message
	 *            Detailed message
	 */
	public void handleFailure(String message);
}
