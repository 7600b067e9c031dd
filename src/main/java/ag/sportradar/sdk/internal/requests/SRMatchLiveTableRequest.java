/*
 * Fetches a live table and turns each entry of its "tablerows" array into an SRLiveTableItem, in
 * array order. The URL uses the live table id while getContentId reports the match id, so the
 * request is tied to the match it was made for.
 */
package ag.sportradar.sdk.internal.requests;

import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.internal.common.Constants;
import ag.sportradar.sdk.models.SRLiveTableItem;
import ag.sportradar.sdk.responses.SRMatchLiveTableResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRMatchLiveTableRequest extends SRFishnetRequest<SRMatchLiveTableResponse> {
	private static final Logger logger = LoggerFactory.getLogger(SRMatchLiveTableRequest.class);
	/**
	 * Cache lifetime in seconds returned by getCacheTTLSeconds for this request.
	 */
	private static final int LIVETABLE_CUSTOM_MAXAGE = 60;
	private int livetableId;
	private int matchId;
	private SRMatchLiveTableResponse requestResponse;
	private SRConstSports sportId;
	
	public SRMatchLiveTableRequest(int matchId, int livetableId, SRConstSports sportId)
	{
		this.livetableId = livetableId;
		this.matchId = matchId;
		this.sportId = sportId;
	}
	
	@Override
	public void parseResponse(JSONObject responseNode) {
		if(super.parseResponseBase(responseNode))
		{
			// Starts empty so a missing "tablerows" array still yields an empty list rather than
			// null.
			List<SRLiveTableItem> livetableItems = new ArrayList<>();
			try {
				JSONObject jData = mDoc.getJSONObject(Constants.jsonData);
				JSONArray tableRows = jData.getJSONArray("tablerows");

				for(int i = 0; i < tableRows.length(); i++) {
					SRLiveTableItem item = new SRLiveTableItem(tableRows.getJSONObject(i), sportId);
					livetableItems.add(item);
				}
			}
			catch(JSONException jex) {
				logger.error("Exception in SRMatchLiveTableRequest for liveTableId {}. Details: {}", livetableId, jex.getMessage());
			}
			
			// Built even when parsing fails part way: rows read before a bad row are kept and
			// later rows are dropped.
			this.requestResponse = new SRMatchLiveTableResponse(livetableItems);				
		}
		
	}

	@Override
	public SRMatchLiveTableResponse getResponse() { return requestResponse; }
	
	@Override
	public int getCacheTTLSeconds() { return LIVETABLE_CUSTOM_MAXAGE;	}

	@Override
	public String getUrlPath() { return "table_livetable/" + livetableId; }
	
	@Override
	public String getMainIdent() { return "match"; }
	
	@Override
	public String getSubIdent() {	return "table_livetable"; }
	
	@Override
	public int getContentId() { return matchId; }
	
}
