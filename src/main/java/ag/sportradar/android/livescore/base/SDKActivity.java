package ag.sportradar.android.livescore.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * Activity with the support of SRSDK. Handles the possible situation where the SDK is not initialized.
 */
public class SDKActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The check runs after super.onCreate so that livescore, which isSdkInitialized reads, has
        // had its chance to be set by the base class.
        if (!isSdkInitialized())
        {
            //The SDK is not initialized: restart the app so it gets initialized again
            Intent restartIntent = getRestartIntent();
            if (restartIntent != null)
            {
                startActivity(restartIntent);
                // The process is killed right after the restart intent is sent, so no state from
                // the uninitialized process survives into the relaunch.
                System.exit(0);
            }
            else
            {
                restartApp(this);
            }
        }
    }

    protected boolean isSdkInitialized()
    {
        // A null livescore counts as not initialized, which triggers a restart rather than a
        // crash.
        return livescore != null && livescore.isSdkInitialized();
    }

    @Nullable
    protected Intent getRestartIntent()
    {
        return null;
    }

    private void restartApp(Activity activity)
    {
        Intent i = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        // CLEAR_TASK drops the existing activity stack, so the relaunch starts from the launcher
        // activity instead of returning to this screen.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(i);
        System.exit(0);
    }
}
