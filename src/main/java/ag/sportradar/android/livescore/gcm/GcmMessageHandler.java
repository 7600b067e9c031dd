/*
 * Builds a status-bar notification from each push payload. The JSON in the data extra supplies a
 * localization key and its arguments, a match id, a sport id and an optional rich URL. Title and
 * text come from string resources, and nothing is shown for the match the app reports as active.
 * Tapping opens match details over the match list. Earlier titles for each match are kept as a
 * JSON array in shared preferences under the match id and shown as inbox lines;
 * NotificationBroadcastReceiver clears them on dismissal. The finally block releases the wake lock
 * from GcmBroadcastReceiver on every path.
 */
package ag.sportradar.android.livescore.gcm;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.matchdetails.MatchDetailsActivity;
import ag.sportradar.android.livescore.matchlist.MatchesActivity;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.MissingFormatArgumentException;

import org.json.JSONArray;
import org.json.JSONObject;

public class GcmMessageHandler extends IntentService {

    public GcmMessageHandler() {
        super("GcmMessageHandler");
    }
    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            Bundle extras = intent.getExtras();
            // Returning here still runs the finally block, so the wake lock is released.
            if (extras == null) {
                return;
            }

            String data = extras.getString("data");
            if (data != null) {
                int matchId;
                int sportId;
                String richUrl;

                String alert, title;
                try {
                    JSONObject dataJson = new JSONObject(data);
                    // getJSONArray, getInt and getString throw on a missing or mistyped key, so a
                    // payload lacking loc-args, matchId, sportId or loc-key is logged and dropped;
                    // only richUrl is optional and defaults to empty.
                    JSONArray args = dataJson.getJSONArray("loc-args");
                    String[] locArgs = new String[args.length()];
                    for (int i = 0; i < args.length(); i++)
                        locArgs[i] = args.getString(i);
                    matchId = dataJson.getInt("matchId");
                    sportId = dataJson.getInt("sportId");
                    if(dataJson.has("richUrl")) {
                        richUrl = dataJson.getString("richUrl");
                    }
                    else richUrl = "";
                    String key = dataJson.getString("loc-key");
                    // The title resource name is the alert key plus _TITLE, for example key K
                    // gives K_TITLE, and both are formatted with the same arguments.
                    title = translate(key + "_TITLE", (Object[]) locArgs);
                    alert = translate(key, (Object[]) locArgs);
                } catch (Exception e) {
                    Log.e("SRLivescoreLog", "Exception while parsing notification data. Details: " + e.getLocalizedMessage());
                    return;
                }

                // do not show notification if this is active match
                int activeMatchId = extras.getInt("activeMatchId");
                // The extra defaults to 0 when the receiver did not add it, so a push for match 0
                // is then suppressed as well; a negative active id never suppresses anything.
                if(activeMatchId >= 0 && activeMatchId == matchId) {
                    return;
                }

                Intent detailsIntent = new Intent(this, MatchDetailsActivity.class);
                detailsIntent.putExtra("sr_args_match_id", matchId);
                detailsIntent.putExtra("sr_args_sportid", sportId);
                detailsIntent.putExtra("sr_args_url", richUrl);

                // The match id serves as request code, notification id and group, so a new push
                // for the same match replaces its existing notification and pending intents
                // instead of adding another.
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                stackBuilder.addParentStack(MatchesActivity.class);
                stackBuilder.addParentStack(MatchDetailsActivity.class);
                stackBuilder.addNextIntent(detailsIntent);
                // FLAG_CANCEL_CURRENT replaces any earlier pending intent for this match so the
                // extras are current.
                PendingIntent detailsPendingIntent = stackBuilder.getPendingIntent(matchId, PendingIntent.FLAG_CANCEL_CURRENT);

                // The delete intent fires NotificationBroadcastReceiver when the user dismisses
                // the notification, which removes this match's stored lines so the next push
                // starts a fresh inbox.
                Intent discardIntent = new Intent(this, NotificationBroadcastReceiver.class);
                discardIntent.putExtra(NotificationBroadcastReceiver.ARG_NOTIFICATION_ID, matchId);
                PendingIntent discardedPendingIntent = PendingIntent
                        .getBroadcast(this, matchId, discardIntent, PendingIntent.FLAG_ONE_SHOT);


                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                        .setContentTitle(title)
                        .setContentText(alert)
                        .setSmallIcon(R.drawable.ico_pushnotification)
                        .setContentIntent(detailsPendingIntent)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setAutoCancel(true)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setGroup("" + matchId)
                        .setGroupSummary(true)
                        .setDeleteIntent(discardedPendingIntent)
                        .setStyle(createInboxStyle(title, alert, matchId));

                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                notificationManager.notify(matchId, notificationBuilder.build());
            }

        } catch (Exception e) {
            Log.e("SRLivescoreLog", String.format("Exception in GcmMessageHandler.onHandleIntent: %s", e.getMessage()));
        } finally {
            // Release the wake lock provided by the WakefulBroadcastReceiver.
            GcmBroadcastReceiver.completeWakefulIntent(intent);
        }
    }

    /**
     * Stores the lines as a JSON array string under the match id; a null or empty list leaves the
     * stored value untouched, and commit writes before createInboxStyle returns.
     */
    private void saveMatchLines(List<String> lines, int matchId) {
        if (lines == null || lines.size() < 1) {
            return;
        }
        SharedPreferences prefs = getSharedPreferences(NotificationBroadcastReceiver.PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();

        String result = "";
        try {
            JSONArray array = new JSONArray();
            for (String line : lines) {
                array.put(line);
            }
            result = array.toString();
        } catch (Exception e) {
        }
        prefsEditor.putString(String.valueOf(matchId), result);
        prefsEditor.commit();
    }

    /**
     * Returns the stored lines oldest first, or an empty list when nothing is stored; a JSON error
     * is swallowed and keeps whatever lines were read before it.
     */
    private List<String> loadMatchLines(int matchId) {
        List<String> lines = new ArrayList<String>();
        SharedPreferences sharedPreferences = getSharedPreferences(NotificationBroadcastReceiver.PREFS_NAME, MODE_PRIVATE);
        String json = sharedPreferences.getString(String.valueOf(matchId), "");
        if (!"".equals(json)) {
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    lines.add(array.getString(i));
                }
            } catch (Exception e) {
            }
        }
        return lines;
    }

    /**
     * The new alert comes first, then the earlier stored entries newest first. The list is
     * reversed back to oldest first before the new title is appended and saved. Example: stored
     * [A, B] plus alert X with title T shows X, B, A and saves [A, B, T].
     */
    private NotificationCompat.InboxStyle createInboxStyle(String title, String alert, int matchId) {
        NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
        style.setBigContentTitle(title);
        style.addLine(alert);
        // earlier lines of this match, newest first
        List<String> lines = loadMatchLines(matchId);
        Collections.reverse(lines);
        for (String line : lines) {
            style.addLine(line);
        }
        Collections.reverse(lines);

        lines.add(title);
        saveMatchLines(lines, matchId);

        return style;
    }

    /**
     * Resolves a string resource by name and formats it with args. If the name is unknown or the
     * lookup fails, it returns the application label unformatted, or the literal Livescore when
     * even the label cannot be read.
     */
    private String translate(String key, Object... args) {
        int resId;
        String text = "Livescore";

        try {
            resId = getResources().getIdentifier(key, "string", getPackageName());
            if (resId != 0) {
                text = getResources().getString(resId);
            } else {
                // An unknown name yields id 0, and throwing sends it into the same fallback as a
                // lookup exception.
                throw new Exception();
            }

        } catch (Exception e) {
            Log.w("SRLivescoreLog", "Failed to parse title for notification key " + key + ". Returning app name instead.");
            try {
                text = getBaseContext().getString(getApplicationInfo().labelRes);
            } catch (Exception e1) {
            }

            return text;
        }

        if (args != null) {
            try {
                text = String.format(text, args);
            } catch (MissingFormatArgumentException e) {
                List<Object> list = new ArrayList<>(Arrays.asList(args));
                list.add("");
                args = list.toArray(new Object[list.size()]);
                text = String.format(text, args);
            }
        }

        return text;
    }
}
