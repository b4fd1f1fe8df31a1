/*
 * Shared gameplay for the juggling modes. The constructor builds a physics world, the ball, a
 * touch-following paddle sprite, four walls with the floor kept in a field, and score labels
 * paired with digit counters. Each qualifying touch in K moves the paddle onto the touch point and
 * tests it against the ball. On a hit it pushes the ball, counts a bounce and calls onBallCaught;
 * on a miss it only plays an effect, and both cases place a pooled bubble. beginContact ends a
 * combo at a floor contact after at least one bounce, calling onComboEnded. startGame must run
 * before each round to reset physics, counters and pooled sprites.
 */
package app.scene;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.tallevel.doodlejuggle.DoodleJuggleActivity;
import com.tallevel.doodlejuggle.GameConfig;
import com.tallevel.doodlejuggle.GameConfig.LeaderboardMode;
import com.tallevel.doodlejuggle.free.R;

import java.util.ArrayList;

import app.game.GameSprites;
import app.objects.Ball;
import app.objects.BubbleItem;
import app.objects.Wall;
import pool.BubbleItemPool;
import pool.PoolableSprite;
import ui.widget.AlignedText;
import ui.widget.DigitCounter;

public abstract class GameBaseScene extends BaseScene implements ContactListener {
    protected static z0.b_2 sGameTextures;
    protected h0.e_2 mPhysicsWorld;
    protected Ball mBall;
    protected w.a_2 mPaddle;
    protected BubbleItemPool mObjectPool;
    protected Wall mFloor;
    protected AlignedText mScoreLabel;
    protected AlignedText mRivalLabel;
    protected AlignedText mYourRecordLabel;
    protected AlignedText mWorldRecordLabel;
    protected DigitCounter mScoreCounter;
    protected DigitCounter mRivalCounter;
    protected DigitCounter mYourRecordCounter;
    protected DigitCounter mWorldRecordCounter;
    /**
     * Stored best for the current mode, loaded in startGame. The record counter shows the larger
     * of it and mScore.
     */
    protected int mHighScore;
    /**
     * Private, so subclasses change it only through setScore, which also refreshes the counters.
     */
    private int mScore;
    /**
     * Hits since the last floor contact. beginContact resets it to 0 before calling onComboEnded.
     */
    protected int mBounceCount;
    protected LeaderboardMode mGameMode;

