package com.scoreloop.client.android.ui;

/**
 * Stand-in for Scoreloop's OnScoreSubmitObserver: told how a score submission ended.
 */
public interface OnScoreSubmitObserver {
	int STATUS_SUCCESS = 1;
	int STATUS_ERROR = 2;

	void onScoreSubmit(int pStatus, Exception pError);
}
