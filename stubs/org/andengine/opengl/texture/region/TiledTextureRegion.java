package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/**
 * Stand-in for AndEngine's TiledTextureRegion: a region cut into equal tiles, columns then rows,
 * of which one is current.
 */
public class TiledTextureRegion extends TextureRegion {
	private final int mTileColumns;
	private final int mTileRows;
	private int mCurrentTileIndex;

	public TiledTextureRegion(final BitmapTextureAtlas pTexture, final String pSource, final float pX, final float pY, final float pWidth, final float pHeight,
			final int pTileColumns, final int pTileRows) {
		super(pTexture, pSource, pX, pY, pWidth, pHeight);
		mTileColumns = pTileColumns;
		mTileRows = pTileRows;
	}

	/**
	 * Ignores pTileIndex, even out of range, and splits evenly; AndEngine returns that tile's own
	 * region size.
	 */
	public float getWidth(final int pTileIndex) {
		return mWidth / mTileColumns;
	}

	public float getHeight(final int pTileIndex) {
		return mHeight / mTileRows;
	}

	@Override
	public float getWidth() {
		return getWidth(mCurrentTileIndex);
	}

	@Override
	public float getHeight() {
		return getHeight(mCurrentTileIndex);
	}

	public int getCurrentTileIndex() {
		return mCurrentTileIndex;
	}

	public void setCurrentTileIndex(final int pCurrentTileIndex) {
		mCurrentTileIndex = pCurrentTileIndex;
	}

	public TiledTextureRegion deepCopy() {
		final TiledTextureRegion copy = new TiledTextureRegion(mTexture, mSource, mX, mY, mWidth, mHeight, mTileColumns, mTileRows);
		copy.setCurrentTileIndex(mCurrentTileIndex);
		return copy;
	}
}
