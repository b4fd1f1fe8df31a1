package com.scoreloop.client.android.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.scoreloop.client.android.core.model.Score;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for Scoreloop's score service, with no server: the scores submitted are kept in memory
 * for as long as the process runs. Like a network service it answers later, on the main thread,
 * and every request fails while the device has no network connection.
 */
public class ScoreloopManagerSingleton {
	private static final long RESPONSE_DELAY_MILLIS = 200;
	private static ScoreloopManagerSingleton sInstance;

	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final ArrayList<Score> mScores = new ArrayList<Score>();
	private OnScoreSubmitObserver mOnScoreSubmitObserver;

	private ScoreloopManagerSingleton(final Context pContext) {
		mContext = pContext;
	}

	public static void init(final Context pContext) {
		sInstance = new ScoreloopManagerSingleton(pContext.getApplicationContext());
	}

	public static ScoreloopManagerSingleton get() {
		if (sInstance == null) {
			throw new IllegalStateException("ScoreloopManagerSingleton.init() must be called first");
		}
		return sInstance;
	}

	public void setOnScoreSubmitObserver(final OnScoreSubmitObserver pObserver) {
		mOnScoreSubmitObserver = pObserver;
	}

	public void onGamePlayEnded(final Score pScore, final Boolean pShowUI) {
		request(new Runnable() {
			@Override
			public void run() {
				synchronized (mScores) {
					mScores.add(pScore);
				}
				mOnScoreSubmitObserver.onScoreSubmit(OnScoreSubmitObserver.STATUS_SUCCESS, null);
			}
		}, new Runnable() {
			@Override
			public void run() {
				mOnScoreSubmitObserver.onScoreSubmit(OnScoreSubmitObserver.STATUS_ERROR, new IllegalStateException("No network connection"));
			}
		});
	}

	/**
	 * The scores of a mode, or of every mode for null, best first.
	 */
	public List<Score> getScores(final Integer pMode) {
		final ArrayList<Score> scores = new ArrayList<Score>();
		synchronized (mScores) {
			for (final Score score : mScores) {
				if (pMode == null || pMode.equals(score.getMode())) {
					scores.add(score);
				}
			}
		}
		Collections.sort(scores, new Comparator<Score>() {
			@Override
			public int compare(final Score pA, final Score pB) {
				return pB.getResult().compareTo(pA.getResult());
			}
		});
		return scores;
	}

	/**
	 * Answers with pOnResponse, or with pOnFailure when there is no network connection.
	 */
	public void request(final Runnable pOnResponse, final Runnable pOnFailure) {
		final NetworkInfo network = ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		mHandler.postDelayed(network != null && network.isConnected() ? pOnResponse : pOnFailure, RESPONSE_DELAY_MILLIS);
	}
}
