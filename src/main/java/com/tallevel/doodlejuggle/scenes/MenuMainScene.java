/*
 * Builds the main menu: a pulsing title, text buttons for one player, two players and, in builds
 * without ads, colour selection, then a row of small icons for scores and sound, plus a buy icon
 * when ads are on. The static texture regions must be supplied through init before any instance is
 * built, or the constructor throws. Sound state is a persisted preference. Both sound buttons run
 * one toggle, after which updateSoundStatus shows the matching icon and calls the optional
 * listener. Callers attach behaviour after construction through setOnScoresButtonClick and
 * setOnSoundStatusChanged.
 */
package com.tallevel.doodlejuggle.scenes;

import android.content.Intent;
import android.net.Uri;

import com.tallevel.doodlejuggle.ColorManager;
import com.tallevel.doodlejuggle.Common;
import com.tallevel.doodlejuggle.PersistentData;
import com.tallevel.doodlejuggle.R;
import com.tallevel.doodlejuggle.entities.UI.AnimatedButton;

import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.debug.Debug;

public class MenuMainScene extends MenuBaseScene {
	public static final int MENU_OPTION_ONE_PLAYER = 0;
	public static final int MENU_OPTION_TWO_PLAYER = 1;
	public static final int MENU_OPTION_COLOR_SELECT = 2;
	
	/**
	 * Shared by every instance and set only by init; the constructor refuses to run while any of
	 * them is null.
	 */
	public static ITextureRegion TITLE_TEXTURE_REGION;
	public static ITextureRegion SOUND_ON_ICON_TEXTURE_REGION;
	public static ITextureRegion SOUND_OFF_ICON_TEXTURE_REGION;
	public static ITextureRegion SCORES_ICON_TEXTURE_REGION;
	public static ITextureRegion MARKET_ICON_TEXTURE_REGION;
	
	protected AnimatedButton mBuyFullVersionButton;
	protected AnimatedButton mSoundOffButton;
	protected AnimatedButton mSoundOnButton;
	protected AnimatedButton mScoresButton;
	protected Runnable mOnSoundStatusChanged;
	
	public static void init(ITextureRegion titleTextureRegion, ITextureRegion soundOnIconTextureRegion, ITextureRegion soundOffIconTextureRegion, ITextureRegion scoresIconTextureRegion, ITextureRegion marketIconTextureRegion) {
		TITLE_TEXTURE_REGION = titleTextureRegion;
		SOUND_ON_ICON_TEXTURE_REGION = soundOnIconTextureRegion;
		SOUND_OFF_ICON_TEXTURE_REGION = soundOffIconTextureRegion;
		SCORES_ICON_TEXTURE_REGION = scoresIconTextureRegion;
		MARKET_ICON_TEXTURE_REGION = marketIconTextureRegion;
	}
	
