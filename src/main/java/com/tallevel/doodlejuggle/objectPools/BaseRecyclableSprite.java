/*
 * Sprite base that carries the pool it came from and a recycled flag, both written by
 * BaseGenericPool, so game code can return it with recycle() without knowing which pool owns it.
 */
package com.tallevel.doodlejuggle.objectPools;

import com.tallevel.doodlejuggle.Common;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;

public abstract class BaseRecyclableSprite extends Sprite {
	protected BaseGenericPool<BaseRecyclableSprite>mPool;
	protected boolean mRecycled = false;
	
    public BaseRecyclableSprite(float pX, float pY, float pWidth, float pHeight, ITextureRegion pTextureRegion) {
		super(pX, pY, pWidth, pHeight, pTextureRegion, 
				Common.CONTEXT.getVertexBufferObjectManager());		
	}

	public BaseRecyclableSprite(final float pX, final float pY, final ITextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion, 
				Common.CONTEXT.getVertexBufferObjectManager());	
	}
	
	public BaseGenericPool<BaseRecyclableSprite> getPool() {
		return mPool;
	}
	
	public void setPool(BaseGenericPool<BaseRecyclableSprite> pool) {
		mPool = pool;
	}
	
	public boolean getRecycled() {
		return mRecycled;
	}
	
	public void setRecycled(boolean recycled) {
		mRecycled = recycled;
	}
	
	/**
	 * Needs setPool to have run, which happens when the sprite is obtained from a BaseGenericPool;
	 * a sprite built directly still has a null pool here.
	 */
	public void recycle() {
		mPool.recyclePoolItem(this);
	}
	
}
