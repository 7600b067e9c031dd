// Stand-in for the bomp ad library's BompBeaconManager (ad service beacon scanning, not available here).
package de.brilavia.bomp;

import de.brilavia.bomp.debug.LogHelper;
import de.brilavia.bomp.model.BeaconCampaignModel;

/**
 * Takes the campaign that a beacon scan would use; no scan runs.
 */
public class BompBeaconManager {

    private static final String TAG = BompBeaconManager.class.getSimpleName();
    private static BompBeaconManager instance;

    public static synchronized BompBeaconManager getInstance() {
        if (instance == null) {
            instance = new BompBeaconManager();
        }
        return instance;
    }

    public void startBeaconScan(BeaconCampaignModel campaign) {
        LogHelper.logInfo(TAG, "Beacon scan not available, campaign: " + campaign);
    }
}
