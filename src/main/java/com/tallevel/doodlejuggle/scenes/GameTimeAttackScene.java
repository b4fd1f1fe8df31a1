/*
 * Runs a 90-second scored game. newGame disables the ball's physics, shows 3 and starts a
 * one-second countdown; when it runs out, the ball is activated and a repeating one-second clock
 * starts. Each touch adds TOUCH_SCORE times a multiplier that grows with the streak. The clock
 * beeps and blinks in the last ten seconds and calls onGameOver at zero. In multiplayer, the score
 * is sent every half second. mRemainingSeconds reaching zero turns each outgoing message into an
 * end message, and the summary waits for the rival's end message. mRemainingSeconds also gates the
 * clock, waitingForRival and the handling of a lost connection.
 */
package com.tallevel.doodlejuggle.scenes;

import com.tallevel.doodlejuggle.Common;
import com.tallevel.doodlejuggle.R;
import com.tallevel.doodlejuggle.Sounds;
import com.tallevel.doodlejuggle.bluetooth.BluetoothManager;
import com.tallevel.doodlejuggle.bluetooth.BluetoothMessage;
import com.tallevel.doodlejuggle.entities.UI.AlignedText;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseExponentialOut;

public class GameTimeAttackScene extends GameBaseScene {
	
	/**
	 * 90 seconds is shown as "01 : 30" by getFormattedTime.
	 */
	protected final int TOTAL_SECONDS = 90;
	protected final int TOUCH_SCORE = 1;
	
