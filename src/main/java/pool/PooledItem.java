/*
 * GenericPool base that links each sprite it hands out back to the pool and tracks whether the
 * sprite has been returned. Subclass hooks call handleObtain and handleRecycle, and safeRecycle
 * uses the flag so repeated recycle calls reach the pool once.
 */
package pool;

import com.tallevel.doodlejuggle.GameConfig;

import util.GenericPool;

public abstract class PooledItem extends GenericPool {

	/**
	 * Setting the owner here is what makes PoolableSprite.recycle work for any sprite obtained
	 * from this pool.
	 */
	protected void handleObtain(PoolableSprite item) {
		super.onHandleObtainItem(item);
		item.setRecycled(false);
		item.setOwner(this);

		if (GameConfig.debug)
			GameConfig.logDebug("onHandleObtainItem: " + getClass().toString());
	}

	protected void handleRecycle(PoolableSprite item) {
		super.onHandleRecycleItem(item);
		item.setRecycled(true);

		if (GameConfig.debug)
			GameConfig.logDebug("onHandleRecycleItem: " + getClass().toString());
	}

	/**
	 * Synchronized on the pool so two threads cannot both see the flag unset and return the same
	 * sprite twice; the flag is set by handleRecycle.
	 */
	public synchronized void safeRecycle(PoolableSprite item) {
		if (!item.isRecycled()) {
			super.recyclePoolItem(item);
		}
	}
}
