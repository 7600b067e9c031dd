/*
 * How much odds may change for a bet to be accepted: none, higher only, or any.
 */
package ag.sportradar.sdk.enums;

public enum  SRConstBetAcceptableOddsChanges {
    NONE,
    HIGHER,
    ANY
}