    public GameBaseScene() {
        // No title, exit confirmation on, and no back button.
        super(
            null,
            true,
            false
        );

        if (GameBaseScene.sGameTextures == null) {
            throw new IllegalStateException("GameBaseScene has not been initialized");
        }

        // gravity is 1.5 times standard gravity
        mPhysicsWorld = new h0.a_2(
                GameConfig.fps,
                new Vector2(
                        0,
                        14.709975f
                ),
                false,
                GameConfig.maxJuggles,
                GameConfig.playerCount
        );
        mPhysicsWorld.e(this);

        // The ball starts at (200, 0) here; startGame later moves its body to the middle, just
        // above the floor.
        attachSprite(
                mBall = new Ball(
                        200.0f,
                        0.0f,
                        mPhysicsWorld
                ),
                true
        );
        // mPaddle is a 16 by 32 w.a_2 that K recenters on each qualifying touch. N0 gets true only
        // when GameConfig.debug is set.
        w.a_2 cInput = new w.a_2(
                0,
                0,
                16.0f,
                32.0f,
                DoodleJuggleActivity.getInstance().r()
        );
        cInput.K0(p1.a_2.i);

        if (GameConfig.debug) {
            cInput.N0(true);
        }
        else {
            cInput.N0(false);
        }

        g0(
                mPaddle = cInput
        );

        mObjectPool = new BubbleItemPool();

        // The side walls start at y = -3·offsetY and take 4·offsetY as their third argument; the
        // sum, -3·offsetY + 4·offsetY, equals offsetY, the y given to mFloor. With offsetY 800 the
        // values are -2400 and 3200. The ceiling uses the same -3·offsetY.
        float totalOffsetFactor = 4;
        float offsetFactor = totalOffsetFactor - 1;

        g0(
                new Wall(
                        0.0f,
                        -GameConfig.offsetY * offsetFactor,
                        GameConfig.offsetY * totalOffsetFactor,
                        Wall.Orientation.Vertical,
                        mPhysicsWorld
                )
        );

        g0(
                new Wall(
                        GameConfig.offsetX,
                        -GameConfig.offsetY * offsetFactor,
                        GameConfig.offsetY * totalOffsetFactor,
                        Wall.Orientation.Vertical,
                        mPhysicsWorld
                )
        );

        g0(
                new Wall(
                        0.0f,
                        -GameConfig.offsetY * offsetFactor,
                        GameConfig.offsetX,
                        Wall.Orientation.Horizontal,
                        mPhysicsWorld
                )
        );

        // Kept in a field because beginContact compares body user data with this exact reference.
        mFloor = new Wall(
                0.0f,
                GameConfig.offsetY,
                GameConfig.offsetX,
                Wall.Orientation.Horizontal,
                mPhysicsWorld
        );
        g0(
                mFloor
        );

        AlignedText.TextSize labelSize = AlignedText.TextSize.SMALL;
        final float scoreRightOffset = 10.0f;

        // All labels are right-aligned. Rival and your-record share the row under the score label,
        // and startGame shows only the record pair there; the world record sits one row further
        // down.
        mScoreLabel = new AlignedText(
            0.0f,
            -5.0f,
            labelSize,
            GameConfig.context.getString(R.string.score) + ": ",
            f1.b_2.RIGHT,
            AlignedText.getTextLength(GameConfig.context.getString(R.string.score) + ": ")
        );
        mRivalLabel = new AlignedText(
            mScoreLabel.v0(),
            mScoreLabel.w0() + mScoreLabel.b(),
            labelSize,
            GameConfig.context.getString(R.string.rival) + ": ",
            f1.b_2.RIGHT,
            AlignedText.getTextLength(GameConfig.context.getString(R.string.rival) + ": ")
        );
        mYourRecordLabel = new AlignedText(
                mScoreLabel.v0(),
                mScoreLabel.w0() + mScoreLabel.b(),
                labelSize,
                GameConfig.context.getString(R.string.your_record) + ": ",
                f1.b_2.RIGHT,
                AlignedText.getTextLength(GameConfig.context.getString(R.string.your_record) + ": ")
        );
        mWorldRecordLabel = new AlignedText(
                mScoreLabel.v0(),
                mYourRecordLabel.w0() + mYourRecordLabel.b(),
                labelSize,
                GameConfig.context.getString(R.string.world_record) + ": ",
                f1.b_2.RIGHT,
                AlignedText.getTextLength(GameConfig.context.getString(R.string.world_record) + ": ")
        );

        g0(mScoreLabel);
        g0(mRivalLabel);
        g0(mYourRecordLabel);
        g0(mWorldRecordLabel);

        // Each counter is anchored at x = scale - 10 on its label's y, and updateScoreLabels then
        // positions each label from its counter's width.
        mScoreCounter = new DigitCounter(
                10,
                AlignedText.getFont(labelSize),
                GameConfig.scale - scoreRightOffset,
                mScoreLabel.w0(),
                1.0f
        );
        mRivalCounter = new DigitCounter(
                10,
                AlignedText.getFont(labelSize),
                GameConfig.scale - scoreRightOffset,
                mRivalLabel.w0(),
                1.0f
        );
        mYourRecordCounter = new DigitCounter(
                10,
                AlignedText.getFont(labelSize),
                GameConfig.scale - scoreRightOffset,
                mYourRecordLabel.w0(),
                1.0f
        );
        mWorldRecordCounter = new DigitCounter(
                10,
                AlignedText.getFont(labelSize),
                GameConfig.scale - scoreRightOffset,
                mWorldRecordLabel.w0(),
                1.0f
        );

        g0(mScoreCounter);
        g0(mRivalCounter);
        g0(mYourRecordCounter);
        g0(mWorldRecordCounter);
    }

    public static void initGameTextures(z0.b_2 textureGame) {
        sGameTextures = textureGame;
    }

    @Override
    protected void A0(float dt) {
        super.A0(dt);
    }

    protected void setScore(int score) {
        mScore = score;
        updateScoreLabels();
    }

    protected void updateScoreLabels() {
        // Each label's x = counter x + getTotalWidth() - a() - 8, recomputed on every update. For
        // example, counter x 470, total width 40 and a() 20 give 482.
        mScoreCounter.setValue(mScore);
        mScoreLabel.I(
                mScoreCounter.v0() + mScoreCounter.getTotalWidth() - mScoreCounter.a() - 8,
                mScoreLabel.w0()
        );
        // Shows max(mHighScore, mScore), so the record rises during play once the score passes the
        // stored best: a best of 12 and a score of 15 show 15.
        mYourRecordCounter.setValue(Math.max(mHighScore, mScore));
        mYourRecordLabel.I(
                mYourRecordCounter.v0() + mYourRecordCounter.getTotalWidth() - mYourRecordCounter.a() - 8,
                mYourRecordLabel.w0()
        );
        mWorldRecordCounter.N0(false);
        mWorldRecordLabel.N0(mWorldRecordCounter.X());
        if (mWorldRecordCounter.X()) {
            mWorldRecordCounter.setValue(0);
            mWorldRecordLabel.I(
                    mWorldRecordCounter.v0() + mWorldRecordCounter.getTotalWidth() - mWorldRecordCounter.a() - 8,
                    mWorldRecordLabel.w0()
            );
        }
    }

