/*
 * Main menu with a pulsing title sprite, Play and Color Select buttons, and two sound buttons
 * stacked in the same spot, of which only the one matching the saved sound preference is visible.
 * The texture fields are static, so setTextures must fill them before any instance is constructed,
 * or the constructor throws. Clicking either sound button flips the stored preference, refreshes
 * which button shows and then runs the onStart callback.
 */
package app.scene;

import app.game.ColorPalette;
import app.game.GamePrefs;
import com.tallevel.doodlejuggle.DoodleJuggleActivity;
import com.tallevel.doodlejuggle.GameConfig;
import com.tallevel.doodlejuggle.free.R;
import sprite.Sprite;
import texture.TextureRegion;
import tween.Effect;
import tween.ScaleTween;
import tween.Tween;
import tween.TweenSequence;
import ui.widget.AnimatedButton;

public abstract class MainMenuScene extends MenuScene{
	public static TextureRegion backgroundTexture;
	public static TextureRegion titleTexture;
	public static TextureRegion playButtonTexture;
	public static TextureRegion colorButtonTexture;
	public static TextureRegion logoTexture;
	public static TextureRegion soundOnTexture;
	public static TextureRegion soundOffTexture;

	protected AnimatedButton soundOnButton;
	protected AnimatedButton soundOffButton;

	/**
	 * Runs at the end of every updateSoundButtons call, so it fires after each sound toggle; it is
	 * still null during the constructor's own first refresh.
	 */
	protected Runnable onStart;

	//Static methods
	public static void setTextures(TextureRegion titleTexture, TextureRegion playButtonTexture,
			TextureRegion colorButtonTexture, TextureRegion logoTexture, TextureRegion soundOnTexture,
			TextureRegion soundOffTexture, TextureRegion backgroundTexture){

		MainMenuScene.titleTexture = titleTexture;
		MainMenuScene.playButtonTexture = playButtonTexture;
		MainMenuScene.colorButtonTexture = colorButtonTexture;
		MainMenuScene.logoTexture = logoTexture;
		MainMenuScene.soundOnTexture = soundOnTexture;
		MainMenuScene.soundOffTexture = soundOffTexture;
		MainMenuScene.backgroundTexture = backgroundTexture;
	}

	//Configuration methods
	public boolean isSoundEnabled(){
		// Uses the same key that the sound toggle writes, with true passed as the default for when
		// nothing is stored yet.
		return GamePrefs.getBoolean("_SOUND_ENABLED", true);
	}

	public void setOnStart(Runnable onStart){
		this.onStart = onStart;
	}

	//Protected methods
	protected void updateSoundButtons(){
		// Both buttons sit at the same position, so exactly one of them is shown at a time.
		boolean soundEnabled = isSoundEnabled();
		soundOnButton.setVisible(soundEnabled);
		soundOffButton.setVisible(!soundEnabled);

		if(onStart != null){
			onStart.run();
		}
	}

	//Constructor
	public MainMenuScene(){
		super("", true);

		// Guards against construction before setTextures has supplied the static textures that the
		// layout below reads.
		if(titleTexture == null || playButtonTexture == null || colorButtonTexture == null || logoTexture == null || backgroundTexture == null){
			throw new IllegalStateException("MenuMainScene has not bee initialized");
		}

		// Centres the title horizontally with x = 0.5*scale - 0.5*width; for example, a scale of
		// 480 and a 300-wide texture give 240 - 150 = 90. The y position is fixed at 40.
		Sprite logo = new Sprite(0.5f*GameConfig.scale-(0.5f*titleTexture.getWidth()), 40,
			titleTexture, DoodleJuggleActivity.getInstance().getTextures());

		// Two half-second scale tweens in opposite directions are chained, so the title alternates
		// between slightly squashed and slightly stretched.
		Tween[] logoAnimTweens = {
			new ScaleTween(0.5f, 0.97f, 1.03f, 1.03f, 0.97f),
			new ScaleTween(0.5f, 1.03f, 0.97f, 0.97f, 1.03f)
		};
		TweenSequence logoAnimationSequence = new TweenSequence(logoAnimTweens);
		logo.addEffect(new Effect(logoAnimationSequence));

		ColorPalette.addBrightTarget(logo);

		attachSprite(logo);

		// Must run before addItem, because every addItem call lays the buttons out again with the
		// current offset and height. Buttons start just below the title and spread down to
		// GameConfig.offsetY, which replaces the bottom that MenuScene derived.
		setItemOffset(logo.getY()+logo.getHeight());
		setLayoutHeight(GameConfig.offsetY);

		// onItemSelected receives 0 for Play and 2 for Color Select.
		addItem(GameConfig.context.getString(R.string.play), 0);
		addItem(GameConfig.context.getString(R.string.color_select), 2);
		// The null spacer reserves the last layout slot, which the sound buttons take over below.
		addSpacer();

		//Add sound buttons
		Runnable soundToggleOnClick = new Runnable(){
			@Override
			public void run() {
				GamePrefs.toggleBoolean("_SOUND_ENABLED", true);
				updateSoundButtons();
			}
		};
		// At this point items holds Play, Color Select and the spacer, so this asks for slot 2 of
		// 3, the same y that layoutItems would give a third button.
		float itemY = computeItemY(items.size()-1, items.size());

		// Centred horizontally using the small button width.
		soundOnButton = new AnimatedButton(
				(0.5f*GameConfig.scale)-(0.5f*AnimatedButton.getSmallWidth()),
				itemY,
				new Sprite(0, 0, soundOnTexture, DoodleJuggleActivity.getInstance().getTextures()),
				AnimatedButton.ButtonSize.SMALL);
		soundOnButton.setClickAction(soundToggleOnClick);
		attachSprite(soundOnButton, true);

		soundOffButton = new AnimatedButton(
				(0.5f*GameConfig.scale)-(0.5f*AnimatedButton.getSmallWidth()),
				itemY,
				new Sprite(0, 0, soundOffTexture, DoodleJuggleActivity.getInstance().getTextures()),
				AnimatedButton.ButtonSize.SMALL);
		soundOffButton.setClickAction(soundToggleOnClick);
		attachSprite(soundOffButton, true);


		// Sets the initial visibility from the stored preference.
		updateSoundButtons();
	}
}
