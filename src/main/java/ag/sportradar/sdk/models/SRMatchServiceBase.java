/*
 * Adds serve tracking to the generic match: which team serves, parsed from gamescore.service, and,
 * for badminton, which side of the court the serve comes from, derived from the server's score in
 * the current period. The constructor and merge both end in calculateServicePosition, which
 * reports its result through notifyTrackable. Serialization writes just matchId and resolves back
 * to the cached instance, as the concrete subclass does.
 */
package ag.sportradar.sdk.models;

import ag.sportradar.sdk.enums.SRConstGameServicePosition;
import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.internal.cache.SRCacheManager;
import ag.sportradar.sdk.propertychange.SRMatchProperties;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Representation of a single match service.
 *
 * @param <T> The type of match which this object represents.
 */
public abstract class SRMatchServiceBase<T extends SRMatchServiceBase<T, U, V>, U
        extends SRTeamBase, V extends SRTournamentBase> extends SRMatchBase<T, U, V> {

    private static final long serialVersionUID = 1L;
    private static final Logger logger = LoggerFactory.getLogger(SRMatchService.class);
    /**
     * Indicates which side of court serving is currently happening on.
     */
    protected SRConstGameServicePosition servicePosition;
    /**
     * Team that has serve in this game.
     */
    protected U serviceTeam;

    public SRMatchServiceBase(JSONObject jsonData, long timestamp, SRSport sport, SRCategory category,
                              V tournament) {
        super(jsonData, timestamp, sport, category, tournament);

        try {
            // Only "1" and "2" pick a team, and any other value leaves serviceTeam null. A
            // gamescore without a service key throws, so the catch skips calculateServicePosition
            // and servicePosition stays null.
            if (jsonData.has("gamescore")) {
                String s = jsonData.getJSONObject("gamescore").getString("service");

                if (s != null && s.equals("1")) {
                    serviceTeam = team1;
                } else if (s != null && s.equals("2")) {
                    serviceTeam = team2;
                }
            }

            calculateServicePosition();
        } catch (JSONException e) {
            logger.error("JSON parsing error in SRMatchService. Details: {}", e.getMessage());
        }
    }

    @Override
    public void merge(T match) {
        // Compared before super.merge runs, so the test uses this object's timestamp from before
        // the merge; only a strictly newer match replaces serviceTeam.
        boolean newer = match.getTimestamp() > getTimestamp();

        super.merge(match);

        if (newer) {
            U oldServiceTeam = serviceTeam;
            serviceTeam = (match).serviceTeam;
            notifyTrackable((T) this, SRMatchProperties.ServiceTrackable.ServiceTeam, oldServiceTeam, serviceTeam, null);
        }

        // Recomputed on every merge, even an older one, because the position also reads
        // currentPeriod's score, not just serviceTeam.
        calculateServicePosition();
    }

    protected void calculateServicePosition() {
        SRConstGameServicePosition newServicePosition = SRConstGameServicePosition.UNKNOWN;
        if (sportId == SRConstSports.SPORT_BADMINTON && currentPeriod != null && currentPeriod.score != null) {
            // -1 marks that no serving team was found; a score still at SRMatchScore's -1 default
            // also casts to -1, so both cases give UNKNOWN.
            int score = -1;
            if (team1.equals(serviceTeam)) {
                score = (int) currentPeriod.score.team1;
            } else if (team2.equals(serviceTeam)) {
                score = (int) currentPeriod.score.team2;
            }

            if (score != -1) {
                // An even score serves from the right and an odd one from the left: a server on 4
                // gives RIGHT, on 7 gives LEFT. The float is truncated first, so 4.0 counts as 4.
                if (score % 2 == 0) {
                    newServicePosition = SRConstGameServicePosition.RIGHT;
                } else {
                    newServicePosition = SRConstGameServicePosition.LEFT;
                }
            }
        }

        // notifyTrackable is called on every run, even when the position is unchanged.
        SRConstGameServicePosition oldServicePosition = servicePosition;
        servicePosition = newServicePosition;
        notifyTrackable((T) this, SRMatchProperties.ServiceTrackable.ServicePosition, oldServicePosition, servicePosition, null);
    }

    /**
     * Gets team that has serve in this game.
     *
     * @return Team that has serve in this game.
     */
    public SRTeamBase getServiceTeam() {
        return serviceTeam;
    }

    /**
     * Gets indicator which side of court serving is currently happening on.
     *
     * @return Indicator which side of court serving is currently happening on.
     */
    public SRConstGameServicePosition getServicePosition() {
        return servicePosition;
    }

    private void writeObject(ObjectOutputStream oos) throws IOException {
        SRCacheManager.getInstance().put(matchId, this);
        oos.writeInt(matchId);
    }

    private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
        matchId = ois.readInt();
    }

    /**
     * Returns the cached instance for matchId, which readObject has already set, in place of the
     * copy built from the stream.
     */
    private Object readResolve() throws ObjectStreamException {
        return SRCacheManager.getInstance().get(SRMatchBase.class, matchId);
    }

}
