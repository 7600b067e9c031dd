/*
 * Kinds of cricket score value: runs or wickets.
 */
package ag.sportradar.sdk.enums;

public enum SRConstCricketScoreValueType {
    RUN,
    WICKET
}
