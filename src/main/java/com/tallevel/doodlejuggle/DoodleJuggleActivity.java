/*
 * Sets up the game's engine, then loads every texture, font and sound into static holders, builds
 * the menu, lobby, colour and game scenes, and wires them to one another through overridden menu
 * handlers. The engine options come first and fix the camera size from the screen's ratio.
 * Resources load next, then createScene builds the menus, loadSceneResources builds the three game
 * scenes, and onLoadFinished shows the main menu. The player mode chosen in the menus is kept in a
 * field that is read when a game mode is picked. Key presses, pause and resume go to whichever
 * BaseScene the engine shows.
 */
package com.tallevel.doodlejuggle;

import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;
import com.tallevel.doodlejuggle.bluetooth.BluetoothManager;
import com.tallevel.doodlejuggle.entities.Ball;
import com.tallevel.doodlejuggle.entities.Bubble;
import com.tallevel.doodlejuggle.entities.TimeIncrement;
import com.tallevel.doodlejuggle.entities.UI.AlignedText;
import com.tallevel.doodlejuggle.entities.UI.AnimatedButton;
import com.tallevel.doodlejuggle.scenes.BaseScene;
import com.tallevel.doodlejuggle.scenes.ColorSelectionScene;
import com.tallevel.doodlejuggle.scenes.GameBaseScene;
import com.tallevel.doodlejuggle.scenes.GameClassicScene;
import com.tallevel.doodlejuggle.scenes.GameSurvivalScene;
import com.tallevel.doodlejuggle.scenes.GameTimeAttackScene;
import com.tallevel.doodlejuggle.scenes.MenuClientOrServerScene;
import com.tallevel.doodlejuggle.scenes.MenuGameModeScene;
import com.tallevel.doodlejuggle.scenes.MenuMainScene;
import com.tallevel.doodlejuggle.scenes.MenuMultiplayerConnectingScene;
import com.tallevel.doodlejuggle.scenes.dialogs.DialogConfirmScene;
import com.tallevel.doodlejuggle.scenes.dialogs.DialogMessageScene;

import java.io.IOException;
import java.util.ArrayList;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

import task.ProgressReporter;

/**
 * The start: loads the art, fonts and sounds, builds the scenes and joins them (main menu, game
 * mode menu, two-player create or join and lobby, the three games, colour selection), and hands
 * the back key and pause/resume to the scene shown.
 */
public class DoodleJuggleActivity extends SimpleAsyncLayoutGameActivity {
	/**
	 * One connection manager shared by the lobby and all three game scenes, and stopped in
	 * onDestroy.
	 */
	protected BluetoothManager mBluetoothManager;
	protected MenuMainScene mMenuMainScene;
	protected MenuGameModeScene mMenuGameModeScene;
	protected MenuClientOrServerScene mMenuClientOrServerScene;
	protected MenuMultiplayerConnectingScene mMenuMultiplayerConnectingScene;
	protected ColorSelectionScene mColorSelectionScene;
	/**
	 * One game scene per game mode, at the mode's ordinal.
	 */
	protected GameBaseScene[] mGameScenes;
	/**
	 * Set by showGameModeMenu and read when a game mode is picked, to choose between starting a
	 * local game and hosting one.
	 */
	protected Common.PlayerMode mPlayerMode = Common.PlayerMode.SINGLE;

