// Stand-in for the bomp ad library's BannerSize (ad service library, not available here).
package de.brilavia.bomp.enums;

/**
 * Banner formats by the smallest screen width they fit.
 */
public enum BannerSize {
    W320PLUS,
    W1024PLUS
}
