/*
 * Soccer card event that maps the "card" string to an SRConstCardType on top of the player and
 * injury time read by SREventSoccer.
 */
package ag.sportradar.sdk.models;

import ag.sportradar.sdk.enums.SRConstCardType;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SREventSoccerCard extends SREventSoccer {
    private static final Logger logger = LoggerFactory.getLogger(SREventSoccerCard.class);

    protected SRConstCardType cardType;

    public SREventSoccerCard(JSONObject jsonData, SRMatchBase match) {
        super(jsonData, match);

        try {
            // getString throws when "card" is missing, which leaves cardType null instead of
            // CARD_UNKNWON.
            String card = jsonData.getString("card");

            if ("yellow".equals(card)) {
                cardType = SRConstCardType.CARD_YELLOW;
            } else if ("red".equals(card)) {
                cardType = SRConstCardType.CARD_RED;
            } else if ("yellowred".equals(card)) {
                cardType = SRConstCardType.CARD_YELLOWRED;
            } else if ("blue".equals(card)) {
                cardType = SRConstCardType.CARD_BLUE;
            } else {
                // Matching is exact and case-sensitive, so "Yellow" or any unlisted value becomes
                // CARD_UNKNWON.
                cardType = SRConstCardType.CARD_UNKNWON;
            }

        } catch (JSONException e) {
            // Logs the whole exception with its stack trace, not only the message.
            logger.error("Error while parsing SREventSoccerCard.", e);
        }
    }

    /**
     * @return the cardType
     */
    public SRConstCardType getCardType() {
        return this.cardType;
    }

}
