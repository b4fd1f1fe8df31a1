package com.tallevel.doodlejuggle;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: starts the game in Robolectric and plays the commands read from
 * the standard input, printing what the screen holds after each.
 */
@RunWith(RobolectricTestRunner.class)
public class Harness {
	@Test
	public void play() throws Exception {
		Host host = new Host();
		System.out.print(host.start());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
			if (!line.trim().isEmpty()) {
				System.out.print("> " + line.trim() + "\n" + host.command(line));
			}
		}
		host.close();
	}
}
