/*
 * Shows an integer as a fixed row of digit cells without rebuilding text: the constructor makes
 * ten hidden Text children per cell, one for each digit, and setScore splits the value into digits
 * and makes just the matching child visible in each cell. Leading zeros are left blank, and
 * mValuesCache lets unchanged cells be skipped.
 */
package com.tallevel.doodlejuggle.entities.UI;

import com.tallevel.doodlejuggle.ColorManager;
import com.tallevel.doodlejuggle.Common;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;

public class ScoreText extends Entity {
	private final int mCapacity;
	private final int[] mPowI;
	private final int[] mPowI2;
	private final int[] mDigits;
	private final int[] mValuesCache; // digit shown at each position, -1 when none is
	private int mPreviousValue = -1;
	private float mVisibleLetters = 0;
	private float mLetterWidth;
	private final List<Text[]> mPositions;
	
	public ScoreText(int pCapacity, Font pFont, float pX, float pY, float pLetterSpacing){
		super(pX, pY);
		pFont.prepareLetters("0123456789".toCharArray());
		mCapacity = pCapacity;
		mPowI = new int[mCapacity];
		mPowI2 = new int[mCapacity];
		mDigits = new int[mCapacity];
		mValuesCache = new int[mCapacity];
		mPositions = new ArrayList<Text[]>(mCapacity);
		
		mLetterWidth = pFont.getLetter('0').mWidth;

		for (int i = 0; i < mCapacity; i++){
			mValuesCache[i] = -1;
			// For capacity 4 at i 1, mPowI is 1000 and mPowI2 is 100, so value % 1000 / 100 gives
			// the hundreds digit.
			mPowI[i] = (int) Math.pow(10, mCapacity-i);
			mPowI2[i] = (int) Math.pow(10, mCapacity-i-1);
			
			// create 10 Text labels for each position to contain digits 0-9
			Text[] pPos = new Text[10];
			for (int x = 0; x < 10; x++){
				// Cells are one '0' width apart, and adding the width difference right-aligns
				// narrower digits in their cell.
				Text pLetter = new Text(i * mLetterWidth + pLetterSpacing +
						(mLetterWidth - pFont.getLetter(
								String.valueOf(x).toCharArray()[0]).mWidth), 0, pFont, 
						String.valueOf(x),
						Common.CONTEXT.getVertexBufferObjectManager());
				this.attachChild(pLetter);
				pLetter.setVisible(false);
				pLetter.setIgnoreUpdate(true);
				ColorManager.addEntity(pLetter);
				pPos[x] = pLetter;
			}

			mPositions.add(pPos);
		}

		// Shifting left by the full width makes pX the right edge of the number.
		this.setPosition(this.getX() - getMaxWidth(), this.getY());
	}

	@Override
	public void setVisible(boolean pVisible) {
		super.setVisible(pVisible);
		
		if (pVisible){
			setIgnoreUpdate(false);
			setChildrenIgnoreUpdate(false);	
			setChildrenVisible(true);
		}
		else{
			setIgnoreUpdate(true);
			setChildrenIgnoreUpdate(true);
			setChildrenVisible(false);
		}
	}
	
	private void setValueAtPos(final int pPos, final int pValue, final boolean isLeadingZero){
		// A blank cell is cached as -1, so a cell that stays blank or keeps its digit is skipped.
		if (mValuesCache[pPos] != (isLeadingZero ? -1 : pValue)){
			for(int i = 0; i < 10; i++){
				Text pLetter = mPositions.get(pPos)[i];
				if (i == pValue && !isLeadingZero){
					if (! pLetter.isVisible()){
						pLetter.setVisible(true);
						pLetter.setIgnoreUpdate(false);
					}
				}
				else{				
					if (pLetter.isVisible()){
						pLetter.setIgnoreUpdate(true);
						pLetter.setVisible(false);
					}
				}
			}
			
			mValuesCache[pPos] = isLeadingZero ? -1 : pValue;
		}
	}

	public void setScore(final int pValue) {
		if (pValue != mPreviousValue) {
			boolean isLeadingZero = true;
			mVisibleLetters = 0;
			
			// With capacity 4 and value 305 the cells get 0, 3, 0, 5; the first is blank and
			// mVisibleLetters ends at 3. Digits above the capacity are dropped, so 12345 shows
			// 2345.
			for (int i = 0; i < mCapacity; i++){
				// digit at position i, counted from the left
				mDigits[i] = pValue % mPowI[i] / mPowI2[i];
				
				// The last cell is never treated as a leading zero, so 0 shows as one digit.
				if (isLeadingZero && mDigits[i] == 0 && i < mCapacity-1){
					isLeadingZero = true;
				}
				else{
					isLeadingZero = false;
				}
				
				if (! isLeadingZero){
					++mVisibleLetters;
				}

				setValueAtPos(i, mDigits[i], isLeadingZero);
			}
			
			mPreviousValue = pValue;
		}
	}
	
	public void setText(final int pValue){
		setScore(pValue);
	}
	
	public float getWidth(){
		return mVisibleLetters * mLetterWidth; 
	}
	
	public float getMaxWidth(){
		return mCapacity * mLetterWidth; 
	}
}
