/*
 * Pool base that keeps each sprite's recycled flag and its link back to the pool in step with
 * AndEngine's obtain and recycle calls.
 */
package com.tallevel.doodlejuggle.objectPools;

import com.tallevel.doodlejuggle.Common;

import org.andengine.util.adt.pool.GenericPool;

public abstract class BaseGenericPool<T extends BaseRecyclableSprite> extends GenericPool<T>{
	@SuppressWarnings("unchecked")
	@Override
	protected void onHandleObtainItem(T pItem) {
		super.onHandleObtainItem(pItem);
		pItem.setRecycled(false);
  		// The unchecked cast lets the item store this pool, so the item's own recycle() can return
  		// it here.
  		pItem.setPool((BaseGenericPool<BaseRecyclableSprite>)this);
  		
	  	if (Common.DEBUG)
  			Common.log("onHandleObtainItem: " + getClass().toString());
	}
	
	@Override
	protected void onHandleRecycleItem(T pItem) {
		super.onHandleRecycleItem(pItem);
		pItem.setRecycled(true);
		
	  	if (Common.DEBUG)
  			Common.log("onHandleRecycleItem: " + getClass().toString());
	}
	
    @Override
    public synchronized void recyclePoolItem(final T pPoolItem) { 
    	// The flag is set in onHandleRecycleItem, so a second call before the next obtain does
    	// nothing.
    	if (!pPoolItem.getRecycled()) //To avoid to recycle the same sprite twice
    		super.recyclePoolItem(pPoolItem);
    }
}
