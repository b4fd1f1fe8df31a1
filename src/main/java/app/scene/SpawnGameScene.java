/*
 * Timed variant that spawns a pooled BonusItem at the bottom on every fourth hit and sends it
 * toward y = -height. If the ball touches one while the inherited countdown is positive, its bonus
 * seconds are added to countdown. Items are recycled when caught, when they pass the top, at combo
 * end and at game over.
 */
package app.scene;

import com.tallevel.doodlejuggle.GameConfig;
import com.tallevel.doodlejuggle.GameConfig.LeaderboardMode;

import java.util.ArrayList;

import app.objects.BonusItem;
import pool.ScaledItemPool;

public class SpawnGameScene extends PlayScene {
    protected ScaledItemPool mSpawnPool;

    public SpawnGameScene() {
        super();

        mSpawnPool = new ScaledItemPool();
    }

    @Override
    protected void gameOver() {
        super.gameOver();

        ArrayList<u.b_2> objects = getObjects();
        int objectsCount = objects.size();

        for (int i = 0; i < objectsCount; i++) {
            ((BonusItem) objects.get(i)).recycle();
        }
    }

    @Override
    protected void onBallCaught(float x, float y) {
        super.onBallCaught(x, y);

        // getDifficulty is checked after the hit was counted, so counts 4, 8, 12 and so on spawn
        // an item, while every other count returns 0.
        if (getDifficulty() > 0) {
            BonusItem spawn = (BonusItem) mSpawnPool.b();
            spawn.I(
                GameConfig.randomBetween(0, (int) (GameConfig.offsetX - spawn.a())),
                GameConfig.offsetY - spawn.b()
            );

            spawn.setLevel(getDifficulty());
            // x stays at its random start, and y goes from offsetY - height to -height, the same
            // threshold A0 uses to recycle the item.
            spawn.startMove(3.0f, spawn.v0(), spawn.v0(), spawn.w0(), -spawn.b());

            if (spawn.H() != this) {
                g0(spawn);
            }
        }
    }

    @Override
    protected void onComboEnded() {
        super.onComboEnded();

        ArrayList<u.b_2> objects = getObjects();
        int objectsCount = objects.size();

        for (int i = 0; i < objectsCount; i++) {
            ((BonusItem) objects.get(i)).recycle();
        }
    }

    @Override
    protected void A0(float dt) {
        super.A0(dt);

        ArrayList<u.b_2> objects = getObjects();
        int objectsCount = objects.size();

        for (int i = 0; i < objectsCount; i++) {
            BonusItem item = (BonusItem) objects.get(i);

            // A caught item is recycled at once, and the second isRecycled check stops the
            // off-screen test from recycling it again in the same frame.
            if (!item.isRecycled()) {
                if (countdown > 0) {
                    if (mBall.Z0(item)) {
                        if (item.getLevel() > 0) {
                            addScore(item.getBonusSeconds());
                        }
                        item.recycle();
                    }
                }

                if (item.w0() <= -item.b()) {
                    if (!item.isRecycled()) {
                        item.recycle();
                    }
                }
            }
        }
    }

    protected ArrayList getObjects() {
        return E0(
            new u.c_2() {
                @Override
                public boolean a(u.b_2 child) {
                    return child instanceof BonusItem;
                }
            }
        );
    }

    protected int getDifficulty() {
        // Non-zero only on multiples of 4: 4 gives 2, 8 and 12 give 4, and 16 or more give 5. A
        // count of 0 would give 1, but K raises the count before onBallCaught, so it is never 0
        // here.
        if (mBounceCount % 4 == 0) {
            if (mBounceCount >= 16) {
                return 5;
            }
            else if (mBounceCount >= 8) {
                return 4;
            }
            else if (mBounceCount >= 4) {
                return 2;
            }
            else {
                return 1;
            }
        }
        else {
            return 0;
        }
    }

    /**
     * Adds secs to the inherited countdown and shows the new value through setMessage with
     * formatTime.
     */
    protected void addScore(int secs) {
        countdown += secs;
        setMessage(
            formatTime(countdown),
            true
        );
    }

    @Override
    public void startGame(LeaderboardMode mode) {
        super.startGame(mode);
    }
}
