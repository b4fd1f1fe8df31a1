/*
 * Managers and texture size are ignored.
 */
package org.andengine.opengl.font;

import android.graphics.Typeface;

import org.andengine.opengl.texture.TextureManager;

/**
 * Stand-in for AndEngine's FontFactory.
 */
public class FontFactory {
	public static Font create(final FontManager pFontManager, final TextureManager pTextureManager, final int pTextureWidth, final int pTextureHeight,
			final Typeface pTypeface, final float pSize) {
		return new Font(pTypeface, pSize);
	}
}
