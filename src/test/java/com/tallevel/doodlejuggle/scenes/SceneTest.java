/*
 * Drives the game's scenes through Host. It covers the message dialog's height and its back
 * handling, the survival game's streak rules and clock text, and the state a game scene sets when
 * the activity resumes.
 */
package com.tallevel.doodlejuggle.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tallevel.doodlejuggle.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SceneTest {
	private final Host host = new Host();

	@After
	public void close() {
		host.close();
	}

	@Test
	public void aDialogSizesToItsTextAndBackWaitsForIt() {
		host.start();
		host.command("tap Two players");
		String out = host.command("tap Join game");
		assertTrue(out, out.contains("scene: MenuClientOrServerScene\n")
				&& out.contains("dialog: DialogMessageScene\n  text \"Pair both devices in the Bluetooth settings first.\""));
		// The OK button's height with one line of text is the base for the later check on a taller
		// dialog.
		float oneLine = host.find("ok.png").y;

		// Back while the dialog is open leaves both the menu scene and the dialog in place; only
		// OK closes it.
		out = host.command("back");
		assertTrue(out, out.contains("scene: MenuClientOrServerScene\n") && out.contains("dialog: DialogMessageScene\n"));

		// One line takes the least height, 200; five lines of 48 take 40 + 5 * 48 + 88 + 20 = 388.
		// The dialog stays centred, so its OK button moves down by half the difference.
		((BaseScene) host.activity.getEngine().getScene()).showDialogScene("a\nb\nc\nd\ne", true, null);
		// The half-unit tolerance absorbs float rounding in the centring.
		assertEquals(oneLine + (388 - 200) / 2f, host.find("ok.png").y, 0.5f);

		out = host.command("tap ok.png");
		assertTrue(out, !out.contains("dialog:"));
		assertTrue(host.command("back").contains("scene: MenuMainScene\n"));
	}

	@Test
	public void streaksSetTheMultiplierAndTheTimeBonusAndTheClockShowsMinutes() {
		host.start();
		GameSurvivalScene scene = new GameSurvivalScene(null);
		// Each row is streak, multiplier, bonus. The multiplier steps up at 4, 8 and 16 touches. A
		// time bonus comes only at 0 and at multiples of 4, giving 1, 2, 4, 4, 5, 5 for 0, 4, 8,
		// 12, 16, 20; streaks such as 3, 5 or 15 give 0.
		int[][] streakMultiplierBonus = {{0, 1, 1}, {3, 1, 0}, {4, 2, 2}, {5, 2, 0}, {7, 2, 0}, {8, 3, 4}, {12, 3, 4}, {15, 3, 0}, {16, 4, 5}, {20, 4, 5}};
		for (int[] row : streakMultiplierBonus) {
			scene.mConsecutiveTouches = row[0];
			assertEquals("multiplier at " + row[0], row[1], scene.getScoreMultiplier());
			assertEquals("bonus at " + row[0], row[2], scene.getTimeIncrement());
		}
		// Seconds become zero-padded minutes and seconds: 125 is 2 minutes and 5 seconds, giving
		// "02 : 05", and a negative time shows as "00 : 00".
		assertEquals("01 : 30", scene.getFormattedTime(90));
		assertEquals("02 : 05", scene.getFormattedTime(125));
		assertEquals("00 : 09", scene.getFormattedTime(9));
		assertEquals("00 : 00", scene.getFormattedTime(-1));
	}

	@Test
	public void resumingTheActivityReachesTheGameScene() {
		host.start();
		host.command("tap One player");
		host.command("tap Time Attack");
		GameBaseScene scene = (GameBaseScene) host.activity.getEngine().getScene();
		assertEquals(null, scene.mLastRivalScoreMessageDate);
		// The date is null until a pause followed by a resume, so setting it proves the resume
		// reached the game scene.
		host.controller.pause().resume();
		assertTrue(scene.mLastRivalScoreMessageDate != null);
	}
}
