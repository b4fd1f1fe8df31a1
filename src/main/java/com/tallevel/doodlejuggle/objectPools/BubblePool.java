/*
 * Pool of bubble sprites that resets each obtained bubble to full opacity, a random rotation of 0
 * to 359 and visible, and on recycle strips its modifiers and update handlers and hides it.
 */
package com.tallevel.doodlejuggle.objectPools;

import com.tallevel.doodlejuggle.Common;
import com.tallevel.doodlejuggle.entities.Bubble;

public class BubblePool extends BaseGenericPool<Bubble> {
	
	@Override
	protected Bubble onAllocatePoolItem() {
		return new Bubble(0, 0);
	}
	
	@Override
	protected void onHandleObtainItem(Bubble pBubble) {
		super.onHandleObtainItem(pBubble);
		
        pBubble.setAlpha(1);
        pBubble.setRotation(Common.randomInteger(0, 359));
        pBubble.setVisible(true);
	}
	
	@Override
	protected void onHandleRecycleItem(Bubble pBubble) {
		super.onHandleRecycleItem(pBubble);
		
		pBubble.clearEntityModifiers();
		pBubble.clearUpdateHandlers();
		pBubble.setVisible(false);
	}
}
