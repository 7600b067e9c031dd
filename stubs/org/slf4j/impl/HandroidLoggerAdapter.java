// Stand-in for slf4j-handroid's HandroidLoggerAdapter (Android slf4j binding, not available here).
package org.slf4j.impl;

/**
 * Holds the binding's switch for debug output.
 */
public class HandroidLoggerAdapter {

    public static boolean DEBUG = false;
}
