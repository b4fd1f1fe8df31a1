package org.andengine.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.color.Color;

/**
 * Stand-in for AndEngine's Entity (no GL: nothing is drawn). A node of the scene tree with
 * position, scale, rotation, colour, visibility and z-index; each update runs its entity
 * modifiers, its update handlers and then its children.
 */
public class Entity implements IEntity {
	protected float mX;
	protected float mY;
	protected float mRotation;
	protected float mScaleX = 1;
	protected float mScaleY = 1;
	protected float mRed = 1;
	protected float mGreen = 1;
	protected float mBlue = 1;
	protected float mAlpha = 1;
	protected boolean mVisible = true;
	protected boolean mChildrenVisible = true;
	protected boolean mIgnoreUpdate;
	protected boolean mChildrenIgnoreUpdate;
	protected int mZIndex;
	protected IEntity mParent;
	protected final ArrayList<IEntity> mChildren = new ArrayList<IEntity>();
	private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();

	public Entity() {
		this(0, 0);
	}

	public Entity(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	@Override
	public float getX() {
		return mX;
	}

	@Override
	public float getY() {
		return mY;
	}

	@Override
	public void setPosition(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	@Override
	public void setRotation(final float pRotation) {
		mRotation = pRotation;
	}

	public float getScaleX() {
		return mScaleX;
	}

	public void setScale(final float pScale) {
		setScale(pScale, pScale);
	}

	@Override
	public void setScale(final float pScaleX, final float pScaleY) {
		mScaleX = pScaleX;
		mScaleY = pScaleY;
	}

	public float getRed() {
		return mRed;
	}

	public float getGreen() {
		return mGreen;
	}

	public float getBlue() {
		return mBlue;
	}

	public float getAlpha() {
		return mAlpha;
	}

	@Override
	public void setAlpha(final float pAlpha) {
		mAlpha = pAlpha;
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
	}

	public void setColor(final Color pColor) {
		setColor(pColor.getRed(), pColor.getGreen(), pColor.getBlue());
	}

	@Override
	public boolean isVisible() {
		return mVisible;
	}

	public void setVisible(final boolean pVisible) {
		mVisible = pVisible;
	}

	public boolean isChildrenVisible() {
		return mChildrenVisible;
	}

	public void setChildrenVisible(final boolean pChildrenVisible) {
		mChildrenVisible = pChildrenVisible;
	}

	public void setIgnoreUpdate(final boolean pIgnoreUpdate) {
		mIgnoreUpdate = pIgnoreUpdate;
	}

	public void setChildrenIgnoreUpdate(final boolean pChildrenIgnoreUpdate) {
		mChildrenIgnoreUpdate = pChildrenIgnoreUpdate;
	}

	@Override
	public int getZIndex() {
		return mZIndex;
	}

	public void setZIndex(final int pZIndex) {
		mZIndex = pZIndex;
	}

	@Override
	public IEntity getParent() {
		return mParent;
	}

	@Override
	public void setParent(final IEntity pParent) {
		mParent = pParent;
	}

	public int getChildCount() {
		return mChildren.size();
	}

	public IEntity getChild(final int pIndex) {
		return mChildren.get(pIndex);
	}

	public void attachChild(final IEntity pEntity) throws IllegalStateException {
		if (pEntity.getParent() != null) {
			throw new IllegalStateException("pEntity already has a parent");
		}
		mChildren.add(pEntity);
		// Calls no onAttached() on the child here, nor onDetached() when detaching, unlike
		// AndEngine's Entity, which calls both.
		pEntity.setParent(this);
	}

	public boolean detachChild(final IEntity pEntity) {
		final boolean removed = mChildren.remove(pEntity);
		if (removed) {
			pEntity.setParent(null);
		}
		return removed;
	}

	/**
	 * Stable: children with the same z-index keep their order.
	 */
	public void sortChildren() {
		Collections.sort(mChildren, new Comparator<IEntity>() {
			@Override
			public int compare(final IEntity pA, final IEntity pB) {
				return Integer.compare(pA.getZIndex(), pB.getZIndex());
			}
		});
	}

	public void registerEntityModifier(final IEntityModifier pEntityModifier) {
		mEntityModifiers.add(pEntityModifier);
	}

	public boolean unregisterEntityModifier(final IEntityModifier pEntityModifier) {
		return mEntityModifiers.remove(pEntityModifier);
	}

	public void clearEntityModifiers() {
		mEntityModifiers.clear();
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		return mUpdateHandlers.remove(pUpdateHandler);
	}

	public void clearUpdateHandlers() {
		mUpdateHandlers.clear();
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if (!mIgnoreUpdate) {
			onManagedUpdate(pSecondsElapsed);
		}
	}

	/**
	 * Works on copies of the lists, so modifiers, handlers and children may be added or removed
	 * from within their own updates.
	 */
	protected void onManagedUpdate(final float pSecondsElapsed) {
		for (final IEntityModifier modifier : new ArrayList<IEntityModifier>(mEntityModifiers)) {
			modifier.onUpdate(pSecondsElapsed, this);
			if (modifier.isFinished()) {
				mEntityModifiers.remove(modifier);
			}
		}
		for (final IUpdateHandler updateHandler : new ArrayList<IUpdateHandler>(mUpdateHandlers)) {
			updateHandler.onUpdate(pSecondsElapsed);
		}
		if (!mChildrenIgnoreUpdate) {
			for (final IEntity child : new ArrayList<IEntity>(mChildren)) {
				child.onUpdate(pSecondsElapsed);
			}
		}
	}

	/**
	 * Fixed at 0 unless a subclass overrides it; AndEngine's Entity returns a centre set through
	 * setRotationCenter().
	 */
	protected float getRotationCenterX() {
		return 0;
	}

	protected float getRotationCenterY() {
		return 0;
	}

	/**
	 * Scales and rotates about the centre, then moves by the position, from this entity up to the
	 * scene.
	 */
	public float[] convertLocalToSceneCoordinates(final float pX, final float pY) {
		final float cx = getRotationCenterX();
		final float cy = getRotationCenterY();
		final double angle = Math.toRadians(mRotation);
		// Scales about the rotation centre, where AndEngine's Entity scales about its own separate
		// scale centre.
		final float x = (pX - cx) * mScaleX;
		final float y = (pY - cy) * mScaleY;
		final float parentX = (float) (x * Math.cos(angle) - y * Math.sin(angle)) + cx + mX;
		final float parentY = (float) (x * Math.sin(angle) + y * Math.cos(angle)) + cy + mY;
		// Gives a new array on each call; AndEngine's Entity returns a shared temporary array that
		// its next conversion overwrites.
		return mParent instanceof Entity ? ((Entity) mParent).convertLocalToSceneCoordinates(parentX, parentY) : new float[] {parentX, parentY};
	}

	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		final float[] parent = mParent instanceof Entity ? ((Entity) mParent).convertSceneToLocalCoordinates(pX, pY) : new float[] {pX, pY};
		final float cx = getRotationCenterX();
		final float cy = getRotationCenterY();
		final double angle = Math.toRadians(-mRotation);
		final float x = parent[0] - mX - cx;
		final float y = parent[1] - mY - cy;
		return new float[] {
				(float) (x * Math.cos(angle) - y * Math.sin(angle)) / mScaleX + cx,
				(float) (x * Math.sin(angle) + y * Math.cos(angle)) / mScaleY + cy};
	}
}