	protected int mRemainingSeconds;
	/**
	 * The multiplier label pulses in scale from 1 to 1.25 and back every half second. It also
	 * rocks between 10 and -10 degrees each second, both in endless loops.
	 */
	protected LoopEntityModifier mMultiplierScaleModifier = new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.25f, 1, 1.25f), new ScaleModifier(0.25f, 1.25f, 1)));
	protected LoopEntityModifier mMultiplierRotationModifier = new LoopEntityModifier(new SequenceEntityModifier(new RotationModifier(0.5f, 10, -10), new RotationModifier(0.5f, -10, 10)));
	/**
	 * Set when the rival's end message arrives. It gates the final summary and whether a lost
	 * connection is reported.
	 */
	protected boolean mRivalFinishedGame;
	
	/**
	 * This timer fires once per reset and reads the number currently shown, so the text must be
	 * numeric when it fires. Starting from "3", it shows 2, then 1, then starts play after three
	 * seconds.
	 */
	protected TimerHandler mGameStartCounterTimerHandler = new TimerHandler(1, false, new ITimerCallback() {
		@Override
		public void onTimePassed(TimerHandler timerHandler) {
			int count = Integer.parseInt((String) mTimeTextSprite.getText()) - 1;
			
			if (count > 0){
				updateTimeTextSprite( String.valueOf(count), true );
				// The handler does not repeat by itself, so it is reset to fire again one second
				// later.
				timerHandler.reset();
			}
			else{
				Sounds.GAME_START.play();
				updateTimeTextSprite( Common.CONTEXT.getString(R.string.game_starts), true );
				mBall.getBody().setActive(true);
				// The clock is registered only here, so time does not run during the countdown.
				registerUpdateHandler(mTimerTimerHandler);
			}
		}});
	
	/**
	 * Repeats every second but does nothing once the time is zero, so it never counts below zero.
	 */
	TimerHandler mTimerTimerHandler = new TimerHandler(1, true, new ITimerCallback() {
		@Override
		public void onTimePassed(TimerHandler timerHandler) {
			if (mRemainingSeconds > 0){
				mRemainingSeconds--;
				updateTimeTextSprite(getFormattedTime(mRemainingSeconds), false);
				
				if (mRemainingSeconds == 0){
					//Game Over
					onGameOver();
				}
				else if (mRemainingSeconds <= 10){
					Sounds.BEEP.play();
					
					if (mRemainingSeconds <= 5){
						// The shared modifier is unregistered, reset and registered again so that
						// it restarts without stacking a second copy.
						mTimeTextSprite.unregisterEntityModifier(mTimeTextFastBlinkModifier);
						mTimeTextFastBlinkModifier.reset();
						mTimeTextSprite.registerEntityModifier(mTimeTextFastBlinkModifier);
					}
					else{
						mTimeTextSprite.unregisterEntityModifier(mTimeTextSlowBlinkModifier);
						mTimeTextSlowBlinkModifier.reset();
						mTimeTextSprite.registerEntityModifier(mTimeTextSlowBlinkModifier);
					}
				}
			}
		}});
	
	protected AlignedText mTimeTextSprite;
	protected AlignedText mTimeTextEffectSprite; //A sprite for show the new time text over the old
	protected AlignedText mMultiplierTextSprite; //A sprite for show the multiplier
	
	protected SequenceEntityModifier mTimeTextFastBlinkModifier = new SequenceEntityModifier(
			new AlphaModifier(0.25f, 1, 0),
			new AlphaModifier(0.25f, 0, 1),
			new AlphaModifier(0.25f, 1, 0),
			new AlphaModifier(0.25f, 0, 1));
	protected SequenceEntityModifier mTimeTextSlowBlinkModifier = new SequenceEntityModifier(
			new AlphaModifier(0.5f, 1, 0),
			new AlphaModifier(0.5f, 0, 1));
	
	/**
	 * Every half second the current score is sent. The key switches to the end key once the time
	 * is zero, which is what the rival's receiver waits for.
	 */
	protected TimerHandler mSendScoreByBluetoothTimerHandler = new TimerHandler(0.5f, true, new ITimerCallback(){ 
		@Override
		public void onTimePassed(TimerHandler timerHandler) {
			BluetoothMessage btMessage = new BluetoothMessage( mRemainingSeconds > 0 ? BluetoothManager.BT_MESSAGE_SCORE : BluetoothManager.BT_MESSAGE_GAMEPLAY_END, getPlayerScore() );
			mBluetoothManager.sendBluetoothMessage( btMessage.stringify() );
		}
	});
	
	/**
	 * Waits one second after game over before building the summary.
	 */
	protected DelayModifier mShowFinishedGameSummaryDelayModifier = new DelayModifier(1, new IEntityModifier.IEntityModifierListener() {
		@Override public void onModifierStarted(IModifier<IEntity> modifier, IEntity item) {}
		@Override
		public void onModifierFinished(IModifier<IEntity> modifier, IEntity item) {
			showGameFinishedSummary();
		}});
	/**
	 * Remains null until the first effect. It is rebuilt on each effect because its start scale is
	 * taken from the clock text.
	 */
	protected ScaleModifier mTimeTextEffectSpriteScaleModifier = null;
	protected AlphaModifier mTimeTextEffectSpriteAlphaModifier = new AlphaModifier(1.5f, 1, 0, EaseExponentialOut.getInstance());

	public GameTimeAttackScene(BluetoothManager bluetoothManager) {
		super(bluetoothManager);
		
		mTimeTextSprite = new AlignedText(Common.CAMERA_WIDTH * 0.5f, 130, AlignedText.Size.BIG, ":0123456789", HorizontalAlign.CENTER, 15);
		attachChild(mTimeTextSprite);
		
		mTimeTextEffectSprite = new AlignedText(Common.CAMERA_WIDTH * 0.5f, mTimeTextSprite.getY(), AlignedText.Size.BIG, "01234567890:x+", HorizontalAlign.CENTER, 15);
		// The echo text starts transparent and becomes visible only through the alpha modifier
		// started in updateTimeTextSprite.
		mTimeTextEffectSprite.setAlpha(0);
		attachChild(mTimeTextEffectSprite);
		
		mMultiplierTextSprite = new AlignedText(25, 20, "x 1234567890", HorizontalAlign.LEFT, 15);
		mMultiplierTextSprite.setVisible(false);
		attachChild(mMultiplierTextSprite);
	}
	
	@Override
	public void newGame(Common.PlayerMode playerMode, Common.GameMode gameMode){
		super.newGame(playerMode, gameMode);

		// Dialogs are modal only in single-player games.
		mShowDialogsAsModal = (playerMode == Common.PlayerMode.SINGLE);
		mRemainingSeconds = TOTAL_SECONDS;
		mTimeTextSprite.clearEntityModifiers();
		mTimeTextSprite.setScale(1);
		mTimeTextSprite.setAlpha(1);
		mTimeTextEffectSprite.clearEntityModifiers();
		mTimeTextEffectSprite.setScale(1);
		mTimeTextEffectSprite.setAlpha(0);
		mMultiplierTextSprite.clearEntityModifiers();
		mMultiplierTextSprite.setVisible(false);
		// The looping modifiers are registered again because clearEntityModifiers just removed
		// them.
		mMultiplierTextSprite.registerEntityModifier(mMultiplierScaleModifier);
		mMultiplierTextSprite.registerEntityModifier(mMultiplierRotationModifier);
		
		if (mPlayerMode == Common.PlayerMode.MULTIPLAYER){
			mRivalFinishedGame = false;
			registerUpdateHandler( mSendScoreByBluetoothTimerHandler );
		}
		
		// The ball stays inactive until the countdown finishes.
		mBall.getBody().setActive(false);
		updateTimeTextSprite("3", true);
		// The one-shot countdown has already fired in the previous game, so it must be reset
		// before it is registered again.
		mGameStartCounterTimerHandler.reset();
		registerUpdateHandler(mGameStartCounterTimerHandler);
	}
	
	@Override
	protected boolean waitingForRival(){
		// Once this player's time is up, the answer is false whatever the base check would return.
		if (mRemainingSeconds == 0) return false;
		
		return super.waitingForRival();
	}
	
	@Override
	protected void onBallTouched(float x, float y){
		super.onBallTouched(x, y);
		
		// Read after the base touch handling. For example, 8 consecutive touches give a multiplier
		// of 3, so the score rises by 3.
		int scoreMultiplier = getScoreMultiplier();

		setPlayerScore(getPlayerScore() + (TOUCH_SCORE * scoreMultiplier));
		mMultiplierTextSprite.setVisible(scoreMultiplier > 1);
		mMultiplierTextSprite.setText(scoreMultiplier + "x");
	}
	
	@Override
	protected void onBallFall(){
		super.onBallFall();
		
		// Hidden on a fall; the next touch sets it again, and it is shown only when the multiplier
		// is above 1.
		mMultiplierTextSprite.setVisible(false);
	}
	
	@Override
	protected void onBluetoothMessageReceived(BluetoothMessage btMessage){
		super.onBluetoothMessageReceived(btMessage);

		// The rival's final score comes as the value of its end message.
		if (BluetoothManager.BT_MESSAGE_GAMEPLAY_END.equals(btMessage.getKey())){
			//El rival ha terminado el juego
			
			setRivalScore( btMessage.getValue() );
			mRivalFinishedGame = true;
		}
	}
	
	@Override
	protected void onBluetoothConnectionLost() {
		//Si nuestra partida ha terminado y el rival ya ha enviado su resultado,
		//la pérdida de conexión se ignora.
		
		if (mRemainingSeconds > 0 || !mRivalFinishedGame){
			super.onBluetoothConnectionLost();
		}
	}
	
	protected void onGameOver(){
		Sounds.GAME_FINISH.play();
		
		// Zeroing the time stops the clock, switches Bluetooth messages to the end key and makes
		// waitingForRival return false.
		mRemainingSeconds = 0;
		updateTimeTextSprite( Common.CONTEXT.getString(R.string.game_over), true );
		mBall.getBody().setActive(false);
		mBall.disappear();
		mMultiplierTextSprite.setVisible(false);
		
		registerPlayerScore();
		
		// Unregistering and resetting first restarts the one-second delay even if it was already
		// registered.
		unregisterEntityModifier(mShowFinishedGameSummaryDelayModifier);
		mShowFinishedGameSummaryDelayModifier.reset();
		registerEntityModifier(mShowFinishedGameSummaryDelayModifier);
	}
	
	protected void showGameFinishedSummary(){
		// In multiplayer, this re-checks every half second through a new one-shot timer until the
		// rival's end message has arrived. There is no limit on the number of retries.
		if (mPlayerMode == Common.PlayerMode.MULTIPLAYER && !mRivalFinishedGame){
			//Esperar al mensaje del rival antes de mostrar resultados.
			
			registerUpdateHandler(new TimerHandler(0.5f, false, new ITimerCallback() {

				@Override
				public void onTimePassed(TimerHandler timerHandler) {
					showGameFinishedSummary();
				}}));
			return;
		}
		
		String msg = "";
		// The new-record line compares against mPlayerRecord as it stands when the summary is
		// built.
		if (getPlayerScore() > mPlayerRecord){
			msg += Common.CONTEXT.getString(R.string.new_record) + "\n";
		}
		msg += Common.CONTEXT.getString(R.string.score) + ": " + getPlayerScore() + "\n";
		
		// Multiplayer shows both scores and only returns to the previous scene. Single player asks
		// whether to play again, and a yes restarts with the same modes.
		if (mPlayerMode == Common.PlayerMode.MULTIPLAYER){
			msg += Common.CONTEXT.getString(R.string.rival) + ": " + getRivalScore() + "\n";
			showDialogScene(msg, true, new Runnable() {
				@Override
				public void run() {
					gotoPreviousScene();
				}});
		}
		else{
			msg +=  "\n" + Common.CONTEXT.getString(R.string.play_again_question);
			showConfirmDialogScene(msg, true, new Runnable() {
				@Override
				public void run() {
					newGame(mPlayerMode, mGameMode);
				}
			}, new Runnable() {
				@Override
				public void run() {
					gotoPreviousScene();
				}
			});
		}
	}
	
	protected void updateTimeTextSprite(String newText, boolean showEffect){
		mTimeTextSprite.setText( newText );
		
		// The echo copies the text and grows from the clock's current scale to 3 while fading from
		// 1 to 0 over 1.5 seconds, with exponential ease-out on both.
		if (showEffect){
			mTimeTextEffectSprite.clearEntityModifiers();
			mTimeTextEffectSprite.setScale(mTimeTextSprite.getScaleX());
			mTimeTextEffectSprite.setText( mTimeTextSprite.getText() );
			if (mTimeTextEffectSpriteScaleModifier != null){
				mTimeTextEffectSprite.unregisterEntityModifier( mTimeTextEffectSpriteScaleModifier );
			}
			// The previous scale modifier is unregistered before it is replaced, so only one grows
			// the echo at a time.
			mTimeTextEffectSpriteScaleModifier = new ScaleModifier(1.5f, mTimeTextSprite.getScaleX(), 3, EaseExponentialOut.getInstance());
			mTimeTextEffectSprite.registerEntityModifier(mTimeTextEffectSpriteScaleModifier);
			mTimeTextEffectSprite.unregisterEntityModifier( mTimeTextEffectSpriteAlphaModifier );
			mTimeTextEffectSpriteAlphaModifier.reset();
			mTimeTextEffectSprite.registerEntityModifier(mTimeTextEffectSpriteAlphaModifier);
		}
	}
	
	/**
	 * For example, 90 gives "01 : 30" and 5 gives "00 : 05". A negative value leaves both parts at
	 * 0 and gives "00 : 00".
	 */
	protected String getFormattedTime(int totalSeconds){
		int min = 0;
		int sec = 0;
		
		if (totalSeconds >= 0){
			min = totalSeconds / 60;
			sec = totalSeconds - (min * 60);
		}
		
		return (min < 10 ? "0" : "") + min + " : " + (sec < 10 ? "0" : "") + sec;
	}
	
	/**
	 * Maps the current streak to a multiplier: 0 to 3 touches give 1, 4 to 7 give 2, 8 to 15 give
	 * 3, and 16 or more give 4.
	 */
	protected int getScoreMultiplier(){
		
		int score = mConsecutiveTouches;
		int multiplier = 1;
		
		if (score >= 16){
			multiplier = 4;
		}else if (score >= 8){
			multiplier = 3;
		}else if (score >= 4){
			multiplier = 2;
		}
		
		return multiplier;
	}
}
