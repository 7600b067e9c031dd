// Stand-in for Fabric's Kit (part of the Fabric crash-report SDK, not available here).
package io.fabric.sdk.android;

/**
 * A service that {@link Fabric#with} starts.
 */
public abstract class Kit {
}
