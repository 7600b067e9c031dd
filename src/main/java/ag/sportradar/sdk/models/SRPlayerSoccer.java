/*
 * Extends SRPlayer with a preferred foot from the JSON, merges it with the base fields, and
 * serializes only the id, relying on SRCacheManager for the full object.
 */
package ag.sportradar.sdk.models;

import ag.sportradar.sdk.internal.cache.SRCacheManager;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRPlayerSoccer extends SRPlayer {
    private static final long serialVersionUID = 1L;
    private static final Logger logger = LoggerFactory.getLogger(SRPlayerSoccer.class);
    protected String preferredFoot;

    public SRPlayerSoccer(JSONObject jsonData) {
        this(jsonData, null);
    }

    public SRPlayerSoccer(JSONObject jsonData, List<SRPlayerRole> playerRoles) {
        // The one-argument super constructor stores null roles, so the given list is set again
        // afterwards.
        super(jsonData);
        this.playerRoles = playerRoles;
        try {
            if (jsonData.has("foot")) {
                preferredFoot = jsonData.getString("foot");
            }
        } catch (JSONException e) {
            logger.error("JSON parsing error in SRPlayerSoccer ({}). Details: {}",
                    playerId, e.getMessage());
        }
    }

    /**
     * Get player's preferred foot.
     * @return preferred foot.
     */
    public String getPreferredFoot(){
        return preferredFoot;
    }

    @Override
    public void merge(SRPlayer player) {
        super.merge(player);
        // The foot comes only from another soccer player with a non-null value; merging a plain
        // SRPlayer keeps the current one.
        if (player instanceof SRPlayerSoccer) {
            SRPlayerSoccer playerSoccer = (SRPlayerSoccer)player;
            if (playerSoccer.preferredFoot != null) {
                preferredFoot = playerSoccer.preferredFoot;
            }
        }
    }

    /**
     * Serialization calls each class level's private writeObject, so the id is written here as
     * well as by SRPlayer.
     */
    private void writeObject(ObjectOutputStream oos) throws IOException {
        SRCacheManager.getInstance().put(playerId, this);
        oos.writeInt(playerId);
    }

    private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
        playerId = ois.readInt();
    }

    /**
     * A private readResolve is not inherited, so soccer players need their own; it returns the
     * cache entry for SRPlayer.class and the id.
     */
    private Object readResolve() throws ObjectStreamException {
        return SRCacheManager.getInstance().get(SRPlayer.class, playerId);
    }
}
