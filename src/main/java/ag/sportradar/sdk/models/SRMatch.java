/*
 * Serializes a match by its id alone: writeObject stores this instance in the SRCacheManager under
 * matchId and writes only the id. readResolve then swaps the deserialized shell for the cached
 * SRMatchBase with that id, so reading returns the cached object rather than a fresh copy.
 */
package ag.sportradar.sdk.models;

import ag.sportradar.sdk.internal.cache.SRCacheManager;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;

import org.json.JSONObject;

public class SRMatch extends SRMatchBase<SRMatch, SRTeam, SRTournament> {

    public SRMatch(JSONObject jsonData, long timestamp, SRSport sport, SRCategory category, SRTournament tournament) {
        super(jsonData, timestamp, sport, category, tournament);
    }

    private void writeObject(ObjectOutputStream oos) throws IOException {
        SRCacheManager.getInstance().put(matchId, this);
        //writes the id
        oos.writeInt(matchId);
    }

    private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
        matchId = ois.readInt();
    }

    private Object readResolve() throws ObjectStreamException {
        return SRCacheManager.getInstance().get(SRMatchBase.class, matchId);
    }
}
