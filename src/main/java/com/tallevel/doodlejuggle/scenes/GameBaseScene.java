/*
 * Runs the shared part of a ball-juggling game scene: a fixed-step Box2D world with a reused ball,
 * walls and floor, plus touch handling, bubbles and score labels. newGame resets the world and
 * ball and picks which score rows show for single or multiplayer play; a touch on the ball raises
 * onBallTouched, and floor contact after a touch raises onBallFall, both empty hooks. In single
 * mode the world record is requested through ScoresController on the UI thread, with a one-shot
 * 10-second timer retrying after each failure. In multiplayer, Bluetooth score messages update the
 * rival score and a timestamp; if none arrives for 2 seconds, updates stop and a waiting overlay
 * appears. init must be called before any instance is built.
 */
package com.tallevel.doodlejuggle.scenes;

import android.os.Bundle;
import android.os.Message;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.tallevel.doodlejuggle.ColorManager;
import com.tallevel.doodlejuggle.Common;
import com.tallevel.doodlejuggle.PersistentData;
import com.tallevel.doodlejuggle.R;
import com.tallevel.doodlejuggle.ScoreSubmitManagerSingleton;
import com.tallevel.doodlejuggle.Sounds;
import com.tallevel.doodlejuggle.bluetooth.BluetoothManager;
import com.tallevel.doodlejuggle.bluetooth.BluetoothMessage;
import com.tallevel.doodlejuggle.bluetooth.IBluetoothManagerMessageHandler;
import com.tallevel.doodlejuggle.entities.Ball;
import com.tallevel.doodlejuggle.entities.Bubble;
import com.tallevel.doodlejuggle.entities.UI.AlignedText;
import com.tallevel.doodlejuggle.entities.UI.ScoreText;
import com.tallevel.doodlejuggle.entities.Wall;
import com.tallevel.doodlejuggle.objectPools.BaseRecyclableSprite;
import com.tallevel.doodlejuggle.objectPools.BubblePool;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoresController;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.SearchList;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.FixedStepPhysicsWorld;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;
import org.andengine.util.debug.Debug;

public class GameBaseScene extends BaseScene implements ContactListener{
	/**
	 * Set only by init; the constructor throws IllegalStateException while it is still null, so
	 * init has to run first.
	 */
	protected static ITextureRegion BOTTOM_LINE_TEXTURE_REGION;
	
	protected PhysicsWorld mPhysicsWorld;
	protected Ball mBall;
	protected BubblePool mBubblePool;
	/**
	 * Small rectangle moved to each touch point and tested for overlap with the ball; it is drawn
	 * only when Common.DEBUG is set.
	 */
	protected Rectangle mBallCollisionCheckerShape;
	/**
	 * Kept apart from the other walls because beginContact compares a body's user data with this
	 * exact object to detect that the ball landed.
	 */
	protected Wall mFloor;

	protected AlignedText mPlayer1ScoreLabelSprite;
	protected AlignedText mPlayer2ScoreLabelSprite;
	protected AlignedText mPlayerRecordLabelSprite;
	protected AlignedText mWorldRecordLabelSprite;
	/**
	 * Private so that changes go through setPlayerScore, which also refreshes the labels.
	 */
	private int mPlayerScore;
	protected int mPlayerRecord;
	private int mRivalScore;
	protected int mWorldRecord;
	protected ScoreText mPlayer1ScoreValueSprite;
	protected ScoreText mPlayer2ScoreValueSprite;
	protected ScoreText mPlayerRecordValueSprite;
	protected ScoreText mWorldRecordValueSprite;
	
	protected Rectangle mWaitingForRivalOverlay;
	protected AlignedText mWaitingForRivalText;
	
	protected Common.PlayerMode mPlayerMode;
	protected Common.GameMode mGameMode;
	/**
	 * Successful touches since the ball last hit the floor; a nonzero value arms fall detection,
	 * so a ball resting on the floor before the first touch never raises onBallFall.
	 */
	protected int mConsecutiveTouches;
	/**
	 * Guards refreshWorldRecord against starting a second request while one is pending; both
	 * observer callbacks clear it.
	 */
	protected boolean mRequestingWorldRecord = false;	
	
	protected BluetoothManager mBluetoothManager = null;

	/**
	 * Time of the last rival score message; null means none is expected, and
	 * receivingRivalScoreMessages then returns true.
	 */
	protected Date mLastRivalScoreMessageDate;
	
