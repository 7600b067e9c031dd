/*
 * Wraps a single SRSeason reference, which may be null, with the default unlimited TTL.
 */
package ag.sportradar.sdk.responses;

import ag.sportradar.sdk.models.SRSeason;

/**
 * The season read from a season's statistics fixture; null when it could not be parsed.
 */
public class SRStatsSeasonFixtureResponse extends SRResponse {

    public final SRSeason season;

    public SRStatsSeasonFixtureResponse(SRSeason season) {
        this.season = season;
    }
}
