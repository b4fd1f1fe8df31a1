/*
 * Pool of ScaledItem sprites. Obtained items start opaque, unscaled and visible. Returned items
 * lose their modifiers and update handlers, are reset to state 0 and are hidden.
 */
package pool;

import items.ScaledItem;

public class ScaledItemPool extends PooledItem {

	@Override
	protected void onHandleObtainItem(Object object) {
		initScaledItem((ScaledItem) object);
	}

	@Override
	protected void onHandleRecycleItem(Object object) {
		resetScaledItem((ScaledItem) object);
	}

	@Override
	protected ScaledItem onAllocatePoolItem() {
		return new ScaledItem(0, 0);
	}

	protected void initScaledItem(ScaledItem object) {
		super.handleObtain(object);

		object.setAlpha(1);
		// A scale of 1 undoes any scaling left over from an item's earlier use.
		object.setScale(1);
		object.setVisible(true);
	}

	protected void resetScaledItem(ScaledItem object) {
		super.handleRecycle(object);

		object.clearEntityModifiers();
		object.clearUpdateHandlers();
		// Resetting the state to 0 lets a reused item start from the same state as a fresh one.
		object.setState(0);
		object.setVisible(false);
	}
    
}
