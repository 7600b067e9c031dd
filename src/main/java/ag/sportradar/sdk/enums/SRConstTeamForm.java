/*
 * Encodes a team result as lose, draw or win, holding -1, 0 and 1.
 */
package ag.sportradar.sdk.enums;

public enum SRConstTeamForm {

    TEAM_FORM_LOSE			        (-1),
    TEAM_FORM_DRAW				    (0),
    TEAM_FORM_WIN                   (1);



    private int val;

    SRConstTeamForm(int val) {
        this.val = val;
    }
}
