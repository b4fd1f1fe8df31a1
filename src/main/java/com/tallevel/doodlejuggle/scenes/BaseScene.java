/*
 * Base for game screens that builds a grey notebook-ruled background (skipped for dialog scenes),
 * an optional back button and a title. Scenes are linked into a previous/next chain that gotoScene
 * walks, calling onHide on the scene it leaves and onShow on the one it enters. Message and
 * confirm dialogs are reused child scenes. init must supply the back icon before any scene is
 * constructed.
 */
package com.tallevel.doodlejuggle.scenes;

import android.view.KeyEvent;

import com.tallevel.doodlejuggle.Common;
import com.tallevel.doodlejuggle.R;
import com.tallevel.doodlejuggle.entities.NotebookLine;
import com.tallevel.doodlejuggle.entities.UI.AlignedText;
import com.tallevel.doodlejuggle.entities.UI.AnimatedButton;
import com.tallevel.doodlejuggle.scenes.dialogs.DialogConfirmScene;
import com.tallevel.doodlejuggle.scenes.dialogs.DialogMessageScene;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.HorizontalAlign;

public abstract class BaseScene extends Scene implements Scene.IOnSceneTouchListener, IOnGoToSceneListener {
	/**
	 * Shared by all scenes for the back button; the constructor throws while it is still null.
	 */
	protected static ITextureRegion BACK_ICON_TEXTURE_REGION;

	public static void init(final ITextureRegion backIconTextureRegion) {
		BaseScene.BACK_ICON_TEXTURE_REGION = backIconTextureRegion;
	}

	protected boolean mBackButtonVisible;
	protected BaseScene mPreviousScene;
	protected BaseScene mNextScene;
	protected DialogMessageScene mDialogScene;
	protected DialogConfirmScene mConfirmDialogScene;

	protected boolean mConfirmToGoBack = false;

	protected boolean mShowDialogsAsModal = true;

	protected boolean mHasButtons = false;

	protected AnimatedButton mBackButton;

	protected AlignedText mTitleSprite;
	
	/**
	 * Dialog scenes skip the background, the notebook lines and the confirm-to-go-back setting, so
	 * they draw over their parent. The back button starts hidden until setPreviousScene supplies a
	 * scene.
	 */
	public BaseScene(final String title, boolean confirmToGoBack, boolean backButtonVisible) {
		if (BACK_ICON_TEXTURE_REGION == null)
			throw new IllegalStateException("BaseScene class not initialized");

		this.setOnSceneTouchListener(this);

		setOnAreaTouchTraversalFrontToBack();

		setBackgroundEnabled(!(this instanceof DialogMessageScene));

		if (!(this instanceof DialogMessageScene)) {
			mConfirmToGoBack = confirmToGoBack;

			this.setBackground(new Background(0.9f, 0.9f, 0.9f));

			NotebookLine.drawNoteBookLines(this, Common.CAMERA_WIDTH, Common.CAMERA_HEIGHT, true);
		}

		mBackButtonVisible = backButtonVisible;

		if (backButtonVisible) {
			mBackButton = new AnimatedButton(10.5f, Common.PLAYFIELD_HEIGHT - 120,
					new Sprite(0, 0, BACK_ICON_TEXTURE_REGION, 
							Common.CONTEXT.getVertexBufferObjectManager()), AnimatedButton.ButtonType.SMALL);
			mBackButton.setVisible(false);
			final BaseScene scene = this;
			mBackButton.setOnClick(new Runnable() {
				@Override
				public void run() {
					scene.backKeyPressed();
				}
			});
			// Z-index 100, together with the sortChildren call at the end, draws the button above
			// the children attached before that sort.
			mBackButton.setZIndex(100);
			this.attachChild(mBackButton, true);
		}

		if (title != null && !title.isEmpty())
			setTitle(title);

		sortChildren();
	}

	
	/**
	 * Creates the centered title on first use and afterwards only replaces its text; a null or
	 * empty title leaves any existing title unchanged.
	 */
	public void setTitle(final String title) {
		if (title != null && !title.isEmpty()) {
			if (mTitleSprite == null) {
				mTitleSprite = new AlignedText(Common.CAMERA_WIDTH * 0.5f, 0, title, HorizontalAlign.CENTER, 60);
				
				mTitleSprite.setIgnoreUpdate(true);
				mTitleSprite.setPosition(25);
				this.attachChild(mTitleSprite);
			}
			else
				mTitleSprite.setText(title);
	
		}
	}

	/**
	 * Expects a title to exist already, because mTitleSprite is only created by setTitle with a
	 * non-empty string.
	 */
	public void setTitlePositionY(final float y) {
		mTitleSprite.setPosition(y);
	}

	public void setTitleScale(final float scale) {
		mTitleSprite.setScale(scale);
	}

	/**
	 * Calls onHide on the outgoing child and onShow on the incoming one before the engine swaps
	 * them, so dialogs get the same hooks as full scenes.
	 */
	@Override
	public void setChildScene(Scene pChildScene, boolean pModalDraw, boolean pModalUpdate, boolean pModalTouch) {
		if (getChildScene() instanceof BaseScene)
			((BaseScene)getChildScene()).onHide();
		
		if (pChildScene instanceof BaseScene)
			((BaseScene)pChildScene).onShow();
		
		super.setChildScene(pChildScene, pModalDraw, pModalUpdate, pModalTouch);
	}
	
	@Override
	public void clearChildScene() {
		if (getChildScene() instanceof BaseScene)
			((BaseScene)getChildScene()).onHide();
		
		super.clearChildScene();
	}
	
