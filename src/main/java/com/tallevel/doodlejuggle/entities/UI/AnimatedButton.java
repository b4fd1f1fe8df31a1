/*
 * Draws a pressable button from a two-frame tiled texture, frame 0 released and frame 1 pressed,
 * with an optional centered AlignedText label or icon sprite attached as children. init must
 * supply the big and small textures before construction. Touch events flip frames through
 * setTouched and setUntouched, which also nudge the label and icon so they appear to sink with the
 * frame, and a release runs the click callback. setEnabled dims the button and its children; while
 * disabled or hidden, touches go to the parent class.
 */
package com.tallevel.doodlejuggle.entities.UI;

import com.tallevel.doodlejuggle.ColorManager;
import com.tallevel.doodlejuggle.Common;
import com.tallevel.doodlejuggle.Sounds;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.HorizontalAlign;

public class AnimatedButton extends AnimatedSprite {
	public static enum ButtonType {BIG, SMALL};
	
	private static final float ALPHA_ENABLED = 1.0f;
	private static final float ALPHA_DISABLED = 0.4f;
	
	private static TiledTextureRegion BIG_BUTTON_TILED_TEXTURE_REGION;
	private static final float BIG_TOUCHED_TEXT_X = 142;
	private static final float BIG_TOUCHED_TEXT_Y = 18;
	private static final float BIG_UNTOUCHED_TEXT_X = 151;
	private static final float BIG_UNTOUCHED_TEXT_Y = 10;
	
	private static TiledTextureRegion SMALL_BUTTON_TILED_TEXTURE_REGION;
	private static final float SMALL_TOUCHED_ICON_X = 20;
	private static final float SMALL_TOUCHED_ICON_Y = 22;
	private static final float SMALL_UNTOUCHED_ICON_X = 27;
	private static final float SMALL_UNTOUCHED_ICON_Y = 15;
	
	private Runnable mOnClick;
	private String mText;
	
	private AlignedText mTextSprite;
	private Sprite mIcon;
	private boolean mEnabled;
	private ButtonType mType;
	
	public static void init(TiledTextureRegion bigButtonTiledTextureRegion, 
			TiledTextureRegion smallButtonTiledTextureRegion) {
		
		BIG_BUTTON_TILED_TEXTURE_REGION = bigButtonTiledTextureRegion;
		SMALL_BUTTON_TILED_TEXTURE_REGION = smallButtonTiledTextureRegion;
	}
	
	public AnimatedButton(final float pX, final float pY, String text) {
		this(pX,pY,text,ButtonType.BIG);
	}

	public AnimatedButton(final float pX, final float pY, Sprite icon) {
		this(pX,pY,icon,ButtonType.BIG);
	}
	
	public AnimatedButton(final float pX, final float pY, Sprite icon, ButtonType type){
		// Empty text makes setText create no label, leaving the icon as the only content.
		this(pX,pY,"",type);
		ColorManager.addEntity(icon);
		setIcon(icon);
	}
	
	public AnimatedButton(final float pX, final float pY, String text, ButtonType type) {
		// Each button gets a deep copy of the shared region rather than the shared instance.
		super(pX, pY, 
				type == ButtonType.SMALL ?
						SMALL_BUTTON_TILED_TEXTURE_REGION.deepCopy()
						:BIG_BUTTON_TILED_TEXTURE_REGION.deepCopy(),
				Common.CONTEXT.getVertexBufferObjectManager());
		
		if (BIG_BUTTON_TILED_TEXTURE_REGION == null || SMALL_BUTTON_TILED_TEXTURE_REGION == null)
			throw new IllegalStateException("AnimatedButton class not initialized");

		mType = type;
		// Updates are off because frames change only through setTouched and setUntouched, not by
		// animation.
		setIgnoreUpdate(true);
		
		// Runs before setText so a newly created label copies the enabled alpha.
		this.setEnabled(true);
		setText(text);
		ColorManager.addEntity(this);
	}
	
	public ButtonType getType() {
		return mType;
	}

	public static float getBigButtonHeight() {
		return BIG_BUTTON_TILED_TEXTURE_REGION.getHeight(0);
	}
	
	public static float getBigButtonWidth() {
		return BIG_BUTTON_TILED_TEXTURE_REGION.getWidth(0);
	}
	
