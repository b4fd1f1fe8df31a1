package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.SearchList;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

import java.util.List;

/**
 * Stand-in for Scoreloop's ScoresController: loads a range of a mode's scores, best first, from
 * the scores the service holds. The stand-in keeps no cache, so every load asks the service.
 */
public class ScoresController extends RequestController {
	private Integer mMode;
	private int mRangeLength = 25;
	private List<Score> mScores;

	public ScoresController(final RequestControllerObserver pObserver) {
		super(pObserver);
	}

	public void setSearchList(final SearchList pSearchList) {
	}

	public void setCachedResponseUsed(final boolean pCachedResponseUsed) {
	}

	public void setMode(final Integer pMode) {
		mMode = pMode;
	}

	public void setRangeLength(final int pRangeLength) {
		mRangeLength = pRangeLength;
	}

	public List<Score> getScores() {
		return mScores;
	}

	/**
	 * Rank 1 is the best score.
	 */
	public void loadRangeAtRank(final int pRank) {
		final ScoreloopManagerSingleton service = ScoreloopManagerSingleton.get();
		service.request(new Runnable() {
			@Override
			public void run() {
				final List<Score> scores = service.getScores(mMode);
				mScores = scores.subList(Math.min(pRank - 1, scores.size()), Math.min(pRank - 1 + mRangeLength, scores.size()));
				mObserver.requestControllerDidReceiveResponse(ScoresController.this);
			}
		}, new Runnable() {
			@Override
			public void run() {
				mObserver.requestControllerDidFail(ScoresController.this, new IllegalStateException("No network connection"));
			}
		});
	}
}
