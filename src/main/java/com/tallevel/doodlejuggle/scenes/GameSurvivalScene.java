/*
 * Extends the time-attack mode with time bonuses. At every fourth touch of a streak, a
 * TimeIncrement is taken from a pool and placed at a random x along the playfield. It then moves
 * vertically to minus its own height over three seconds. Each frame, every unrecycled bonus child
 * is tested against the ball, and a hit adds the seconds returned by explode to the clock. Bonuses
 * are recycled when they pass minus their height, when the ball falls and at game over. In
 * multiplayer, the rival's end message also ends this player's game.
 */
package com.tallevel.doodlejuggle.scenes;

import com.tallevel.doodlejuggle.Common;
import com.tallevel.doodlejuggle.bluetooth.BluetoothManager;
import com.tallevel.doodlejuggle.bluetooth.BluetoothMessage;
import com.tallevel.doodlejuggle.entities.TimeIncrement;
import com.tallevel.doodlejuggle.objectPools.TimeIncrementPool;

import org.andengine.entity.IEntity;

public class GameSurvivalScene extends GameTimeAttackScene {
	protected TimeIncrementPool mTimeIncrementPool = new TimeIncrementPool();
	
	public GameSurvivalScene(BluetoothManager bluetoothManager) {
		super(bluetoothManager);
	}
	
	@Override
	public void newGame(Common.PlayerMode playerMode, Common.GameMode gameMode){
		super.newGame(playerMode, gameMode);
	}
	
	@Override
	protected void onBluetoothMessageReceived(BluetoothMessage btMessage){
		super.onBluetoothMessageReceived(btMessage);
		
		if (BluetoothManager.BT_MESSAGE_GAMEPLAY_END.equals(btMessage.getKey())){
			// Game over is triggered only if time is left, because onGameOver itself sets the time
			// to zero and must not run twice.
			if (mRemainingSeconds > 0){
				//El rival ha terminado pero el jugador no....
				
				onGameOver();
			}
		}
	}
	
	@Override
	protected void onManagedUpdate(float secondsElapsed){
		super.onManagedUpdate(secondsElapsed);
		
		int nChildren = getChildCount();
		
		for (int i=0; i < nChildren; i++){
			
			IEntity child = getChild(i);
			
			if (child instanceof TimeIncrement){
				TimeIncrement childAsTimeIncrement = ((TimeIncrement)child);
				
				if (!childAsTimeIncrement.getRecycled()){
					//Un incremento de tiempo que está apareciendo o desapareciendo
					
					//Perform collision detection 
					if (mRemainingSeconds > 0 && mBall.collidesWith(childAsTimeIncrement) && childAsTimeIncrement.getIncrement() > 0){
						incrementTime(childAsTimeIncrement.explode());
					}
					
					// Minus the height is the target y given to appear, so this catches bonuses
					// that have finished their movement.
					if (childAsTimeIncrement.getY() <= -childAsTimeIncrement.getHeight() && !childAsTimeIncrement.getRecycled()){
						//Recycle the TimeIncrement once it has left the screen
						
						childAsTimeIncrement.recycle();
					}					
				}
			}
		}
	}
	
	protected void incrementTime(int timeIncrement){
		mRemainingSeconds += timeIncrement;
		// Passing true replays the zoom-and-fade echo on the clock so the added time is noticed.
		updateTimeTextSprite(getFormattedTime(mRemainingSeconds), true);
	}
	
	@Override
	protected void onBallTouched(float x, float y){
		super.onBallTouched(x, y);
		
		if (getTimeIncrement() > 0){
			// Pooled sprites may already be children of this scene, so they are attached only when
			// their parent differs. This prevents attaching one twice.
			TimeIncrement timeIncrementSprite = mTimeIncrementPool.obtainPoolItem();
			
			// The x value lies between 0 and the playfield width minus the sprite width, so the
			// sprite starts inside the playfield horizontally.
			timeIncrementSprite.setPosition(
					Common.randomInteger(0, (int)(Common.PLAYFIELD_WIDTH-timeIncrementSprite.getWidth())), 
					Common.PLAYFIELD_HEIGHT - timeIncrementSprite.getHeight());
			timeIncrementSprite.setIncrement(getTimeIncrement());
			timeIncrementSprite.appear(3.0f, timeIncrementSprite.getX(), timeIncrementSprite.getX(), timeIncrementSprite.getY(), -timeIncrementSprite.getHeight());
				
			if (timeIncrementSprite.getParent() != this){
				attachChild(timeIncrementSprite);
			}				
				
		}		
	}
	
	@Override
	protected void onGameOver(){
		super.onGameOver();
		
		int nChildren = getChildCount();
		
		// Clears every bonus still on screen so none can be collected after the game ends.
		for (int i=0; i < nChildren; i++){
			
			IEntity child = getChild(i);
			
			if (child instanceof TimeIncrement){
				((TimeIncrement)child).recycle();
			}
		}	
	}
	
	@Override
	protected void onBallFall(){
		super.onBallFall();
		
		// Bonuses still on screen are lost once the streak ends.
		int nChildren = getChildCount();
		
		for (int i=0; i < nChildren; i++){
			
			IEntity child = getChild(i);
			
			if (child instanceof TimeIncrement){
				((TimeIncrement)child).recycle();
			}
		}	
	}
	
	/**
	 * Gives a bonus only when the touch count is a multiple of 4. For example, 4 gives 2, 8 and 12
	 * give 4, 16 or more give 5, 6 gives 0, and a count of 0 falls to the last branch and gives 1.
	 */
	protected int getTimeIncrement(){
		int score = mConsecutiveTouches;
		int timeIncrement = 0;
		
		if (score % 4 == 0){
			if (score >= 16){
				timeIncrement = 5;
			}else if (score >= 8){
				timeIncrement = 4;
			}else if (score >= 4){
				timeIncrement = 2;
			}else{
				timeIncrement = 1;
			}
		}
		return timeIncrement;
	}
}
