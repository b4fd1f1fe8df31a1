/*
 * Color picker that lays out a 4x4 grid of previews, each tinted with a ColorManager color.
 * Touching a preview moves one shared marker sprite onto it, switches the current color and plays
 * a click. The marker starts over the preview whose index matches the current color.
 */
package com.tallevel.doodlejuggle.scenes;

import com.tallevel.doodlejuggle.ColorManager;
import com.tallevel.doodlejuggle.Common;
import com.tallevel.doodlejuggle.R;
import com.tallevel.doodlejuggle.Sounds;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;

public class ColorSelectionScene extends BaseScene {
	
	private static ITextureRegion PREVIEW_TEXTURE_REGION;
	private static ITextureRegion SELECTED_TEXTURE_REGION;
	
	public static void init(
			ITextureRegion previewTextureRegion,
			ITextureRegion selectedTextureRegion) {
		PREVIEW_TEXTURE_REGION = previewTextureRegion;
		SELECTED_TEXTURE_REGION = selectedTextureRegion;
	}
	
	public ColorSelectionScene() { 
		super(Common.CONTEXT.getString(R.string.color_select), false, true);

		if (PREVIEW_TEXTURE_REGION == null || SELECTED_TEXTURE_REGION == null)
			throw new IllegalStateException("Class ColorSelectionScene has not been initialized");
		
        // Four 64-pixel cells take 256, with 30 of margin on each side, and the rest is split into
        // 3 gaps; for a width of 480 this gives (480 - 60 - 256) / 3 ≈ 54.67.
        final float hInc = (Common.CAMERA_WIDTH - 60f - 256f) / 3f;
        
        // Same split vertically, with 320 reserved (the grid starts at y = 160); for a height of
        // 800 this gives (800 - 320 - 256) / 3 ≈ 74.67.
        final float vInc = (Common.CAMERA_HEIGHT - 320f - 256f) / 3f;
        
        final Sprite selectedSprite = new Sprite(0, 0, SELECTED_TEXTURE_REGION,
        		Common.CONTEXT.getVertexBufferObjectManager());
        
        ColorManager.addEntity(selectedSprite);
                
        attachChild(selectedSprite);
        
        // 4x4 grid of color previews, 64px cells plus the computed spacing
        for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
    			// Indices run across each row and wrap when there are fewer than 16 colors; with
    			// 10 colors, cell i=3, j=2 gets (8 + 3) % 10 = 1.
    			final int colorIndex = (j * 4 + i) % ColorManager.getColorCount();

    			// x = i*64 + 30 + i*hInc; for i=2 and hInc ≈ 54.67 that is 128 + 30 + 109.3 ≈
    			// 267.3.
    			final Sprite preview = new Sprite(
						i % 4 * 64f + (30f + i % 4 * hInc),
						j % 4 * 64f + (160f + j % 4 * vInc),
					PREVIEW_TEXTURE_REGION,
				Common.CONTEXT.getVertexBufferObjectManager()) {
        			@Override
        			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {						
						if (pSceneTouchEvent.isActionDown()) {
							// Centers the marker on the preview, 3 pixels lower.
							selectedSprite.setPosition(
									getX() + getWidth() * 0.5f - selectedSprite.getWidth() * 0.5f,
									3 + getY() + getHeight() * 0.5f - selectedSprite.getHeight() * 0.5f
									);
							
							ColorManager.switchColor(colorIndex);
							
							Sounds.BUTTON_CLICK.play();
						}
						
        				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
        			}
        		};
	    		preview.setColor(ColorManager.getColor(colorIndex));
	    		this.registerTouchArea(preview);
	    		this.attachChild(preview);
	    		
    			// When colors repeat, the last matching preview in loop order keeps the marker.
    			if (colorIndex == ColorManager.getCurrentColorIndex())
    				selectedSprite.setPosition(
    						preview.getX() + preview.getWidth() * 0.5f - selectedSprite.getWidth() * 0.5f,
    						3 + preview.getY() + preview.getHeight() * 0.5f - selectedSprite.getHeight() * 0.5f
    						);
			}
        }        
	}
}
