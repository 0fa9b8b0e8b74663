package com.solvozo.base.application.util;

import java.io.InputStream;

/**
 * A handler interface implemented by the developer that is used
 * to handle the loaded stream.
 */
public interface IFileLoadHandler {

	/**
	 * Indicates that the user canceled the file upload
	 */
	public static final int CANCELLED = 1;

	/**
	 * Indicates that an exception occurred 
	 */
	public static final int FAILED = 2;

	/**
	 * Indicates that one of the input streams was too large
	 */
	public static final int FILE_SIZE_EXCEEDED = 3;

	/**
	 * 
	 * Called with array of streams containing the upload data and array of Strings containing the file types if the upload
	 * was successful. 
	 * 
	 * @param contents array of input streams
	 * @param fileNames array of file names
	 * @param fileTypes array of files types
	 * 
	 */
	void onSuccess(InputStream[] contents, String[] fileNames, String[] fileTypes);

	/**
	 * Called if an error occured.
	 * 
	 * @param errorCode error code
	 * @param errorMessage error message
	 */
	void onFailure(int errorCode, String errorMessage);
}
