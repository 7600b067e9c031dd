/*
 * Contract for events that can report the players involved in them.
 */
package ag.sportradar.sdk.internal.interfaces;

import ag.sportradar.sdk.models.SRPlayer;

public interface ISRPlayerAwareEvent {

    SRPlayer[] getPlayers();
}
