/*
 * Holds game-wide static settings: design width, scaling and offset values, frame rate, juggle and
 * player limits, and a debug flag. Its helpers read display metrics and leaderboard ids through
 * the static context, convert pixels to world units, and write verbose logs only when debug is
 * set.
 */
package com.tallevel.doodlejuggle;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;


public abstract class GameConfig{
	public enum LeaderboardMode{
		CLASSIC, 
		TIME_ATTACK,
		SURVIVAL
	}
	
	/**
	 * This must be set before getDisplayMetrics or getLeaderboardId is called.
	 */
	public static Context context;
	/**
	 * Filled on the first getDisplayMetrics call and returned unchanged after that.
	 */
	private static DisplayMetrics displayMetrics;
	
	public static boolean debug;
	
	public static float designWidth = 720f;

	public static float scale;
	public static float ratio = 1.7f;
	public static float offsetX;
	public static float offsetY;
	
	public static float unitScale = 200f;
	public static int fps = 60;
	
	public static int maxJuggles = 6;
	public static int playerCount = 2;
	
	public static DisplayMetrics getDisplayMetrics(){
		if(displayMetrics == null){
			displayMetrics = context.getResources().getDisplayMetrics();
		}
		
		return displayMetrics;
	}
	
	/**
	 * mode is compared with LeaderboardMode ordinals, so 0 gives classic, 1 time attack and 2
	 * survival; any other value falls through.
	 */
	public static String getLeaderboardId(int mode){
		if(mode == LeaderboardMode.CLASSIC.ordinal()){
			return context.getString(R.string.leaderboard_classic);
		}else if(mode == LeaderboardMode.TIME_ATTACK.ordinal()){
			return context.getString(R.string.leaderboard_time_attack);
		}else if(mode == LeaderboardMode.SURVIVAL.ordinal()){
			return context.getString(R.string.leaderboard_survival);
		}
		return "";
	}
	
	public static float pixelsToUnits(float pixels){
		// For example, 400 pixels with unitScale 200 gives 2 units.
		return pixels/unitScale;
	}
	
	public static void logDebug(String info){
		if(debug){
			// Null is replaced so that Log.v still gets a message string.
			if(info == null)
				info = "NULL";
			
			Log.v("GAMEDEV", info);
		}
	}
	
	public static int randomBetween(int low, int high){
		return Common.randomInteger(low, high);
	}
}
