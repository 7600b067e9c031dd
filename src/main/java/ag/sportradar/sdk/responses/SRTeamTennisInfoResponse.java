/*
 * Flat value holder for a tennis profile: fourteen public final fields, each copied from the
 * constructor argument of the same name. The constructor takes runs of adjacent ints and Strings,
 * so callers must keep the declared argument order exactly; swapping two values of the same type
 * still compiles. The TTL is the unlimited default.
 */
package ag.sportradar.sdk.responses;

import java.util.Date;

/**
 * Profile of a tennis player (or doubles team): rankings, points and personal facts. Numbers the
 * feed does not give are 0, texts and the birth date null.
 */
public class SRTeamTennisInfoResponse extends SRResponse {

    public final int ranking;
    public final int points;
    /**
     * Stored as a String, like ageTurnedPro below. When the value is not given it is therefore
     * null, not 0 as with the int fields.
     */
    public final String turnedPro;
    public final String preferredHand;
    public final Date birthDate;
    public final int height;
    public final int weight;
    /**
     * Stored apart from ranking above; the constructor keeps all three rankings independently and
     * never relates them to each other.
     */
    public final int singlesRanking;
    public final int doublesRanking;
    public final int ageStartedPlaying;
    public final String ageTurnedPro;
    public final String coachName;
    public final String favouriteSurface;
    public final String playerImage;

    public SRTeamTennisInfoResponse(int ranking, int points, String turnedPro, String preferredHand, Date birthDate,
                                    int height, int weight, int singlesRanking, int doublesRanking,
                                    int ageStartedPlaying, String ageTurnedPro, String coachName,
                                    String favouriteSurface, String playerImage) {
        this.ranking = ranking;
        this.points = points;
        this.turnedPro = turnedPro;
        this.preferredHand = preferredHand;
        this.birthDate = birthDate;
        this.height = height;
        this.weight = weight;
        this.singlesRanking = singlesRanking;
        this.doublesRanking = doublesRanking;
        this.ageStartedPlaying = ageStartedPlaying;
        this.ageTurnedPro = ageTurnedPro;
        this.coachName = coachName;
        this.favouriteSurface = favouriteSurface;
        this.playerImage = playerImage;
    }
}
