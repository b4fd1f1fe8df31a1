/*
 * Plain scoring mode in which the score equals the number of consecutive hits. Each combo end
 * raises the session and stored highs when beaten and submits the score on the UI thread.
 */
package app.scene;

import com.tallevel.doodlejuggle.DoodleJuggleActivity;
import com.tallevel.doodlejuggle.GameConfig;
import com.tallevel.doodlejuggle.GameConfig.LeaderboardMode;

import java.util.Calendar;

public class GameScene extends GameBaseScene {
    protected int mSessionHighScore;

    public GameScene() {
        super();
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    @Override
    public void startGame(LeaderboardMode mode) {
        super.startGame(mode);

        mSessionHighScore = 0;
    }

    @Override
    protected void onBallCaught(float x, float y) {
        super.onBallCaught(x, y);

        // GameBaseScene.K has already raised mBounceCount, so the first hit sets the score to 1.
        setScore(mBounceCount);
    }

    @Override
    protected void onComboEnded() {
        super.onComboEnded();

        // The runnable submits this local copy, while mGameMode is read only when the runnable
        // runs. The current time in milliseconds, as a string, is the second argument.
        final int score = getScore();

        if (score > mSessionHighScore) {
            mSessionHighScore = score;
        }

        if (score > mHighScore) {
            mHighScore = score;
        }

        // Submission happens on every combo end, even when the score does not beat mHighScore.
        DoodleJuggleActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DoodleJuggleActivity.getInstance().getScoreManager().submitScore(
                    GameConfig.context,
                    String.valueOf(Calendar.getInstance().getTimeInMillis()),
                    GameConfig.getLeaderboardId(mGameMode.ordinal()),
                    score
                );
            }
        });
    }
}
