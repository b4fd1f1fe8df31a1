/*
 * Collision is tested only against another rectangular shape, unlike AndEngine's collidesWith,
 * which takes any shape; nothing is drawn here.
 */
package org.andengine.entity.shape;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.input.touch.TouchEvent;

/**
 * Stand-in for AndEngine's RectangularShape: an entity with a size, scaled and rotated about its
 * centre, that can be touched and can collide with another.
 */
public abstract class RectangularShape extends Entity implements ITouchArea {
	protected float mWidth;
	protected float mHeight;

	public RectangularShape(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY);
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public float getWidthScaled() {
		return mWidth * mScaleX;
	}

	public float getHeightScaled() {
		return mHeight * mScaleY;
	}

	public void setSize(final float pWidth, final float pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	@Override
	protected float getRotationCenterX() {
		return mWidth * 0.5f;
	}

	@Override
	protected float getRotationCenterY() {
		return mHeight * 0.5f;
	}

	@Override
	public boolean contains(final float pX, final float pY) {
		final float[] local = convertSceneToLocalCoordinates(pX, pY);
		return local[0] >= 0 && local[0] <= mWidth && local[1] >= 0 && local[1] <= mHeight;
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}

	/**
	 * The corners in scene coordinates, clockwise from the top left.
	 */
	private float[][] getSceneCorners() {
		return new float[][] {
				convertLocalToSceneCoordinates(0, 0),
				convertLocalToSceneCoordinates(mWidth, 0),
				convertLocalToSceneCoordinates(mWidth, mHeight),
				convertLocalToSceneCoordinates(0, mHeight)};
	}

	/**
	 * Separating axis test of the two rotated rectangles in scene coordinates.
	 */
	public boolean collidesWith(final RectangularShape pOtherShape) {
		final float[][] a = getSceneCorners();
		final float[][] b = pOtherShape.getSceneCorners();
		return !separates(a, a, b) && !separates(b, a, b);
	}

	private static boolean separates(final float[][] pAxesOf, final float[][] pA, final float[][] pB) {
		for (int i = 0; i < 2; i++) {
			final float axisX = pAxesOf[i + 1][1] - pAxesOf[i][1];
			final float axisY = pAxesOf[i][0] - pAxesOf[i + 1][0];
			final float[] rangeA = project(pA, axisX, axisY);
			final float[] rangeB = project(pB, axisX, axisY);
			if (rangeA[1] < rangeB[0] || rangeB[1] < rangeA[0]) {
				return true;
			}
		}
		return false;
	}

	private static float[] project(final float[][] pCorners, final float pAxisX, final float pAxisY) {
		float min = Float.POSITIVE_INFINITY;
		float max = Float.NEGATIVE_INFINITY;
		for (final float[] corner : pCorners) {
			final float value = corner[0] * pAxisX + corner[1] * pAxisY;
			min = Math.min(min, value);
			max = Math.max(max, value);
		}
		return new float[] {min, max};
	}
}
