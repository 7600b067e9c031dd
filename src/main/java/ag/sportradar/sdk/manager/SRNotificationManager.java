package ag.sportradar.sdk.manager;

import ag.sportradar.sdk.Callback;
import ag.sportradar.sdk.SRCall;
import ag.sportradar.sdk.SRNetworkCall;
import ag.sportradar.sdk.backend.ISRNotificationSubscribable;
import ag.sportradar.sdk.enums.SRConstEventTypes;
import ag.sportradar.sdk.enums.SRConstNotificationDelay;
import ag.sportradar.sdk.internal.backend.SRBackendManager;
import ag.sportradar.sdk.internal.backend.SRExtConfiguration;
import ag.sportradar.sdk.internal.bridge.interfaces.BridgeProvider;
import ag.sportradar.sdk.internal.requests.SRBackendEmptyResponseRequest;
import ag.sportradar.sdk.internal.requests.SRBackendRequest;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRNotificationsMuteStatus;
import ag.sportradar.sdk.responses.SRModelIdsResponse;
import ag.sportradar.sdk.responses.SRObjectResponse;
import ag.sportradar.sdk.responses.SROperationResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static ag.sportradar.sdk.enums.SRConstEventTypes.EVENTTYPE_MATCH_ABOUT_TO_START;
import static ag.sportradar.sdk.enums.SRConstEventTypes.EVENTTYPE_MATCH_ENDED;
import static ag.sportradar.sdk.enums.SRConstEventTypes.EVENTTYPE_MATCH_STARTED;
import static ag.sportradar.sdk.enums.SRConstEventTypes.EVENTTYPE_MATCH_STATUS;
import static ag.sportradar.sdk.enums.SRConstEventTypes.EVENTTYPE_RED_CARD;
import static ag.sportradar.sdk.enums.SRConstEventTypes.EVENTTYPE_RED_CARD_AFTER_SECOND_YELLOW;
import static ag.sportradar.sdk.enums.SRConstEventTypes.EVENTTYPE_SCORE_CHANGED;
import static ag.sportradar.sdk.enums.SRConstEventTypes.EVENTTYPE_YELLOW_CARD;
import static ag.sportradar.sdk.internal.requests.SRBackendRequest.Method.Delete;
import static ag.sportradar.sdk.internal.requests.SRBackendRequest.Method.Get;
import static ag.sportradar.sdk.internal.requests.SRBackendRequest.Method.Put;

/**
 * This class provides the API to manage push notification subscriptions. Request management is
 * handled via the {@link SRCall} class instances.
 * A device token obtained from the OS is passed to the SRNotificationManager via the
 * <b>registerDeviceToken</b> method.
 */
public final class SRNotificationManager extends SRAbstractManager implements ISRNotificationManager {
    private static final Logger logger = LoggerFactory.getLogger(SRNotificationManager.class);
    private static SRNotificationManager instance;
    private final static String SUBSCRIPTION_KEY_FORMAT = "subscriptions/%s_%s";
    private final static String SUBSCRIPTION_START_KEY = "subscriptions/";

    /**
     * Private constructor. To access an instance, use the {@link #getInstance()} method.
     */
    private SRNotificationManager(SRExtConfiguration config, BridgeProvider bridgeProvider) {
        super(config, bridgeProvider);
    }

    /**
     * Initialize the {@code SRNotificationManager} instance. Until this method is invoked,
     * {@link #getInstance()} returns {@code null}.
     *
     * @param config {@link SRExtConfiguration} instance used for Sportradar SDK configuration
     * @param bridgeProvider {@link BridgeProvider} instance used for local Android storage
     */
    public static void init(SRExtConfiguration config, BridgeProvider bridgeProvider) {
        if (instance == null) {
            instance = new SRNotificationManager(config, bridgeProvider);
        }
    }

    /**
     * Obtain the {@code SRNotificationManager} singleton instance.
     *
     * @return {@code SRNotificationManager} singleton instance
     */
    public static SRNotificationManager getInstance() {
        return instance;
    }

    /**
     * @return True if the current installation id has been set, otherwise false
     */
    @Override
    public boolean notificationsEnabled() {
        return SRBackendManager.getInstance().getInstallationId() != null;
    }

