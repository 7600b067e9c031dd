/*
 * Looks up a string resource in the language configured in the SDK rather than the device locale.
 * It falls back to the resources it was given whenever the SDK is not initialized or the localized
 * lookup throws.
 */
package ag.sportradar.android.ui.internal.common;

import ag.sportradar.sdk.android.SRSDK;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import java.util.Locale;

public class TranslationHelper {

    /**
     * Gets translation for specified resource.
     *
     * @param resources  application resources
     * @param resourceId resource id to be translated
     * @return translated resource text if exists, default if not
     */
    public static String getTranslation(Resources resources, int resourceId) {
        String translateResource;
        // Without an initialized SDK there is no configured language, so a warning is logged and
        // the string from the given resources is returned.
        if (!SRSDK.isInitialized()) {
            Log.w("SDK-UI-logger", String
                    .format("SRSDK is not initialized, returning default localization for resource id %1$s",
                            resourceId));
            return resources.getString(resourceId);
        }

        try {

            String languageCode = SRSDK.getInstance().getConfiguration().getLanguageCode();

            // Copies the configuration so the caller's resources keep their locale; a new
            // Resources object is built on every call.
            Configuration newConfiguration = new Configuration(resources.getConfiguration());
            newConfiguration.locale = new Locale(languageCode);
            Resources localizedResources = new Resources(resources.getAssets(), resources.getDisplayMetrics(),
                    newConfiguration);
            translateResource = localizedResources.getString(resourceId);
        } catch (Exception ex) {
            // fall back to the default localization
            Log.w("SDK-UI-logger", String.format("Exception while searching for correct localization. " +
                    "Error message %2$s. " +
                    "Returning default localization for resource id %1$s", resourceId, ex.getMessage()));
            translateResource = resources.getString(resourceId);
        }

        return translateResource;
    }
}