	public static float getSmallButtonHeight() {
		return SMALL_BUTTON_TILED_TEXTURE_REGION.getHeight(0);
	}

	public static float getSmallButtonWidth() {
		return SMALL_BUTTON_TILED_TEXTURE_REGION.getWidth(0);
	}
	
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

		if (isVisible() && mEnabled){
			// Move keeps the pressed frame while the finger stays on the button; each handled case
			// consumes the event.
			if (pSceneTouchEvent.isActionDown() || pSceneTouchEvent.isActionMove()) {
				this.setTouched();
				return true;
			}
			else if(pSceneTouchEvent.isActionOutside() || pSceneTouchEvent.isActionCancel()){
				this.setUntouched();
				return true;
			}
			else if(pSceneTouchEvent.isActionUp()){
				this.setUntouched();
				
				if (mOnClick != null) {
					mOnClick.run();
				}
				
				Sounds.BUTTON_CLICK.play();
				return true;
			}
		}
			
		return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
	}
	
	public void setTouched(){
		// The tile check means repeated move events move the label and icon only on the first
		// press. The label uses the big-button offsets, 9 left and 8 down from the released point.
		if (this.getCurrentTileIndex() != 1){
			this.setCurrentTileIndex(1);
			
			if (mTextSprite != null){
				mTextSprite.setPosition(BIG_TOUCHED_TEXT_X,BIG_TOUCHED_TEXT_Y);
			}
			
			if (mIcon != null){
				mIcon.setPosition(SMALL_TOUCHED_ICON_X,SMALL_TOUCHED_ICON_Y);
			}
		}		
	}
	
	public void setUntouched(){
		// Mirrors setTouched, returning the label and icon to the released offsets only when the
		// pressed frame was showing.
		if (this.getCurrentTileIndex() != 0){
			this.setCurrentTileIndex(0);
			
			if (mTextSprite != null){
				mTextSprite.setPosition(BIG_UNTOUCHED_TEXT_X,BIG_UNTOUCHED_TEXT_Y);
			}
			
			if (mIcon != null){
				mIcon.setPosition(SMALL_UNTOUCHED_ICON_X,SMALL_UNTOUCHED_ICON_Y);
			}
		}
	}

	public String getText() {
		return mText;
	}

	public void setText(String text) {
		mText = text;
		
		// Null or empty text creates no sprite and empties any existing label.
		if (mText != null && !mText.isEmpty()){
			if (mTextSprite == null){
				// The label is centered on the released point and has room for 15 characters.
				mTextSprite = new AlignedText(BIG_UNTOUCHED_TEXT_X, BIG_UNTOUCHED_TEXT_Y, 
						text, HorizontalAlign.CENTER, 15);
				mTextSprite.setIgnoreUpdate(true);
				mTextSprite.setAlpha(getAlpha());
				attachChild(mTextSprite);
			}
			else{
				mTextSprite.setText(text);
			}
	
			// Sets only the Y to the released height and keeps the centered anchor X.
			mTextSprite.setPosition(BIG_UNTOUCHED_TEXT_Y);
		}
		else if (mTextSprite != null){
			mTextSprite.setText("");
		}
	}

	public Sprite getIcon() {
		return mIcon;
	}

	public void setIcon(Sprite icon) {
		// The old icon is detached before the new one is attached, so at most one icon is a child;
		// null just removes it. The new icon starts at the released offset whatever frame is
		// showing.
		if (mIcon != null){
			detachChild(mIcon);
			mIcon = null;
		}
		
		if (icon != null){
			mIcon = icon;
			mIcon.setIgnoreUpdate(true);
			attachChild(mIcon);
			mIcon.setPosition(SMALL_UNTOUCHED_ICON_X,SMALL_UNTOUCHED_ICON_Y);
		}
	}
	
	public void setOnClick(Runnable onClick){
		mOnClick = onClick;
	}
	
	public boolean getEnabled(){
		return mEnabled;
	}
	
	public void setEnabled(boolean enabled){
		mEnabled = enabled;
		// Children get the button's alpha, 1.0 or 0.4, so a disabled button dims as a whole.
		this.setAlpha(enabled ? ALPHA_ENABLED : ALPHA_DISABLED);
		
		if (mIcon != null){
			mIcon.setAlpha(this.getAlpha());
		}
		
		if (mTextSprite != null){
			mTextSprite.setAlpha(this.getAlpha());
		}
	}
}
