/*
 * Follows a cold start from the loading layout to the main menu, then back twice to the exit
 * confirmation. On the way it checks the reported loading time, the menu entries and the game mode
 * choices.
 */
package com.tallevel.doodlejuggle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private final Host host = new Host();

	@After
	public void close() {
		host.close();
	}

	@Test
	public void startsToTheMainMenuAndBackAsksToExit() {
		// debug is cleared before the host starts, and the loading time reported must then be at
		// least 3.0 seconds.
		GameConfig.debug = false;
		String out = host.start();

		assertTrue(out, out.startsWith("layout: loading\n"));
		Matcher loaded = Pattern.compile("loaded after ([0-9.]+) s").matcher(out);
		assertTrue(out, loaded.find());
		assertTrue(out, Double.parseDouble(loaded.group(1)) >= 3.0);
		// Only output after the loaded line is searched, so menu items cannot match anything in
		// the loading layout.
		String menu = out.substring(loaded.end());
		assertTrue(menu, menu.contains("layout: game\nscene: MenuMainScene\n"));
		for (String item : new String[] {"button \"One player\"", "button \"Two players\"", "icon button \"scores.png\"",
				"icon button \"sound_on.png\"", "icon button \"market.png\""}) {
			assertTrue(menu, menu.contains(item));
		}

		out = host.command("tap One player");
		assertTrue(out, out.contains("scene: MenuGameModeScene\n"));
		assertTrue(out, out.contains("button \"Classic\"") && out.contains("button \"Time Attack\"") && out.contains("button \"Survival\""));

		assertTrue(host.command("back").contains("scene: MenuMainScene\n"));
		out = host.command("back");
		assertTrue(out, out.contains("dialog: DialogConfirmScene\n  text \"Are you sure?\""));
		// Confirming the exit leaves the finished line as the whole output.
		assertEquals("the game has finished\n", host.command("tap ok.png"));
	}
}