    /**
     * Get the available event types use for push subscriptions for the specified
     * instance which must implement the {@link ISRNotificationSubscribable} interface.
     * @param model Instance to be tested
     * @return Enabled push events for the instance.
     */
    @Override
    public Set<SRConstEventTypes> getAvailableEventsTypes(ISRNotificationSubscribable model) {
        return getAvailableEventsTypesMap(model).keySet();
    }

    /**
     * Return the {@link Map} of different subscription events types for different types of
     * models. For example, a Soccer match will have the yellow card
     * event types available while those same events will not be available
     * for Ice Hockey.
     * @param model {@link ISRNotificationSubscribable} instance to be tested
     * @return {@link Map} of {@link SRConstEventTypes} keys and {@code Boolean} values, all false.
     */
    private Map<SRConstEventTypes, Boolean> getAvailableEventsTypesMap(ISRNotificationSubscribable model) {
        // Map<event type, state>
        Map<SRConstEventTypes, Boolean> availableEventsTypes = new LinkedHashMap<>();
        availableEventsTypes.put(EVENTTYPE_MATCH_ABOUT_TO_START, false);
        availableEventsTypes.put(EVENTTYPE_MATCH_STARTED, false);
        availableEventsTypes.put(EVENTTYPE_MATCH_ENDED, false);
        switch (model.getSportIdent()) {
            case SPORT_SOCCER:
                availableEventsTypes.put(EVENTTYPE_SCORE_CHANGED, false);
                availableEventsTypes.put(EVENTTYPE_YELLOW_CARD, false);
                availableEventsTypes.put(EVENTTYPE_RED_CARD_AFTER_SECOND_YELLOW, false);
                availableEventsTypes.put(EVENTTYPE_RED_CARD, false);
                availableEventsTypes.put(EVENTTYPE_MATCH_STATUS, false);
                break;
            case SPORT_TENNIS:
            case SPORT_BASKETBALL:
            case SPORT_VOLLEYBALL:
            case SPORT_BEACH_VOLLEY:
            case SPORT_HANDBALL:
            case SPORT_RUGBY:
            case SPORT_DARTS:
            case SPORT_AMERICAN_FOOTBALL:
            case SPORT_WATERPOLO:
            case SPORT_MOTORSPORT:
            case SPORT_BADMINTON:
            case SPORT_TABLE_TENNIS:
            case SPORT_FLOORBALL:
            case SPORT_BANDY:
            case SPORT_FIELD_HOCKEY:
                availableEventsTypes.put(EVENTTYPE_MATCH_STATUS, false);
                break;
            case SPORT_ICE_HOCKEY:
            case SPORT_FUTSAL:
                availableEventsTypes.put(EVENTTYPE_MATCH_STATUS, false);
                availableEventsTypes.put(EVENTTYPE_SCORE_CHANGED, false);
                break;
            default:
                break;
        }
        return availableEventsTypes;
    }

    /**
     * Return the {@link Map} of all available event subscription types for the model. The key of the map is one of
     * the available event types with the corresponding
     * {@code Boolean} value for current status (true if activated, otherwise false).
     * @param model {@link ISRNotificationSubscribable} instance to be tested
     * @return {@code Map} of {@link SRConstEventTypes} keys and {@code Boolean} true if subscribed, or false if not subscribed.
     */
    @Override
    public Map<SRConstEventTypes, Boolean> getSubscriptionTypes(ISRNotificationSubscribable model) {
        // The storage key has the form "subscriptions/<tagName>_<tagId>"; getSubscribedForTag
        // parses the same shape back, so both must change together.
        String key = String.format(SUBSCRIPTION_KEY_FORMAT, model.getTagName(), model.getTagId());
        Map<SRConstEventTypes, Boolean> result = new LinkedHashMap<>();
        // The result starts from every available type set to false, so a type with no stored entry
        // still appears, unsubscribed, and insertion order from the available map is kept.
        result.putAll(getAvailableEventsTypesMap(model));
        if (bridgeProvider.contains(key)) {
            // contains() was checked first, so the null default is not expected here; if the
            // stored set is absent despite that, the loop would throw.
            Set<String> values = bridgeProvider.getStringSet(key, null);
            for (String value : values) {
                // Stored values are event type numbers written as strings; anything that is not
                // numeric is skipped instead of failing Integer.valueOf.
                boolean isNumeric = value.matches("-?\\d+(\\.\\d+)?");
                if (isNumeric) {
                    // A value like "1.5" passes the pattern but Integer.valueOf rejects it with
                    // NumberFormatException.
                    SRConstEventTypes eventType = SRConstEventTypes.parseEventType(Integer.valueOf(value));
                    // Stored numbers that no longer map to a known type are dropped, and a stored
                    // type that is not available for this sport is still added as true.
                    if (eventType != SRConstEventTypes.EVENTTYPE_UNKNOWN) {
                        result.put(eventType, true);
                    }
                }
            }
        }
        return result;
    }

