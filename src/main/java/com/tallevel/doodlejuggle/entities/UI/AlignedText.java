/*
 * Draws a text label whose given point is an anchor for left, centered or right alignment instead
 * of its top-left corner. init must supply both shared fonts before any instance is built. The
 * constructor, both setPosition overloads and setText record the anchor or text and then call
 * alignText, which recomputes the real position from the current width, so the label stays aligned
 * as its text changes.
 */
package com.tallevel.doodlejuggle.entities.UI;

import com.tallevel.doodlejuggle.ColorManager;
import com.tallevel.doodlejuggle.Common;

import org.andengine.entity.text.Text;
import org.andengine.entity.text.exception.OutOfCharactersException;
import org.andengine.opengl.font.Font;
import org.andengine.util.HorizontalAlign;

public class AlignedText extends Text {
	private static Font BIG_FONT;
	private static Font SMALL_FONT;
	
	protected float mOriginalX;
	protected float mOriginalY; 

	public static void init(Font bigFont, Font smallFont){
		BIG_FONT = bigFont; 
		SMALL_FONT = smallFont;
	}
	
	public enum Size {BIG, SMALL};
	
	public static int getNumChars(String text){
		return text.length();
	}
	
	public static Font getFont(Size size){
		return size == Size.BIG ? BIG_FONT : SMALL_FONT;
	}
	
	public AlignedText(final float pX, float pY, String pText, 
			HorizontalAlign pHorizontalAlign, final int pCharactersMaximum) {
		this(pX, pY, Size.BIG, pText, pHorizontalAlign, pCharactersMaximum);
	}
	
	public AlignedText(final float pX, float pY, Size pSize, String pText, 
			HorizontalAlign pHorizontalAlign, final int pCharactersMaximum) {

		super(pX, pY, (pSize == Size.BIG ? BIG_FONT : SMALL_FONT), "", pCharactersMaximum,
				Common.CONTEXT.getVertexBufferObjectManager());
		
		if (BIG_FONT == null || SMALL_FONT == null)
			throw new IllegalStateException("AlignedText has not been initialized");
		
		if (pText == null){
			pText = "";
		}
		
		this.setHorizontalAlign(pHorizontalAlign);
		setText(pText);
		mOriginalX = pX;
		mOriginalY = pY;
		// Needed because setText above aligned against an anchor of zero, before the anchor fields
		// were set.
		alignText();
		ColorManager.addEntity(this);
	}	
	
	private void alignText() {
		final float textwidth = this.getWidth();

		// Calls the parent setPosition so the override below is not re-entered; with anchor X 100
		// and width 40, CENTER puts the left edge at 80 and RIGHT at 60.
		super.setPosition(getHorizontalAlign() == HorizontalAlign.LEFT 
				? mOriginalX 
						:getHorizontalAlign() == HorizontalAlign.CENTER
						? mOriginalX - (textwidth*0.5f)
								: mOriginalX - textwidth, mOriginalY);
	}
	
	@Override
	public void setPosition(final float pX, final float pY) {
		mOriginalY = pY;
		mOriginalX = pX;
		alignText();
	}
	
	public void setPosition(final float pY) {
		mOriginalY = pY;
		alignText();
	}
	
	@Override
	public void setText(CharSequence pText) throws OutOfCharactersException {
		if (this.mText != pText) {
			super.setText(pText);

			alignText();
		}
	}
}
