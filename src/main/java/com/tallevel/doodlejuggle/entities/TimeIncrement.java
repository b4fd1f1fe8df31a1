/*
 * A power-up that can be pooled and carries a time bonus in seconds. After init sets both
 * textures, appear flies the icon from one point to another while it fades in and pulses in scale.
 * explode hides the icon, plays the power-up sound and returns the bonus. It also shows a "+N s."
 * label that rises and fades over two seconds, after which a timer recycles the object.
 */
package com.tallevel.doodlejuggle.entities;

import com.tallevel.doodlejuggle.ColorManager;
import com.tallevel.doodlejuggle.Common;
import com.tallevel.doodlejuggle.Sounds;
import com.tallevel.doodlejuggle.entities.UI.AlignedText;
import com.tallevel.doodlejuggle.objectPools.BaseRecyclableSprite;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.modifier.ease.EaseExponentialOut;
import org.andengine.util.modifier.ease.EaseSineIn;

//Es un sprite reciclable
public class TimeIncrement extends BaseRecyclableSprite {
	private static final float DISAPPEAR_DURATION = 2f;
	
	private static ITextureRegion TEXTURE_REGION;
	private static ITextureRegion FAKE_TEXTURE_REGION;
	
	//Modificadores
	protected AlphaModifier mAppearModifier = new AlphaModifier(0.2f,0,1);
	protected MoveModifier mMoveModifier = null;
	protected LoopEntityModifier mScaleModifier = new LoopEntityModifier(
				new SequenceEntityModifier(
					new ScaleModifier(0.25f, 0.8f, 1.2f), 
					new ScaleModifier(0.25f, 1.2f, 0.8f)
				)
			);
	protected AlphaModifier mDisappearModifier = new AlphaModifier(DISAPPEAR_DURATION,1,0);
	protected MoveModifier mIncrementTextSpriteMoveModifier = null;
	
	//Sprite del powerup
	protected Sprite mSprite;
	
	//Texto del incremento
	protected AlignedText mIncrementTextSprite;
	
	//Cuanto (en segundos se incrementa el tiempo)
	protected int mIncrement;
	
	/**
	 * A one-shot timer of 2.01 s, just after the 2 s label fade and rise, so recycling happens
	 * once the label is gone.
	 */
	protected TimerHandler mRecycleTimerHandler = new TimerHandler(DISAPPEAR_DURATION + 0.01f, false, new ITimerCallback() {

		@Override
		public void onTimePassed(TimerHandler pTimerHandler) {
			recycle();
		}
	});

	public static void init(ITextureRegion textureRegion, ITextureRegion fakeTextureRegion){
		TEXTURE_REGION = textureRegion;
        FAKE_TEXTURE_REGION = fakeTextureRegion;
    }
	
	public TimeIncrement(float pX, float pY)
    {	
	    // The size comes from the icon texture, while the base sprite draws the separate second
	    // region and the icon is drawn by a child sprite.
	    super(pX,pY, TEXTURE_REGION.getWidth(), TEXTURE_REGION.getHeight(),FAKE_TEXTURE_REGION);
	    
	    if (TEXTURE_REGION == null || FAKE_TEXTURE_REGION == null)
	    {
	    	throw new IllegalStateException("TimeIncrement class has not been initialized");
	    }
	    
	    mIncrement = 0;
	    
        mSprite = new Sprite(0,0, TEXTURE_REGION, Common.CONTEXT.getVertexBufferObjectManager());
        ColorManager.addEntity(mSprite);
        attachChild(mSprite);
        
        mIncrementTextSprite = new AlignedText(0, 0,"+1234567890 s.",HorizontalAlign.LEFT,15);
        mIncrementTextSprite.setAlpha(0);
        attachChild(mIncrementTextSprite);
    }

    public void setIncrement(int increment){
    	mIncrement = increment;
    }
    
    public int getIncrement(){
    	return mIncrement;
    }
    
    /**
     * Clears modifiers left over from an earlier use, then runs three at once: a 0.2 s fade-in, a
     * move from (fromX, fromY) to (toX, toY) over duration with sine-in easing, and an endless
     * pulse between 0.8 and 1.2 scale every 0.5 s.
     */
    public void appear(float duration,float fromX,float toX,float fromY,float toY){
    	mSprite.setVisible(true);
    	mIncrementTextSprite.setAlpha(0);
    	
        clearEntityModifiers();
        mSprite.clearEntityModifiers();

    	mAppearModifier.reset();
    	registerEntityModifier(mAppearModifier);
    	
    	mMoveModifier = new MoveModifier(duration, fromX, toX, fromY, toY,EaseSineIn.getInstance());
    	registerEntityModifier(mMoveModifier);
    	
    	registerEntityModifier(mScaleModifier);
    }

    
    //Explotar el powerup y devolver el incremento de tiempo
    public int explode(){
    	int increment = mIncrement;
    	
    	// Because the stored bonus is zeroed, a second explode before the next setIncrement
    	// returns 0, so each bonus is paid out only once.
    	mIncrement = 0;
    	
        clearEntityModifiers();
        
        mSprite.setVisible(false);
    	
    	Sounds.POWERUP.play();
    	
    	mIncrementTextSprite.setText("+" + increment + " s.");
    	
    	//Centrar
    	float fromX = getWidth() * 0.5f - mIncrementTextSprite.getWidth() * 0.5f;
    	// Centres the label within this sprite: for a sprite 100 wide and a label 40 wide, fromX =
    	// 50 - 20 = 30.
    	float fromY = getHeight() * 0.5f - mIncrementTextSprite.getHeight() * 0.5f;
    	
    	
    	//Desaparecer en cierto tiempo el texto del incremento
    	mIncrementTextSprite.clearEntityModifiers();
    	mIncrementTextSprite.setAlpha(0);
    	// After the reset, the modifier drives the label's alpha from 1 to 0 over 2 s, and a
    	// repeated explode starts it over.
    	mDisappearModifier.reset();
    	mIncrementTextSprite.registerEntityModifier(mDisappearModifier);
    	
    	//Desplazarlo hacia arriba
    	mIncrementTextSpriteMoveModifier = new MoveModifier(
    			DISAPPEAR_DURATION, 
    			fromX, 
    			fromX, 
    			fromY, 
    			fromY - 100, 
    			EaseExponentialOut.getInstance());
    	// Lifts the label 100 units straight up over the same 2 s; the exponential ease-out makes
    	// it fast at first.
    	mIncrementTextSprite.registerEntityModifier(mIncrementTextSpriteMoveModifier);
    	
    	//Devolver el objeto al ObjectPool luego de cierto tiempo
    	unregisterUpdateHandler(mRecycleTimerHandler);
    	// Removing and resetting the timer first restarts the countdown, so only one recycle is
    	// ever pending.
    	mRecycleTimerHandler.reset();
    	registerUpdateHandler(mRecycleTimerHandler);
    	
    	return increment;
    }
}
