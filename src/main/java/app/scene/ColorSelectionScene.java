/*
 * Builds a 4×4 grid of buttons tinted with palette colors, with a highlight sprite placed behind
 * the current choice. Pressing a button moves the highlight, stores that button's index in
 * ColorPalette and calls g() on GameSprites.ballSprite. Both this class's initTextures and
 * BaseScene's must run before construction, or the constructor throws.
 */
package app.scene;

import com.tallevel.doodlejuggle.DoodleJuggleActivity;
import com.tallevel.doodlejuggle.GameConfig;
import com.tallevel.doodlejuggle.free.R;

import app.game.ColorPalette;
import app.game.GameSprites;

public class ColorSelectionScene extends BaseScene {

    private static z0.b_2 sButtonTexture;
    private static z0.b_2 sBackgroundTexture;

    public ColorSelectionScene() {
        super(
            GameConfig.context.getString(R.string.color_select),
            false,
            true
        );

        if (sButtonTexture == null || sBackgroundTexture == null) {
            throw new IllegalStateException("Class ColorSelectionScene has not been initialized");
        }

        final float COLOR_SELECTION_OFFSET_X = 30;
        final float COLOR_SELECTION_OFFSET_Y = 140;
        final float BUTTON_SIZE = 64;
        final float BUTTONS_PER_ROW = 4;

        // The horizontal gap spreads four 64-pixel buttons between 30-pixel margins: with scale
        // 480 it is (480 - 60 - 256) / 3 ≈ 54.7. The vertical gap uses designWidth minus 360 the
        // same way, so 800 gives (800 - 616) / 3 ≈ 61.3.
        final float colorMarginX = (GameConfig.scale - COLOR_SELECTION_OFFSET_X * 2 - BUTTON_SIZE * BUTTONS_PER_ROW) / (BUTTONS_PER_ROW - 1);
        final float colorMarginY = (GameConfig.designWidth - 360.0f - BUTTON_SIZE * BUTTONS_PER_ROW) / (BUTTONS_PER_ROW - 1);

        final b0.d_2 background = new b0.d_2(
                0.0f,
                0.0f,
                sBackgroundTexture,
                DoodleJuggleActivity.getInstance().r()
        );
        // The highlight is registered with ColorPalette.addBrightTarget and attached before any
        // button, ahead of every button in the child order.
        ColorPalette.addBrightTarget(background);
        g0(background);

        final float backgroundBorder = 3.0f;

        b0.d_2 cImg;
        for (int i = 0; i < BUTTONS_PER_ROW; i++) {
            for (int j = 0; j < BUTTONS_PER_ROW; j++) {
                // i is the column and j the row, so j·4 + i reads row by row: i 1 and j 2 give 9.
                // The modulo repeats colors when the palette has fewer than 16 entries, so with 6
                // entries 9 becomes 3 and several buttons share an index.
                final int index = ((j * (int) BUTTONS_PER_ROW) + i) % ColorPalette.getPaletteCount();

                // x = i·(colorMarginX + 64) + 30 and y = j·(colorMarginY + 64) + 140. The %
                // BUTTONS_PER_ROW never changes i or j, since both stay below 4.
                cImg = new b0.d_2(
                        (i % BUTTONS_PER_ROW) * colorMarginX + COLOR_SELECTION_OFFSET_X + (i % BUTTONS_PER_ROW) * BUTTON_SIZE,
                        (j % BUTTONS_PER_ROW) * colorMarginY + COLOR_SELECTION_OFFSET_Y + (j % BUTTONS_PER_ROW) * BUTTON_SIZE,
                        sButtonTexture,
                        DoodleJuggleActivity.getInstance().r()
                ) {
                    @Override
                    public boolean o(k0.a_2 e, float trackingOffsetX, float trackingOffsetY) {
                        // index is a final copy per button, so each handler selects its own
                        // palette entry. The highlight is centered on this button and shifted down
                        // by backgroundBorder, using the same formula as the initial placement
                        // below.
                        if (e.g()) {
                            background.I(
                                    v0() + a() * 0.5f - background.a() * 0.5f,
                                    w0() + backgroundBorder + b() * 0.5f - background.b() * 0.5f
                            );

                            ColorPalette.setCurrentIndex(index);
                            GameSprites.ballSprite.g();
                        }

                        return super.o(e, trackingOffsetX, trackingOffsetY);
                    }
                };
                cImg.K0(ColorPalette.getColor(index));
                Z0(cImg);

                g0(cImg);

                // The initial highlight goes to the button whose index matches the stored one.
                // With repeated colors, the last matching button in loop order wins.
                if (index == ColorPalette.getCurrentIndex()) {
                    background.I(
                            cImg.v0() + cImg.a() * 0.5f - background.a() * 0.5f,
                            cImg.w0() + backgroundBorder + cImg.b() * 0.5f - background.b() * 0.5f
                    );
                }
            }
        }
    }

    public static void initTextures(z0.b_2 buttonTexture, z0.b_2 backgroundTexture) {
        sButtonTexture = buttonTexture;
        sBackgroundTexture = backgroundTexture;
    }
}
