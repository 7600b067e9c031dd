/*
 * Soccer team model that fixes the sport to soccer. It serializes through SRCacheManager: the
 * instance is cached under teamUid and only the uid is written. On reading, readResolve swaps the
 * stream copy for the cached team with that uid.
 */
package ag.sportradar.sdk.models;

import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.internal.cache.SRCacheManager;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;

import org.json.JSONObject;

public class SRTeamSoccer extends SRTeamSquadBase<SRTeamSoccer, SRMatch, SRPlayerSoccer> {

	public SRTeamSoccer(JSONObject jsonData) {
		// Because a known sport is passed, the base constructor ignores any "_sid" in the JSON.
		super(jsonData, SRConstSports.SPORT_SOCCER);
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
