/*
 * Runs a timed juggling round. A 3-2-1 start countdown plays while the ball body is inactive, then
 * a repeating game clock counts down from initialCount and ends the round at zero; meanwhile each
 * catch adds score scaled by the bounce count. The start timer's listener activates the ball and
 * hands over to countdownTimer. gameOver stops the ball, submits the score on the UI thread and,
 * after a one-second Delay, shows a dialog offering a replay or a return. Every message appears on
 * countdownLabel, and animated ones also leave a fading, growing copy on shadowLabel.
 */
package app.scene;

import app.game.GameSprites;
import com.tallevel.doodlejuggle.DoodleJuggleActivity;
import com.tallevel.doodlejuggle.GameConfig;
import com.tallevel.doodlejuggle.free.R;
import animation.Animation;
import color.Color;
import target.Target;
import tween.AlphaTween;
import tween.Delay;
import tween.Effect;
import tween.MoveTween;
import tween.ScaleTween;
import tween.Tween;
import tween.TweenSequence;
import java.util.Calendar;
import align.Align;
import ui.widget.AlignedText;
import timer.GameTimer;
import timer.TimerListener;

public class PlayScene extends GameBaseScene {
	/**
	 * Round length in clock ticks; 90 is shown as "01 : 30".
	 */
	protected final int initialCount;
	protected final int scoreIncrement;

	protected int countdown;

	protected Effect leftEmitter;
	protected Effect rightEmitter;

	protected GameTimer startCountdownTimer;
	GameTimer countdownTimer;

	protected TweenSequence warningAnimation;
	protected TweenSequence tickAnimation;

	protected Delay gameOverTimer;

	protected ScaleTween recordSpark;
	protected AlphaTween textEffect;

	protected AlignedText countdownLabel;
	protected AlignedText shadowLabel;
	protected AlignedText comboLabel;

