// Stand-in for the ad library's BompManager (ad and tracking service, not available here).
package de.brilavia.bomp;

import android.content.Context;

/**
 * Entry point of the ad library; setup and page tracking do nothing here.
 */
public class BompManager {

    /** Client, user and device ids that the ad library's requests send. */
    public static int CLIENT_ID = 0;
    public static String USER_ID = "";
    public static String UNIQUE_ID = "";

    private static final BompManager INSTANCE = new BompManager();

    public static BompManager getInstance() {
        return INSTANCE;
    }

    public void setup(Context context, int clientId, String userId, boolean debug, String option,
                      int interval, Object listener) {
    }

    public void track(Context context, String url) {
    }
}
