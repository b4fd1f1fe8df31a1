/*
 * Plays a survival game through the host and reaches into the engine's scene. Every fourth ball
 * tap spawns a time bonus, moving the ball onto it adds two seconds, and ending the streak removes
 * the bonuses still rising. The helpers read the clock from the screen text and find visible scene
 * children by type.
 */
package com.tallevel.doodlejuggle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tallevel.doodlejuggle.entities.Ball;
import com.tallevel.doodlejuggle.entities.TimeIncrement;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SurvivalTest {
	private final Host host = new Host();

	@After
	public void close() {
		host.close();
	}

	@Test
	public void everyFourthTouchBringsABonusThatTheBallCatches() {
		host.start();
		host.command("tap One player");
		host.command("tap Survival");
		host.fastForward(4);
		assertTrue(host.show().contains("text \"01 : 29\""));

		for (int touch = 1; touch <= 3; touch++) {
			assertFalse(host.command("tap ball.png").contains("time_increment.png"));
		}
		assertTrue(host.command("tap ball.png").contains("sprite \"time_increment.png\""));

		// Once the bonus has risen off the floor, the ball is put on it: it gives the 2 seconds of
		// a streak of 4.
		host.fastForward(1);
		int seconds = clock(host.show());
		TimeIncrement bonus = child(TimeIncrement.class);
		float[] center = bonus.convertLocalToSceneCoordinates(bonus.getWidth() * 0.5f, bonus.getHeight() * 0.5f);
		// The body takes meters converted from the bonus's scene center and is stopped, so it
		// stays on the bonus for the 0.05 second step.
		child(Ball.class).getBody().setTransform(Common.getMeters(center[0]), Common.getMeters(center[1]), 0);
		child(Ball.class).getBody().setLinearVelocity(0, 0);
		host.fastForward(0.05);
		String out = host.show();
		assertEquals(seconds + 2, clock(out));
		assertTrue(out, out.contains("text \"+2 s.\"") && out.contains("powerup.wav"));

		// A streak that ends takes the bonuses still rising with it.
		host.fastForward(3);
		for (int touch = 1; touch <= 4; touch++) {
			host.command("tap ball.png");
		}
		// Four more taps spawn a single visible bonus, and two seconds later none is visible.
		assertEquals(1, bonuses());
		host.fastForward(2);
		assertEquals(0, bonuses());
	}

	/** The seconds left on the clock shown. */
	static int clock(String screen) {
		java.util.regex.Matcher clock = java.util.regex.Pattern.compile("text \"(\\d\\d) : (\\d\\d)\"").matcher(screen);
		assertTrue(screen, clock.find());
		// Minutes times 60 plus seconds: 01 : 29 gives 89.
		return Integer.parseInt(clock.group(1)) * 60 + Integer.parseInt(clock.group(2));
	}

	/**
	 * Counts the visible TimeIncrement children directly under the scene; hidden ones do not
	 * count.
	 */
	private int bonuses() {
		int count = 0;
		Scene scene = host.activity.getEngine().getScene();
		for (int i = 0; i < scene.getChildCount(); i++) {
			if (scene.getChild(i) instanceof TimeIncrement && scene.getChild(i).isVisible()) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Returns the first visible direct child of the given type, failing the test with an
	 * AssertionError when none is shown.
	 */
	private <T extends IEntity> T child(Class<T> type) {
		Scene scene = host.activity.getEngine().getScene();
		for (int i = 0; i < scene.getChildCount(); i++) {
			if (type.isInstance(scene.getChild(i)) && scene.getChild(i).isVisible()) {
				return type.cast(scene.getChild(i));
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " shown");
	}
}
