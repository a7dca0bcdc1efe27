package com.selvaren.mobile.tools;

import com.selvaren.mobile.impl.OnAsyncCompletionListener;

/**
 * Base of every entity. It holds the listener that a service hands its result to.
 */
public class BaseForm {
	private OnAsyncCompletionListener listener;

	public BaseForm() {
		super();
	}

	public OnAsyncCompletionListener getListener() {
		return listener;
	}

	public void setListener(OnAsyncCompletionListener listener) {
		this.listener = listener;
	}
}
