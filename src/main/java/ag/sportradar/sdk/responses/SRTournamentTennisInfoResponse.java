/*
 * Flat holder of tennis tournament facts in public final fields, each assigned from the
 * constructor argument of the same name. The draw-size ints and the prize sit next to one another
 * in the signature, so the argument order must match the declaration. The TTL is the unlimited
 * default.
 */
package ag.sportradar.sdk.responses;

import ag.sportradar.sdk.models.SRTeamTennis;

/**
 * Facts of a tennis tournament: draw sizes, prize money, names and the last winner.
 */
public class SRTournamentTennisInfoResponse extends SRResponse {

    public final int numOfCompetitors;
    public final int qualifyingDrawSize;
    /**
     * Only a number; its unit is the separate prizeCurrency text.
     */
    public final int prize;
    public final String prizeCurrency;
    public final String promotionalName;
    public final String siteName;
    public final SRTeamTennis lastWinner;

    public SRTournamentTennisInfoResponse(int numOfCompetitors, int qualifyingDrawSize, int prize, String prizeCurrency,
                                          String promotionalName, String siteName, SRTeamTennis lastWinner) {
        this.numOfCompetitors = numOfCompetitors;
        this.qualifyingDrawSize = qualifyingDrawSize;
        this.prize = prize;
        this.prizeCurrency = prizeCurrency;
        this.promotionalName = promotionalName;
        this.siteName = siteName;
        this.lastWinner = lastWinner;
    }
}
