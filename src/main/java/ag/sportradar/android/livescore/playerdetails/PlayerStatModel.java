/*
 * Holds one row of a stats page, a display name and a value that are both already text.
 */
package ag.sportradar.android.livescore.playerdetails;

public class PlayerStatModel {

    public String statName;
    public String statValue;

    public PlayerStatModel(String statName, String statValue) {
        this.statName = statName;
        this.statValue = statValue;
    }
}
