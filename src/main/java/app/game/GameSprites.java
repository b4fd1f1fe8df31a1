/*
 * Holds the shared sprite sheets as static fields; nothing here assigns them, so each stays null
 * until other code sets it.
 */
package app.game;

import assets.SpriteSheet;

public abstract class GameSprites {
    public static SpriteSheet
            titleSprite,
            gameSprite,
            buttonSprite;

    public static SpriteSheet[] frameSprites;
    public static SpriteSheet[] animationSprites;

    public static SpriteSheet
            ballSprite,
            bubbleSprite,
            starSprite;
}
