package ag.sportradar.sdk.manager;

import ag.sportradar.sdk.SRCall;
import ag.sportradar.sdk.backend.ISRNotificationSubscribable;
import ag.sportradar.sdk.enums.SRConstEventTypes;
import ag.sportradar.sdk.enums.SRConstNotificationDelay;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRNotificationsMuteStatus;
import ag.sportradar.sdk.responses.SRModelIdsResponse;
import ag.sportradar.sdk.responses.SRObjectResponse;
import ag.sportradar.sdk.responses.SROperationResponse;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Contract for push notification subscriptions, delays and muting.
 */
public interface ISRNotificationManager
{
    /**
     * Get the available event types for subscription. The exact types that are shown depend on the subscribable passed as param
     * @param subscribable Subscribable entity. Exact types of subscriptions are provided depending on that entity
     * @return Set containing available event types
     */
    Set<SRConstEventTypes> getAvailableEventsTypes( ISRNotificationSubscribable subscribable );

    /**
     * Get the subscription types that are set for this subscribable
     * @param subscribable Subscribable entity. Types of subscriptions are provided depending on that entity
     * @return Map containing boolean status for each available event type
     */
    Map<SRConstEventTypes, Boolean> getSubscriptionTypes( ISRNotificationSubscribable subscribable );

    /**
     * Subscribe for notifications for specified subscribables and event types upon call
     * @param subscribables List of subscribables to subscribe to
     * @param types Types of notifications to subscribe for
     * @return Call which checks whether subscription is successful
     */
    SRCall<SROperationResponse> subscribe( List<? extends ISRNotificationSubscribable> subscribables, Set<SRConstEventTypes> types );

    /**
     * Subscribe for notifications for specified subscribables and event types, with specified latency upon call
     * @param subscribables List of subscribables to subscribe to
     * @param types Types of notifications to subscribe for
     * @param delay Delivery delay
     * @return Call which checks whether subscription is successful
     */
    SRCall<SROperationResponse> subscribe( List<? extends ISRNotificationSubscribable> subscribables, Set<SRConstEventTypes> types, SRConstNotificationDelay delay );

    /**
     * Subscribe for notifications for one specified subscribable and event types upon call
     * @param subscribable Subscribable to subscribe to.
     * @param types Types of notifications to subscribe for
     * @return Call which checks whether subscription is successful
     */
    SRCall<SROperationResponse> subscribe( ISRNotificationSubscribable subscribable, Set<SRConstEventTypes> types );

    /**
     * Subscribe for notifications for one specified subscribable and event types, with specified latency upon call
     * @param subscribable Subscribable to subscribe to.
     * @param types Types of notifications to subscribe for
     * @param delay Delivery delay
     * @return Call which checks whether subscription is successful
     */
    SRCall<SROperationResponse> subscribe(  ISRNotificationSubscribable subscribable, Set<SRConstEventTypes> types, SRConstNotificationDelay delay );

    /**
     * Unsubscribe from provided subscribables.
     * @param subscribables Subscribables to unsubscribe from
     * @return Call which checks whether unsubscription is successful
     */
    SRCall<SROperationResponse> unsubscribe( List<? extends ISRNotificationSubscribable> subscribables );

    /**
     * Unsubscribe one specified subscribable
     * @param subscribable Subscribable to unsubscribe from.
     * @return Call which checks whether unsubscription is successful
     */
    SRCall<SROperationResponse> unsubscribe( ISRNotificationSubscribable subscribable );

    /**
     * Set the notification delay
     * @param delay Delivery delay
     * @return Call which returns {@link SROperationResponse}
     */
    SRCall<SROperationResponse> setNotificationsDelay( SRConstNotificationDelay delay );

    /**
     * Check whether notifications are enabled
     * @return true if notifications are enabled
     */
    boolean notificationsEnabled();

    /**
     * Get the matches subscribed by user
     * @return Ids of matches subscribed by user
     */
    SRModelIdsResponse getSubscribedMatches();

    /**
     * Get the tournaments subscribed by user
     * @return Ids of tournaments subscribed by user
     */
    SRModelIdsResponse getSubscribedTournaments();

    /**
     * Get the teams subscribed by user
     * @return Ids of teams subscribed by user
     */
    SRModelIdsResponse getSubscribedTeams();

    /**
     * Mute a match subscription
     * @param match Match to mute
     * @return Call which checks whether muting is successful
     */
    SRCall<SROperationResponse> muteMatchNotifications(SRMatchBase match);

    /**
     * Unmute a match subscription
     * @param match Match to unmute
     * @return Call which checks whether unmuting is successful
     */
    SRCall<SROperationResponse> unmuteMatchNotifications(SRMatchBase match);

    /**
     * Mute a match subscription
     * @param matchId Id of the match to mute
     * @return Call which checks whether muting is successful
     */
    SRCall<SROperationResponse> muteMatchNotifications(int matchId);

    /**
     * Unmute a match subscription
     * @param matchId Id of the match to unmute
     * @return Call which checks whether unmuting is successful
     */
    SRCall<SROperationResponse> unmuteMatchNotifications(int matchId);

    /**
     * Returns muted notifications for the current device
     * @return A call which returns a notification mute status
     */
    SRCall<SRObjectResponse<SRNotificationsMuteStatus>> getNotificationsMute();

    /**
     * Mute notifications between provided start and end date
     * @param startDate Start date, from which to apply muting
     * @param endDate End date, to which to apply muting
     * @return Call which checks whether muting is successful
     */
    SRCall<SROperationResponse> muteNotifications(Date startDate, Date endDate);

    /**
     * Unmute currently muted notifications
     * @return Call which checks whether unmuting is successful
     */
    SRCall<SROperationResponse> unmuteNotifications();
}