    /**
     * @return {@code true} if a device token is installed, otherwise {@code false}
     */
    public boolean deviceTokenInstalled() {
        return bridgeProvider.contains("deviceToken");
    }

    /**
     * Send the device token received from the OS to the backend, unless the same
     * token has already been stored.
     * @param deviceToken Token obtained from the OS when the device is registered
     */
    public void registerDeviceToken(final String deviceToken) {
        // The token is compared with the last one stored only after a successful upload, so a
        // failed upload is retried on the next call with the same token.
        String currentDeviceToken = bridgeProvider.getString("deviceToken", null);
        boolean alreadyInstalled = (currentDeviceToken != null && currentDeviceToken.equals(deviceToken));
        if (!alreadyInstalled) {
            String targetUrlPath = "/installations/token";
            JSONObject bodyJson = new JSONObject();
            try {
                bodyJson.put("installationToken", deviceToken);
            } catch (JSONException e) {
                logger.error("Error while building JSON object.", e);
            }

            SRBackendEmptyResponseRequest request = new SRBackendEmptyResponseRequest(targetUrlPath, Put, getAuthHeader(), bodyJson);

            SRNetworkCall<SROperationResponse> call = new SRNetworkCall<>(request);
            // The token is written to storage only in onSuccess, so deviceTokenInstalled stays
            // false until the backend has accepted it.
            call.enqueue(new Callback<SROperationResponse>() {
                @Override
                public void onSuccess(SROperationResponse operationResponse) {
                    logger.info("Device token successfully sent.");
                    bridgeProvider.putString("deviceToken", deviceToken);
                }

                @Override
                public void onError(Throwable t) {
                    logger.error("Error registering device token.", t);
                }
            });
        }
    }

    /**
     * Subscribe to specified event types for an instance which must implement {@link ISRNotificationSubscribable}.
     * @param model {@link ISRNotificationSubscribable} instance
     * @param subscriptionTypes {@code Set} of {@link SRConstEventTypes} keys
     * @return {@link SRNetworkCall} subscribe call response {@link SROperationResponse}
     */
    @Override
    public SRCall<SROperationResponse> subscribe(ISRNotificationSubscribable model, Set<SRConstEventTypes> subscriptionTypes) {
        return subscribe(model, subscriptionTypes, null);
    }

