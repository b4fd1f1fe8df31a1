package com.tallevel.doodlejuggle;

import android.util.DisplayMetrics;
import android.util.Log;

import java.util.Random;

/**
 * - All shared things in the application
 */
public class Common {
	/**
	 * Needed by preferences and display metrics, so it must be assigned before either is used.
	 */
	public static DoodleJuggleActivity CONTEXT = null;
	
	/*
	 * Application Constants
	 */
	public static boolean ADS = true;
	private static DisplayMetrics DISPLAY_METRICS = null;

	/*
	 * Debugging Constants
	 */
	public static boolean DEBUG = false;
	public static boolean SUBMIT_SCORES = true;
	
	
	/*
	 * Game constants
	 */

	public static float CAMERA_WIDTH;
	/**
	 * Drawing units; the matching width is assigned at run time.
	 */
	public static float CAMERA_HEIGHT = 720.0f;
	
	/**
	 * 200 drawing units per Box2D meter, e.g. 720 units of height is 3.6 m.
	 */
	public static float PIXEL_TO_METER_RATIO = 200.0f;

	public static int FPS = 60;
	
	/*
	 * Box2D constants
	 */
	
	public static int VELOCITY_ITERATIONS = 6;
	/**
	 * Box2D solver passes per step; more passes are steadier but cost more time.
	 */
	public static int POSITION_ITERATIONS = 2;
	
	/*
	 * Combined Constants
	 */

	public static float PLAYFIELD_HEIGHT;
	public static float PLAYFIELD_WIDTH;
	
	public static enum PlayerMode {SINGLE, MULTIPLAYER }
	public static enum GameMode {CLASSIC, TIME_ATTACK, SURVIVAL}
	public static enum MultiplayerRole {GUEST, HOST}

	
	public static void log(String pMessage) {
		if(DEBUG) {
			Log.v("TALLEVEL", pMessage == null ? "NULL" : pMessage);
		}
	}

	public static float getMeters(float pDrawingUnits) {
		return pDrawingUnits / PIXEL_TO_METER_RATIO;
	}

	public static float getPixels(float pPhysicalUnits) {
		return pPhysicalUnits * PIXEL_TO_METER_RATIO;
	}

	/**
	 * Cached on the first call, so later display changes are not seen.
	 */
	public static DisplayMetrics getDisplayMetrics() {
		if (DISPLAY_METRICS == null) {
			DisplayMetrics metrics = new DisplayMetrics();

			CONTEXT.getWindowManager().getDefaultDisplay()
							.getMetrics(metrics);

			DISPLAY_METRICS = metrics;
		}

		return DISPLAY_METRICS;
	}
	
	protected static Random randomGenerator = new Random();

    /**
     * Returns a pseudo-random number between aStart and aEnd, inclusive.
     *
     * @param aStart Minimum value
     * @param aEnd Maximum value.  Must not be less than aStart.
     * @return Integer between aStart and aEnd, inclusive.
     */
    public static int randomInteger(int aStart, int aEnd){
    	if ( aStart > aEnd ) {
    		throw new IllegalArgumentException("Start cannot exceed End.");
    	}
    	//get the range, casting to long to avoid overflow problems
    	long range = (long)aEnd - (long)aStart + 1;
    	// compute a fraction of the range, 0 <= frac < range
    	long fraction = (long)(range * randomGenerator.nextDouble());
    	// E.g. 1..6 gives range 6 and fraction 0..5, so the result is 1..6; long math keeps the
    	// full int span exact.
    	int randomNumber =  (int)(fraction + aStart);
    	return randomNumber;
    }


}
