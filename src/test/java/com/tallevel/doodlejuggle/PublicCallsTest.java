/*
 * Calls public helpers directly rather than through the menus. It covers the rate prompt's launch
 * and day thresholds and how it is turned off, and the high-score reset against PersistentData's
 * records. It also checks GameConfig's leaderboard ids, unit conversion and random range, and a
 * matrix element lookup.
 */
package com.tallevel.doodlejuggle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.game.AppRater;
import app.game.GamePrefs;
import graphics.gl.MatrixUtil;

@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {
	private final Host host = new Host();

	@After
	public void close() {
		host.close();
	}

	@Test
	public void theRatePromptWaitsForSevenLaunchesAndThreeDays() {
		Application context = RuntimeEnvironment.getApplication();
		// Each check comes before that launch is recorded, so the prompt stays off at launch
		// counts 0 through 6.
		for (int launch = 1; launch <= 7; launch++) {
			assertFalse(AppRater.shouldShowRatePrompt(context));
			AppRater.recordLaunch(context);
		}
		// Seven launches, but all today.
		assertFalse(AppRater.shouldShowRatePrompt(context));
		// Moving the first-launch time back three days meets the day threshold, with the seven
		// launches already counted.
		context.getSharedPreferences("apprater", 0).edit().putLong("date_firstlaunch", System.currentTimeMillis() - 3L * 24 * 60 * 60 * 1000).commit();
		assertTrue(AppRater.shouldShowRatePrompt(context));
		assertEquals("If you enjoy playing Juggling, would you take a moment to rate it?", AppRater.getRateDescription(context));

		AppRater.openMarketAndDisable(context);
		Intent market = shadowOf(context).getNextStartedActivity();
		assertEquals("market://details?id=com.tallevel.doodlejuggle", market.getDataString());
		assertFalse(AppRater.shouldShowRatePrompt(context));
		AppRater.recordLaunch(context);
		// The count stays at 7 after one more launch, so launches stop being counted once the
		// prompt is disabled.
		assertEquals(7, context.getSharedPreferences("apprater", 0).getLong("launch_count", 0));

		// With no store to open the market, the prompt is still turned off.
		context.getSharedPreferences("apprater", 0).edit().putBoolean("dontshowagain", false).commit();
		// With checkActivities(true) the shadow refuses intents that no activity resolves, so
		// starting the market fails here.
		shadowOf(context).checkActivities(true);
		AppRater.openMarketAndDisable(context);
		assertFalse(AppRater.shouldShowRatePrompt(context));
	}

	@Test
	public void highScoresAreTheRecordsTheGameWrites() {
		host.start();
		GameConfig.context = host.activity;
		assertFalse(GamePrefs.hasHighScore());
		PersistentData.setLocalHiScoreIfBest(Common.GameMode.SURVIVAL.ordinal(), 3);
		assertTrue(GamePrefs.hasHighScore());
		GamePrefs.resetHighScores();
		assertFalse(GamePrefs.hasHighScore());
		assertEquals(0, PersistentData.getLocalHiScore(Common.GameMode.SURVIVAL.ordinal()));
	}

	@Test
	public void gameConfigMapsModesAndUnits() {
		GameConfig.context = RuntimeEnvironment.getApplication();
		assertEquals("classic", GameConfig.getLeaderboardId(GameConfig.LeaderboardMode.CLASSIC.ordinal()));
		assertEquals("time_attack", GameConfig.getLeaderboardId(GameConfig.LeaderboardMode.TIME_ATTACK.ordinal()));
		assertEquals("survival", GameConfig.getLeaderboardId(GameConfig.LeaderboardMode.SURVIVAL.ordinal()));
		// An ordinal past the three leaderboard modes maps to an empty id.
		assertEquals("", GameConfig.getLeaderboardId(3));
		// 400 pixels give 2 units, a ratio of 200 pixels per unit.
		assertEquals(2f, GameConfig.pixelsToUnits(400), 0f);
		for (int i = 0; i < 100; i++) {
			// Each of the 100 draws must lie from 2 to 4, with both ends allowed.
			int value = GameConfig.randomBetween(2, 4);
			assertTrue(value >= 2 && value <= 4);
		}
		float[] matrix = new float[16];
		matrix[12] = 7;
		// Index 12 is what row 0, column 3 reads with a size of 4, so the lookup is column-major:
		// 3 * 4 + 0 = 12.
		assertEquals(7f, MatrixUtil.getElement(matrix, 0, 3, 4), 0f);
	}
}
