/*
 * Three outcomes a fan can pick for a match: home, draw or away.
 */
package ag.sportradar.sdk.enums.virtualstadium;

/**
 * A fan's prediction of a match's outcome in the virtual stadium.
 */
public enum SRConstPrediction {
    HOME,
    DRAW,
    AWAY
}
