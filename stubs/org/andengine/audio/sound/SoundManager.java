package org.andengine.audio.sound;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AndEngine's SoundManager, with no audio device: it keeps the master volume, and
 * the names of the sounds played at a volume above 0 stand for what the speaker gave out.
 */
public class SoundManager {
	private float mMasterVolume = 1;
	private final ArrayList<String> mPlayed = new ArrayList<String>();

	public void setMasterVolume(final float pMasterVolume) {
		mMasterVolume = pMasterVolume;
	}

	synchronized void onPlay(final Sound pSound) {
		if (mMasterVolume > 0) {
			mPlayed.add(pSound.toString());
		}
	}

	/**
	 * The sounds heard since the last call.
	 */
	public synchronized List<String> takePlayed() {
		final List<String> played = new ArrayList<String>(mPlayed);
		mPlayed.clear();
		return played;
	}
}
