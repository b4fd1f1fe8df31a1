/*
 * Base for the game's screens and dialogs. initTextures must run before any subclass is built, and
 * the constructor then optionally adds a back button and a title. Scene changes go through
 * switchToScene, c1 and T0, which call onHide on the scene being left and onShow on the one being
 * entered before the engine call runs. The back key and the back button both lead to handleBack,
 * which may ask for confirmation through a reused ConfirmDialog before goBack returns to
 * previousScene or finishes the activity. showConfirmDialog and showMessageDialog refuse to open
 * from inside a MessageDialog and, unless told to continue, while one is already current.
 */
package app.scene;

import android.view.KeyEvent;

import com.tallevel.doodlejuggle.DoodleJuggleActivity;
import com.tallevel.doodlejuggle.GameConfig;
import com.tallevel.doodlejuggle.free.R;

import java.util.ArrayList;

import app.dialog.ConfirmDialog;
import app.dialog.MessageDialog;
import app.objects.SceneDecorator;
import ui.widget.AlignedText;
import ui.widget.AnimatedButton;

public abstract class BaseScene extends y.d_2 implements y.b_2 {
    /**
     * Shared by every scene instance. The constructor throws IllegalStateException while
     * sTextureMain is still null, but sTextureSecondary is not checked.
     */
    protected static z0.b_2 sTextureMain;
    protected static z0.b_2 sTextureSecondary;
    /**
     * Target of goBack; when it is null, goBack finishes the activity instead. It is set through
     * setPrevious.
     */
    protected BaseScene previousScene;
    /**
     * Created by showMessageDialog on first use and reused for later messages, with only the text
     * and callback replaced.
     */
    protected MessageDialog messageDialog;
    protected ConfirmDialog confirmDialog;
    protected AlignedText titleLabel;
    /**
     * Assigned only for scenes that are not a MessageDialog. When true, handleBack asks for
     * confirmation before calling goBack.
     */
    protected boolean exitConfirm = false;
    /**
     * Passed to c1 as the third argument whenever a dialog is shown. GameBaseScene.startGame sets
     * it back to true.
     */
    protected boolean transitionAnimated = true;
    /**
     * Set by the g0 override the first time an AnimatedButton is attached, which lets K skip
     * scanning children in scenes without buttons.
     */
    protected boolean hasButtons = false;
    protected boolean hasBackButton;
    protected AnimatedButton backButton;

    public BaseScene(final String title, boolean exitConfirm, boolean hasBackButton) {
        if (sTextureMain == null) {
            throw new IllegalStateException("BaseScene class not initialized");
        }

        e1(this);

        d1();
        // Instances of MessageDialog are told apart here: for them exitConfirm keeps its default
        // of false, and neither a1 nor SceneDecorator.decorate runs.
        boolean notDialog = !(this instanceof MessageDialog);
        b1(notDialog);

        if (notDialog) {
            this.exitConfirm = exitConfirm;
            a1(new z.a_2(
                0.9f,
                0.9f,
                0.9f
            ));

            SceneDecorator.decorate(this, GameConfig.scale, GameConfig.designWidth, true);
        }

        this.hasBackButton = hasBackButton;

        // The button sits at x 10.5 and y = GameConfig.offsetY - 120. It is created with
        // N0(false), and only setPrevious later passes true, once hasBackButton is set and a
        // previous scene is present.
        if (hasBackButton) {
            backButton = new AnimatedButton(
                    10.5f,
                    GameConfig.offsetY - 120.0f,
                    new b0.d_2(
                            0.0f,
                            0.0f,
                            sTextureMain,
                            DoodleJuggleActivity.getInstance().r()
                    ),
                    AnimatedButton.ButtonSize.SMALL
            );
            backButton.N0(false);
            // The click runnable calls handleBack on this scene, which is the same path the
            // hardware back key takes in handleKeyDown.
            final BaseScene self = this;
            backButton.setClickAction(new Runnable() {
                @Override
                public void run() {
                    self.handleBack();
                }
            });
            backButton.O0(100);
            attachSprite(backButton, true);
        }

        // A null or empty title adds no label; setTitle applies the same check again.
        if (title != null && !title.isEmpty()) {
            setTitle(title);
        }

        P0();
    }

    /**
     * Must be called before the first BaseScene is built, because until then every constructor
     * throws.
     */
    public static void initTextures(z0.b_2 textureMain,
                                    z0.b_2 textureSecondary) {
        sTextureMain = textureMain;
        sTextureSecondary = textureSecondary;
    }

    @Override
    public boolean K(y.d_2 sender, k0.a_2 e) {
        // Only when hasButtons is set and e.h() is true does every AnimatedButton child get
        // deselect and the event count as handled. In all other cases K returns false.
        if (hasButtons && e.h()) {
            ArrayList<u.b_2> buttons = E0(new u.c_2() {
                @Override
                public boolean a(u.b_2 child) {
                    return child instanceof AnimatedButton;
                }
            });

            final int buttonsCount = buttons.size();

            for (int i = 0; i < buttonsCount; i++) {
                ((AnimatedButton) buttons.get(i)).deselect();
            }

            return true;
        }

        return false;
    }

    @Override
    public void T0() {
        // The scene returned by U0 gets onHide before super.T0 runs.
        if (U0() instanceof BaseScene) {
            ((BaseScene) U0()).onHide();
        }
        super.T0();
    }

    @Override
    public void c1(y.d_2 scene, boolean callOnActivate, boolean callOnDeactivate, boolean clearCurrent) {
        // The scene leaving (from U0) gets onHide and the incoming scene gets onShow, and both
        // happen before super.c1 receives the arguments unchanged.
        if (U0() instanceof BaseScene) {
            ((BaseScene) U0()).onHide();
        }
        if (scene instanceof BaseScene) {
            ((BaseScene) scene).onShow();
        }
        super.c1(scene, callOnActivate, callOnDeactivate, clearCurrent);
    }