	protected ScoresController mScoresController = new ScoresController(new RequestControllerObserver() {

		@Override
		public void requestControllerDidReceiveResponse(RequestController requestController) {
			// Cleared first so that a later refreshWorldRecord call can send a new request.
			mRequestingWorldRecord = false;
			
			if (Common.DEBUG){
				Common.log("Record mundial obtenido");
			}
			
			if (requestController != null && requestController instanceof ScoresController){
				List<Score> scores = ((ScoresController)requestController).getScores();
				
				// refreshWorldRecord asks for one entry from rank 1, so the first score is the
				// world record; an empty or null list keeps the previous mWorldRecord.
				if (scores != null && scores.size() > 0){
					Score score = scores.get(0);
					
					mWorldRecord = score.getResult().intValue();
					updateScoreTextSprite();
				 } 
			}
		}

		@Override
		public void requestControllerDidFail(RequestController aRequestController, Exception anException) {
			mRequestingWorldRecord = false;
			
			if (Common.DEBUG){
				Common.log("NO SE HA PODIDO OBTENER EL RECORD DE SCORELOOP");
			}
			
			// Unregister, reset and register again so that a single timer instance counts down a
			// fresh 10 seconds after each failure.
			unregisterUpdateHandler(mRefreshWorldRecordTimerHandler);			
			mRefreshWorldRecordTimerHandler.reset();
			registerUpdateHandler(mRefreshWorldRecordTimerHandler);
		}													
    });
	
	/**
	 * Cada cierto tiempo refresca el récord mundial. Se activa al fallar una petición al web service.
	 */
	protected TimerHandler mRefreshWorldRecordTimerHandler = new TimerHandler(10, false, new ITimerCallback() {
		@Override
		public void onTimePassed(final TimerHandler pTimerHandler) {
			// The timer was built with auto-reset off, so each failure schedules one retry, and
			// the retry still passes through the mRequestingWorldRecord guard.
			refreshWorldRecord();  
		}
	
	});		
	
	/**
	 * Al actualizar el record mundia se debe hacer desde el UI Thread
	 * */
	protected Runnable mRequestRecordRunnable = new Runnable(){
		
		public void run(){

			// Uses the search list, mode and range length that refreshWorldRecord set just before
			// posting this runnable.
			mScoresController.loadRangeAtRank(1);  
			
		}
	};

	
	protected Runnable mRegisterOnlinePlayerScoreRunnable = new Runnable(){
		
		public void run(){

			// Sends the current score with the game mode's ordinal; registerPlayerScore posts this
			// to the UI thread.
			ScoreSubmitManagerSingleton.submitScore(
					mPlayerScore, 
					mGameMode.ordinal());
			
		}
	};	
	
	protected Runnable mConnectionLostRunnable = new Runnable(){
		public void run(){
			// Given to the connection-lost dialog in onBluetoothConnectionLost.
			gotoPreviousScene();
		}
	};	
	
	protected IBluetoothManagerMessageHandler mBluetoothHandler =  new IBluetoothManagerMessageHandler(){

		@Override
		public void handleMessage(Message msg) {
			 switch (msg.what) {
		        case BluetoothManager.MESSAGE_RECEIVED:
		            // msg.arg1 holds the count of valid bytes, so only that prefix of the buffer
		            // becomes the text passed to BluetoothMessage.parse.
		            byte[] readBuf = (byte[]) msg.obj;
		            // construct a string from the valid bytes in the buffer
		            String readMessage = new String(readBuf, 0, msg.arg1);
		           
		            BluetoothMessage btMessage = BluetoothMessage.parse(readMessage);
		            
		            onBluetoothMessageReceived (btMessage);
		            
		            break;
				
		        case BluetoothManager.MESSAGE_ERROR:
		            Bundle bundle = msg.getData();
		            // The error text from the message bundle is logged, and the error is then
		            // handled as a lost connection.
		            Debug.e(bundle.getString(BluetoothManager.ERROR_STR));
		        	
		            onBluetoothConnectionLost();
		            
		            break;
			 }
		}		
	};	
	
