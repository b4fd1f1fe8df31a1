package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/**
 * Stand-in for AndEngine's TextureRegion. It keeps the name of the image it was made from, which
 * toString gives.
 */
public class TextureRegion implements ITextureRegion {
	protected final BitmapTextureAtlas mTexture;
	protected final String mSource;
	protected final float mX;
	protected final float mY;
	protected final float mWidth;
	protected final float mHeight;

	public TextureRegion(final BitmapTextureAtlas pTexture, final String pSource, final float pX, final float pY, final float pWidth, final float pHeight) {
		mTexture = pTexture;
		mSource = pSource;
		mX = pX;
		mY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	@Override
	public float getWidth() {
		return mWidth;
	}

	@Override
	public float getHeight() {
		return mHeight;
	}

	@Override
	public String toString() {
		return mSource;
	}
}