	@Override
	public EngineOptions onCreateEngineOptions() {
		// Set first, ahead of Common.getDisplayMetrics and the managers built below.
		Common.CONTEXT = this;

		// The camera keeps CAMERA_HEIGHT and takes the screen's ratio.
		DisplayMetrics metrics = Common.getDisplayMetrics();
		// The camera height stays fixed and the width follows the screen's ratio, multiplied
		// before divided; for a 1080×1920 screen and a height of 800, the width is 800*1080/1920 =
		// 450.
		Common.CAMERA_WIDTH = Common.CAMERA_HEIGHT * metrics.widthPixels / metrics.heightPixels;
		// The playfield takes the whole camera view.
		Common.PLAYFIELD_WIDTH = Common.CAMERA_WIDTH;
		Common.PLAYFIELD_HEIGHT = Common.CAMERA_HEIGHT;

		// Built here, on the UI thread, which its Handler binds to.
		mBluetoothManager = new BluetoothManager();

		// Scoreloop is initialised before its singleton is fetched to register the submit
		// observer; ScoreSubmitManagerSingleton is destroyed again in onDestroy.
		ScoreloopManagerSingleton.init(this);
		ScoreloopManagerSingleton.get().setOnScoreSubmitObserver(ScoreSubmitManagerSingleton.init());

		// Fullscreen and portrait only, with the fill policy stretching the camera over the whole
		// render view.
		return new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new FillResolutionPolicy(),
				new Camera(0, 0, Common.CAMERA_WIDTH, Common.CAMERA_HEIGHT));
	}

	@Override
	protected int getLayoutID() {
		return R.layout.main;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.renderSurfaceView;
	}

	@Override
	public void loadResources(ProgressReporter progressReporter) {
		ColorManager.init();

		// File names given to loadTexture are relative to this base, so it must be set before the
		// first load.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		// All these inits run before createScene builds any scene.
		BaseScene.init(loadTexture("back.png"));
		MenuMainScene.init(loadTexture("title.png"), loadTexture("sound_on.png"), loadTexture("sound_off.png"),
				loadTexture("scores.png"), loadTexture("market.png"));
		AnimatedButton.init(loadTiledTexture("button_big.png"), loadTiledTexture("button_small.png"));
		DialogMessageScene.init(loadTexture("ok.png"));
		DialogConfirmScene.init(loadTexture("cancel.png"));
		ColorSelectionScene.init(loadTexture("color_preview.png"), loadTexture("color_selected.png"));
		GameBaseScene.init(loadTexture("bottom_line.png"));
		Ball.init(loadTexture("ball.png"));
		Bubble.init(loadTexture("bubble.png"), loadTexture("bubble_good.png"), loadTexture("bubble_bad.png"));
		TimeIncrement.init(loadTexture("time_increment.png"), loadTexture("time_increment_fake.png"));
		// The half-way mark, after the textures; fonts and sounds make up the rest.
		progressReporter.reportProgress(50);

		// Two bold fonts, size 48 then size 32.
		AlignedText.init(loadFont(48), loadFont(32));

		// The sound file names below resolve under this base.
		SoundFactory.setAssetBasePath("sfx/");
		// There are two clips each for a kick and for a failed touch.
		Sounds.TOUCH_KICK = new Sound[] {loadSound("kick1.wav"), loadSound("kick2.wav")};
		Sounds.TOUCH_FAIL = new Sound[] {loadSound("fail1.wav"), loadSound("fail2.wav")};
		Sounds.BALL_BOUNCE = loadSound("bounce.wav");
		Sounds.GAME_START = loadSound("start.wav");
		Sounds.GAME_FINISH = loadSound("finish.wav");
		Sounds.BEEP = loadSound("beep.wav");
		Sounds.POWERUP = loadSound("powerup.wav");
		Sounds.BUTTON_CLICK = loadSound("click.wav");
	}

	/**
	 * Each image gets its own 1024 by 1024 atlas with the image at its top-left, so an image must
	 * fit within 1024 pixels each way; the atlas is loaded before the region is returned.
	 */
	protected ITextureRegion loadTexture(String file) {
		BitmapTextureAtlas atlas = new BitmapTextureAtlas(getTextureManager(), 1024, 1024);
		ITextureRegion region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this, file, 0, 0);
		atlas.load();
		return region;
	}

	/**
	 * Two tiles side by side: released, then pressed.
	 */
	protected TiledTextureRegion loadTiledTexture(String file) {
		// Splits the image into two columns and one row, so each tile is half the image's width.
		BitmapTextureAtlas atlas = new BitmapTextureAtlas(getTextureManager(), 1024, 1024);
		TiledTextureRegion region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(atlas, this, file, 0, 0, 2, 1);
		atlas.load();
		return region;
	}

	protected Font loadFont(float size) {
		// Bold default typeface on its own 1024 by 1024 texture, loaded before it is returned.
		Font font = FontFactory.create(getFontManager(), getTextureManager(), 1024, 1024, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), size);
		font.load();
		return font;
	}

	protected Sound loadSound(String file) {
		// A missing or unreadable sound fails loading with an unchecked exception instead of
		// leaving a null in Sounds.
		try {
			return SoundFactory.createSoundFromAsset(getSoundManager(), this, file);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public Scene createScene(ProgressReporter progressReporter) {
		// Every option other than one or two players leads to colour selection.
		mMenuMainScene = new MenuMainScene() {
			@Override
			public void onMenuOptionSelectedEvent(int option) {
				// One player goes to the game-mode menu, with the main menu as its back target.
				if (option == MENU_OPTION_ONE_PLAYER) {
					setNextScene(showGameModeMenu(Common.PlayerMode.SINGLE, this));
				} else if (option == MENU_OPTION_TWO_PLAYER) {
					setNextScene(mMenuClientOrServerScene);
				} else {
					setNextScene(mColorSelectionScene);
				}
				// The next scene is set before the option is handed on to the base class.
				super.onMenuOptionSelectedEvent(option);
			}
		};
		// Maps the menu's sound switch onto the engine's master volume: 1 when on, 0 when off.
		Runnable onSoundStatusChanged = new Runnable() {
			@Override
			public void run() {
				getSoundManager().setMasterVolume(mMenuMainScene.isSoundEnabled() ? 1 : 0);
			}
		};
		mMenuMainScene.setOnSoundStatusChanged(onSoundStatusChanged);
		// Run once now, so the volume matches the menu's sound state from the start.
		onSoundStatusChanged.run();
		mMenuMainScene.setOnScoresButtonClick(new Runnable() {
			@Override
			public void run() {
				// The leaderboard opens as a separate Android activity, which pauses this one.
				startActivity(new Intent(DoodleJuggleActivity.this, LeaderboardsScreenActivity.class));
			}
		});

		mMenuGameModeScene = new MenuGameModeScene() {
			@Override
			public void onMenuOptionSelectedEvent(int option) {
				// The option index serves both as a GameMode ordinal and as an index into
				// mGameScenes, so the menu's options, GameMode's values and the scene array must
				// keep one order.
				Common.GameMode gameMode = Common.GameMode.values()[option];
				// Single player starts the game at once; for two players this device hosts, and
				// the lobby opens a connection for the chosen mode.
				if (mPlayerMode == Common.PlayerMode.SINGLE) {
					GameBaseScene gameScene = mGameScenes[option];
					// Back from the game returns to this menu.
					gameScene.setPreviousScene(this);
					gameScene.newGame(mPlayerMode, gameMode);
					setNextScene(gameScene);
				} else {
					mMenuMultiplayerConnectingScene.startHostConnection(gameMode);
					setNextScene(mMenuMultiplayerConnectingScene);
				}
				super.onMenuOptionSelectedEvent(option);
			}
		};

		mMenuClientOrServerScene = new MenuClientOrServerScene() {
			@Override
			public void onMenuOptionSelectedEvent(int option) {
				// Hosting goes through the game-mode menu in multiplayer mode.
				if (option == MENU_OPTION_SERVER) {
					setNextScene(showGameModeMenu(Common.PlayerMode.MULTIPLAYER, this));
					super.onMenuOptionSelectedEvent(option);
				} else {
					// Joining does not call the base handler; the scene changes only once a device
					// is picked in choosePairedDevice.
					choosePairedDevice();
				}
			}
		};
		mMenuClientOrServerScene.setPreviousScene(mMenuMainScene);

		// The lobby goes on to the game of the mode both players agreed, started for two players.
		mMenuMultiplayerConnectingScene = new MenuMultiplayerConnectingScene(mBluetoothManager) {
			@Override
			public void gotoNextScene() {
				// mGameMode is the lobby's own field, holding the mode for this match.
				GameBaseScene gameScene = mGameScenes[mGameMode.ordinal()];
				gameScene.setPreviousScene(this);
				gameScene.newGame(Common.PlayerMode.MULTIPLAYER, mGameMode);
				setNextScene(gameScene);
				super.gotoNextScene();
			}
		};
		mMenuMultiplayerConnectingScene.setPreviousScene(mMenuClientOrServerScene);

		// Colour selection is built only when Common.ADS is false.
		if (!Common.ADS) {
			mColorSelectionScene = new ColorSelectionScene();
			mColorSelectionScene.setPreviousScene(mMenuMainScene);
		}

		return mMenuMainScene;
	}

	@Override
	public void loadSceneResources(Scene scene, ProgressReporter progressReporter) {
		// Built after createScene; the menus above read this array only once an option is picked.
		// It is indexed by GameMode ordinal, so this order must follow GameMode's.
		mGameScenes = new GameBaseScene[] {
				new GameClassicScene(mBluetoothManager),
				new GameTimeAttackScene(mBluetoothManager),
				new GameSurvivalScene(mBluetoothManager)};
	}

	@Override
	public void onLoadFinished() {
		// The main menu was returned by createScene; its onShow is called only once loading has
		// finished.
		mMenuMainScene.onShow();
	}

	/**
	 * The one game-mode menu is shared by single-player and two-player play; each call records the
	 * player mode and where back leads.
	 */
	protected MenuGameModeScene showGameModeMenu(Common.PlayerMode playerMode, BaseScene previousScene) {
		mPlayerMode = playerMode;
		mMenuGameModeScene.setPlayerMode(playerMode);
		mMenuGameModeScene.setPreviousScene(previousScene);
		return mMenuGameModeScene;
	}

	/**
	 * The guest picks the host among the paired devices, then waits in the lobby.
	 */
	protected void choosePairedDevice() {
		// The bonded set is copied into a list, so the index the dialog reports maps to the same
		// device as the names built below.
		final ArrayList<BluetoothDevice> devices = new ArrayList<BluetoothDevice>(mBluetoothManager.getAdapter().getBondedDevices());
		// With no paired devices, the guest gets the advice dialog and stays on this menu.
		if (devices.isEmpty()) {
			mMenuClientOrServerScene.showDialogScene(getString(R.string.paired_devices_advice), null);
			return;
		}
		final String[] names = new String[devices.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = devices.get(i).getName();
		}
		// The Android list dialog is built on the UI thread, and the pick is handed back to the
		// engine's update thread, where the scenes are changed.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(DoodleJuggleActivity.this)
					.setTitle(R.string.join_game)
					.setItems(names, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, final int which) {
							runOnUpdateThread(new Runnable() {
								@Override
								public void run() {
									// which indexes names and devices alike.
									mMenuMultiplayerConnectingScene.startGuestConnection(devices.get(which).getAddress());
									mMenuClientOrServerScene.gotoScene(mMenuMultiplayerConnectingScene);
								}
							});
						}
					})
					.show();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Before loading finishes, and for scenes that are not a BaseScene, keys go straight to
		// the default handling; a scene that returns true consumes the key.
		if (loaded && mEngine.getScene() instanceof BaseScene && ((BaseScene) mEngine.getScene()).onKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public synchronized void onPauseGame() {
		// The parent's pause runs first, then the shown scene gets its own.
		super.onPauseGame();
		if (mEngine.getScene() instanceof BaseScene) {
			((BaseScene) mEngine.getScene()).onPauseGame();
		}
	}

	@Override
	public synchronized void onResumeGame() {
		super.onResumeGame();
		if (mEngine.getScene() instanceof BaseScene) {
			((BaseScene) mEngine.getScene()).onResumeGame();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the connection threads, so no socket stays open after the activity is gone.
		mBluetoothManager.stop();
		ScoreSubmitManagerSingleton.destroy();
	}
}
