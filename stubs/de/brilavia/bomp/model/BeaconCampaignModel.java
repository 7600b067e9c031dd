// Stand-in for the bomp ad library's BeaconCampaignModel (ad service library, not available here).
package de.brilavia.bomp.model;

import de.brilavia.bomp.model.parser.IJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Beacon campaign configuration, kept as the JSON it was read from.
 */
public class BeaconCampaignModel implements IJsonParser {

    private JSONObject campaigns;

    @Override
    public void init(JSONObject jsonObject) throws JSONException {
        campaigns = jsonObject;
    }

    @Override
    public String toString() {
        return String.valueOf(campaigns);
    }
}
