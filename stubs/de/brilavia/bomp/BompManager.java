// Stand-in for the ad library's BompManager (ad and tracking service, not available here).
package de.brilavia.bomp;

import android.content.Context;

import de.brilavia.bomp.model.BeaconCampaignModel;
import de.brilavia.bomp.service.ConfigTask;
import de.brilavia.bomp.tracking.TrackingHelper;

import java.util.UUID;

/**
 * Entry point of the ad library: setup keeps the client's ids (the device's one made here) and
 * loads the campaigns, and page tracking goes to the library's {@link TrackingHelper}; both reach
 * the ad service at {@code NetworkUtils.SERVICE_URL}.
 */
public class BompManager {

    /** Client, user and device ids that the ad library's requests send. */
    public static int CLIENT_ID = 0;
    public static String USER_ID = "";
    public static String UNIQUE_ID = "";

    /** Cache name of tracking records kept while offline. */
    private static final String TRACKING_CACHE = "bomp_tracking";

    private static final BompManager INSTANCE = new BompManager();

    public static BompManager getInstance() {
        return INSTANCE;
    }

    public void setup(Context context, int clientId, String userId, boolean debug, String option,
                      int interval, Object listener) {
        CLIENT_ID = clientId;
        USER_ID = userId;
        UNIQUE_ID = UUID.randomUUID().toString();
        new ConfigTask(context, clientId, new BeaconCampaignModel(), 0L).execute();
    }

    public void track(Context context, String url) {
        TrackingHelper.getInstance().track(context, url, TRACKING_CACHE, false);
    }
}
