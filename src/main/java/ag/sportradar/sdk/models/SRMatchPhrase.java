package ag.sportradar.sdk.models;

import ag.sportradar.sdk.internal.common.SRModelFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Representation of match phrase
 */
public class SRMatchPhrase extends SRObject {
    /**
     * Commentary line for a match, with an optional linked event.
     */
    private static final long serialVersionUID = 1L;

    private static final Logger logger = LoggerFactory.getLogger(SRMatchPhrase.class);

    protected int phraseId;

    protected SREvent event;
    protected String sentence;
    protected int time;
    protected int injuryTime;

    /**
     * Constructor of class
     *
     * @param jsonData Data with match phrase content
     * @param match    Match associated with this phrase
     */
    public SRMatchPhrase(JSONObject jsonData, SRMatchBase match) {
        try {
            phraseId = jsonData.optInt("_id");
            if (jsonData.has("event")) {
                // An event is parsed only when the key is present. Otherwise event stays null.
                event = SRModelFactory.parseEvent(jsonData.getJSONObject("event"), match);
            }
            // sentence is required. If it is missing, time and injuryTime stay 0 and event keeps
            // any value already parsed.
            sentence = jsonData.getString("sentence");
            // Absent times default to 0.
            time = jsonData.optInt("time", 0);
            injuryTime = jsonData.optInt("injurytime", 0);
        } catch (JSONException e) {
            logger.error("Error while parsing SRMatchPhrase. Details: {}", e.getMessage());
        }
    }

    /**
     * Gets id of phrase
     *
     * @return Id
     */
    public int getPhraseId() {
        return phraseId;
    }

    /**
     * Gets event associated with this phrase
     *
     * @return Event
     */
    public SREvent getEvent() {
        return event;
    }

    /**
     * Gets sentence of this phrase
     *
     * @return Sentence
     */
    public String getSentence() {
        return sentence;
    }

    /**
     * Gets match game time (in seconds)
     *
     * @return Time of this phrase
     */
    public int getTime() {
        return time;
    }

    /**
     * Gets match time in added injuries (in seconds)
     *
     * @return Time of added injuries for this phrase
     */
    public int getInjuryTime() {
        return injuryTime;
    }
}
