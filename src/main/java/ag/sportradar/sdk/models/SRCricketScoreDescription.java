/*
 * Read-only holder that ties a cricket score value to a team, a value type and a description type.
 * Only code in the same package can build one, since the constructor is package-private, and
 * nothing changes the values after construction.
 */
package ag.sportradar.sdk.models;

import ag.sportradar.sdk.enums.SRConstCricketScoreDescriptionType;
import ag.sportradar.sdk.enums.SRConstCricketScoreValueType;

public class SRCricketScoreDescription {
    SRCricketScoreDescription(SRTeamBase team, int value, SRConstCricketScoreValueType valueType,
                              SRConstCricketScoreDescriptionType descriptionType) {
        this.team = team;
        this.value = value;
        this.valueType = valueType;
        this.descriptionType = descriptionType;
    }

    public SRTeamBase getTeam() {
        return team;
    }

    public int getValue() {
        return value;
    }

    public SRConstCricketScoreValueType getValueType() {
        return valueType;
    }

    public SRConstCricketScoreDescriptionType getDescriptionType() {
        return descriptionType;
    }

    private SRTeamBase team;
    private int value;
    private SRConstCricketScoreValueType valueType;
    private SRConstCricketScoreDescriptionType descriptionType;
}
