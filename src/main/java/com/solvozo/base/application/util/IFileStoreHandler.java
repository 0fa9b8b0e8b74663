package com.solvozo.base.application.util;

import java.io.OutputStream;

/**
 * A handler interface implemented by the developer that is used
 * to handle the stream creation (for the store).
 * 
 */
public interface IFileStoreHandler {

	/**
	 * Indicates that the user canceled the file download
	 */
	public static final int CANCELLED = 1;

	/**
	 * Indicates that an exception occurred 
	 */
	public static final int FAILED = 2;

	/**
	 * Called to write the file content to the given stream.
	 * 
	 * @param stream the stream to write to.  
	 * @throws Exception may be thrown if the content could not be written
	 */
	void prepareFile(OutputStream stream) throws Exception;

	/**
	 * Called with file name and MIME type if the download was successful.
	 * 
	 * @param fileName file name
	 * @param mimeType MIME type
	 * 
	 */
	void onSuccess(String fileName, String mimeType);

	/**
	 * Called if an error occured.
	 * 
	 * @param errorCode error code
	 * @param errorMessage error message
	 */
	void onFailure(int errorCode, String errorMessage);
}
