/*
 * Holds the two colours of one theme, the normal one and the extra one, which ColorManager reads.
 */
package com.tallevel.doodlejuggle;

import org.andengine.util.color.Color;

public class ColorSet {
	
	protected Color mNormal;
	protected Color mExtra;
	
	public ColorSet(Color pNormal, Color pExtra) {
		mNormal = pNormal;
		mExtra = pExtra;
	}

	public Color getColorNormal() {
		return mNormal;
	}

	public Color getColorExtra() {
		return mExtra;
	}
	
	

}