	public MenuMainScene() {
		super("", true);
		
		if ((TITLE_TEXTURE_REGION == null) || (SOUND_ON_ICON_TEXTURE_REGION == null)
			|| (SOUND_OFF_ICON_TEXTURE_REGION == null) || (SCORES_ICON_TEXTURE_REGION == null)
			|| (MARKET_ICON_TEXTURE_REGION == null)) {
			throw new IllegalStateException("MenuMainScene has not bee initialized");
		}
		
		final Sprite titleSprite = new Sprite(Common.CAMERA_WIDTH * 0.5f - TITLE_TEXTURE_REGION.getWidth() * 0.5f, 40, TITLE_TEXTURE_REGION, Common.CONTEXT.getVertexBufferObjectManager());		
		// Endless squash-and-stretch: over 0.5 s x scale goes 0.97 to 1.03 while y goes 1.03 to
		// 0.97, then the next 0.5 s reverses it, a 1 s cycle.
		titleSprite.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
			new ScaleModifier(0.5f, 0.97f, 1.03f, 1.03f, 0.97f),
			new ScaleModifier(0.5f, 1.03f, 0.97f, 0.97f, 1.03f)
		)));
		
		ColorManager.addEntity(titleSprite);
		
		attachChild(titleSprite);
				
		setTop(titleSprite.getY() + titleSprite.getHeight());
		setBottom(Common.PLAYFIELD_HEIGHT);
		
		addButton(Common.CONTEXT.getString(R.string.one_player), MENU_OPTION_ONE_PLAYER);
		addButton(Common.CONTEXT.getString(R.string.two_players), MENU_OPTION_TWO_PLAYER);
		// Without ads the slots are three text buttons plus the placeholder; with ads, two plus
		// the placeholder.
		if (!Common.ADS) {
			addButton(Common.CONTEXT.getString(R.string.color_select), MENU_OPTION_COLOR_SELECT);
		}
		addFakeButton();// placeholder slot; the icon buttons below take its position
		
		// The icon row takes the y of the last slot, the placeholder: index 3 of 4 slots without
		// ads, index 2 of 3 with them. Its x lines the icon up with the left edge of a centred big
		// button.
		mScoresButton = new AnimatedButton(Common.CAMERA_WIDTH * 0.5f - AnimatedButton.getBigButtonWidth() * 0.5f, getButtonPositionY(mButtons.size() - 1, mButtons.size()), new Sprite(0, 0, SCORES_ICON_TEXTURE_REGION, Common.CONTEXT.getVertexBufferObjectManager()), AnimatedButton.ButtonType.SMALL);		
		attachChild(mScoresButton, true);

		// One toggle serves both sound buttons: it flips the stored flag, treating an unset flag
		// as true, then refreshes which button shows.
		Runnable toggleSound = new Runnable() {			
			@Override
			public void run() {
				PersistentData.toggleBooleanPreference(PersistentData.SOUND_ENABLED, true);
				updateSoundStatus();
			}
		};
		
		// x puts this small button's right edge on the centred big button's right edge.
		// mSoundOffButton carries the sound-on icon and shows while sound is enabled;
		// mSoundOnButton sits on the same spot with the other icon, and updateSoundStatus keeps
		// exactly one visible.
		mSoundOffButton = new AnimatedButton(Common.CAMERA_WIDTH * 0.5f + AnimatedButton.getBigButtonWidth() * 0.5f - AnimatedButton.getSmallButtonWidth(), mScoresButton.getY(), new Sprite(0, 0, SOUND_ON_ICON_TEXTURE_REGION, Common.CONTEXT.getVertexBufferObjectManager()), AnimatedButton.ButtonType.SMALL);
		mSoundOffButton.setOnClick(toggleSound);
		attachChild(mSoundOffButton, true);
		
		mSoundOnButton = new AnimatedButton(Common.CAMERA_WIDTH * 0.5f + AnimatedButton.getBigButtonWidth() * 0.5f - AnimatedButton.getSmallButtonWidth(), mScoresButton.getY(), new Sprite(0, 0, SOUND_OFF_ICON_TEXTURE_REGION, Common.CONTEXT.getVertexBufferObjectManager()), AnimatedButton.ButtonType.SMALL);				
		mSoundOnButton.setOnClick(toggleSound);		
		attachChild(mSoundOnButton, true);
		
		// Sets initial visibility; mOnSoundStatusChanged is still null here, so no callback runs.
		updateSoundStatus();
		
		// With ads the right-aligned layout is replaced by three icons centred at a quarter, half
		// and three quarters of the camera width, e.g. 120, 240 and 360 for a 480-wide camera.
		if (Common.ADS) {
			mScoresButton.setPosition(Common.CAMERA_WIDTH * 0.25f - mScoresButton.getWidth() * 0.5f, mScoresButton.getY());
			mSoundOffButton.setPosition(Common.CAMERA_WIDTH * 0.5f - mScoresButton.getWidth() * 0.5f, mScoresButton.getY());
			mSoundOnButton.setPosition(Common.CAMERA_WIDTH * 0.5f - mScoresButton.getWidth() * 0.5f, mScoresButton.getY());
			
			mBuyFullVersionButton = new AnimatedButton(Common.CAMERA_WIDTH * 0.75f - mScoresButton.getWidth() * 0.5f, mScoresButton.getY(), new Sprite(0, 0, MARKET_ICON_TEXTURE_REGION, Common.CONTEXT.getVertexBufferObjectManager()), AnimatedButton.ButtonType.SMALL);
			mBuyFullVersionButton.setOnClick(new Runnable() {				
				@Override
				public void run() {
					// Only the confirm action opens the store page, and a failure to start it,
					// such as no activity handling the link, is logged rather than thrown.
					showConfirmDialogScene(Common.CONTEXT.getString(R.string.buy_confirm), new Runnable() {						
						@Override
						public void run() {
							try{
								Common.CONTEXT.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.tallevel.doodlejuggle.paid")));
							}catch (Exception ex){
								Debug.e(ex);
							}							
						}
					}, null);						
				}
			});			
			attachChild(mBuyFullVersionButton, true);
		}
		
	}

	/**
	 * An unset preference counts as enabled.
	 */
	public boolean isSoundEnabled(){
		return PersistentData.getBooleanPreference(PersistentData.SOUND_ENABLED, true);		
	}
	
	/**
	 * Runs after each later toggle, not on registration; null stops the callbacks.
	 */
	public void setOnSoundStatusChanged(Runnable pOnSoundStatusChanged) {
		mOnSoundStatusChanged = pOnSoundStatusChanged;
	}
	
	public void setOnScoresButtonClick(final Runnable onScoresButtonClick) {
		mScoresButton.setOnClick(onScoresButtonClick);
	}
		
	/**
	 * Runs at construction and after each toggle; the listener, if set, runs after visibility is
	 * updated.
	 */
	protected void updateSoundStatus() {
		boolean soundIsEnabled = isSoundEnabled();
		mSoundOffButton.setVisible(soundIsEnabled);
		mSoundOnButton.setVisible(!soundIsEnabled);
		
		if (mOnSoundStatusChanged != null) {
			mOnSoundStatusChanged.run();
		}
	}
}
