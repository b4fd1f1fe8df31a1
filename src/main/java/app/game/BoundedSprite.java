/*
 * A textured sprite whose bounds cover the full w-by-h rectangle at the origin from construction.
 */
package app.game;

import render.RenderResult;
import request.RenderRequest;
import sprite.TexturedSprite;
import texture.ImageOptions;
import texture.ImageSource;

public class BoundedSprite extends TexturedSprite {
    public BoundedSprite(ImageSource source, int w, int h, ImageOptions options) {
        super(source, w, h, options);
        applyBounds(w, h);
    }

    @Override
    public RenderResult render(RenderRequest renderRequest) {
        // If rendering throws a RenderException, the stack trace is printed and null is returned,
        // so callers must handle a null result.
        try {
            return super.render(renderRequest);
        } catch (RenderRequest.RenderException e) {
            e.printStackTrace();
            return null;
        }
    }

    protected void applyBounds(int w, int h) {
        setBounds(0, 0, w, h);
    }
}
