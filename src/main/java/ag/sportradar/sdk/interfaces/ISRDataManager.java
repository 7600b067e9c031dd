package ag.sportradar.sdk.interfaces;

import ag.sportradar.sdk.SRNetworkCall;
import ag.sportradar.sdk.responses.SRFullFeedResponse;

/**
 * Supplies the daily match lists and keeps today's list up to date. One instance serves the
 * whole SDK (see SRDataManagerInstanceHolder).
 */
public interface ISRDataManager {

    /**
     * Subscribes the callback to the matches of a day (0 is today) and requests them if they are
     * not cached.
     *
     * @return the started request, or null when none was needed
     */
    SRNetworkCall<SRFullFeedResponse> subscribeToDataAndGetRequest(ISRMatchListCallback callback, int day);

    /**
     * Like {@link #subscribeToDataAndGetRequest(ISRMatchListCallback, int)}, without returning the request.
     */
    void subscribeToData(ISRMatchListCallback callback, int day);

    /**
     * Removes the callback from every day it was subscribed to.
     */
    void unsubscribeFromData(ISRMatchListCallback callback);

    /**
     * The app went to the background: updates pause.
     */
    void handleEnteredBackground();

    /**
     * The app came back to the foreground: updates resume.
     */
    void handleEnteredForeground();

    /**
     * Stops all updates.
     */
    void stop();

    /**
     * @return the day number that stands for today
     */
    int getToday();
}
