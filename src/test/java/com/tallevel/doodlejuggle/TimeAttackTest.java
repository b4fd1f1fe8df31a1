/*
 * Plays a one-player time attack game from its 3-2-1-Go countdown through to the record dialog and
 * a second game. Along the way it checks the clock, the 2x multiplier, the beep in the last ten
 * seconds and both replay choices.
 */
package com.tallevel.doodlejuggle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeAttackTest {
	private final Host host = new Host();

	@After
	public void close() {
		host.close();
	}

	@Test
	public void countsDownPlaysNinetySecondsAndOffersAnotherGame() {
		host.start();
		host.command("tap One player");
		assertTrue(host.command("tap Time Attack").contains("text \"3\""));
		host.fastForward(1);
		assertTrue(host.show().contains("text \"2\""));
		host.fastForward(1);
		assertTrue(host.show().contains("text \"1\""));
		host.fastForward(1);
		String out = host.show();
		assertTrue(out, out.contains("text \"Go!\"") && out.contains("sounds: start.wav"));
		host.fastForward(1);
		assertTrue(host.show().contains("text \"01 : 29\""));

		// From a streak of 4 every touch counts twice, and the multiplier shows.
		for (int touch = 1; touch <= 3; touch++) {
			assertFalse(host.command("tap ball.png").contains("text \"2x\""));
		}
		out = host.command("tap ball.png");
		assertTrue(out, out.contains("text \"2x\""));
		// Touches worth 1, 1, 1 and then 2 give 5.
		assertArrayEquals(new int[] {5, 5}, ClassicTest.scores(out));

		// 79 seconds after 01 : 29 leave 00 : 10; one more second brings the beep at 00 : 09.
		host.fastForward(79);
		assertTrue(host.show().contains("text \"00 : 10\""));
		host.fastForward(1);
		out = host.show();
		assertTrue(out, out.contains("text \"00 : 09\"") && out.contains("beep.wav"));
		host.fastForward(9);
		out = host.show();
		assertTrue(out, out.contains("text \"Game over\"") && out.contains("finish.wav"));
		host.fastForward(1);
		out = host.show();
		// 5 beats the empty record, so the dialog names a new record.
		assertTrue(out, out.contains("dialog: DialogConfirmScene\n  text \"New record!\\nScore: 5\\n\\nPlay again?\""));

		assertTrue(host.command("tap ok.png").contains("text \"3\""));
		// The first game reached its dialog 94 seconds after the countdown began, so 95 is enough;
		// with no taps the score is 0 and the record line is absent.
		host.fastForward(95);
		out = host.show();
		assertTrue(out, out.contains("text \"Score: 0\\n\\nPlay again?\""));
		assertTrue(host.command("tap cancel.png").contains("scene: MenuGameModeScene\n"));
	}
}
