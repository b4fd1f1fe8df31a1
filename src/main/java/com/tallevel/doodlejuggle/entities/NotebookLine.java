/*
 * Draws ruled-paper lines onto an entity, using thin rectangles taken from a shared static pool.
 * Each redraw first returns the entity's visible lines to the pool. It then lays out horizontal
 * and vertical lines LINE_SEPARATION apart, plus an optional red margin line.
 */
package com.tallevel.doodlejuggle.entities;

import android.util.DisplayMetrics;

import com.tallevel.doodlejuggle.Common;
import com.tallevel.doodlejuggle.objectPools.NotebookLinePool;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;

public class NotebookLine extends Rectangle {
	protected static float LINE_SEPARATION = 0;
	protected static NotebookLinePool NOTEBOOK_LINE_POOL = new NotebookLinePool();
	
	public NotebookLine(){
		this(0,0,0,0);
	}
	
	public NotebookLine(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY, pWidth, pHeight, Common.CONTEXT.getVertexBufferObjectManager());
		
		if(LINE_SEPARATION == 0){
			DisplayMetrics dm = Common.getDisplayMetrics();
			
			// Worked out only while the value is still 0, then shared by every instance:
			// heightPixels / 32 is integer division, and the result is multiplied by CAMERA_HEIGHT
			// / heightPixels.
			LINE_SEPARATION =  dm.heightPixels / 32 * (Common.CAMERA_HEIGHT / dm.heightPixels);
		}
	}

	public static void drawNoteBookLines(Entity entity,float width,float height){
		drawNoteBookLines(entity, width, height,true);
    }
    
	public static void drawNoteBookLines(Entity entity,float width,float height,boolean drawMarginLine){ 
		//Encontrar las líneas visibles, y reciclarlas
    	int childCount = entity.getChildCount();
		for(int i = childCount - 1;i >= 0 ;i--){
			Entity child = (Entity) entity.getChild(i);
			// Only NotebookLine children that are visible go back to the pool; other children of
			// the entity are left untouched.
			if(child instanceof NotebookLine && child.isVisible()){
				NOTEBOOK_LINE_POOL.recyclePoolItem((NotebookLine) child);
			}	
		}
		
		//Dibujar las líneas horizontales
		for(float i=LINE_SEPARATION;i<height;i+=LINE_SEPARATION){
			NotebookLine r = NOTEBOOK_LINE_POOL.obtainPoolItem();
			
			r.setPosition(0,i);
			r.setSize(width, 2);

			// A pooled line that already has a parent is not attached again; only lines without a
			// parent are attached.
			if(r.getParent() == null)
				entity.attachChild(r);
		}
		
		//Dibujar las líneas verticales
		for(float i=LINE_SEPARATION;i<width;i+=LINE_SEPARATION){
			// With width 480 and a separation of 40, this places full-height lines at x = 40, 80 …
			// 440, eleven in all. No line is placed at x = 0.
			NotebookLine r = NOTEBOOK_LINE_POOL.obtainPoolItem();
			
			r.setPosition(i,0);
			r.setSize(2,height);
			
			if(r.getParent() == null)
				entity.attachChild(r);
		}
		
		if(drawMarginLine){
			NotebookLine r = NOTEBOOK_LINE_POOL.obtainPoolItem();
			
			// The margin sits four separations in from the left, is 3 pixels wide and is tinted
			// red.
			r.setPosition(4 * LINE_SEPARATION,0);
			r.setSize(3,height);
			r.setColor(0.9f, 0.4f, 0.4f);
			
			if(r.getParent() == null)
				entity.attachChild(r);
		}
    }
}
