package org.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Stand-in for AndEngine's Font: letters measured with android.graphics.Paint in the typeface and
 * size given. No GL: load() has nothing to upload.
 */
public class Font {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final HashMap<Character, Letter> mLetters = new HashMap<Character, Letter>();

	public Font(final Typeface pTypeface, final float pSize) {
		mPaint.setTypeface(pTypeface);
		mPaint.setTextSize(pSize);
	}

	public void load() {
	}

	public synchronized Letter getLetter(final char pCharacter) {
		Letter letter = mLetters.get(pCharacter);
		if (letter == null) {
			letter = new Letter(pCharacter, mPaint.measureText(String.valueOf(pCharacter)));
			mLetters.put(pCharacter, letter);
		}
		return letter;
	}

	public void prepareLetters(final char... pCharacters) {
		for (final char character : pCharacters) {
			getLetter(character);
		}
	}

	/**
	 * A line is as high as the font's size.
	 */
	public float getLineHeight() {
		return mPaint.getTextSize();
	}
}
