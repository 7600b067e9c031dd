/*
 * Concrete match type for serve-based sports, with parsing, merging and serve tracking inherited
 * from SRMatchServiceBase. Serialization stores this instance in SRCacheManager and writes only
 * matchId; on reading, readObject restores the id and readResolve swaps the stream copy for the
 * instance the cache returns for that id.
 */
package ag.sportradar.sdk.models;

import ag.sportradar.sdk.internal.cache.SRCacheManager;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;

import org.json.JSONObject;

/**
 * Representation of a single match.
 */
public class SRMatchService extends SRMatchServiceBase<SRMatchService, SRTeam, SRTournament> {

    public SRMatchService(JSONObject jsonData, long timestamp, SRSport sport, SRCategory category, SRTournament tournament) {
        super(jsonData, timestamp, sport, category, tournament);
    }

    private void writeObject(ObjectOutputStream oos) throws IOException {
        SRCacheManager.getInstance().put(matchId, this);
        oos.writeInt(matchId);
    }

    private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
        matchId = ois.readInt();
    }

    private Object readResolve() throws ObjectStreamException {
        return SRCacheManager.getInstance().get(SRMatchBase.class, matchId);
    }
}
