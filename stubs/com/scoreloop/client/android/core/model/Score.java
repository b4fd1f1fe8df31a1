package com.scoreloop.client.android.core.model;

import java.util.Map;

/**
 * Stand-in for Scoreloop's Score: a result in a game mode.
 */
public class Score {
	private final Double mResult;
	private Integer mMode;

	public Score(final Double pResult, final Map<String, Object> pContext) {
		mResult = pResult;
	}

	public Double getResult() {
		return mResult;
	}

	public Integer getMode() {
		return mMode;
	}

	public void setMode(final Integer pMode) {
		mMode = pMode;
	}
}
