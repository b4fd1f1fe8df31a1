/*
 * A sprite moved by physics. After init sets the shared texture, each new Ball gets a dynamic
 * Box2D circle body, which is linked back to the sprite through user data and through a connector
 * that copies position and rotation. Each Ball is also registered with ColorManager. touch pushes
 * the ball up and to one side, and disappear fades it out.
 */
package com.tallevel.doodlejuggle.entities;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.tallevel.doodlejuggle.ColorManager;
import com.tallevel.doodlejuggle.Common;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITextureRegion;

public class Ball extends Sprite {
	protected static ITextureRegion TEXTURE_REGION;
	
	//Objetos de BOX2D
	protected PhysicsConnector mPhysicsConnector; 
	protected PhysicsWorld mPhysicsWorld; 
	protected Body mBody;
	
	protected AlphaModifier mDisappearModifier = new AlphaModifier(0.9f,1,0);
	
	public static void init(ITextureRegion textureRegion){
		TEXTURE_REGION = textureRegion;
	}
	
	public Ball(float x, float y,PhysicsWorld physicsWorld) {
		super(x, y, TEXTURE_REGION, Common.CONTEXT.getVertexBufferObjectManager());
		
		// The texture check runs only after the super call, so init must be called before any Ball
		// is built.
		if(TEXTURE_REGION == null) throw new IllegalStateException("Ball class needs to be initialized");
		
		mPhysicsWorld = physicsWorld;
		
		// Crear cuerpo
		mBody = PhysicsFactory.createCircleBody(mPhysicsWorld, this, BodyDef.BodyType.DynamicBody,PhysicsFactory.createFixtureDef(1, 0.7f, 1), Common.PIXEL_TO_METER_RATIO);		
		
        // Connector
        mPhysicsConnector = new PhysicsConnector(this, mBody, true, true, Common.PIXEL_TO_METER_RATIO);
        mPhysicsWorld.registerPhysicsConnector(mPhysicsConnector);
		
		//Asociar objeto
		mBody.setUserData(this);
		
		//No ignorar la actualización de la pelota
		setIgnoreUpdate(false);
		
		ColorManager.addEntity(this);
	}
	
	public Body getBody(){
		return mBody;
	}
	
	public void touch(float x){
		// factor runs from -1 at x = 0 to 1 at x = width. The ball is pushed away from the side
		// that was touched, with vertical speed -8.7 (upward). For a touch at the right edge, vx =
		// -8.7 + 0.15 times the current spin, and the spin drops by 30.
		float factor = ((x - getWidth() * 0.5f) / (getWidth() * 0.5f));
		
		float baseXVelocity = 8.7f;
		
		//Impulsar hacia arriba y hacia el lado contrario al punto de contacto
		getBody().setLinearVelocity(
				-baseXVelocity * factor + 0.15f * getBody().getAngularVelocity(), 
				-baseXVelocity);
		
		//Aplicar potencia angular extra
		getBody().setAngularVelocity(
				getBody().getAngularVelocity() + -30f * factor
		);
	}
	
	public void disappear(){
		// Removing and resetting the modifier before adding it again restarts the 0.9 s fade from
		// alpha 1 on each call.
		unregisterEntityModifier(mDisappearModifier);
		mDisappearModifier.reset();
		registerEntityModifier(mDisappearModifier);
	}
}
