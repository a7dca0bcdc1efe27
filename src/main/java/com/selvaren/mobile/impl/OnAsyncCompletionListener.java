package com.selvaren.mobile.impl;

/**
 * Receives the outcome of a background request: the result string, an error (null) or a progress
 * value.
 */
public interface OnAsyncCompletionListener {
	public void onPostExecute(Object result);

	public void onExecuteError(Object error);

	public void onProgressUpdate(Object progress);
}
