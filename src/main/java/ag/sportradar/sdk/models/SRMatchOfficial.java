/*
 * Pairs a person, held as an SRPlayer, with their official role in a match; SRMatchLineups builds
 * these from its officials array, keeping only entries whose officialtype names a known constant.
 */
package ag.sportradar.sdk.models;

import ag.sportradar.sdk.enums.SRConstMatchOfficialType;

public class SRMatchOfficial extends SRObject {

    protected SRConstMatchOfficialType officialType;

    protected SRPlayer player;

    public SRMatchOfficial(SRPlayer player, SRConstMatchOfficialType officialType) {
        this.officialType = officialType;
        this.player = player;
    }

    /**
     * Gets match official.
     */
    public SRPlayer getPlayer() {
        return player;
    }

    /**
     * Gets match official type.
     */
    public SRConstMatchOfficialType getOfficialType() {
        return officialType;
    }
}
