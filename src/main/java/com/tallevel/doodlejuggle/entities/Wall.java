/*
 * An invisible static wall for the physics world. It is a rectangle one unit thick, with its
 * length along the chosen direction. It is backed by a static Box2D box with density 0.5,
 * elasticity 0.3 and friction 0.75, and the body points back to the wall through user data.
 */
package com.tallevel.doodlejuggle.entities;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.tallevel.doodlejuggle.Common;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class Wall extends Rectangle {

	public enum Direction{Horizontal,Vertical};
	
	protected Body mBody;
	
	public Wall(float x, float y, float large, Direction direction,PhysicsWorld physicsWorld ){
		// A Horizontal wall with large 480 is 480 wide and 1 high; Vertical swaps the two.
		super(
				x, 
				y, 
				(direction == Direction.Horizontal 
					? large 
					: 1)
				, 
				(direction == Direction.Vertical 
					? large 
					: 1)
				, Common.CONTEXT.getVertexBufferObjectManager());
		
		// Fully transparent, so the wall is only there for collisions.
		setAlpha(0);
		
		// Creo el cuerpo del muro
		mBody = PhysicsFactory.createBoxBody(physicsWorld, this, BodyDef.BodyType.StaticBody,PhysicsFactory.createFixtureDef(0.5f, 0.3f, 0.75f), Common.PIXEL_TO_METER_RATIO);
				
		//Asociar objeto
		mBody.setUserData(this);
	}
	
	public Body getBody(){
		return mBody;
	}
}
