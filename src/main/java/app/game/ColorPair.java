/*
 * Holds a primary and a secondary color; ColorPalette uses the primary as the bright color and the
 * secondary as the dim one.
 */
package app.game;

import org.andengine.util.color.Color;

public class ColorPair {
    protected Color secondary;
    protected Color primary;

    public ColorPair(Color primary, Color secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    public Color getSecondary() {
        return secondary;
    }

    public Color getPrimary() {
        return primary;
    }
}