	public GameBaseScene(BluetoothManager btManager) {
		super(null, true, false);
		
		// Fails fast when init has not supplied the floor-line texture that the ADS branch below
		// needs.
		if (BOTTOM_LINE_TEXTURE_REGION == null){
			throw new IllegalStateException("GameBaseScene has not been initialized");
		}
		
		mPhysicsWorld = new FixedStepPhysicsWorld(Common.FPS, new Vector2(0, 14.709975f), false, Common.VELOCITY_ITERATIONS, Common.POSITION_ITERATIONS);		
		// This scene receives every contact, which is how beginContact sees wall bounces and floor
		// landings.
		mPhysicsWorld.setContactListener(GameBaseScene.this);
		
		mBluetoothManager = btManager;
		
		// Created once and reused by every newGame, which only moves and reactivates its body.
		mBall = new Ball(200, 0, mPhysicsWorld);
		attachChild(mBall, true);
		
		mBallCollisionCheckerShape = new Rectangle(0, 0, 16, 32, Common.CONTEXT.getVertexBufferObjectManager());
		mBallCollisionCheckerShape.setColor(Color.RED);
		mBallCollisionCheckerShape.setVisible(Common.DEBUG);
		attachChild(mBallCollisionCheckerShape);

		mBubblePool = new BubblePool();
		
		//Paredes
		attachChild(new Wall(0, -Common.PLAYFIELD_HEIGHT*3, Common.PLAYFIELD_HEIGHT*4, Wall.Direction.Vertical, mPhysicsWorld));
		// Both side walls start three playfield heights above the field and span four, so a ball
		// kicked off the top of the screen still cannot leave sideways.
		attachChild(new Wall(Common.PLAYFIELD_WIDTH, -Common.PLAYFIELD_HEIGHT*3, Common.PLAYFIELD_HEIGHT*4, Wall.Direction.Vertical, mPhysicsWorld));
		// The ceiling sits at the top of that tall column, closing it.
		attachChild(new Wall(0, -Common.PLAYFIELD_HEIGHT*3, Common.PLAYFIELD_WIDTH, Wall.Direction.Horizontal, mPhysicsWorld));
		
		//Suelo
		mFloor = new Wall(0, Common.PLAYFIELD_HEIGHT, Common.PLAYFIELD_WIDTH, Wall.Direction.Horizontal, mPhysicsWorld);
		attachChild(mFloor);
		
		//Linea de suelo "por encima" de la publicidad
		if (Common.ADS){
			// Centred horizontally and straddling the floor line by half its own height.
			Sprite floorSprite = new Sprite(Common.PLAYFIELD_WIDTH*0.5f - BOTTOM_LINE_TEXTURE_REGION.getWidth()*0.5f
					, Common.PLAYFIELD_HEIGHT - BOTTOM_LINE_TEXTURE_REGION.getHeight()*0.5f
					, BOTTOM_LINE_TEXTURE_REGION
					,Common.CONTEXT.getVertexBufferObjectManager());
			ColorManager.addEntity(floorSprite);
			attachChild(floorSprite);
		}
		
		//Labels de las puntuaciones
		mPlayer1ScoreLabelSprite= new AlignedText(0
				, -5
				, AlignedText.Size.SMALL
				, Common.CONTEXT.getString(R.string.score)+": "
				, HorizontalAlign.RIGHT
				, AlignedText.getNumChars(Common.CONTEXT.getString(R.string.score)+": "));
		// The rival row and the personal-record row share the same y just below the score row;
		// newGame shows only one of them for each mode.
		mPlayer2ScoreLabelSprite = new AlignedText(mPlayer1ScoreLabelSprite.getX()
				, mPlayer1ScoreLabelSprite.getY() + mPlayer1ScoreLabelSprite.getHeight()
				, AlignedText.Size.SMALL
				, Common.CONTEXT.getString(R.string.rival)+": "
				, HorizontalAlign.RIGHT
				, AlignedText.getNumChars(Common.CONTEXT.getString(R.string.rival)+": "));		
		mPlayerRecordLabelSprite = new AlignedText(mPlayer1ScoreLabelSprite.getX()
				, mPlayer1ScoreLabelSprite.getY() + mPlayer1ScoreLabelSprite.getHeight()
				, AlignedText.Size.SMALL
				, Common.CONTEXT.getString(R.string.your_record)+": "
				, HorizontalAlign.RIGHT
				, AlignedText.getNumChars(Common.CONTEXT.getString(R.string.your_record)+": "));	
		// The world-record row sits under the personal-record row, so it is only laid out for
		// single mode.
		mWorldRecordLabelSprite = new AlignedText(mPlayer1ScoreLabelSprite.getX()
				, mPlayerRecordLabelSprite.getY() + mPlayerRecordLabelSprite.getHeight()
				, AlignedText.Size.SMALL
				, Common.CONTEXT.getString(R.string.world_record)+": "
				, HorizontalAlign.RIGHT
				, AlignedText.getNumChars(Common.CONTEXT.getString(R.string.world_record)+": "));			
		attachChild(mPlayer1ScoreLabelSprite);
		attachChild(mPlayer2ScoreLabelSprite);
		attachChild(mPlayerRecordLabelSprite);
		attachChild(mWorldRecordLabelSprite);
		
		//Valores de las puntuaciones	
		mPlayer1ScoreValueSprite = new ScoreText(10, AlignedText.getFont(AlignedText.Size.SMALL), Common.CAMERA_WIDTH - 10
				, mPlayer1ScoreLabelSprite.getY()
				,1.0f);
		mPlayer2ScoreValueSprite = new ScoreText(10, AlignedText.getFont(AlignedText.Size.SMALL), Common.CAMERA_WIDTH - 10
				, mPlayer2ScoreLabelSprite.getY()
				,1.0f);
		mPlayerRecordValueSprite = new ScoreText(10, AlignedText.getFont(AlignedText.Size.SMALL), Common.CAMERA_WIDTH - 10
				, mPlayerRecordLabelSprite.getY()
				,1.0f);		
		mWorldRecordValueSprite = new ScoreText(10, AlignedText.getFont(AlignedText.Size.SMALL), Common.CAMERA_WIDTH - 10
				, mWorldRecordLabelSprite.getY()
				,1.0f);		
		attachChild(mPlayer1ScoreValueSprite);
		attachChild(mPlayer2ScoreValueSprite);
		attachChild(mPlayerRecordValueSprite);
		attachChild(mWorldRecordValueSprite);
		
		//Tapa para salida deljuego mientras se espera al rival
		mWaitingForRivalOverlay = new Rectangle(0, 0, Common.CAMERA_WIDTH, Common.CAMERA_HEIGHT
				, Common.CONTEXT.getVertexBufferObjectManager());
		mWaitingForRivalOverlay.setColor(Color.WHITE);
		mWaitingForRivalOverlay.setAlpha(0.6f);
		mWaitingForRivalOverlay.setVisible(false);
		attachChild(mWaitingForRivalOverlay);
		
		
		//Texto mientras se espera al rival
		mWaitingForRivalText = new AlignedText(Common.CAMERA_WIDTH*0.5f, 0
				, Common.CONTEXT.getString(R.string.waiting_for_rival)+"..."
				, HorizontalAlign.CENTER
				, AlignedText.getNumChars(Common.CONTEXT.getString(R.string.waiting_for_rival)+"..."));
		mWaitingForRivalText.setPosition(Common.CAMERA_HEIGHT*0.5f - mWaitingForRivalText.getHeightScaled()*0.5f);
		mWaitingForRivalText.setVisible(false);
		attachChild(mWaitingForRivalText);		
	}

