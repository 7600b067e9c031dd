// Stand-in for Fabric (crash-report and analytics SDK, not available here).
package io.fabric.sdk.android;

import android.content.Context;

/**
 * Keeps the kits it was started with; sends nothing.
 */
public class Fabric {

    private static volatile Fabric singleton;

    private final Kit[] kits;

    private Fabric(Kit[] kits) {
        this.kits = kits;
    }

    public static Fabric with(Context context, Kit... kits) {
        singleton = new Fabric(kits);
        return singleton;
    }

    /**
     * Returns the started kit of the given class, or null when Fabric or that kit was not started.
     */
    public static <T extends Kit> T getKit(Class<T> type) {
        Fabric fabric = singleton;
        if (fabric != null) {
            for (Kit kit : fabric.kits) {
                if (type.isInstance(kit)) {
                    return type.cast(kit);
                }
            }
        }
        return null;
    }
}
