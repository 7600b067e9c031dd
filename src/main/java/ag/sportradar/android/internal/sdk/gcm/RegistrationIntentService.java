/*
 * Fetches a GCM device token on the IntentService worker thread and passes it to the SDK
 * notification manager for registration. The sender project number comes in as an Intent extra. If
 * the token request throws IOException, the error is logged and no token is registered.
 */
package ag.sportradar.android.internal.sdk.gcm;

import ag.sportradar.sdk.android.SRSDK;
import ag.sportradar.sdk.manager.SRNotificationManager;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * IntentService, that should be called when the device registers for receiving push notifications from
 * GCM (Google Cloud Messaging).
 *
 */
public class RegistrationIntentService extends IntentService {

	/**
	 * Extra key under which the starting Intent must carry the project number.
	 */
	public static final String GCM_PROJECT_NUMBER = "GcmProjectNumber";
	private static final Logger log = LoggerFactory.getLogger(RegistrationIntentService.class);
	private static final String TAG = "RegIntentServiceTAG";

	public RegistrationIntentService() {
		super(TAG);
	}

	@Override
	public void onHandleIntent(Intent intent) {
		String projectNumber = intent.getStringExtra(GCM_PROJECT_NUMBER);
		InstanceID instanceID = InstanceID.getInstance(this);

		try {
			String token = instanceID.getToken(projectNumber, "GCM", null);
			((SRNotificationManager)SRSDK.getInstance().getNotificationManager()).registerDeviceToken(token);
		} catch (IOException e) {
			log.error("Error getting device token.", e);
		}
	}

}
