package com.solvozo.base.application.util;

/**
 * A handler interface implemented by the developer that is used in the file choose APIs
 * to handle the selected file references.
 * 
 */
public interface IFileChooseHandler {
	/**
	 * Indicates that the user canceled file selection
	 */
	int CANCELLED = 1;
	/**
	 * Indicates that an exception occurred
	 */
	int FAILED = 2;

	/**
	 * Called with array of selected file references if the user selected a file.
	 * @param fileReferences the selected file references
	 * @param fileNames the file names
	 */
	void onSuccess(String[] fileReferences, String[] fileNames);

	/**
	 * Called if the process failed or was cancelled
	 * @param errorCode code indicating the error type
	 * @param errorMessage more detailed string message
	 */
	void onFailure(int errorCode, String errorMessage);
}
