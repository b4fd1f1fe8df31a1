/*
 * Queues scores for the Scoreloop service and sends them one at a time. submitScore adds a score
 * and calls submitNextScore. submitNextScore hands the queue head to ScoreloopManagerSingleton
 * unless a send is already in flight. The observer returned by init gets each result, drops the
 * head on success and then sends the next score. init must run once before scores are submitted,
 * and destroy clears the state so that later calls return at once.
 */
package com.tallevel.doodlejuggle;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.ui.OnScoreSubmitObserver;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScoreSubmitManagerSingleton {
	/**
	 * A failed head is sent again after this pause, as the world record query is retried.
	 */
	private static final long RETRY_DELAY_MILLIS = 10000;
	/**
	 * Queue in insertion order; only index 0 is ever sent, so scores go out in the order they were
	 * added.
	 */
	private static List<Score> _scores;
	/**
	 * True from handing a score to Scoreloop until the observer gets its result, so two sends
	 * never overlap.
	 */
	private static boolean _isSubmittingScore;
	protected static Context _context;
	protected static OnScoreSubmitObserver _scoreSubmitObserver;

	/**
	 * A second call before destroy throws. Only the returned observer clears the in-flight flag,
	 * so if Scoreloop reports elsewhere the queue stalls after its first send.
	 */
	public static OnScoreSubmitObserver init() {
		if(_scoreSubmitObserver != null) {
			throw new IllegalStateException("ScoreSubmitManagerSingleton() can be called only once");
		}
		
		_scores = Collections.synchronizedList(new ArrayList<Score>());
		
		_isSubmittingScore = false;		
		
		_scoreSubmitObserver = new OnScoreSubmitObserver() {
			@Override
			public void onScoreSubmit(int status, Exception error) {
				// Results that arrive after destroy are ignored.
				if(_scores == null) {
					return;
				}

				synchronized (_scores) {
					if (_scores.size() > 0) {
						// Status 1 is success: the head is recorded as submitted and dropped. Any
						// other status keeps it, and it is resent after RETRY_DELAY_MILLIS below.
						if (status == 1) {
							log("ENVIADO CORRECTAMENTE A SCORELOOP", _scores.get(0));
							PersistentData.setSubmittedHiScoreIfBest(_scores.get(0).getMode(), _scores.get(0).getResult().intValue());
							_scores.remove(0);
						} else {
							log("FALLO ENVIANDO A SCORELOOP", _scores.get(0));
						}
					}
				}
				
				// Cleared first so that submitNextScore will pick up the head again.
				_isSubmittingScore = false;

				if (status == 1) {
					submitNextScore();
				} else {
					// The failed head was kept, so after the delay the same score is sent again
					// from the main thread.
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							submitNextScore();
						}
					}, RETRY_DELAY_MILLIS);
				}
			}
			
		};

		return _scoreSubmitObserver;
	}
	
	public static OnScoreSubmitObserver getScoreSubmitObserver() {
		if(_scoreSubmitObserver == null) {
			throw new IllegalStateException("ScoreSubmitManagerSingleton() must be called first");
		}

		return _scoreSubmitObserver;
	}
	
	/**
	 * After this, submitScore, submitNextScore and any retry already posted do nothing, and init
	 * may be called again.
	 */
	public static void destroy() {
		if(_scores != null) {
			synchronized (_scores) {
				_scores.clear();
			}
		}
		_scores = null;
		_context = null;
		_scoreSubmitObserver = null;
	}

	private static Score createScore(double pPronosed, int pLevel) {
		Score pointsScore = new Score(Double.valueOf(pPronosed), null); 
		pointsScore.setMode(pLevel);
		
		return pointsScore;
	}

	public static void submitScore(double pCurrent, int pLevel) {
		if (!Common.SUBMIT_SCORES) return;

		if(_scores == null) {
			return;
		}

		synchronized (_scores) {
			Score pointsScore = null;
			
			// Prefers the stored local best when it is above the last submitted score and its
			// checksum passes; e.g. local best 900 and submitted 700 queue 900 even when pCurrent
			// is 300.
			int actual = PersistentData.getLocalHiScore(pLevel);
			
			if (actual > PersistentData.getSubmittedHiScore(pLevel)
					&& PersistentData.getScoreIsValid(pLevel, actual)) {
				pointsScore = createScore(actual, pLevel);
			}
			
			// Otherwise the current score is queued only when positive; a zero still reaches
			// submitNextScore, which may send an older queued head.
			if (pointsScore == null && pCurrent > 0) {
				pointsScore = createScore(pCurrent, pLevel);
			}
	
			if(pointsScore != null) {
				_scores.add(pointsScore);
			}
		}
		
		submitNextScore();
	}

	private static void submitNextScore() {
		if (_scores == null) return;
		
		synchronized (_scores) {
			if (!_isSubmittingScore && _scores.size() != 0) {
				_isSubmittingScore = true;
	
				log("ENVIANDO A SCORELOOP",_scores.get(0));
				
				// The head stays queued until the observer reports success.
				ScoreloopManagerSingleton.get().onGamePlayEnded(_scores.get(0), false);
			}
		}
	}

	private static void log(String pMsg, Score pScore) {
		if(Common.DEBUG) {
			Common.log(pMsg + (pScore == null ? "" : (". SCORE="	+ pScore.getResult() + " NIVEL_BASE_CERO=" + pScore.getMode())));
		}
	}
}