	public PlayScene(){
		super();

		initialCount = 90;
		scoreIncrement = 1;

		countdown = initialCount;

		Tween[] leftEmitterAnimTweens = {
			new ScaleTween(0.25f, 1.0f, 1.25f),
			new ScaleTween(0.25f, 1.25f, 1.0f),
		};
		TweenSequence leftEmitterAnimationSequence = new TweenSequence(leftEmitterAnimTweens);
		leftEmitter = new Effect(leftEmitterAnimationSequence);

		Tween[] rightEmitterAnimTweens = {
			new MoveTween(0.5f, 10f, -10f),
			new MoveTween(0.5f, -10f, 10f),
		};
		TweenSequence rightEmitterAnimationSequence = new TweenSequence(rightEmitterAnimTweens);
		rightEmitter = new Effect(rightEmitterAnimationSequence);

		TimerListener startCountdownListener = new TimerListener() {
			@Override
			public void onTick(GameTimer timer) {
				// The visible number is the countdown state itself, so the label must hold digits
				// when this ticks, or parseInt throws.
				int i = Integer.parseInt((String) countdownLabel.getText());
				i--;
				if(i > 0){
					setMessage(String.valueOf(i), true);
					// Restarted on each tick until the count reaches zero, showing 3, 2, 1 and
					// then the start message.
					timer.start();
				}else{
					GameSprites.titleSprite.play();

					setMessage(GameConfig.context.getString(R.string.game_starts), true);
					// The ball's physics only becomes active once the countdown is over, and the
					// game clock starts here.
					mBall.getBody().setActive(true);
					startTimer(countdownTimer);
				}
			}
		};
		startCountdownTimer = new GameTimer(1, false, startCountdownListener);

		TimerListener countdownListener = new TimerListener() {
			@Override
			public void onTick(GameTimer timer) {
				if(countdown > 0){
					countdown--;
					setMessage(formatTime(countdown), false);

					// In the last ten seconds the label flashes: a one-second fade from 10 down to
					// 6, then a double quick blink from 5 down to 1. Each animation is removed,
					// reset and added again so that it restarts every tick.
					if(countdown==0){
						gameOver();
					}else if(countdown <= 10){
						GameSprites.starSprite.play();
						if(countdown <= 5){
							countdownLabel.removeEffect(warningAnimation);
							warningAnimation.reset();
							countdownLabel.addEffect(warningAnimation);
						}else{
							countdownLabel.removeEffect(tickAnimation);
							tickAnimation.reset();
							countdownLabel.addEffect(tickAnimation);
						}
					}
				}
			}
		};
		countdownTimer = new GameTimer(1, true, countdownListener);


		Tween[] warningAnimTweens = {
			new AlphaTween(0.25f, 1.0f, 0),
			new AlphaTween(0.25f, 0, 1.0f),
			new AlphaTween(0.25f, 1.0f, 0),
			new AlphaTween(0.25f, 0, 1.0f)
		};
		warningAnimation = new TweenSequence(warningAnimTweens);

		Tween[] tickAnimTweens = {
			new AlphaTween(0.5f, 1.0f, 0),
			new AlphaTween(0.5f, 0, 1.0f)
		};
		tickAnimation = new TweenSequence(tickAnimTweens);

		Tween.Listener<Target> gameOverListener = new Tween.Listener<Target>(){
			@Override
			public void onBegin(Animation animation, Target target) { }
			@Override
			public void onEnd(Animation animation, Target target) {
				showGameOverDialog();
			}
		};
		// Waits one second after gameOver before the dialog appears.
		gameOverTimer = new Delay(1.0f, gameOverListener);

		recordSpark = null;
		Color tween2TargetColor = Color.getDefault();
		// Fades shadowLabel from opaque to transparent over 1.5 seconds after each animated
		// message.
		textEffect = new AlphaTween(1.5f, 1.0f, 0.0f, tween2TargetColor);

		countdownLabel = new AlignedText(
			GameConfig.scale*0.5f,
			130.0f,
			AlignedText.TextSize.BIG,
			":0123456789",
			Align.CENTER,
			15
		);
		attachSprite(countdownLabel);

		shadowLabel = new AlignedText(
			GameConfig.scale*0.5f,
			countdownLabel.getY(),
			AlignedText.TextSize.BIG,
			"01234567890:x+",
			Align.CENTER,
			15
		);
		// Starts transparent; only the fade from setMessage makes it show briefly.
		shadowLabel.setAlpha(0);
		attachSprite(shadowLabel);

		comboLabel = new AlignedText(
			25,
			20,
			"x 1234567890",
			Align.LEFT,
			15
		);
		comboLabel.setVisible(false);
		attachSprite(comboLabel);
	}

	/**
	 * Pads minutes and seconds to two digits: 90 gives m=1 and s=30, shown as "01 : 30", and
	 * negative input shows "00 : 00".
	 */
	protected String formatTime(int seconds){
		int m = 0;
		int s = 0;
		if(seconds >= 0){
			m = seconds / 60;
			s = seconds - (m * 60);
		}
		return
			((m<10)?"0":"")+m
			+" : "
			+((s<10)?"0":"")+s;
	}

	/**
	 * Thresholds on the bounce count: 0-3 give 1, 4-7 give 2, 8-15 give 3, and 16 or more give 4.
	 */
	protected int getMultiplier(){
		if(mBounceCount >= 16){
			return 4;
		}
		if(mBounceCount >= 8){
			return 3;
		}
		if(mBounceCount >= 4){
			return 2;
		}
		return 1;
	}

