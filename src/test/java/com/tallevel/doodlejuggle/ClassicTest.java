/*
 * Drives a classic one-player game through Host: two kicks of the ball, a miss, the ball landing,
 * then leaving through the confirm dialog. It checks the streak shown, the record line, the stored
 * local hi-score with its validity check, and the score submitted to Scoreloop.
 */
package com.tallevel.doodlejuggle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClassicTest {
	private final Host host = new Host();

	@After
	public void close() {
		host.close();
	}

	@Test
	public void touchesCountTheStreakAndTheBestIsStoredAndSubmitted() {
		host.start();
		host.command("tap One player");
		assertTrue(host.command("tap Classic").contains("scene: GameClassicScene\n"));

		String out = host.command("tap ball.png");
		assertTrue(out, out.contains("score 1 ") && out.contains("sounds: kick"));
		out = host.command("tap ball.png");
		assertTrue(out, out.contains("score 2 "));
		// A tap at 20,400, away from the ball, leaves the score at 2 and plays the fail sound.
		out = host.command("tap 20 400");
		assertTrue(out, out.contains("score 2 ") && out.contains("sounds: fail"));

		// The ball lands: the streak ends, and the record line holds the best streak.
		out = host.command("wait 3");
		assertTrue(out, out.contains("text \"Your record: \""));
		// The second score on screen is the record, now 2.
		assertEquals(2, scores(out)[1]);
		// A new streak starts from 1 while the record keeps 2.
		out = host.command("tap ball.png");
		assertEquals(1, scores(out)[0]);
		assertEquals(2, scores(out)[1]);

		out = host.command("back");
		assertTrue(out, out.contains("dialog: DialogConfirmScene\n  text \"Are you sure?\""));
		assertTrue(host.command("tap ok.png").contains("scene: MenuGameModeScene\n"));

		assertEquals(2, PersistentData.getLocalHiScore(Common.GameMode.CLASSIC.ordinal()));
		assertTrue(PersistentData.getScoreIsValid(Common.GameMode.CLASSIC.ordinal(), 2));
		// The submission is waited for on the main Looper's clock; one second passes there without
		// real time passing.
		host.fastForward(1);
		assertEquals(1, ScoreloopManagerSingleton.get().getScores(Common.GameMode.CLASSIC.ordinal()).size());
		assertEquals(2, ScoreloopManagerSingleton.get().getScores(Common.GameMode.CLASSIC.ordinal()).get(0).getResult().intValue());
	}

	/** The score digits shown, top first. */
	static int[] scores(String screen) {
		// Matches Host's "score N " lines in screen order; a score shown as "-" has no digits and
		// is skipped.
		return java.util.regex.Pattern.compile("score (\\d+) ").matcher(screen).results()
				.mapToInt(m -> Integer.parseInt(m.group(1))).toArray();
	}
}