    @Override
    public boolean K(y.d_2 sender, k0.a_2 e) {
        // Only events where e.g() is true count, and nothing here runs while the ball body is
        // inactive.
        if (e.g() && mBall.getBody().isActive()) {
            // Centers mPaddle on the point (e.d(), e.e()).
            mPaddle.I(
                e.d() - mPaddle.a() * 0.5f,
                e.e() - mPaddle.b() * 0.5f
            );

            boolean outCollision = mPaddle.Z0(mBall);

            // A bubble is taken from the pool for every qualifying event, whether it is a hit or a
            // miss.
            BubbleItem itemBubble = (BubbleItem) mObjectPool.b();

            if (outCollision) {
                GameSprites.frameSprites[
                    GameConfig.randomBetween(
                        0,
                        GameSprites.frameSprites.length - 1
                    )
                ].g();

                itemBubble.setHit(true);
                // hit receives the horizontal distance from the ball's v0() to the touch x.
                // mBounceCount is raised before onBallCaught, so subclasses see the new count.
                mBall.hit(e.d() - mBall.v0());
                mBounceCount++;

                onBallCaught(e.d(), e.e());
            }
            else {
                GameSprites.animationSprites[
                    GameConfig.randomBetween(
                        0,
                        GameSprites.animationSprites.length - 1
                    )
                ].g();

                itemBubble.setHit(false);
            }
            itemBubble.I(
                e.d() - itemBubble.a() * 0.5f,
                e.e() - itemBubble.b() * 0.5f
            );
            itemBubble.show();

            // Pooled bubbles may already be children from an earlier touch, so g0 runs only for
            // those whose H() is not this scene.
            if (itemBubble.H() != this) {
                g0(itemBubble);
            }

            P0();
        }

        // BaseScene.K still runs afterwards, so the button deselect behavior also applies here.
        return super.K(sender, e);
    }

    @Override
    public void beginContact(Contact contact) {

        // Once the score is above zero, any contact involving a Wall, the floor included, calls
        // g() on GameSprites.buttonSprite.
        if (mScore > 0) {
            if (    (contact.getFixtureA().getBody().getUserData() instanceof Wall) ||
                    (contact.getFixtureB().getBody().getUserData() instanceof Wall)) {

                GameSprites.buttonSprite.g();
            }
        }

        // A combo ends at the first floor contact after at least one hit. The count is cleared
        // before onComboEnded, so overrides see mBounceCount as 0 and read the result through
        // getScore.
        if (mBounceCount > 0) {
            if (    contact.getFixtureA().getBody().getUserData() == mFloor ||
                    contact.getFixtureB().getBody().getUserData() == mFloor) {

                mBounceCount = 0;
                onComboEnded();
            }
        }
    }

    @Override
    public void endContact(Contact contact) {

    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {

    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {

    }

    @Override
    public void onHide() {
        super.onHide();
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    protected int getScore() {
        return mScore;
    }

    protected  void onBallCaught(float x, float y) {

    }

    protected void onComboEnded() {

    }

    /**
     * Must run before each round: it calls h0 and i0, passes mPhysicsWorld to G0, puts the ball
     * body at rest, reactivates it and resets all counters.
     */
    public void startGame(final LeaderboardMode mode) {
        transitionAnimated = true;

        h0();
        i0();

        G0(mPhysicsWorld);

        mBall.h0();
        mBall.A(1);
        // The ball body is centered horizontally and raised above the floor body's y by half of
        // O() plus 1.5 pixels, converted to physics units; with O() 64 that is 33.5 pixels.
        mBall.getBody().setTransform(
                GameConfig.pixelsToUnits(GameConfig.scale * .5f),
                mFloor.getBody().getPosition().y - GameConfig.pixelsToUnits(mBall.O() * .5f + 1.5f),
                0.0f
        );
        mBall.getBody().setLinearVelocity(0, 0);
        mBall.getBody().setAngularVelocity(0);

        mBall.getBody().setActive(true);

        // The best score is read from the score manager for the leaderboard of mode.ordinal(),
        // before mScore is cleared, and feeds the record counter.
        mHighScore = (int) DoodleJuggleActivity.getInstance().getScoreManager().getBestScore(
                GameConfig.context,
                GameConfig.getLeaderboardId(mode.ordinal())
        );
        mScore = 0;
        mBounceCount = 0;
        mGameMode = mode;

        // The rival pair is hidden and both record pairs are shown.
        mRivalLabel.N0(false);
        mRivalCounter.N0(false);
        mYourRecordLabel.N0(true);
        mYourRecordCounter.N0(true);
        mWorldRecordLabel.N0(true);
        mWorldRecordCounter.N0(true);

        updateScoreLabels();

        // Any PoolableSprite child left from a previous round is recycled.
        ArrayList<u.b_2> objects = this.E0(
                new u.c_2() {
                    @Override
                    public boolean a(u.b_2 child) {
                        return child instanceof PoolableSprite;
                    }
                }
        );

        int objectsCount = objects.size();

        for (int i = 0; i < objectsCount; i++) {
            ((PoolableSprite) objects.get(i)).recycle();
        }
    }
}
