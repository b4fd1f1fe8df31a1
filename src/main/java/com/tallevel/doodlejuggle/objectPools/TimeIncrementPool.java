/*
 * Pool of time-increment sprites that restores opacity, scale 1 and visibility on obtain, and on
 * recycle clears modifiers and handlers, zeroes the increment and hides the sprite.
 */
package com.tallevel.doodlejuggle.objectPools;

import com.tallevel.doodlejuggle.entities.TimeIncrement;

public class TimeIncrementPool extends BaseGenericPool<TimeIncrement> {
	@Override
	protected TimeIncrement onAllocatePoolItem() {
		return new TimeIncrement(0, 0);
	}
	
	@Override
	protected void onHandleObtainItem(TimeIncrement pInc) {
		super.onHandleObtainItem(pInc);
		
		pInc.setAlpha(1);
		pInc.setScale(1);
        pInc.setVisible(true);
	}
	
	@Override
	protected void onHandleRecycleItem(TimeIncrement pInc) {
		super.onHandleRecycleItem(pInc);
		
		pInc.clearEntityModifiers();
		pInc.clearUpdateHandlers();
		pInc.setIncrement(0);
		pInc.setVisible(false);
	}
}
