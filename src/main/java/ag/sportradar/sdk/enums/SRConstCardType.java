/*
 * Card colours an event can carry, with an unknown fallback listed first.
 */
package ag.sportradar.sdk.enums;

public enum SRConstCardType {
    CARD_UNKNWON,
    CARD_YELLOW,
    CARD_YELLOWRED,
    CARD_RED,
    CARD_BLUE
}
