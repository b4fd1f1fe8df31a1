package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.scoreloop.client.android.core.model.Score;

import java.util.TreeSet;

/**
 * Stand-in for Scoreloop's leaderboard screen: a plain list of the scores the service holds, by
 * mode, best first.
 */
public class LeaderboardsScreenActivity extends Activity {
	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		// Lists the in-memory scores as plain text; Scoreloop's screen fetches its leaderboards
		// from the server.
		final ScoreloopManagerSingleton service = ScoreloopManagerSingleton.get();
		final TreeSet<Integer> modes = new TreeSet<Integer>();
		for (final Score score : service.getScores(null)) {
			modes.add(score.getMode());
		}
		final StringBuilder text = new StringBuilder("Leaderboards");
		for (final Integer mode : modes) {
			text.append("\n\nMode ").append(mode);
			int rank = 1;
			for (final Score score : service.getScores(mode)) {
				text.append("\n").append(rank++).append(". ").append(score.getResult().intValue());
			}
		}
		final TextView view = new TextView(this);
		view.setText(modes.isEmpty() ? text.append("\n\nNo scores yet") : text);
		setContentView(view);
	}
}