    /**
     * Subscribe to specified event types for an instance which must implement {@link ISRNotificationSubscribable}.
     * An empty set of event types unsubscribes the instance.
     * @param model {@link ISRNotificationSubscribable} instance
     * @param subscriptionTypes {@code Set} of {@link SRConstEventTypes} keys
     * @param delay {@link SRConstNotificationDelay} enum value for notifications delay ({@code null} for default)
     * @return {@link SRNetworkCall} subscribe call response {@link SROperationResponse}
     */
    @Override
    public SRCall<SROperationResponse> subscribe(ISRNotificationSubscribable model, Set<SRConstEventTypes> subscriptionTypes, SRConstNotificationDelay delay) {
        SRCall call;
        // An empty set is not sent as an empty subscription; it turns into a DELETE of the whole
        // subscription for this model.
        if (subscriptionTypes.isEmpty()) {
            call = unsubscribe(model);
        } else {
            String targetUrlPath = String.format("/subscriptions/%s/%s", model.getTagName(), model.getTagId());
            // A TreeSet gives the event types in enum order, so the request body and the stored
            // set come out in a stable order regardless of the caller's set.
            final Set<SRConstEventTypes> validSubscriptionTypes = new TreeSet<>(subscriptionTypes);
            // Types the sport does not support are dropped silently; if none remain, an empty
            // eventTypes array is still sent with PUT rather than unsubscribing.
            validSubscriptionTypes.retainAll(getAvailableEventsTypes(model));
            JSONObject bodyJson = new JSONObject();
            try {
                JSONArray eventTypes = new JSONArray();
                for (SRConstEventTypes subscriptionType : validSubscriptionTypes) {
                    eventTypes.put(subscriptionType.getVal());
                }
                bodyJson.put("eventTypes", eventTypes);
                if (delay != null) {
                    bodyJson.put("delay", delay.toString());
                }
            } catch (JSONException e) {
                logger.error("Error while building JSON object. Details: {}", e.getMessage());
            }
            SRBackendEmptyResponseRequest request = new SRBackendEmptyResponseRequest(targetUrlPath, Put, getAuthHeader(), bodyJson) {
                @Override
                public SROperationResponse getResponse() {
                    // Local storage is updated only when a response exists, so a failed request
                    // leaves the stored subscription unchanged.
                    SROperationResponse response = super.getResponse();
                    if (response == null)
                        return null;
                    String key = String.format(SUBSCRIPTION_KEY_FORMAT, model.getTagName(), model.getTagId());
                    Set<String> eventTypes = new LinkedHashSet<>();
                    for (SRConstEventTypes subscriptionType : validSubscriptionTypes) {
                        eventTypes.add(String.valueOf(subscriptionType.getVal()));
                    }
                    // The stored set replaces the previous one for this key, holding only the
                    // filtered types as decimal strings, e.g. {"1","5"}.
                    bridgeProvider.putStringSet(key, eventTypes);
                    return response;
                }
            };
            call = new SRNetworkCall<SROperationResponse>(request);
        }
        return call;
    }

    /**
     * Subscribe to specified event types for an instance of {@code List<ISRNotificationSubscribable>}.
     * @param listModel {@code List<ISRNotificationSubscribable>} instance
     * @param subscriptionTypes {@code Set} of {@link SRConstEventTypes} keys
     * @return {@link SRNetworkCall} subscribe call response {@link SROperationResponse}
     */
    @Override
    public SRCall<SROperationResponse> subscribe(final List<? extends ISRNotificationSubscribable> listModel, final Set<SRConstEventTypes> subscriptionTypes) {
        return subscribe(listModel, subscriptionTypes, null);
    }

