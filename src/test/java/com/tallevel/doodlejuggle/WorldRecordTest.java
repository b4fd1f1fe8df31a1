/*
 * Checks, through Host driving the app under Robolectric, that a mode's menu shows its world
 * record only once the score service holds a score for that mode. It also checks that a record
 * query that failed for want of a network is made again later without another tap.
 */
package com.tallevel.doodlejuggle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorldRecordTest {
	private final Host host = new Host();

	@After
	public void close() {
		host.close();
	}

	@Test
	public void theBestScoreOfTheModeShowsAndAFailedQueryIsAskedAgain() {
		host.start();
		host.command("tap One player");
		// Before any game has ended, the Classic menu shows no world record.
		String out = host.command("tap Classic");
		assertFalse(out, out.contains("World record"));
		host.command("tap ball.png");
		host.command("tap ball.png");
		host.fastForward(3);
		host.command("back");
		host.command("tap ok.png");
		// One second leaves time for the score service, which answers 200 ms after each request.
		host.fastForward(1);

		host.command("tap Classic");
		host.fastForward(1);
		out = host.show();
		assertTrue(out, out.contains("text \"World record: \""));
		assertArrayEquals(new int[] {0, 2, 2}, ClassicTest.scores(out));
		host.command("back");
		host.command("tap ok.png");

		// Submits 7 straight to the Time Attack mode while the network is up, so the next visit
		// has a score to find.
		ScoreSubmitManagerSingleton.submitScore(7, Common.GameMode.TIME_ATTACK.ordinal());
		host.fastForward(1);
		ConnectivityManager connectivity = (ConnectivityManager) host.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// With no active network, the score service answers every request through its failure
		// callback.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		host.command("tap Time Attack");
		host.fastForward(1);
		out = host.show();
		assertFalse(out, out.contains("World record"));

		shadowOf(connectivity).setActiveNetworkInfo(network);
		// Nine seconds after the tap, the failed query has not been repeated; by 10.5 seconds it
		// has been, and the 7 shows.
		host.fastForward(8);
		assertFalse(host.show().contains("World record"));
		host.fastForward(1.5);
		out = host.show();
		assertTrue(out, out.contains("text \"World record: \""));
		assertArrayEquals(new int[] {0, 0, 7}, ClassicTest.scores(out));
	}
}
