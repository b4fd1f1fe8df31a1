package org.andengine.opengl.font;

/**
 * Stand-in for AndEngine's Letter: one character of a font and its width.
 */
public class Letter {
	public final char mCharacter;
	public final float mWidth;

	public Letter(final char pCharacter, final float pWidth) {
		mCharacter = pCharacter;
		mWidth = pWidth;
	}
}
