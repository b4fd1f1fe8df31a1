/*
 * Builds a scene painted light grey and ruled with notebook lines across the camera area.
 */
package com.tallevel.doodlejuggle.scenes;

import com.tallevel.doodlejuggle.Common;
import com.tallevel.doodlejuggle.entities.NotebookLine;

import org.andengine.entity.scene.background.Background;

public class BackgroundScene extends BaseScene {
	
	public BackgroundScene(){		
		super(null, false, false);
		this.setBackgroundEnabled(true);	
		this.setBackground(new Background(0.9f, 0.9f, 0.9f));    
		// Lines are sized from the camera dimensions so they span the visible screen.
		NotebookLine.drawNoteBookLines(this, Common.CAMERA_WIDTH, Common.CAMERA_HEIGHT);
	}
	
}
