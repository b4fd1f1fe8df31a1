/*
 * Builds a modal message panel: a dimmed full-camera backdrop, an offset shadow, a light panel
 * with notebook lines, text and an OK button. The constructor creates the two panel rectangles at
 * zero size. onShow measures the text, clamps the panel size, and then places the panel, shadow,
 * text and button in that order, because each later position reads the panel's size or position.
 * init must supply the OK texture before any instance is built.
 */
package com.tallevel.doodlejuggle.scenes.dialogs;

import com.tallevel.doodlejuggle.Common;
import com.tallevel.doodlejuggle.entities.NotebookLine;
import com.tallevel.doodlejuggle.entities.UI.AlignedText;
import com.tallevel.doodlejuggle.entities.UI.AnimatedButton;
import com.tallevel.doodlejuggle.scenes.BaseScene;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.HorizontalAlign;

public class DialogMessageScene extends BaseScene {
    protected static ITextureRegion OK_TEXTURE_REGION;

    protected Rectangle mBackgroundShadowShape;
    protected Rectangle mBackgroundShape;
    protected AlignedText mTextSprite;
    protected AnimatedButton mOkButton;
    /**
     * Panel padding: the width gets the full PADDING_H, and the height gets PADDING_V plus half of
     * it again when the OK button is shown.
     */
    protected static final float PADDING_H = 48;
    protected static final float PADDING_V = 40;
    protected static final float MIN_HEIGHT = 200;
    protected static final float MIN_WIDTH = 320;
    protected Runnable mOnOkClick;

    public static void init(ITextureRegion okTextureRegion){
        OK_TEXTURE_REGION = okTextureRegion;
    }

    public DialogMessageScene() {
        this(null);
    }

    public DialogMessageScene(String text){
        super(null,  false,  false);

        if (OK_TEXTURE_REGION == null){
            throw new IllegalStateException("DialogMessageScene class not initialized");
        }

        // background
        {
            // A translucent black rectangle covers the whole camera, dimming the scene behind the
            // dialog.
            Rectangle background = new Rectangle(
                    0,
                    0,
                    Common.CAMERA_WIDTH,
                    Common.CAMERA_HEIGHT,
                    Common.CONTEXT.getVertexBufferObjectManager());
            background.setColor(0, 0, 0);
            background.setAlpha(0.6f);
            this.attachChild(background);
        }

        // background shadow
        mBackgroundShadowShape = new Rectangle(
                0,
                0,
                0,
                0,
                Common.CONTEXT.getVertexBufferObjectManager());
        // Both panel rectangles skip per-frame updates; onShow is the only place they are resized
        // or moved.
        mBackgroundShadowShape.setIgnoreUpdate(true);
        mBackgroundShadowShape.setColor(0, 0, 0);
        mBackgroundShadowShape.setAlpha(0.7f);
        this.attachChild(mBackgroundShadowShape);

        mBackgroundShape = new Rectangle(
                0,
                0,
                0,
                0,
                Common.CONTEXT.getVertexBufferObjectManager());
        mBackgroundShape.setIgnoreUpdate(true);
        mBackgroundShape.setColor(0.9f, 0.9f, 0.9f);
        this.attachChild(mBackgroundShape);

        mTextSprite = new AlignedText(
                Common.CAMERA_WIDTH * 0.5f,
                0,
                AlignedText.Size.BIG,
                text,
                HorizontalAlign.CENTER,
                200);
        // Provisional vertical placement only; onShow replaces it once the panel's position is
        // known.
        mTextSprite.setPosition((Common.CAMERA_HEIGHT - mTextSprite.getHeight()) * 0.5f - 70);
        this.attachChild(mTextSprite);

        // ok button
        mOkButton = new AnimatedButton(0,0,
                new Sprite(0, 0, OK_TEXTURE_REGION, Common.CONTEXT.getVertexBufferObjectManager()),
                AnimatedButton.ButtonType.SMALL);
        mOkButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                if (mOnOkClick != null){
                    mOnOkClick.run();
                }
                // The callback runs before the dialog is cleared from its parent.
                mParentScene.clearChildScene();
            }

        });
        attachChild(mOkButton,  true,  false);
    }

    public void setText(String text){
        mTextSprite.setText(text);
    }

    public void setOnOkClick(Runnable onOkClick){
        mOnOkClick = onOkClick;
    }

    public void onShow(){
        super.onShow();

        // Resetting the scale makes getWidthScaled report the natural width, not a shrink left
        // over from an earlier show.
        mTextSprite.setScale(1.0f);
        // The width is the text width plus padding, clamped to [320, PLAYFIELD_WIDTH - 64]; for
        // example, text 200 wide gives 248, which is raised to 320.
        float width = mTextSprite.getWidthScaled() + PADDING_H;
        if (width < MIN_WIDTH){
            width = MIN_WIDTH;
        }
        else if (width > Common.PLAYFIELD_WIDTH - 64){
            width = Common.PLAYFIELD_WIDTH - 64;
        }

        // Text too wide for the clamped panel is scaled down to fit. For example, text 1000 wide
        // in a 700-wide panel gets a scale of 700 / 1048, about 0.67.
        if (mTextSprite.getWidth() + PADDING_H > width) {
            mTextSprite.setScale(width / (mTextSprite.getWidth() + PADDING_H));
        }

        // For example, text 60 high with a visible button 64 high gives 40 + 60 + 64 + 20 = 184,
        // which is raised to MIN_HEIGHT 200.
        float height = PADDING_V + mTextSprite.getHeightScaled() + (mOkButton.isVisible() ? mOkButton.getHeight() + PADDING_V / 2 : 0);
        if (height < MIN_HEIGHT){
            height = MIN_HEIGHT;
        }
        else if (height > Common.PLAYFIELD_HEIGHT - 64){
            height = Common.PLAYFIELD_HEIGHT - 64;
        }

        mBackgroundShape.setSize(width, height);
        mBackgroundShape.setPosition(
                Common.CAMERA_WIDTH * 0.5f - mBackgroundShape.getWidth() * 0.5f,
                Common.CAMERA_HEIGHT * 0.5f - mBackgroundShape.getHeight() * 0.5f
        );

        // The notebook lines are drawn onto the panel at its final size, so this step must follow
        // setSize.
        NotebookLine.drawNoteBookLines(mBackgroundShape,mBackgroundShape.getWidth(), mBackgroundShape.getHeight(),false);

        // The shadow matches the panel's size and is offset by 10 units on each axis, which leaves
        // a visible edge.
        mBackgroundShadowShape.setSize(mBackgroundShape.getWidth(), mBackgroundShape.getHeight());
        mBackgroundShadowShape.setPosition(
                mBackgroundShape.getX() - 10,
                mBackgroundShape.getY() + 10);

        // The text sits half the vertical padding below the panel top. The formula subtracts half
        // the height lost to scaling, which corrects for a scaled text whose bounds stay at the
        // unscaled height.
        mTextSprite.setPosition(
                mBackgroundShape.getY() + PADDING_V / 2 - (mTextSprite.getHeight() - mTextSprite.getHeightScaled()) * 0.5f  );

        // The OK button sits in the panel's bottom-right corner, inset by half of each padding.
        mOkButton.setPosition(
                mBackgroundShape.getX() + mBackgroundShape.getWidth() - mOkButton.getWidth() - PADDING_H / 2,
                mBackgroundShape.getY() + mBackgroundShape.getHeight() - mOkButton.getHeight() - PADDING_V / 2);
    }

    public void onHide(){
        super.onHide();
    }
}
