/*
 * Period start event that stores the period number, marks periods 30 through 39 as breaks, and
 * hides some period starts for soccer and handball through isIgnored.
 */
package ag.sportradar.sdk.models;

import ag.sportradar.sdk.enums.SRConstSports;

import org.json.JSONObject;

public class SREventPeriodStarted extends SREvent {

    protected int period;
    protected boolean isBreak;

    public SREventPeriodStarted(JSONObject jsonData, SRMatchBase match) {
        super(jsonData, match);

        // optInt yields 0 when "period" is absent, which falls to the default branch and is not a
        // break.
        this.period = jsonData.optInt("period");

        switch (period) {

            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
                this.isBreak = true;
                break;
            default:
                this.isBreak = false;
                break;
        }

    }

    /**
     * @return the period
     */
    public int getPeriod() {
        return this.period;
    }

    /**
     * @return true if this equals a break
     */
    public boolean isBreak() {
        return this.isBreak;
    }

    @Override
    protected boolean isIgnored() {
        boolean isIgnoredSport = (sportId == SRConstSports.SPORT_SOCCER || sportId == SRConstSports.SPORT_HANDBALL );
        // For soccer or handball, periods 1, 2, 12, 32 and 34 are ignored; a soccer period 32 is
        // both a break and ignored, while period 33 is a break that is not.
        boolean ignorePeriodEvent = isIgnoredSport && (period == 1 || period == 2 || period == 12 || period == 34 || period == 32);
        return ignorePeriodEvent || super.isIgnored();
    }
}