	public static void init(ITextureRegion bottomLineTextureRegion){
		BOTTOM_LINE_TEXTURE_REGION = bottomLineTextureRegion;
	}
	
	public void newGame(Common.PlayerMode mode, Common.GameMode gameMode){
		mShowDialogsAsModal = true;
		// Clearing every update handler also removes the physics world and any pending retry timer
		// from the previous game, which is why the world is registered again just below.
		clearEntityModifiers();
		clearUpdateHandlers();
		
		//Se reutilizan el mismo PhysicsWorld y la misma pelota en cada partida
		registerUpdateHandler(mPhysicsWorld);
		mBall.clearEntityModifiers();
		mBall.setAlpha(1);
		// Puts the ball at the horizontal centre, resting just above the floor: floor y minus half
		// the ball's height plus 1.5 pixels, converted to meters.
		mBall.getBody().setTransform(Common.getMeters(Common.CAMERA_WIDTH*0.5f), mFloor.getBody().getPosition().y - Common.getMeters(mBall.getHeightScaled()*0.5f+1.5f), 0);
		mBall.getBody().setLinearVelocity(0, 0);
		mBall.getBody().setAngularVelocity(0);
		// onSceneTouchEvent ignores touches while the body is inactive, so this reactivation
		// re-enables play.
		mBall.getBody().setActive(true);
		// The personal record is read per game mode, using the same ordinal that
		// registerPlayerScore stores it under.
		mPlayerRecord = PersistentData.getLocalHiScore(gameMode.ordinal());		
		mPlayerScore = 0;
		mRivalScore = 0;
		mConsecutiveTouches = 0;	
		
		mPlayerMode = mode;
		mGameMode = gameMode;
		
		if (mPlayerMode == Common.PlayerMode.MULTIPLAYER){
			// Starting the timestamp at now gives the rival 2 seconds before waitingForRival turns
			// true; in single mode it is not set here.
			mLastRivalScoreMessageDate = new Date();
		}
		
		mPlayer2ScoreLabelSprite.setVisible(mPlayerMode == Common.PlayerMode.MULTIPLAYER);
		mPlayer2ScoreValueSprite.setVisible(mPlayerMode == Common.PlayerMode.MULTIPLAYER);
		
		mPlayerRecordLabelSprite.setVisible(mPlayerMode == Common.PlayerMode.SINGLE);
		mPlayerRecordValueSprite.setVisible(mPlayerMode == Common.PlayerMode.SINGLE);		
		mWorldRecordLabelSprite.setVisible(mPlayerMode == Common.PlayerMode.SINGLE);
		mWorldRecordValueSprite.setVisible(mPlayerMode == Common.PlayerMode.SINGLE);

		updateScoreTextSprite();	
		
		// Recycles any pooled sprites, such as bubbles, still attached from the previous game.
		int childrenCount = getChildCount();
		for(int i = 0; i < childrenCount; i++){
			IEntity entity = getChild(i);
			if (entity instanceof BaseRecyclableSprite){
				((BaseRecyclableSprite)entity).recycle();
			}
		}
		
		if (mPlayerMode == Common.PlayerMode.SINGLE){
			refreshWorldRecord();
		}
	}
	
