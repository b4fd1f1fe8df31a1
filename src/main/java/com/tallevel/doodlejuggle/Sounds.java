/*
 * Holds the game's sound effects in shared static fields, all null until other code assigns them.
 */
package com.tallevel.doodlejuggle;

import org.andengine.audio.sound.Sound;

public class Sounds {
	/**
	 * Arrays of variants for kick and fail touches.
	 */
	public static Sound[] TOUCH_KICK = null;
	public static Sound[] TOUCH_FAIL = null;
	public static Sound BALL_BOUNCE = null;
	public static Sound GAME_START = null;
	public static Sound GAME_FINISH = null;
	public static Sound BEEP = null;
	public static Sound POWERUP = null;
	public static Sound BUTTON_CLICK = null;
}
