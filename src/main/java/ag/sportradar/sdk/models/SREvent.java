/*
 * Parses a single match event from a JSON object into id, sport, match, type, timing, timestamps,
 * team side and pitch coordinates. Subclasses call this constructor first and then read their
 * extra fields. Coordinates come from "X" and "Y" and are then overridden for some event types
 * based on the team side. Equality uses creation time, event id and match id, and merge refreshes
 * only the update time.
 */
package ag.sportradar.sdk.models;

import ag.sportradar.sdk.enums.SRConstEventTime;
import ag.sportradar.sdk.enums.SRConstEventTypes;
import ag.sportradar.sdk.enums.SRConstSports;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class for all sport event objects. Extends SRObject.
 */
public class SREvent extends SRObject {
    /**
     * Sentinel stored in time and timeInSeconds when the JSON lacks them.
     */
    public static final int MATCH_TIME_UNKNOWN = -100;

    private static final Logger logger = LoggerFactory.getLogger(SREvent.class);
    private static final long serialVersionUID = 1L;
    private String scoutId;

    /**
     * Creates SREvent Object. Extends {@link SRObject}.
     *
     * @param jsonData JSONObject with event data to be parsed.
     * @param match    SRMatchBase that the SREvent object is tied to.
     */
    public SREvent(final JSONObject jsonData, final SRMatchBase match) {
        // Defaults are set before parsing, so the coordinates read -1 even if parsing fails early.
        eventX = -1;
        eventY = -1;
        try {
            this.eventId = jsonData.getInt("_id");
            this.sportId = SRConstSports.parse(jsonData.getInt("_sid"));
            this.matchId = jsonData.getInt("matchid");

            this.match = match;

            this.name = jsonData.getString("name");
            this.typeId = SRConstEventTypes.parseEventType(jsonData.getInt("_typeid"));

            this.disabled = jsonData.getInt("disabled") == 1;

            // optInt also returns the sentinel when the value is present but cannot be read as a
            // number.
            this.time = jsonData.optInt("time", MATCH_TIME_UNKNOWN);
            this.timeInSeconds = jsonData.optInt("seconds", MATCH_TIME_UNKNOWN);

            this.eventX = jsonData.optInt("X", -1);
            this.eventY = jsonData.optInt("Y", -1);

            scoutId = jsonData.optString("_scoutid");

            // timeType stays null when the time is unknown.
            if (this.time != MATCH_TIME_UNKNOWN) {
                this.timeType = SRConstEventTime.fromValue(this.time);
            }

            Calendar calendar = Calendar.getInstance();

            // "uts" and "updated_uts" hold seconds and are scaled to milliseconds; 60 becomes
            // 60000.
            calendar.setTimeInMillis(jsonData.getLong("uts") * 1000L);
            this.createdDateTime = calendar.getTime();

            calendar.setTimeInMillis(jsonData.getLong("updated_uts") * 1000L);
            this.updatedDateTime = calendar.getTime();

            // Stays false for "away", for any other value and when "team" is absent, so all of
            // these cases get the non-home coordinates below. Only "home" and "away" set team.
            boolean isHomeTeam = false;
            if (jsonData.has("team")) {
                final String team = jsonData.getString("team");

                if (team.equals("home")) {
                    isHomeTeam = true;
                    this.team = match.getTeam1();
                } else if (team.equals("away")) {
                    this.team = match.getTeam2();
                }
            }

            // Overrides coordinates for set pieces so they sit on fixed spots. Throw-ins snap Y to
            // an edge, so a Y of 63 becomes 100 and a Y of 49 becomes 0.
            switch (typeId) {
                case EVENTTYPE_THROWIN_TAKEN:
                    eventY = eventY >= 50 ? 100 : 0;
                    break;

                // Penalty: Y is 50, and X is 15 for home and 85 otherwise.
                case EVENTTYPE_PENALTY_REWARDED:
                    eventY = 50;
                    eventX = isHomeTeam ? 15 : 85;
                    break;
                // Goal kicks and saves: Y is 50, and X is 5 for home and 95 otherwise.
                case EVENTTYPE_GOALKICK_TAKEN:
                case EVENTTYPE_GOALKEEPER_SAVE:
                    eventY = 50;
                    eventX = isHomeTeam ? 5 : 95;
                    break;
                // Corner: X is 100 for home and 0 otherwise. Y is 100 for a home corner on "Right"
                // or a non-home corner on "Left", and 0 for the other two combinations or any
                // other side value.
                case EVENTTYPE_CORNER_KICK_TAKEN:
                    String sideName = jsonData.optString("sideid");
                    if ("Left".equals(sideName) || "Right".equals(sideName)) {
                        boolean isLeftSide = "Left".equals(sideName);
                        eventY = (isHomeTeam && !isLeftSide) || (!isHomeTeam && isLeftSide) ? 100 : 0;
                    } else {
                        eventY = 0;
                    }

                    eventX = isHomeTeam ? 100 : 0;
                    break;
                default:
                    break;
            }

            // The team is cleared for this type even when "team" was given.
            if (typeId == SRConstEventTypes.EVENTTYPE_SCORE_AFTER_NORMAL) {
                team = null;
            }
        } catch (final JSONException e) {
            // eventId is logged as 0 if parsing failed before "_id" was read; fields read before
            // the failure keep their values.
            logger.error("Error while parsing SREvent with id: {} Details: {}", eventId, e.getMessage());
        }
    }

