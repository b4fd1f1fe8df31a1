/*
 * Pool of Bubble sprites that resets each one as it is handed out or returned. On obtain, a bubble
 * is made fully opaque and visible with a rotation drawn from 0 to 359. On recycle, its modifiers
 * and update handlers are cleared and it is hidden.
 */
package pool;

import com.tallevel.doodlejuggle.GameConfig;

import items.Bubble;

public class BubbleItemPool extends PooledItem {

	@Override
	protected void onHandleObtainItem(Object object) {
		initBubble((Bubble) object);
	}

	@Override
	protected void onHandleRecycleItem(Object object) {
		resetBubble((Bubble) object);
	}

	@Override
	protected Bubble onAllocatePoolItem() {
		// New bubbles start at position zero; their visible state is set in initBubble when
		// obtained.
		return new Bubble(0, 0);
	}

	protected void initBubble(Bubble object) {
		super.handleObtain(object);

		object.setAlpha(1);
		object.setRotation(GameConfig.randomBetween(0, 359));
		object.setVisible(true);
	}

	protected void resetBubble(Bubble object) {
		super.handleRecycle(object);

		// Clearing modifiers and update handlers keeps a reused bubble from carrying over the
		// animations of its previous use.
		object.clearEntityModifiers();
		object.clearUpdateHandlers();
		object.setVisible(false);
	}
}