	protected void gameOver(){
		GameSprites.gameSprite.play();

		// With countdown at zero, the clock listener's guard makes any further ticks do nothing.
		countdown = 0;
		setMessage(GameConfig.context.getString(R.string.game_over), true);
		mBall.getBody().setActive(false);
		mBall.stop();

		comboLabel.setVisible(false);

		//Send score
		DoodleJuggleActivity.getInstance().runOnUiThread(new Runnable(){
			public void run(){
				DoodleJuggleActivity.getInstance().getLeaderboards()
					.submitScore(GameConfig.context,
								 String.valueOf(Calendar.getInstance().getTimeInMillis()),
								 GameConfig.getLeaderboardId(mGameMode.ordinal()),
								 getScore()
					);
			}
		});

		//Start timer to show game over dialog
		removeTimer(gameOverTimer);
		// Removing, resetting and re-adding keeps the Delay from being registered twice and
		// restarts its full second.
		gameOverTimer.reset();
		addTimer(gameOverTimer);
	}

	protected void showGameOverDialog(){
		// Compared against mHighScore as it stands when the dialog opens; for example, a score of
		// 12 against 10 adds the new-record line.
		boolean newRecord = (getScore() > mHighScore);

		String confirmMessage = "";
		if(newRecord){
			confirmMessage += GameConfig.context.getString(R.string.new_record)+"\n";
		}
		confirmMessage +=
			GameConfig.context.getString(R.string.score)+": "+getScore()+"\n";
		confirmMessage +=
			"\n"
			+GameConfig.context.getString(R.string.play_again_question);
		// Confirming replays the same mode, while the other choice calls goBack.
		showConfirmDialog(confirmMessage, true, new Runnable(){
			@Override
			public void run() {
				startGame(mGameMode);
			}
		}, new Runnable(){
			@Override
			public void run() {
				goBack();
			}
		});
	}


	protected void setMessage(String message, boolean animated){
		countdownLabel.setText(message);

		if(animated){
			// The shadow copies the label's current text and scale. A fresh ScaleTween then grows
			// it to 3x while textEffect fades it, and the previous spark is removed first so only
			// one stays attached.
			shadowLabel.reset();
			shadowLabel.setScale(countdownLabel.getScale());
			shadowLabel.setText(countdownLabel.getText());

			//Spark effect configuration
			if(recordSpark != null){
				shadowLabel.removeEffect(recordSpark);
			}
			recordSpark = new ScaleTween(
				1.5f,
				countdownLabel.getScale(),
				3.0f,
				Color.getDefault()
			);
			shadowLabel.addEffect(recordSpark);

			//Additional effect configuration
			shadowLabel.removeEffect(textEffect);
			textEffect.reset();
			shadowLabel.addEffect(textEffect);
		}
	}

	@Override
	public void startGame(GameConfig.GameMode mode){
		super.startGame(mode);

		//Reset class fields
		countdown = initialCount;

		countdownLabel.reset();
		countdownLabel.setScale(1.0f);
		countdownLabel.setAlpha(1.0f);

		shadowLabel.reset();
		shadowLabel.setScale(1.0f);
		shadowLabel.setAlpha(0);

		comboLabel.reset();
		comboLabel.setVisible(false);
		// Both pulse effects are attached here, after the reset.
		comboLabel.addEffect(leftEmitter);
		comboLabel.addEffect(rightEmitter);

		// The ball stays inactive until the start countdown finishes.
		mBall.getBody().setActive(false);

		// Must be numeric, because the start listener parses this text on its first tick.
		setMessage("3", true);
		startCountdownTimer.start();
		startTimer(startCountdownTimer);
	}

	@Override
	protected void onComboEnded(){
		super.onComboEnded();

		// The combo label is hidden again when a combo ends.
		comboLabel.setVisible(false);
	}

	@Override
	protected void onBallCaught(float x, float y){
		super.onBallCaught(x, y);

		//Increase score
		int m = getMultiplier();
		// For example, with 8 bounces the multiplier is 3, adding 3 × scoreIncrement = 3 points.
		setScore(getScore() + (m *  scoreIncrement));

		// Shown only once the multiplier exceeds 1, reading for example "3x".
		comboLabel.setVisible(m > 1);
		comboLabel.setText(String.valueOf(m) + "x");
	}
}