	/**
	 * Realiza la petición al servicio web de scoreloop para refrescar el récord por modo de juego
	 */
	protected void refreshWorldRecord(){
		
		// A request already in flight makes this a no-op, so repeated timer ticks or new games do
		// not stack requests.
		if (mRequestingWorldRecord == false){
			mScoresController.setSearchList(SearchList.getGlobalScoreSearchList());
			mScoresController.setMode(mGameMode.ordinal());
			mScoresController.setRangeLength(1);
			// Cached responses are turned off so that each refresh fetches the current record.
			mScoresController.setCachedResponseUsed(false);
			mRequestingWorldRecord=true;
			
			if (Common.DEBUG){
				Common.log("Pidiendo Record Mundial a Scoreloop...");
			}
			
			// The request itself is started on the UI thread through mRequestRecordRunnable.
			Common.CONTEXT.runOnUiThread(mRequestRecordRunnable);
			
		}		
		
	}
	
	protected boolean waitingForRival(){
		// Only multiplayer can wait; single mode always returns false here.
		return mPlayerMode == Common.PlayerMode.MULTIPLAYER && ! receivingRivalScoreMessages();
	}
	
	/**
	 * Comprueba si se ha recibido un mensaje de puntuación del rival en los últimos 2 segundos
	 * (o si todavía no se espera ninguno).
	 */
	protected boolean receivingRivalScoreMessages(){
		// The cutoff is now minus 2 seconds; for example, a last message 1.5 seconds ago is after
		// the cutoff (true), while one 3 seconds ago is not (false).
		Calendar c = Calendar.getInstance();
		c.add(Calendar.SECOND, -2);
		
		return mLastRivalScoreMessageDate == null || mLastRivalScoreMessageDate.after(c.getTime());		
	}
	