	/**
	 * Hides this scene, shows the target, then makes the target the engine's active scene.
	 */
	public void gotoScene(final BaseScene scene) {
		if (this instanceof BaseScene)
			onHide();
		
		if (scene instanceof BaseScene)
			scene.onShow();
		
		Common.CONTEXT.getEngine().setScene(scene);
	}

	public void gotoNextScene() {
		if (mNextScene != null)
			gotoScene(mNextScene);
	}

	/**
	 * With no previous scene, back finishes the activity.
	 */
	public void gotoPreviousScene() {
		if (mPreviousScene != null) {
			gotoScene(mPreviousScene);
		} else
			Common.CONTEXT.finish();
	}

	public void setPreviousScene(BaseScene scene) {
		mPreviousScene = scene;

		// Shown only if the constructor asked for it and there is a scene to go back to.
		if (mBackButton != null)
			mBackButton.setVisible(mBackButtonVisible && scene != null);
	}
	
	public void setBackButtonPosition(final float x, final float y) {
		if (mBackButton != null)
			mBackButton.setPosition(x , y);
	}

	public void setNextScene(BaseScene scene) {
		mNextScene = scene;
	}

	/**
	 * An open dialog blocks a new one unless force is set; with force it is hidden first. The
	 * single instance is reused with the new text and callback. This scene keeps drawing
	 * underneath it, stops updating only when mShowDialogsAsModal is true, and passes no touches
	 * through.
	 */
	public void showDialogScene(final String text, final boolean force, final Runnable onOkClick) {
		if (!(this instanceof DialogMessageScene)) {
			if (getChildScene() instanceof DialogMessageScene) {
				if (!force)
					return;
				else
					clearChildScene();
			}
			if (mDialogScene == null)
				mDialogScene = new DialogMessageScene(text);
			else
				mDialogScene.setText(text);
			mDialogScene.setOnOkClick(onOkClick);
			setChildScene(mDialogScene, false, mShowDialogsAsModal, true);
		}
	}

	public void showDialogScene(final String text, final Runnable onOkClick) {
		showDialogScene(text, false, onOkClick);
	}

	/**
	 * Same rules as showDialogScene, with a separate reused confirm instance that holds both
	 * callbacks.
	 */
	public void showConfirmDialogScene(final String text, final boolean force,
			final Runnable onOkClick, final Runnable onCancelClick) {
		if (!(this instanceof DialogMessageScene)) {
			if (getChildScene() instanceof DialogMessageScene) {
				if (!force)
					return;
				else
					clearChildScene();
			}

			if (mConfirmDialogScene == null)
				mConfirmDialogScene = new DialogConfirmScene(text);
			else
				mConfirmDialogScene.setText(text);

			mConfirmDialogScene.setOnOkClick(onOkClick);
			mConfirmDialogScene.setOnCancelClick(onCancelClick);
			setChildScene(mConfirmDialogScene, false, mShowDialogsAsModal, true);
		}
	}

	public void showConfirmDialogScene(final String text, final Runnable onOkClick,
			final Runnable onCancelClick) {
		showConfirmDialogScene(text, false, onOkClick, onCancelClick);
	}

	public void attachChild(final Sprite sprite, boolean touchable) {
		attachChild(sprite, touchable, false);
	}

	/**
	 * With centerX, the sprite's scaled width is centered on the camera midline and its y is kept;
	 * for a camera 480 wide and a sprite 100 wide, x = 240 - 50 = 190.
	 */
	public void attachChild(final Sprite sprite, boolean touchable, final boolean centerX) {
		if (centerX)
			sprite.setPosition(Common.CAMERA_WIDTH * 0.5f - sprite.getWidthScaled() * 0.5f, sprite.getY());

		attachChild(sprite);

		if (touchable)
			registerTouchArea(sprite);
	}

	public void onPauseGame() { }
	public void onResumeGame() { }

	/**
	 * Consumes only back-key presses; every other key returns false so the caller can handle it.
	 */
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		boolean result = false;
		if (pEvent.getAction() == KeyEvent.ACTION_DOWN) {
			if (pKeyCode == KeyEvent.KEYCODE_BACK) {
				result = true;
				backKeyPressed();
			}
		}

		return result;
	}

	protected void backKeyPressed() {
		// Back is ignored while a DialogMessageScene child is open, so repeated presses do not
		// reopen a dialog over itself.
		if (getChildScene() == null || !(getChildScene() instanceof DialogMessageScene)) {
			if (mConfirmToGoBack)
				showConfirmDialogScene(Common.CONTEXT.getString(R.string.exit_confirm),
						new Runnable() {

							@Override
							public void run() {
								gotoPreviousScene();
							}

						}, null);
			else
				gotoPreviousScene();

		}
	}

	/**
	 * Remembers that a button exists, so onSceneTouchEvent scans the children only when there is
	 * something to reset.
	 */
	@Override
	public void attachChild(IEntity pEntity) throws IllegalStateException {
		super.attachChild(pEntity);

		if (pEntity instanceof AnimatedButton)
			this.mHasButtons = true;
	}

	/**
	 * On a move, every direct AnimatedButton child is marked untouched and the event is consumed;
	 * all other actions return false.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		if (mHasButtons && pSceneTouchEvent.isActionMove()) {
			final int childCount = this.getChildCount();
			for (int i = 0; i < childCount; i++) {
				if (this.getChild(i) instanceof AnimatedButton)
					((AnimatedButton)this.getChild(i)).setUntouched();
			}		
			return true;
		} else
			return false;		
	}

	@Override
	public void onShow() {
		if (Common.DEBUG)
			Common.log("onShow(): " + getClass().getName());
	}

	@Override
	public void onHide() {
		if (Common.DEBUG)
			Common.log("onHide(): " + getClass().getName());
	}
}
