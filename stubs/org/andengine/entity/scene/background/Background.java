package org.andengine.entity.scene.background;

/**
 * Stand-in for AndEngine's Background: the colour behind a scene. No GL: it is not drawn.
 */
public class Background {
	public Background(final float pRed, final float pGreen, final float pBlue) {
	}
}
