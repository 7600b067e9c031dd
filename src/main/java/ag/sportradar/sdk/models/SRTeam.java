/*
 * A general team model that adds only cache-backed serialization to its squad base. writeObject
 * stores the instance in SRCacheManager under teamUid and writes just that uid. readObject
 * restores the uid, and readResolve then replaces the stream copy with the cached team for that
 * uid.
 */
package ag.sportradar.sdk.models;

import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.internal.cache.SRCacheManager;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;

import org.json.JSONObject;

public class SRTeam extends SRTeamSquadBase<SRTeam, SRMatch, SRPlayer> {

	/**
	 * The base class treats this as SPORT_UNKNOWN, so the sport is taken from "_sid" when the JSON
	 * has one.
	 */
	public SRTeam(JSONObject jsonData) {
		super(jsonData);
	}

	public SRTeam(JSONObject jsonData, SRConstSports sportId) {
		super(jsonData, sportId);
	}
	
	// ---------------------------------------------
	// Custom serialization
	// ---------------------------------------------
	private void writeObject(ObjectOutputStream oos) throws IOException {
		SRCacheManager.getInstance().put(teamUid, this);
		oos.writeInt(teamUid);
	}
	
	private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
		teamUid = ois.readInt();
	}

	private Object readResolve() throws ObjectStreamException
	{
		return SRCacheManager.getInstance().get(SRTeamBase.class, this.teamUid);
	}
	
}
