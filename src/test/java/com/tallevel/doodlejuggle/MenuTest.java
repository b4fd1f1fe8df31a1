/*
 * Drives the main menu through the test host. The sound icon toggles a preference that lasts into
 * a new host and silences clicks. The market icon asks for confirmation before a VIEW intent for
 * the paid package goes out. The scores icon opens the leaderboards with a score submitted
 * earlier.
 */
package com.tallevel.doodlejuggle;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private Host host = new Host();

	@After
	public void close() {
		host.close();
	}

	@Test
	public void theSoundIconMutesTheGameAndTheChoiceHoldsAfterARestart() {
		host.start();
		String out = host.command("tap sound_on.png");
		// Muting swaps the icon to sound_off.png, and the tap itself plays nothing, so the output
		// has no sounds: line.
		assertTrue(out, out.contains("icon button \"sound_off.png\"") && !out.contains("sound_on.png") && !out.contains("sounds:"));
		assertFalse(PersistentData.getBooleanPreference(PersistentData.SOUND_ENABLED, true));
		assertFalse(host.command("tap One player").contains("sounds:"));
		host.command("back");

		// A fresh host started after close reads the stored SOUND_ENABLED value, which is how the
		// choice is shown to survive a restart.
		host.close();
		host = new Host();
		out = host.start();
		assertTrue(out, out.contains("icon button \"sound_off.png\""));
		assertFalse(host.command("tap One player").contains("sounds:"));
		host.command("back");

		out = host.command("tap sound_off.png");
		assertTrue(out, out.contains("icon button \"sound_on.png\"") && out.contains("sounds: click.wav"));
		assertTrue(PersistentData.getBooleanPreference(PersistentData.SOUND_ENABLED, false));
	}

	@Test
	public void theBuyIconAsksThenOpensTheMarketForThePaidGame() {
		host.start();
		String out = host.command("tap market.png");
		assertTrue(out, out.contains("dialog: DialogConfirmScene\n  text \"Buy the full version?\""));
		out = host.command("tap cancel.png");
		assertTrue(out, !out.contains("dialog:") && !out.contains("android asked"));

		host.command("tap market.png");
		out = host.command("tap ok.png");
		assertTrue(out, out.contains("android asked: android.intent.action.VIEW market://details?id=com.tallevel.doodlejuggle.paid\n"));
	}

	@Test
	public void theScoresIconOpensTheLeaderboard() {
		host.start();
		ScoreSubmitManagerSingleton.submitScore(12, Common.GameMode.SURVIVAL.ordinal());
		// The second of fast-forward gives the submitted score time to reach the leaderboard
		// before it is opened.
		host.fastForward(1);
		String out = host.command("tap scores.png");
		assertTrue(out, out.contains("screen: LeaderboardsScreenActivity\n  text \"Leaderboards\\n\\nMode 2\\n1. 12\"\n"));
		assertTrue(host.command("back").contains("scene: MenuMainScene\n"));
	}
}
