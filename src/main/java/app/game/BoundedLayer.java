/*
 * A sprite whose bounds are set to the full w-by-h rectangle at the origin as soon as it is built.
 */
package app.game;

import sprite.Sprite;
import texture.ImageOptions;
import texture.ImageSource;

public class BoundedLayer extends Sprite {

    public BoundedLayer(ImageSource source, int w, int h, ImageOptions options) {
        super(source, w, h, options);
        applyBounds(w, h);
    }

    protected void applyBounds(int w, int h) {
        setBounds(0, 0, w, h);
    }
}
