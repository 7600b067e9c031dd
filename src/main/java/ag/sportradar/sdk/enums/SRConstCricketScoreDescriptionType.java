/*
 * Three kinds of cricket score description: initial, following and won.
 */
package ag.sportradar.sdk.enums;

public enum SRConstCricketScoreDescriptionType {
    INITIAL,
    FOLLOWING,
    WON
}
