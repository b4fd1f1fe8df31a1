package com.scoreloop.client.android.core.controller;

/**
 * Stand-in for Scoreloop's RequestController: a request to the score service and its observer.
 */
public abstract class RequestController {
	protected final RequestControllerObserver mObserver;

	protected RequestController(final RequestControllerObserver pObserver) {
		mObserver = pObserver;
	}
}
