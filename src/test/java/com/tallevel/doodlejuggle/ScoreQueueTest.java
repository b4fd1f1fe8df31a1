/*
 * Checks the score submission queue against the scores held by the Scoreloop singleton. Scores
 * submitted with no active network are held, then resent in order once the network returns, and
 * the submitted best for each mode is saved. A valid local record above that best is sent ahead of
 * the current score.
 */
package com.tallevel.doodlejuggle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScoreQueueTest {
	private final Host host = new Host();

	@After
	public void close() {
		host.close();
	}

	@Test
	public void failedScoresAreSentAgainInOrderAndTheSubmittedBestIsStored() {
		host.start();
		ConnectivityManager connectivity = (ConnectivityManager) host.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// Clearing the active network makes the first attempts fail; the original info is kept so
		// it can be restored.
		shadowOf(connectivity).setActiveNetworkInfo(null);

		ScoreSubmitManagerSingleton.submitScore(5, 0);
		ScoreSubmitManagerSingleton.submitScore(3, 1);
		host.fastForward(2);
		assertTrue(ScoreloopManagerSingleton.get().getScores(null).isEmpty());
		assertEquals(0, PersistentData.getSubmittedHiScore(0));

		// A failed score waits ten seconds before it is sent again.
		shadowOf(connectivity).setActiveNetworkInfo(network);
		host.fastForward(1);
		assertTrue(ScoreloopManagerSingleton.get().getScores(null).isEmpty());
		// Three seconds after submitting nothing has gone yet; by eleven seconds the ten-second
		// wait is over and both scores are in.
		host.fastForward(8);
		assertEquals(2, ScoreloopManagerSingleton.get().getScores(null).size());
		assertEquals(5, PersistentData.getSubmittedHiScore(0));
		assertEquals(3, PersistentData.getSubmittedHiScore(1));
	}

	@Test
	public void aValidLocalRecordAboveTheSubmittedBestGoesBeforeTheCurrentScore() {
		host.start();
		PersistentData.setLocalHiScoreIfBest(2, 9);
		ScoreSubmitManagerSingleton.submitScore(4, 2);
		host.fastForward(1);
		// Mode 2's record of 9 is valid and above a submitted best of 0, so it goes first, ahead
		// of the 4.
		assertEquals(9, ScoreloopManagerSingleton.get().getScores(2).get(0).getResult().intValue());

		// Once the record is submitted, the current score goes.
		ScoreSubmitManagerSingleton.submitScore(4, 2);
		host.fastForward(1);
		assertEquals(4, ScoreloopManagerSingleton.get().getScores(2).get(1).getResult().intValue());

		// A record without a matching checksum is not sent.
		PersistentData.setIntPreference("_LEVEL_HI-SCORE2", 50);
		ScoreSubmitManagerSingleton.submitScore(1, 2);
		host.fastForward(1);
		// The raw 50 fails its checksum, so only the current 1 is added, making three scores.
		assertEquals(3, ScoreloopManagerSingleton.get().getScores(2).size());
		assertEquals(1, ScoreloopManagerSingleton.get().getScores(2).get(2).getResult().intValue());
	}
}
