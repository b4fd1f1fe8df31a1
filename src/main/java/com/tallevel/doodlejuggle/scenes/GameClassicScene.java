/*
 * Scores a classic game as the length of the current streak of ball touches. When the ball falls,
 * that score is compared with the best of this game, the player's record for the mode and a
 * nonzero world record. A new mode record is saved on a background task. When the scene hides, the
 * game's best streak is registered as the player's score.
 */
package com.tallevel.doodlejuggle.scenes;

import android.os.AsyncTask;

import com.tallevel.doodlejuggle.Common;
import com.tallevel.doodlejuggle.PersistentData;
import com.tallevel.doodlejuggle.bluetooth.BluetoothManager;

public class GameClassicScene extends GameBaseScene {
	protected int mCurrentGameRecord;
	
	public GameClassicScene(BluetoothManager bluetoothManager) {
		super(bluetoothManager);
	}
	
	@Override
	public void newGame(Common.PlayerMode playerMode, Common.GameMode gameMode){
		super.newGame(playerMode, gameMode);

		mCurrentGameRecord = 0;		
	}
	
	@Override
	protected void onBallTouched(float x, float y){
		super.onBallTouched(x, y);
		// Sets the score to the touch count after the base handling rather than adding to it, so
		// the score always equals the current streak.
		setPlayerScore(mConsecutiveTouches);
	}
	
	@Override
	protected void onBallFall(){
		super.onBallFall();

		int currentScore = getPlayerScore();
		
		if (currentScore > mCurrentGameRecord){
			mCurrentGameRecord = currentScore;
		}
		
		// The in-scene record is raised at once, so later falls in the same session compare
		// against it. The mode ordinal and the score are passed in as params[0] and params[1], so
		// the write runs off the calling thread.
		if (currentScore > mPlayerRecord){
			//nuevo récord de la modalidad
			
			//actualizar récord de la escena del juego
			mPlayerRecord = currentScore;
			
			//actualizar récord del juego
			new AsyncTask<Integer, Void, Void>() {
				@Override
				protected Void doInBackground(Integer... params) {
					PersistentData.setLocalHiScoreIfBest(params[0], params[1]);
					return null;
				}
				
			}.execute(mGameMode.ordinal(), currentScore);
		}
		
		// A world record of 0 is never overwritten here.
		if (mWorldRecord > 0 && currentScore > mWorldRecord){
			//nuevo récord mundial
			
			mWorldRecord = currentScore;
		}
	}
	
	@Override
	public void onHide(){
		super.onHide();
		
		// The best streak replaces the last one before it is registered. For example, streaks of
		// 5, 12 and 3 register 12.
		setPlayerScore(mCurrentGameRecord);
		registerPlayerScore();
	}

}
