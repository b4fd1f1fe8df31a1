package org.andengine.util.modifier.ease;

/**
 * Stand-in for AndEngine's EaseSineIn: slow at first, speeding up to the end.
 */
public class EaseSineIn implements IEaseFunction {
	private static final EaseSineIn INSTANCE = new EaseSineIn();

	public static EaseSineIn getInstance() {
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		return 1 - (float) Math.cos(pSecondsElapsed / pDuration * Math.PI * 0.5);
	}
}