    /**
     * Subscribe to specified event types for an instance of {@code List<ISRNotificationSubscribable>}.
     * @param listModel {@code List<ISRNotificationSubscribable>} instance
     * @param subscriptionTypes {@code Set} of {@link SRConstEventTypes} keys, {@code null} to unsubscribe
     * @param delay {@link SRConstNotificationDelay} enum value for notifications delay ({@code null} for default)
     * @return {@link SRNetworkCall} subscribe call response {@link SROperationResponse}
     */
    @Override
    public SRCall<SROperationResponse> subscribe(final List<? extends ISRNotificationSubscribable> listModel, final Set<SRConstEventTypes> subscriptionTypes, final SRConstNotificationDelay delay) {
        String urlPart = "/subscriptions/";
        JSONArray bodyJsonArray = new JSONArray();
        // Remembers the filtered types per model so parseResponse can write the same sets to
        // storage that were sent in the body.
        final Map<ISRNotificationSubscribable, Set<SRConstEventTypes>> result = new HashMap<>();
        try {
            for (ISRNotificationSubscribable subscribable : listModel) {
                // A null subscriptionTypes means unsubscribe every model in the list: each gets an
                // empty eventTypes array and its stored key is removed.
                Set<SRConstEventTypes> validSubscriptionTypes = null; // null: no event types, stored subscription is removed
                if (subscriptionTypes != null) {
                    validSubscriptionTypes = new TreeSet<>(subscriptionTypes);
                    validSubscriptionTypes.retainAll(getAvailableEventsTypes(subscribable));
                }
                result.put(subscribable, validSubscriptionTypes);
                JSONObject subscriptionItem = new JSONObject();
                subscriptionItem.put("tag", subscribable.getTagName());
                subscriptionItem.put("tagId", subscribable.getTagId());
                JSONArray eventTypes = new JSONArray();
                if (validSubscriptionTypes != null) {
                    for (SRConstEventTypes subscriptionType : validSubscriptionTypes) {
                        eventTypes.put(subscriptionType.getVal());
                    }
                }
                subscriptionItem.put("eventTypes", eventTypes);
                if (delay != null) {
                    subscriptionItem.put("delay", delay.toString());
                }
                bodyJsonArray.put(subscriptionItem);
            }
        } catch (JSONException e) {
            logger.error("Error while building JSON object. Details: {}", e.getMessage());
        }

        SRBackendRequest<SROperationResponse, JSONObject> request = new SRBackendRequest<SROperationResponse, JSONObject>(urlPart, Put, getAuthHeader(), bodyJsonArray, JSONObject.class) {
            @Override
            public void parseResponse(JSONObject jsonObject) {
                // Storage is updated only after a parsed response; an empty filtered set, unlike
                // null, is stored as an empty set instead of being removed.
                for (Map.Entry<ISRNotificationSubscribable, Set<SRConstEventTypes>> entry : result.entrySet()) {
                    String key = String.format(SUBSCRIPTION_KEY_FORMAT, entry.getKey().getTagName(), entry.getKey().getTagId());
                    Set<String> eventTypes = new LinkedHashSet<>();
                    if (entry.getValue() != null) {
                        for (SRConstEventTypes subscriptionType : entry.getValue()) {
                            eventTypes.add(String.valueOf(subscriptionType.getVal()));
                        }
                        bridgeProvider.putStringSet(key, eventTypes);
                    } else {
                        bridgeProvider.remove(key);
                    }
                }
                logger.info("Successfully subscribed to notifications for list.");
                requestResponse = new SROperationResponse(true);
            }
        };
        return new SRNetworkCall<SROperationResponse>(request);
    }

    /**
     * Unsubscribe from all event types for an instance which must implement {@link ISRNotificationSubscribable}.
     * @param model {@link ISRNotificationSubscribable} instance
     * @return {@link SRNetworkCall} unsubscribe call response {@link SROperationResponse}
     */
    @Override
    public SRCall<SROperationResponse> unsubscribe(final ISRNotificationSubscribable model) {
        String urlPart = String.format("/subscriptions/%s/%s", model.getTagName(), model.getTagId());

        // The stored key is removed only after the DELETE succeeds, so a failed unsubscribe keeps
        // the local state.
        SRBackendRequest<SROperationResponse, JSONObject> request = new SRBackendRequest<SROperationResponse, JSONObject>(urlPart, Delete, getAuthHeader(), JSONObject.class) {
            @Override
            public void parseResponse(JSONObject jsonObject) {
                String key = String.format(SUBSCRIPTION_KEY_FORMAT, model.getTagName(), model.getTagId());
                bridgeProvider.remove(key);
                logger.info("Successfully unsubscribed from notifications for {}({})", model.getTagName(), model.getTagId());
                requestResponse = new SROperationResponse(true);
            }
        };
        return new SRNetworkCall<SROperationResponse>(request);
    }

    /**
     * Unsubscribe from all event types for an instance of {@code List<ISRNotificationSubscribable>}.
     * @param modelList {@code List<ISRNotificationSubscribable>} instance
     * @return {@link SRNetworkCall} unsubscribe call response {@link SROperationResponse}
     */
    @Override
    public SRCall<SROperationResponse> unsubscribe(final List<? extends ISRNotificationSubscribable> modelList) {
        // Delegates with null types, which sends a PUT with empty eventTypes for every model
        // rather than a DELETE per model.
        return subscribe(modelList, null);
    }

