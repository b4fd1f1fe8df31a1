package org.andengine.util.modifier;

/**
 * Stand-in for AndEngine's IModifier: changes its item over time.
 */
public interface IModifier<T> {
	/**
	 * Returns the seconds used, at most pSecondsElapsed.
	 */
	float onUpdate(float pSecondsElapsed, T pItem);

	boolean isFinished();

	void reset();

	interface IModifierListener<T> {
		void onModifierStarted(IModifier<T> pModifier, T pItem);

		void onModifierFinished(IModifier<T> pModifier, T pItem);
	}
}
