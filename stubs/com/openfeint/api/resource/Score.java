package com.openfeint.api.resource;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the OpenFeint score, whose server is gone: submitTo keeps the best score of each
 * leaderboard id for this run, and answers whether the score is a new high.
 */
public class Score {

    private static final Map<String, Long> BEST = new HashMap<String, Long>();

    public abstract static class SubmitToCB {
        public abstract void onSuccess(boolean newHighScore);

        public abstract void onFailure(String exceptionMessage);
    }

    final long score;

    public Score(long score, String displayText) {
        this.score = score;
    }

    /**
     * Never fails; the real call submits to a server.
     */
    public void submitTo(Leaderboard leaderboard, SubmitToCB cb) {
        Long best = BEST.get(leaderboard.resourceID);
        boolean newHighScore = best == null || score > best;
        if (newHighScore) {
            BEST.put(leaderboard.resourceID, score);
        }
        cb.onSuccess(newHighScore);
    }
}
