package org.andengine.entity;

/**
 * Stand-in for AndEngine's IEntity: what the scene tree and the modifiers ask of a node.
 */
public interface IEntity {
	float getX();

	float getY();

	void setPosition(float pX, float pY);

	void setRotation(float pRotation);

	void setScale(float pScaleX, float pScaleY);

	void setAlpha(float pAlpha);

	boolean isVisible();

	int getZIndex();

	IEntity getParent();

	void setParent(IEntity pParent);

	void onUpdate(float pSecondsElapsed);
}
