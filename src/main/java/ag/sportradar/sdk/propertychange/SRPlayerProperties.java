/*
 * Holds the player constants accepted by loadProperties; the class itself has no instances.
 */
package ag.sportradar.sdk.propertychange;

import ag.sportradar.sdk.models.SRPlayer;

/**
 * Loadable properties of players.
 */
public final class SRPlayerProperties {

    private SRPlayerProperties() {
    }

    /**
     * Player facts, both loaded by one request.
     */
    public enum Loadable implements ISRLoadableProperty<SRPlayer> {
        PlayerRoles,
        PlayerStatistics;
    }
}
