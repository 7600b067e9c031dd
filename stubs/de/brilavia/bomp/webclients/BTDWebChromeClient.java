// Stand-in for the bomp ad library's BTDWebChromeClient (ad service library, not available here).
package de.brilavia.bomp.webclients;

import android.webkit.WebChromeClient;

/**
 * Banner page chrome client with the default behaviour.
 */
public class BTDWebChromeClient extends WebChromeClient {
}