    /**
     * Mute notifications between {@code fromDate} and {@code toDate}. A date that is
     * {@code null} is left out of the request.
     * @param fromDate date for when to mute notifications, {@code null} to omit
     * @param toDate date for when to unmute notifications, {@code null} to omit
     * @return {@link SRNetworkCall} operation call response {@link SROperationResponse}
     */
    @Override
    public SRCall<SROperationResponse> muteNotifications(Date fromDate, Date toDate) {
        String urlPart = "/subscriptions/mute";
        // A LinkedHashMap keeps "from" before "to" in the body; with both dates null the body is
        // an empty object.
        Map<String, Object> body = new LinkedHashMap<>();
        if (fromDate != null) {
            body.put("from", getISO8601StringForDate(fromDate));
        }
        if (toDate != null) {
            body.put("to", getISO8601StringForDate(toDate));
        }
        SRBackendEmptyResponseRequest request = new SRBackendEmptyResponseRequest(urlPart, Put, getAuthHeader(), getJsonObject(body));

        return new SRNetworkCall<SROperationResponse>(request);
    }

    /**
     * Mute notifications for the match with specified match id.
     * @param matchId Match that should no longer receive push updates
     * @return {@link SRNetworkCall} operation call response {@link SROperationResponse}
     */
    @Override
    public SRCall<SROperationResponse> muteMatchNotifications(int matchId) {
        String urlPart = "/subscriptions/mute/" + matchId;

        SRBackendEmptyResponseRequest request = new SRBackendEmptyResponseRequest(urlPart, Put, getAuthHeader());

        return new SRNetworkCall<SROperationResponse>(request);
    }

    /**
     * Convenience {@link #muteMatchNotifications(int)}} using match model id
     * @see #muteMatchNotifications(int)
     * @param match {@link SRMatchBase} instance
     * @return {@link SRNetworkCall} operation call response {@link SROperationResponse}
     */
    @Override
    public SRCall<SROperationResponse> muteMatchNotifications(SRMatchBase match) {
        return muteMatchNotifications(match.getMatchId());
    }

    /**
     * Unmute previously muted notifications. This call should be used to reset
     * the values set with {@link #muteNotifications(Date, Date)}.
     * @return {@link SRNetworkCall} operation call response {@link SROperationResponse}
     */
    @Override
    public SRCall<SROperationResponse> unmuteNotifications() {
        String urlPart = "/subscriptions/mute";

        SRBackendEmptyResponseRequest request = new SRBackendEmptyResponseRequest(urlPart, Delete, getAuthHeader());

        return new SRNetworkCall<SROperationResponse>(request);
    }

    /**
     * Unmute the match with specified matchId.
     * @param matchId Match that should be unmuted
     * @return {@link SRNetworkCall} operation call response {@link SROperationResponse}
     */
    @Override
    public SRCall<SROperationResponse> unmuteMatchNotifications(int matchId) {
        String urlPart = "/subscriptions/mute/" + matchId;

        SRBackendEmptyResponseRequest request = new SRBackendEmptyResponseRequest(urlPart, Delete, getAuthHeader());

        return new SRNetworkCall<SROperationResponse>(request);
    }

    /**
     * Convenience method for {@link #unmuteMatchNotifications(int)}} using match model id
     * @param match {@link SRMatchBase} instance
     * @return {@link SRNetworkCall} operation call response {@link SROperationResponse}
     */
    @Override
    public SRCall<SROperationResponse> unmuteMatchNotifications(SRMatchBase match) {
        return unmuteMatchNotifications(match.getMatchId());
    }

