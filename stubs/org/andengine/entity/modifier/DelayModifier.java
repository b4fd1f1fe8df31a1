package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/**
 * Stand-in for AndEngine's DelayModifier: changes nothing, and tells its listener when the time
 * is over.
 */
public class DelayModifier extends EntityModifier {
	public DelayModifier(final float pDuration, final IEntityModifierListener pListener) {
		super(pDuration, 0, 0, 0, 0, pListener, null);
	}

	@Override
	protected void onSetValues(final IEntity pItem, final float pUnusedA, final float pUnusedB) {
	}
}
