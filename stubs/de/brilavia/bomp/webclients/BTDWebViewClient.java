// Stand-in for the bomp ad library's BTDWebViewClient (ad service library, not available here).
package de.brilavia.bomp.webclients;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Banner page client: hides the banner container when the page fails to load.
 */
public class BTDWebViewClient extends WebViewClient {

    private final View bannerContainer;

    public BTDWebViewClient(Context context, View bannerContainer) {
        this.bannerContainer = bannerContainer;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        bannerContainer.setVisibility(View.GONE);
    }
}
