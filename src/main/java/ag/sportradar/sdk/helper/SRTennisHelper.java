/*
 * Computes one player's next score after winning a point, from both players' current scores and
 * whether a tie-break is on. It keeps no state and never changes the opponent's score.
 */
package ag.sportradar.sdk.helper;

/**
 * Tennis scoring. Game points count 0, 15, 30, 40, then 50 for advantage and 1000 for a won
 * game; tie-break points count one by one.
 */
public final class SRTennisHelper {

    public static final int ADVANTAGE = 50;
    public static final int GAME_WON = 1000;

    private SRTennisHelper() {
    }

    /**
     * Score of a player after winning a point.
     *
     * @param score         the player's score before the point
     * @param opponentScore the opponent's score before the point
     * @param tieBreak      true when the point is played in a tie-break
     * @return the player's new score
     */
    public static int addPoint(int score, int opponentScore, boolean tieBreak) {
        // Tie-break points just add one, so 6 becomes 7, with no cap and no advantage step.
        if (tieBreak) {
            return score + 1;
        }
        switch (score) {
            case 0:
                return 15;
            case 15:
                return 30;
            case 30:
                return 40;
            case 40:
                // Both players on 40 is deuce, so the point gives advantage.
                if (opponentScore == 40) {
                    return ADVANTAGE;
                }
                // Against advantage the point only brings deuce back.
                return opponentScore == ADVANTAGE ? 40 : GAME_WON;
            case ADVANTAGE:
                return GAME_WON;
            // Scores outside the sequence, GAME_WON included, come back unchanged.
            default:
                return score;
        }
    }
}
