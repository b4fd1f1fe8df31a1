/*
 * Opens the colour scene directly and picks the last swatch. It then checks that the selection
 * marker moves onto that swatch, that its index is stored, and that every normal and extra entity
 * takes the set's colours. Finally it stores an index past the last swatch and checks that
 * ColorManager.init falls back to 8.
 */
package com.tallevel.doodlejuggle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tallevel.doodlejuggle.scenes.BaseScene;
import com.tallevel.doodlejuggle.scenes.ColorSelectionScene;

import org.andengine.entity.Entity;
import org.andengine.util.color.Color;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorSelectionTest {
	private final Host host = new Host();

	@After
	public void close() {
		host.close();
	}

	@Test
	public void aSwatchRecoloursTheGameAndIsStored() {
		String out = host.start();
		// Only the paid build has colours.
		assertFalse(out, out.contains("Colors"));

		((BaseScene) host.activity.getEngine().getScene()).gotoScene(new ColorSelectionScene());
		out = host.command("show");
		// Splitting with limit -1 keeps trailing pieces, so the piece count minus one counts the
		// swatch sprites: 16.
		assertEquals(out, 16, out.split("sprite \"color_preview.png\"", -1).length - 1);
		// The last item shown is taken as the last swatch, index 15.
		Host.Item swatch = host.items().get(host.items().size() - 1);
		host.tap(swatch.x + swatch.width / 2, swatch.y + swatch.height / 2);

		Host.Item marker = host.find("color_selected.png");
		// The marker and swatch centres must agree horizontally within half a unit.
		assertEquals(swatch.x + swatch.width / 2, marker.x + marker.width / 2, 0.5f);
		assertEquals(15, PersistentData.getIntPreference(PersistentData.CURRENT_COLOR_INDEX, -1));
		for (Entity entity : ColorManager.NORMAL_ENTITIES) {
			assertColor(ColorManager.COLOR_SETS[15].getColorNormal(), entity);
		}
		for (Entity entity : ColorManager.EXTRA_ENTITIES) {
			assertColor(ColorManager.COLOR_SETS[15].getColorExtra(), entity);
		}

		// 16 is one past the last of the 16 swatches, which run from 0 to 15.
		PersistentData.setIntPreference(PersistentData.CURRENT_COLOR_INDEX, 16);
		ColorManager.init();
		assertEquals(8, ColorManager.getCurrentColorIndex());
	}

	private static void assertColor(Color expected, Entity entity) {
		// Only red, green and blue are compared; alpha is left out.
		assertTrue(entity.toString(), expected.getRed() == entity.getRed() && expected.getGreen() == entity.getGreen() && expected.getBlue() == entity.getBlue());
	}
}
