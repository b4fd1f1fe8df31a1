/*
 * Pool of notebook lines, each built once with a pale bluish grey color and with updates ignored;
 * obtaining a line shows it and recycling hides it.
 */
package com.tallevel.doodlejuggle.objectPools;

import com.tallevel.doodlejuggle.entities.NotebookLine;

import org.andengine.util.adt.pool.GenericPool;

/**
 * Extends GenericPool directly, so lines get no recycled flag, no double-recycle guard and no pool
 * back-reference.
 */
public class NotebookLinePool extends GenericPool<NotebookLine> {
	
	@Override
	protected NotebookLine onAllocatePoolItem() {
		NotebookLine nbl = new NotebookLine();
		nbl.setColor(0.8f, 0.8f, 0.9f);
		nbl.setIgnoreUpdate(true);
		return nbl;
	}

	@Override
	protected void onHandleObtainItem(NotebookLine pPoolItem) {
		super.onHandleObtainItem(pPoolItem);
		pPoolItem.setVisible(true);
	}

	@Override
	protected void onHandleRecycleItem(final NotebookLine pPoolItem) {
		pPoolItem.setVisible(false);
		super.onHandleRecycleItem(pPoolItem);
	}
}
