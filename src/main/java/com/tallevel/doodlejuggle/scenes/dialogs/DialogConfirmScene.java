/*
 * Adds a cancel button to the message dialog, which the caller wires with setOnCancelClick. This
 * class's init and DialogMessageScene's init must both run before construction, because each
 * constructor throws IllegalStateException when its texture region is missing. onShow lets the
 * parent size and place everything, then rearranges the two buttons.
 */
package com.tallevel.doodlejuggle.scenes.dialogs;

import com.tallevel.doodlejuggle.Common;
import com.tallevel.doodlejuggle.entities.UI.AnimatedButton;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;

public class DialogConfirmScene extends DialogMessageScene{
    protected static ITextureRegion CANCEL_TEXTURE_REGION;
    protected AnimatedButton mCancelButton;
    protected Runnable mOnCancelClick;

    public static void init(ITextureRegion cancelTextureRegion){
        CANCEL_TEXTURE_REGION = cancelTextureRegion;
    }

    public DialogConfirmScene() {
        this("");
    }

    public DialogConfirmScene(String text) {
        super(text);

        if (CANCEL_TEXTURE_REGION == null){
            throw new IllegalStateException("DialogConfirmScene class not initialized");
        }

        // cancel button
        mCancelButton = new AnimatedButton(0,0,
                new Sprite(0, 0, CANCEL_TEXTURE_REGION, Common.CONTEXT.getVertexBufferObjectManager()),
                AnimatedButton.ButtonType.SMALL);
        // Cancel runs the optional callback first, then closes the dialog by clearing the parent
        // scene's child scene, just as OK does.
        mCancelButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                if (mOnCancelClick != null){
                    mOnCancelClick.run();
                }
                mParentScene.clearChildScene();
            }

        });
        attachChild(mCancelButton,  true,  false);
    }

    public void setOnCancelClick(Runnable onCancelClick){
        mOnCancelClick = onCancelClick;
    }

    public void onShow(){
        super.onShow();
        // The cancel button takes the OK button's bottom-right spot, which the parent just
        // computed; OK then moves to the panel's left edge plus half the horizontal padding.
        mCancelButton.setPosition(mOkButton.getX(),mOkButton.getY());
        mOkButton.setPosition(mBackgroundShape.getX() + PADDING_H / 2, mOkButton.getY());
    }
}