	protected void updateScoreTextSprite(){
		mPlayer1ScoreValueSprite.setScore(mPlayerScore);
		// The label's x becomes value x + maxWidth - current width - 8, so it tracks the digits as
		// they grow: with maxWidth 100, a width of 12 gives an offset of 80 and a width of 36
		// gives 56.
		mPlayer1ScoreLabelSprite.setPosition(mPlayer1ScoreValueSprite.getX() + mPlayer1ScoreValueSprite.getMaxWidth() - mPlayer1ScoreValueSprite.getWidth() - 8, mPlayer1ScoreLabelSprite.getY());
		
		if (mPlayerMode == Common.PlayerMode.SINGLE){
			// Shows the larger of the stored record and the live score, so the record rises during
			// a record-breaking game.
			mPlayerRecordValueSprite.setScore(mPlayerRecord > mPlayerScore ? mPlayerRecord : mPlayerScore);			
			mPlayerRecordLabelSprite.setPosition(mPlayerRecordValueSprite.getX() + mPlayerRecordValueSprite.getMaxWidth() - mPlayerRecordValueSprite.getWidth() - 8, mPlayerRecordLabelSprite.getY());
			
			// The world-record row stays hidden until a positive record has been received.
			mWorldRecordValueSprite.setVisible(mWorldRecord > 0);
			mWorldRecordLabelSprite.setVisible(mWorldRecordValueSprite.isVisible());
			
			if (mWorldRecordValueSprite.isVisible()){
				// Like the personal record, the shown world record is at least the current score.
				mWorldRecordValueSprite.setScore(mWorldRecord > mPlayerScore ? mWorldRecord : mPlayerScore);			
				mWorldRecordLabelSprite.setPosition(mWorldRecordValueSprite.getX() + mWorldRecordValueSprite.getMaxWidth() - mWorldRecordValueSprite.getWidth() - 8, mWorldRecordLabelSprite.getY());				
			}
		}
		else{
			// In multiplayer only the rival row is updated; the record rows are hidden by newGame.
			mPlayer2ScoreValueSprite.setScore(mRivalScore);
			mPlayer2ScoreLabelSprite.setPosition(mPlayer2ScoreValueSprite.getX() + mPlayer2ScoreValueSprite.getMaxWidth() - mPlayer2ScoreValueSprite.getWidth() - 8, mPlayer2ScoreLabelSprite.getY());
		}		
	}
	
	protected void setPlayerScore(int score){
		mPlayerScore = score;
		updateScoreTextSprite();
	}
	
	protected int getPlayerScore(){
		return mPlayerScore;
	}
	
	protected void setRivalScore(int score){
		mRivalScore = score;
		updateScoreTextSprite();
	}	
	
	protected int getRivalScore(){
		return mRivalScore;
	}	
	
	protected void onBallTouched(float touchX, float touchY){}
	protected void onBallFall(){}
	
	protected boolean registerPlayerScore(){				
		// Stores the score locally only if it beats the saved best and reports whether it did; the
		// online submission below is posted either way.
		boolean thereIsNewRecord = PersistentData.setLocalHiScoreIfBest(mGameMode.ordinal(), mPlayerScore);
		
		Common.CONTEXT.runOnUiThread(mRegisterOnlinePlayerScoreRunnable);
		
		return thereIsNewRecord;
	}	
	
	@Override
	public void onShow() {
		super.onShow();
		// The Bluetooth messages for this scene go to mBluetoothHandler while it is shown.
		mBluetoothManager.setHandler(mBluetoothHandler);
	}	
	
	@Override
	public void onHide() {
		super.onHide();
		// Clears the handler only if it is still this scene's, leaving alone any handler another
		// scene has installed since.
		if (mBluetoothManager.getHandler() == mBluetoothHandler)
			mBluetoothManager.setHandler(null);
	}


	@Override
	public void onResumeGame() {
		super.onResumeGame();
		// Restarting the timestamp on resume keeps the paused time from being counted as rival
		// silence.
		mLastRivalScoreMessageDate = new Date();
	}