    /**
     * Returns the event Id.
     */
    public int getEventId() {
        return eventId;
    }

    public SRConstSports getSportId() {
        return sportId;
    }

    public int getMatchId() {
        return matchId;
    }

    public SRMatchBase getMatch() {
        return match;
    }

    public SRConstEventTypes getTypeId() {
        return typeId;
    }

    public String getName() {
        return name;
    }

    public boolean isDisabled() {
        return disabled;
    }

    /**
     * Base events are never ignored; subclasses can override this.
     */
    protected boolean isIgnored() {
        return false;
    }

    void setDisabled(boolean value) {
        this.disabled = value;
    }

    public SRMatchStatus getStatus() {
        return status;
    }

    /**
     * Returns the {@code Date} this event was created on.
     */
    public Date getCreatedDateTime() {
        return createdDateTime;
    }

    /**
     * Return the {@code Date} this event was updated.
     */
    public Date getUpdatedDateTime() {
        return updatedDateTime;
    }

    /**
     * Returns the associated team.
     */
    public SRTeamBase getTeam() {
        return team;
    }

    /**
     * Returns the X location on the field the event took place.
     */
    public int getEventX() {
        return eventX;
    }

    /**
     * Returns the Y location on the field the event took place.
     */
    public int getEventY() {
        return eventY;
    }

    public String getScoutId() {
        return scoutId;
    }

    /**
     * Returns match time at which this event took place or SREvent.MATCH_TIME_UNKNOWN if not available.
     */
    public int getTime() {
        return time;
    }

    /**
     * Returns match time in seconds at which this event took place or SREvent.MATCH_TIME_UNKNOWN if not available.
     */
    public int getTimeInSeconds() {
        return timeInSeconds;
    }

    /**
     * Returns match time type at which this event took place.
     */
    public SRConstEventTime getTimeType() {
        return timeType;
    }

    @Override
    public int hashCode() {
        // Combines creation time, event id, type ordinal and match id with the usual multiplier of
        // 31; a null typeId throws here.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((createdDateTime == null) ? 0 : createdDateTime.hashCode());
        result = prime * result + eventId;
        result = prime * result + typeId.ordinal();
        result = prime * result + matchId;
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        SREvent other = (SREvent) obj;
        // Two events are equal when their creation times (both null counts as equal), event ids
        // and match ids match. Name, type and coordinates are not compared.
        if (createdDateTime == null) {
            if (other.createdDateTime != null) {
                return false;
            }
        } else if (!createdDateTime.equals(other.createdDateTime)) {
            return false;
        }
        if (eventId != other.eventId) {
            return false;
        }
        if (matchId != other.matchId) {
            return false;
        }
        return true;
    }

    /**
     * Copies only the update time from event and always returns false.
     */
    public boolean merge(final SREvent event) {
        this.updatedDateTime = event.updatedDateTime;
        return false;
    }

    protected int eventId;

    protected SRConstSports sportId;
    protected int matchId;
    protected SRMatchBase match;

    protected String name;
    protected SRConstEventTypes typeId;
    protected boolean disabled;

    protected int time;
    protected int timeInSeconds;
    protected SRConstEventTime timeType;

    protected Date createdDateTime;
    protected Date updatedDateTime;

    protected SRMatchStatus status;

    protected SRTeamBase team;

    protected int eventX;
    protected int eventY;
}