    @Override
    public void g0(u.b_2 child) {
        super.g0(child);

        // The flag is never cleared anywhere in this class.
        if (!hasButtons && child instanceof AnimatedButton) {
            hasButtons = true;
        }
    }

    public void attachSprite(final b0.d_2 sprite, boolean touchable) {
        attachSpriteAligned(sprite, touchable, false);
    }

    /**
     * With centered true, x becomes scale·0.5 minus half of sprite.f() while y keeps w0(). For
     * scale 480 and f() 100, the sprite lands at x 190. A touchable sprite is also passed to Z0
     * after g0.
     */
    public void attachSpriteAligned(final b0.d_2 sprite, boolean touchable, boolean centered) {
        if (centered) {
            sprite.I(
                GameConfig.scale * 0.5f - sprite.f() * 0.5f,
                sprite.w0()
            );
        }

        g0(sprite);
        if (touchable) {
            Z0(sprite);
        }
    }

    protected void handleBack() {
        // Runs p0 for every index from q0() - 1 down to 0 before any navigation decision is made.
        for (int i = q0() - 1; i >= 0; i--) {
            p0(i);
        }

        // No navigation happens while U0() is a MessageDialog. Otherwise exitConfirm decides
        // between a confirm dialog with no cancel action and an immediate goBack.
        if (U0() == null || !(U0() instanceof MessageDialog)) {
            if (exitConfirm) {
                showConfirm(
                    GameConfig.context.getString(R.string.exit_confirm),
                        new Runnable() {
                            @Override
                            public void run() {
                                goBack();
                            }
                        },
                    null
                );
            }
            else {
                goBack();
            }
        }
    }

    public void goBack() {
        if (this.previousScene != null) {
            switchToScene(this.previousScene);
        }
        else {
            DoodleJuggleActivity.getInstance().finish();
        }
    }

    /**
     * Calls onHide on this scene and onShow on the target before the activity's m().C switch.
     * Unlike c1, it does not touch U0().
     */
    public void switchToScene(BaseScene scene) {
        onHide();
        if (scene instanceof BaseScene) {
            ((BaseScene) scene).onShow();
        }

        DoodleJuggleActivity.getInstance().m().C(scene);
    }

    public void onHide() {
        if (GameConfig.debug) {
            GameConfig.logDebug("onHide(): " + this.getClass().getName());
        }
    }

    /**
     * Only the ACTION_DOWN of the back key is consumed; the matching key-up and all other keys
     * return false.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (    event.getAction() == KeyEvent.ACTION_DOWN &&
                keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }

        return false;
    }

    public void onShow() {
        if (GameConfig.debug) {
            GameConfig.logDebug("onShow(): " + this.getClass().getName());
        }
    }

    /**
     * backButton.N0 receives hasBackButton && scene != null, so passing null resets it to false.
     */
    public void setPrevious(BaseScene scene) {
        previousScene = scene;
        if (backButton != null) {
            backButton.N0(
                hasBackButton &&
                previousScene != null
            );
        }
    }

    /**
     * The label is built on the first non-empty call, and later calls only replace its text
     * through q1. A null or empty text leaves an existing label unchanged.
     */
    public void setTitle(String text) {
        if (text != null && !text.isEmpty()) {
            if (titleLabel == null) {
                titleLabel = new AlignedText(
                    0.5f * GameConfig.scale,
                    0.0f,
                    text,
                    f1.b_2.CENTER,
                    60
                );
                titleLabel.L0(true);
                titleLabel.v1(25.0f);
                g0(titleLabel);
            }
            else {
                titleLabel.q1(text);
            }
        }
    }

    public void showConfirm(String question,
                            final Runnable onConfirm,
                            final Runnable onCancel) {
        showConfirmDialog(question, false, onConfirm, onCancel);
    }

    /**
     * Dialogs cannot open further dialogs. When a MessageDialog is already current, the request is
     * dropped unless continueCurrentDialog is true. In that case T0 runs first, and through the
     * override above, onHide reaches that dialog.
     */
    public void showConfirmDialog(String question,
                                  boolean continueCurrentDialog,
                                  final Runnable onConfirm,
                                  final Runnable onCancel) {
        if (this instanceof MessageDialog) {
            return;
        }

        if (U0() instanceof MessageDialog) {
            if (!continueCurrentDialog) {
                return;
            } else {
                T0();
            }
        }

        // One ConfirmDialog per scene is reused. Both callbacks are overwritten every time, so a
        // null onCancel also clears an earlier cancel action.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(question);
        }
        else {
            confirmDialog.setText(question);
        }

        confirmDialog.setOnConfirm(onConfirm);
        confirmDialog.setOnCancel(onCancel);

        // c1 receives false, transitionAnimated and true; the override calls onHide and onShow
        // before passing them on.
        c1(confirmDialog, false, transitionAnimated,true);
    }

    public void showMessage(String message, final Runnable callback) {
        showMessageDialog(message, false, callback);
    }

    /**
     * Uses the same gating and dialog reuse as showConfirmDialog, but with a single confirm
     * callback.
     */
    public void showMessageDialog(String message, boolean continueCurrentDialog, final Runnable callback) {
        if (this instanceof MessageDialog) {
            return;
        }

        if (U0() instanceof MessageDialog) {
            if (!continueCurrentDialog) {
                return;
            } else {
                T0();
            }
        }

        if (messageDialog == null) {
            messageDialog = new MessageDialog(message);
        }
        else {
            messageDialog.setText(message);
        }

        messageDialog.setOnConfirm(callback);

        c1(messageDialog, false, transitionAnimated,true);
    }
}