	@Override
	public boolean onSceneTouchEvent(final Scene scene, final TouchEvent sceneTouchEvent){
		// Only presses count, and only while the ball is active and no rival wait is in progress.
		if (sceneTouchEvent.isActionDown() && mBall.getBody().isActive() && ! waitingForRival()){
			mBallCollisionCheckerShape.setPosition(sceneTouchEvent.getX() - mBallCollisionCheckerShape.getWidth()*0.5f
					,sceneTouchEvent.getY() - mBallCollisionCheckerShape.getHeight()*0.5f);
			
			boolean ballTouched = mBallCollisionCheckerShape.collidesWith(mBall);	
			
			// A bubble is taken from the pool on every press, hit or miss; setGood marks which.
			Bubble bubble = mBubblePool.obtainPoolItem();
			
			if (ballTouched){
				// Picks one kick sound through Common.randomInteger over the array's index range.
				Sounds.TOUCH_KICK[Common.randomInteger(0, Sounds.TOUCH_KICK.length-1)].play();
				bubble.setGood(true);
				// The ball receives the touch's horizontal offset from the ball's x position.
				mBall.touch(sceneTouchEvent.getX() - mBall.getX());				
				
				mConsecutiveTouches++;				
				onBallTouched(sceneTouchEvent.getX(), sceneTouchEvent.getY());		
			}
			else{
				Sounds.TOUCH_FAIL[Common.randomInteger(0, Sounds.TOUCH_FAIL.length-1)].play();
				bubble.setGood(false);
			}
			
			bubble.setPosition(sceneTouchEvent.getX()-bubble.getWidth()*0.5f, sceneTouchEvent.getY()-bubble.getHeight()*0.5f);
			bubble.explode();
			
			//Por si hay que recuperar el bubble del pool en tiempo de ejecución
			if(bubble.getParent() != this){
				attachChild(bubble);
			}
		}

		return super.onSceneTouchEvent(scene, sceneTouchEvent);
	}
	
	/**
	 * ContactListener. 
	 */
	@Override
	public void beginContact(final Contact pContact) {
		// Wall bounces make a sound only once the score is above zero.
		if (mPlayerScore > 0 && (pContact.getFixtureA().getBody().getUserData() instanceof Wall
			|| pContact.getFixtureB().getBody().getUserData() instanceof Wall)){
			Sounds.BALL_BOUNCE.play();
		}
		// A floor contact counts as a fall only after at least one touch; the counter is reset
		// before the hook runs, so the next landing needs a new touch.
		if (mConsecutiveTouches > 0 && (pContact.getFixtureA().getBody().getUserData() == mFloor
			|| pContact.getFixtureB().getBody().getUserData() == mFloor)){
			mConsecutiveTouches = 0;
			onBallFall();
		}
	}

	@Override
	public void endContact(final Contact pContact) {
	}

	@Override
	public void preSolve(final Contact pContact, final Manifold pOldManifold) {
	}

	@Override
	public void postSolve(final Contact pContact, final ContactImpulse pImpulse) {
		    
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed){
		// While waiting, super.onManagedUpdate is skipped, so physics and all children freeze
		// until rival messages resume.
		if (waitingForRival()){
			if (! mWaitingForRivalText.isVisible()){
				mWaitingForRivalText.setVisible(true);
				mWaitingForRivalOverlay.setVisible(true);
				
				//El Z Index de los labels no se aplica hasta después de llamar a sortChildren
				mWaitingForRivalText.setZIndex(9999);
				mWaitingForRivalOverlay.setZIndex(9998);
				
				sortChildren();
			}
		}
		else{
			// The overlay is hidden again and normal updates resume in the same frame.
			if (mWaitingForRivalText.isVisible()){
				mWaitingForRivalText.setVisible(false);
				mWaitingForRivalOverlay.setVisible(false);
			}
			
			super.onManagedUpdate(pSecondsElapsed);
		}
	}
	
	protected void onBluetoothConnectionLost(){
		showDialogScene(Common.CONTEXT.getString(R.string.connection_lost)
				, true
				, mConnectionLostRunnable);
	}
	
	protected void onBluetoothMessageReceived(BluetoothMessage btMessage){
		// A score message updates the rival row and counts as proof of life, so no separate ready
		// messages are required while scores keep arriving.
		if (BluetoothManager.BT_MESSAGE_SCORE.equals(btMessage.getKey())){
			setRivalScore(btMessage.getValue());
			//Si u compañero sigue activo entonces por defecto se entiende que el también sigue activo
			//no se exige el envio de un "ready" y un "not_ready" cada x segundos.					
			mLastRivalScoreMessageDate = new Date();
		}		

		// Ready and not-ready messages only matter once score messages have stopped; for example,
		// a ready message 3 seconds after the last score is handled as a lost connection.
		if ((BluetoothManager.BT_MESSAGE_READY.equals(btMessage.getKey()) || BluetoothManager.BT_MESSAGE_NOT_READY.equals(btMessage.getKey()))	&& !receivingRivalScoreMessages()){
			onBluetoothConnectionLost();
		}		
	}	
	
}
