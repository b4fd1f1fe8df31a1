package org.andengine.audio.sound;

/**
 * Stand-in for AndEngine's Sound: a sound asset played through its SoundManager.
 */
public class Sound {
	private final SoundManager mSoundManager;
	private final String mAssetPath;

	Sound(final SoundManager pSoundManager, final String pAssetPath) {
		mSoundManager = pSoundManager;
		mAssetPath = pAssetPath;
	}

	public void play() {
		mSoundManager.onPlay(this);
	}

	@Override
	public String toString() {
		return mAssetPath;
	}
}
