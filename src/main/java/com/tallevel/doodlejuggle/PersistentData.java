/*
 * Wraps the app's private SharedPreferences file in typed getters and setters and builds per-level
 * score records on them. Each setter commits before it returns the value it was given. A level's
 * local best is stored under a key prefix followed by the level number. Next to it sit an
 * encrypted checksum copy, which getScoreIsValid checks, and the best score already submitted.
 * Every access goes through Common.CONTEXT, which must be set first.
 */
package com.tallevel.doodlejuggle;

import android.content.Context;
import android.content.SharedPreferences;

public final class PersistentData {
	private static String PREFERENCES_FILE = "preferences";
	
	private static int MODE_WORLD_WRITEABLE = 2;
	
	/**
	 * Key prefixes: the level number is appended, so level 3's local best is stored under
	 * LOCAL_HISCORE followed by 3.
	 */
	private static final String LOCAL_HISCORE_CHECKSUM = "_BST_SCR_CS";
	private static final String LOCAL_HISCORE = "_LEVEL_HI-SCORE";
	private static final String SUBMITTED_HISCORE = "_SBMTD_HI-SCORE";
	
	public static final String SOUND_ENABLED = "_SOUND_ENABLED";
	public static final String CURRENT_COLOR_INDEX = "_CURRENT_COLOR";


	/**
	 * Fetches the preferences object on every call instead of keeping it in a field.
	 */
	private static SharedPreferences getPrefs() {
		return Common.CONTEXT.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
	}

	public static boolean getBooleanPreference(final String pKey, boolean pDefault) {
		return getPrefs().getBoolean(pKey, pDefault);		
	}

	public static boolean setBooleanPreference(final String pKey, boolean value) {
		// Returns the value passed in, not the result of commit.
		getPrefs().edit().putBoolean(pKey, value).commit();
		return value;
	}	

	/**
	 * Reads the current value or pDefault, then stores and returns its inverse; with nothing
	 * stored and pDefault true, it writes and returns false.
	 */
	public static boolean toggleBooleanPreference(final String pKey, boolean pDefault) {
		return setBooleanPreference(pKey, !getBooleanPreference(pKey, pDefault));
	}
	
	public static int getIntPreference(final String pKey, final int pDefault) {
		return getPrefs().getInt(pKey, pDefault);		
	}

	public static int setIntPreference(final String pKey, final int value) {
		getPrefs().edit().putInt(pKey, value).commit();
		return value;
	}	
	
	public static String getStringPreference(final String pKey, final String pDefault) {
		return getPrefs().getString(pKey, pDefault);		
	}

	public static String setStringPreference(final String pKey, final String value) {
		getPrefs().edit().putString(pKey, value).commit();
		return value;
	}

	public static float getFloatPreference(final String pKey, final float pDefault) {
		return getPrefs().getFloat(pKey, pDefault);		
	}

	public static float setFloatPreference(final String pKey, final float value) {
		getPrefs().edit().putFloat(pKey, value).commit();
		return value;
	}

	public static int getLocalHiScore(int pLevel) {
		return getIntPreference(LOCAL_HISCORE + String.valueOf(pLevel), 0);
	}

	/**
	 * A zero score always counts as valid. Otherwise the stored checksum is decrypted and parsed,
	 * and the score is rejected when the checksum is missing or empty, when decryption or parsing
	 * throws, or when the checksum is below pScore. With a checksum of 500, scores of 500 and 400
	 * pass and 600 fails.
	 */
	public static boolean getScoreIsValid(int pLevel, int pScore) {
		boolean ret = true;
		
		if ( pScore != 0 ) {
			String checksum = getStringPreference(LOCAL_HISCORE_CHECKSUM + String.valueOf(pLevel), null);
			
			if(checksum == null || checksum.length() == 0) {
				ret = false;
			}else try{
				if (Integer.parseInt(Encryption.decrypt(checksum)) < pScore){
					ret = false;
				}
			}catch (Exception ex) {
				ret = false;
			}
		}
		
		return ret;
	}	
	
	public static boolean setLocalHiScoreIfBest(int pLevel, int pScore) {
		boolean isBest;
		
		int actual = getLocalHiScore(pLevel);
		
		// A stored 0 means no score yet, so any score replaces it; otherwise only a strictly
		// higher score does.
		if (actual == 0 || pScore > actual) {	
			//It's the best score
			isBest = true;
			
			setIntPreference(LOCAL_HISCORE + String.valueOf(pLevel), pScore);
			
			// The score is written before its checksum, and an exception from encryption is
			// swallowed, leaving the previous checksum in place.
			try{
				setStringPreference(LOCAL_HISCORE_CHECKSUM + String.valueOf(pLevel), Encryption.encrypt(String.valueOf(pScore)));
			} catch (Exception ex) {}

		}else {
			//Not the best score
			isBest = false;
		}
		
		return isBest;
	}
	
	

	public static int getSubmittedHiScore(int pLevel) {
		return getIntPreference(SUBMITTED_HISCORE + String.valueOf(pLevel), 0);		
	}

	/**
	 * Same replace rule as the local best, with no checksum kept; the score observer calls this
	 * after a successful send.
	 */
	public static boolean setSubmittedHiScoreIfBest(int pLevel, int pScore) {
		boolean isBest;
		
		int actual = getSubmittedHiScore(pLevel);
		
		if (actual == 0 || pScore > actual) {
			//It's the best score
			isBest = true;
			setIntPreference(SUBMITTED_HISCORE + String.valueOf(pLevel), pScore);
		}else {
			//Not the best score
			isBest = false;
		}
		
		return isBest;
	}

}
