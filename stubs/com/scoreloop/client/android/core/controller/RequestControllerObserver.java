package com.scoreloop.client.android.core.controller;

/**
 * Stand-in for Scoreloop's RequestControllerObserver: told how a request ended.
 */
public interface RequestControllerObserver {
	void requestControllerDidReceiveResponse(RequestController pRequestController);

	void requestControllerDidFail(RequestController pRequestController, Exception pException);
}