    /**
     * Get the current notification mute status: the muted period and the ids
     * of the muted matches.
     * @return {@link SRNetworkCall} operation call response {@link SRObjectResponse} of {@link SRNotificationsMuteStatus}
     */
    @Override
    public SRCall<SRObjectResponse<SRNotificationsMuteStatus>> getNotificationsMute() {
        String urlPart = "/subscriptions/mute";
        SRBackendRequest<SRObjectResponse<SRNotificationsMuteStatus>, JSONObject> request = new SRBackendRequest<SRObjectResponse<SRNotificationsMuteStatus>, JSONObject>(
                urlPart,
                Get,
                getAuthHeader(),
                JSONObject.class) {
            @Override
            public void parseResponse(JSONObject responseJson) {
                // A missing "mute" leaves both dates null, and a missing "matchMutes" leaves the
                // muted matches list empty.
                JSONObject muteJson = responseJson.optJSONObject("mute");
                Date fromDate = null;
                Date toDate = null;
                if (muteJson != null) {
                    fromDate = getDateFromISO8601String(muteJson.optString("from", null));
                    toDate = getDateFromISO8601String(muteJson.optString("to", null));
                }

                ArrayList<Integer> mutedMatches = new ArrayList<Integer>();
                JSONArray mutedJsonArray = responseJson.optJSONArray("matchMutes");
                if (mutedJsonArray != null && mutedJsonArray.length() != 0) {
                    mutedMatches.ensureCapacity(mutedJsonArray.length());
                    for (int i = 0; i < mutedJsonArray.length(); i++) {
                        // A match entry without "matchId" yields 0 from optInt.
                        mutedMatches.add(mutedJsonArray.optJSONObject(i).optInt("matchId"));
                    }
                }
                requestResponse = new SRObjectResponse<SRNotificationsMuteStatus>(new SRNotificationsMuteStatus(fromDate, toDate, mutedMatches));
            }
        };
        return new SRNetworkCall<SRObjectResponse<SRNotificationsMuteStatus>>(request);
    }

    /**
     * Set the delay applied to push notification updates. Note that network connectivity
     * and push notification service delivery times are not guaranteed nor
     * fixed so the precise timing for notification delivery is dependent on
     * those uncontrollable variables.
     *
     * @param delay New delay from {@link SRConstNotificationDelay}
     * @return {@link SRNetworkCall} operation call response {@link SROperationResponse}
     */
    @Override
    public SRCall<SROperationResponse> setNotificationsDelay(SRConstNotificationDelay delay) {
        String urlPart = "/subscriptions/delay";
        Map<String, Object> body = new HashMap<>();
        // delay must be non-null; toString of the enum value is the wire format, the same as in
        // subscribe.
        body.put("delay", delay.toString());
        SRBackendEmptyResponseRequest request = new SRBackendEmptyResponseRequest(urlPart, Put, getAuthHeader(), getJsonObject(body));

        return new SRNetworkCall<SROperationResponse>(request);
    }

    /**
     * @return {@link SRModelIdsResponse} list of {@link SRMatchBase} ids which are subscribed
     */
    @Override
    public SRModelIdsResponse getSubscribedMatches() {
        return getSubscribedForTag("match");
    }

    /**
     * @return {@link SRModelIdsResponse} list of tournament ids which are subscribed
     */
    @Override
    public SRModelIdsResponse getSubscribedTournaments() {
        return getSubscribedForTag("tournament");
    }

    /**
     * @return {@link SRModelIdsResponse} list of unique team ids which are subscribed
     */
    @Override
    public SRModelIdsResponse getSubscribedTeams() {
        return getSubscribedForTag("uniqueTeam");
    }

    private SRModelIdsResponse getSubscribedForTag(String tag) {
        List<Integer> result = new ArrayList<>();
        // Only keys of the exact form "subscriptions/<tag>_<digits>" match, so a tag like "match"
        // does not pick up keys of another tag that starts with it.
        Pattern pattern = Pattern.compile(SUBSCRIPTION_START_KEY + tag + "_(\\d+)");
        Set<String> allKeys = bridgeProvider.getAllKeys();
        for (String key : allKeys) {
            Matcher m = pattern.matcher(key);
            if (m.matches()) {
                // A digit run too long for an int makes parseInt throw NumberFormatException.
                Integer tagId = Integer.parseInt(m.group(1));
                result.add(tagId);
            }
        }
        // Ids come from local storage only, in the order getAllKeys returns them, not from the
        // backend.
        return new SRModelIdsResponse(result);
    }

    /**
     * <i><b>Note:</b> this method is intended for internal use only.</i><br>
     * Get reference to {@link BridgeProvider} instance used by this class.
     * @return {@link BridgeProvider} instance used by this class
     */
    public BridgeProvider getBridgeProvider() {
        return bridgeProvider;
    }

}
