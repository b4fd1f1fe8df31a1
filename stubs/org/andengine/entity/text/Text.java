/*
 * The alignment is only stored and lays out nothing, unlike AndEngine's Text; nothing is drawn and
 * the manager is ignored.
 */
package org.andengine.entity.text;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.text.exception.OutOfCharactersException;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;

/**
 * Stand-in for AndEngine's Text: its size is measured with its font, its width from the widest
 * line and its height from the number of lines.
 */
public class Text extends RectangularShape {
	protected final Font mFont;
	protected final int mCharactersMaximum;
	protected CharSequence mText;
	private HorizontalAlign mHorizontalAlign = HorizontalAlign.LEFT;

	public Text(final float pX, final float pY, final Font pFont, final CharSequence pText, final VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pFont, pText, pText.length(), pVertexBufferObjectManager);
	}

	public Text(final float pX, final float pY, final Font pFont, final CharSequence pText, final int pCharactersMaximum,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, 0, 0);
		mFont = pFont;
		mCharactersMaximum = pCharactersMaximum;
		setText(pText);
	}

	public Font getFont() {
		return mFont;
	}

	public CharSequence getText() {
		return mText;
	}

	/**
	 * Line breaks take no room; every other character does.
	 */
	public void setText(final CharSequence pText) throws OutOfCharactersException {
		final String[] lines = pText.toString().split("\n", -1);
		if (pText.length() - (lines.length - 1) > mCharactersMaximum) {
			throw new OutOfCharactersException("Characters: maximum " + mCharactersMaximum + ", required " + pText.length());
		}
		mText = pText;
		float width = 0;
		for (final String line : lines) {
			float lineWidth = 0;
			for (int i = 0; i < line.length(); i++) {
				lineWidth += mFont.getLetter(line.charAt(i)).mWidth;
			}
			width = Math.max(width, lineWidth);
		}
		setSize(width, lines.length * mFont.getLineHeight());
	}

	public HorizontalAlign getHorizontalAlign() {
		return mHorizontalAlign;
	}

	public void setHorizontalAlign(final HorizontalAlign pHorizontalAlign) {
		mHorizontalAlign = pHorizontalAlign;
	}
}
