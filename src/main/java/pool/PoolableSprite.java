/*
 * Sprite base for pooled items. It remembers the pool that handed it out and a recycled flag, so
 * it can return itself to that pool.
 */
package pool;

import com.tallevel.doodlejuggle.DoodleJuggleActivity;

import sprite.Sprite;

import texture.TextureRegion;

public abstract class PoolableSprite extends Sprite {
	protected boolean recycled = false;
	protected PooledItem owner;

	public PoolableSprite(float x, float y, float width, float height, TextureRegion atlasRegion) {
        // The buffer manager comes from the running activity's singleton, so the activity must
        // exist before any such sprite is built.
        super(x, y, width, height, atlasRegion, DoodleJuggleActivity.getInstance().getBufferManager());
	}

	public boolean isRecycled() {
		return recycled;
	}

	/**
	 * Needs an owner, which PooledItem.handleObtain sets; the owner ignores the call if the sprite
	 * is already marked recycled.
	 */
	public void recycle() {
		owner.safeRecycle(this);
	}
	
	public void setOwner(PooledItem object) {
		owner = object;
	}

	public void setRecycled(boolean flag) {
		recycled = flag;
	}
}
