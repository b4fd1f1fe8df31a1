/*
 * A bubble that can be pooled. It draws a base texture and has two child sprites, one for the good
 * state and one for the bad state, and setGood shows exactly one of them. init must set all three
 * textures before any Bubble is built. explode plays a grow-then-fade animation and then hands the
 * bubble back through recycle.
 */
package com.tallevel.doodlejuggle.entities;

import com.tallevel.doodlejuggle.ColorManager;
import com.tallevel.doodlejuggle.Common;
import com.tallevel.doodlejuggle.objectPools.BaseRecyclableSprite;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.ease.EaseExponentialOut;

public class Bubble extends BaseRecyclableSprite {
	public static ITextureRegion TEXTURE_REGION;
	public static ITextureRegion GOOD_TEXTURE_REGION;
	public static ITextureRegion BAD_TEXTURE_REGION;
	
	//Tiempo en aparecer la burbuja
    protected static final float BUBBLE_APPEAR_DURATION = 0.6f;
    
    protected Sprite mGoodSprite;
    protected Sprite mBadSprite;
    
	/**
	 * Scales from 0 to 1 over 0.3 s with exponential ease-out, then fades alpha from 1 to 0 over
	 * another 0.3 s, 0.6 s in total.
	 */
	protected SequenceEntityModifier mBubbleShowModifier = new SequenceEntityModifier(
			new ScaleModifier(BUBBLE_APPEAR_DURATION * 0.5f,0,1,EaseExponentialOut.getInstance()),
			new AlphaModifier(BUBBLE_APPEAR_DURATION * 0.5f,1,0));
	
	
	/**
	 * Fires at 0.7 s, which is 0.1 s after the show animation ends, so the bubble is recycled only
	 * once it has fully faded.
	 */
	protected TimerHandler mRecycleTimeHandler = new TimerHandler(BUBBLE_APPEAR_DURATION + 0.1f,new ITimerCallback() {
		@Override
		public void onTimePassed(TimerHandler pTimerHandler) {
			//Reciclar la burbuja
			recycle();
		}
	});
	
	public static void init(ITextureRegion textureRegion,ITextureRegion bubbleTextureRegion,ITextureRegion bubbleBadTextureRegion){
		TEXTURE_REGION = textureRegion;
		GOOD_TEXTURE_REGION = 	bubbleTextureRegion;
		BAD_TEXTURE_REGION = bubbleBadTextureRegion;
	}
	
	public Bubble(float pX, float pY) {
		// The size is taken from the good texture, while the base sprite draws TEXTURE_REGION.
		super(pX, pY,GOOD_TEXTURE_REGION.getWidth(),GOOD_TEXTURE_REGION.getHeight(),TEXTURE_REGION);
		
		if(GOOD_TEXTURE_REGION == null || BAD_TEXTURE_REGION == null || TEXTURE_REGION == null)
			throw new IllegalStateException("Class Balloon has not been initialized");
		
		mGoodSprite = new Sprite(0, 0, GOOD_TEXTURE_REGION, Common.CONTEXT.getVertexBufferObjectManager());
		ColorManager.addEntity(mGoodSprite);
		attachChild(mGoodSprite);
		
		mBadSprite = new Sprite(0, 0, BAD_TEXTURE_REGION, Common.CONTEXT.getVertexBufferObjectManager());
		ColorManager.addEntity(mBadSprite, false);
		attachChild(mBadSprite);
		mBadSprite.setVisible(false);
	}
	
	/**
	 * Passing alpha on to both children lets the fade in the show animation apply to the good and
	 * bad sprites as well.
	 */
	@Override
	public void setAlpha(float pAlpha) {
		super.setAlpha(pAlpha);
		mGoodSprite.setAlpha(pAlpha);
		mBadSprite.setAlpha(pAlpha);
	}
	
	public void setGood(boolean good){
		mGoodSprite.setVisible(good);
		mBadSprite.setVisible(!good);
	}

	/**
	 * Each block removes, resets and adds its handler again, so a repeated explode restarts both
	 * the animation and the recycle countdown from zero.
	 */
	public void explode(){
		unregisterEntityModifier(mBubbleShowModifier);
		mBubbleShowModifier.reset();
		registerEntityModifier(mBubbleShowModifier);
		
		unregisterUpdateHandler(mRecycleTimeHandler);
		mRecycleTimeHandler.reset();
		registerUpdateHandler(mRecycleTimeHandler);
	}
}
