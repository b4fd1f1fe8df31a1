/*
 * Plays two-player games over Bluetooth, with the harness peer as the other phone. As host, the
 * game trades ready, score and end messages for time attack; as guest, it takes its mode from the
 * host's ready value and retries a lost connection. It also checks that a stale ready is ignored
 * and that BluetoothMessage parsing rejects text that is not one JSON message.
 */
package com.tallevel.doodlejuggle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tallevel.doodlejuggle.bluetooth.BluetoothMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TwoPlayersTest {
	private final Host host = new Host();

	@After
	public void close() {
		host.close();
	}

	/**
	 * Pairs the peer as Phone before opening the two-player menu, so the bonded device list
	 * already holds it.
	 */
	private void startPaired() {
		host.start();
		host.command("peer pair Phone");
		host.command("tap Two players");
	}

	@Test
	public void theHostPlaysTimeAttackWithThePeer() {
		startPaired();
		String out = host.command("tap Create game");
		assertFalse(out, out.contains("Classic"));
		out = host.command("tap Time Attack");
		assertTrue(out, out.contains("scene: MenuMultiplayerConnectingScene\n  text \"Waiting for connection\""));
		out = host.command("tap Discoverable");
		assertTrue(out, out.contains("REQUEST_DISCOVERABLE") && out.contains("DISCOVERABLE_DURATION=300"));

		out = host.command("peer connect");
		assertTrue(out, out.contains("text \"Connected to\\nPhone\"") && out.contains("button \"Ready\""));
		host.fastForward(0.5);
		// Right after connecting, the game reports not_ready with the same value 1 that its later
		// ready carries for this time attack game.
		assertTrue(host.command("peer read").contains("the game sent: not_ready 1,"));
		host.command("tap Ready");
		host.command("peer send ready 1");
		host.fastForward(0.5);
		out = host.command("peer read");
		assertTrue(out, out.contains("ready 1,") && out.contains("scene: GameTimeAttackScene\n") && out.contains("text \"Rival: \""));

		host.fastForward(1);
		assertTrue(host.command("peer read").contains("score 0, score 0,"));
		out = host.command("peer send score 4");
		assertArrayEquals(new int[] {0, 4}, ClassicTest.scores(out));
		assertArrayEquals(new int[] {0, 104}, ClassicTest.scores(host.command("peer send score 104")));

		// Two seconds without the rival's scores stop the game until they come again.
		host.advance(2.2);
		assertTrue(host.show().contains("text \"Waiting for rival...\""));
		assertFalse(host.command("peer send score 4").contains("Waiting for rival"));

		// A score every second keeps the rival present while the clock runs out.
		for (int second = 0; second < 93; second++) {
			host.command("peer send score 4");
			host.fastForward(1);
		}
		out = host.command("peer read");
		// At game over the host sends end with its score of 0 and holds off any dialog until the
		// rival's end arrives.
		assertTrue(out, out.contains("text \"Game over\"") && out.contains("end 0,") && !out.contains("dialog:"));
		host.command("peer send end 6");
		host.fastForward(0.5);
		out = host.show();
		// The result dialog pairs the host's 0 with the 6 from the rival's end message.
		assertTrue(out, out.contains("dialog: DialogMessageScene\n  text \"Score: 0\\nRival: 6\\n\""));
		assertTrue(host.command("tap ok.png").contains("scene: MenuMultiplayerConnectingScene\n"));
	}

	@Test
	public void theGuestTakesTheModeFromTheHostAndCanRetryALostConnection() {
		startPaired();
		host.command("peer accept");
		String out = host.command("tap Join game");
		assertTrue(out, out.contains("android dialog: Join game\n  0: Phone\n"));
		out = host.command("pick 0");
		assertTrue(out, out.contains("text \"Connected to\\nPhone\""));

		// The mode is that of the host's ready message, when it is a mode.
		host.command("tap Ready");
		// Ready values -1 and 3 are not modes, so the guest stays in the connecting scene; 2 then
		// starts survival.
		host.command("peer send ready -1");
		host.command("peer send ready 3");
		host.fastForward(0.5);
		assertTrue(host.show().contains("scene: MenuMultiplayerConnectingScene\n"));
		host.command("peer send ready 2");
		host.fastForward(0.5);
		assertTrue(host.command("peer read").contains("ready 2,"));
		assertTrue(host.show().contains("scene: GameSurvivalScene\n"));

		out = host.command("peer drop");
		assertTrue(out, out.contains("dialog: DialogMessageScene\n  text \"Connection lost\""));
		out = host.command("tap ok.png");
		assertTrue(out, out.contains("text \"Not connected\"") && out.contains("button \"Retry\""));
		host.command("peer accept");
		// The peer must accept again before Retry, because one connection or a drop clears its
		// accepting flag.
		assertTrue(host.command("tap Retry").contains("text \"Connected to\\nPhone\""));
	}

	@Test
	public void aReadyOlderThanASecondDoesNotStartTheGame() throws InterruptedException {
		startPaired();
		host.command("tap Create game");
		host.command("tap Survival");
		host.command("peer connect");
		host.command("peer send ready 2");
		// Sleeping 1.1 real seconds makes the peer's ready more than a second old when Ready is
		// tapped, so no game starts; a fresh ready then does.
		Thread.sleep(1100);
		host.command("tap Ready");
		host.fastForward(0.5);
		assertTrue(host.show().contains("scene: MenuMultiplayerConnectingScene\n"));
		host.command("peer send ready 2");
		host.fastForward(0.5);
		assertTrue(host.show().contains("scene: GameSurvivalScene\n"));

		// Back in the lobby's messages with no score for two seconds, the rival is gone.
		host.advance(2.2);
		// After 2.2 seconds with no score, the next message, a not_ready, is met with Connection
		// lost.
		assertTrue(host.command("peer send not_ready 2").contains("text \"Connection lost\""));
	}

	@Test
	public void messagesThatAreNotJsonAreNotValid() {
		BluetoothMessage message = BluetoothMessage.parse(new BluetoothMessage("score", 12).stringify());
		assertEquals("score", message.getKey());
		assertEquals(12, message.getValue());
		// Two messages run together, a bare word, and a message with no key and a non-number value
		// each parse to not_valid with value 0.
		for (String bad : new String[] {"{\"mKey\":\"ready\",\"mValue\":1}{\"mKey\":\"ready\",\"mValue\":1}", "ready", "{\"mValue\":\"x\"}"}) {
			assertEquals(bad, "not_valid", BluetoothMessage.parse(bad).getKey());
			assertEquals(0, BluetoothMessage.parse(bad).getValue());
		}
	}
}
