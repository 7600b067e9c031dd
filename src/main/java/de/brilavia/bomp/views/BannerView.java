/*
 * A bottom-aligned, horizontally centred banner that loads a web page into a WebView and shows or
 * hides itself depending on the content the page reports back. The constructor inflates the
 * layout, looks up the views and sizes the container and WebView from the chosen BannerSize. It
 * then optionally shows a close icon, configures the WebView and loads the banner URL. The page
 * calls onData through the JavaScript interface registered as "bomp": blank data hides the
 * container and anything else animates it in. The close icon collapses the same container.
 */
package de.brilavia.bomp.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import de.brilavia.bomp.R;
import de.brilavia.bomp.debug.LogHelper;
import de.brilavia.bomp.enums.BannerSize;
import de.brilavia.bomp.helper.AnimationHelper;
import de.brilavia.bomp.webclients.BTDWebChromeClient;
import de.brilavia.bomp.webclients.BTDWebViewClient;

public class BannerView extends RelativeLayout {

    private final static String TAG = BannerView.class.getSimpleName();

    private WebView             mWvBanner;
    private View                mVCloseIcon;
    private RelativeLayout      mRlBannerContainer;
    /**
     * Kept for the density lookup in init and for running the expand animation on the UI thread in
     * onData.
     */
    private Activity            mCurrentActivity;

    /**
     * Pixel values from dimension resources; getDimension has already scaled them by screen
     * density.
     */
    private int                 mBannerWidth;
    private int                 mBannerHeight;

    public BannerView(Activity context, BannerSize bannerSize, boolean closable, String zoneId, String loc) {
        super(context);
        mCurrentActivity = context;
        init(context, bannerSize, closable, zoneId, loc);
        
    }

    private void init(Activity context, BannerSize bannerSize, boolean closable, String zoneId, String loc) {

        // Inflate "closable_banner" layout (XML)
        inflate(getContext(), R.layout.closable_banner, this);

        // Must follow the inflate call, since it looks up the children that inflate just attached,
        // and must precede the sizing below, which uses the fields it fills.
        getViews();

        // Banner Size
        switch (bannerSize) {
            case W320PLUS:
                mBannerWidth = (int) getResources().getDimension(R.dimen.banner_width_320);
                mBannerHeight = (int) getResources().getDimension(R.dimen.banner_height_50);
                break;

            case W1024PLUS:
                mBannerWidth = (int) getResources().getDimension(R.dimen.banner_width_1024);
                mBannerHeight = (int) getResources().getDimension(R.dimen.banner_height_80);
                break;

            // Any other BannerSize value falls back to the same 320 by 50 dimensions as W320PLUS.
            default:
                mBannerWidth = (int) getResources().getDimension(R.dimen.banner_width_320);
                mBannerHeight = (int) getResources().getDimension(R.dimen.banner_height_50);
                break;
        }

        // The container takes the banner width but wraps its height. It therefore grows to hold
        // the WebView plus any top margin added below.
        RelativeLayout.LayoutParams webviewContainerLayoutParams = new RelativeLayout.LayoutParams(mBannerWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        webviewContainerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        webviewContainerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        mRlBannerContainer.setLayoutParams(webviewContainerLayoutParams);

        // Put Banner Width/Height to layout params
        // A fresh params object is set here; the closable branch reads and changes this same
        // object.
        mWvBanner.setLayoutParams(new RelativeLayout.LayoutParams(mBannerWidth,
                mBannerHeight));

        if (closable) {
            // Set margin to webview so that the close icon is over the webview
            RelativeLayout.LayoutParams bannerLayoutParamsClosable = (RelativeLayout.LayoutParams) mWvBanner.getLayoutParams();
            // The margin height comes from a dimension resource, and the container's wrapped
            // height grows by that amount.
            bannerLayoutParamsClosable.setMargins(0, (int) getResources().getDimension(R.dimen.banner_webview_margin_top), 0, 0);
            mWvBanner.setLayoutParams(bannerLayoutParamsClosable);

            // Show Closing Icon
            mVCloseIcon.setVisibility(View.VISIBLE);
        } else
            mVCloseIcon.setVisibility(View.GONE);

        // The clients and the JavaScript interface are set before loadUrl below, so the first page
        // load already uses them.
        initWebView(context);

        DisplayMetrics displaymetrics = mCurrentActivity.getResources().getDisplayMetrics();
        // minwidth is sent in density-independent units: 960 px at density 3.0 gives minwidth=320.
        float density = displaymetrics.density;

        // zoneId and loc are inserted as given, without URL encoding.
        String bannerUrl = "https://ads.example/content/www/delivery/afr.php?zoneid=" + zoneId
                + "&cb=73658177092&domTarget=cam_13&charset=UTF-8&loc=" + loc + "&minwidth=" + String.valueOf((int) (mBannerWidth / density));
        LogHelper.logInfo(TAG, "Load Banner with Url: " + bannerUrl);
        mWvBanner.loadUrl(bannerUrl);
    }

    /**
     * Set views by id
     */
    private void getViews() {
        mRlBannerContainer = (RelativeLayout) findViewById(R.id.rl_banner_container);
        mWvBanner = (WebView) findViewById(R.id.wv_banner);
        mVCloseIcon = (View) findViewById(R.id.v_banner_close_icon);
        mVCloseIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                LogHelper.logInfo(TAG, "Close Banner");
                // Only the banner container is animated away.
                AnimationHelper.collapseViewIntoBottom(getContext(), mRlBannerContainer);
            }
        });

    }

    /**
     * Initialize the webview
     * 
     * @param context activity context
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(Activity context) {
        mWvBanner.setWebViewClient(new BTDWebViewClient(context, mRlBannerContainer));
        mWvBanner.setWebChromeClient(new BTDWebChromeClient());

        mWvBanner.getSettings().setJavaScriptEnabled(true);
        mWvBanner.getSettings().setSupportZoom(true);
        mWvBanner.getSettings().setUseWideViewPort(true);
        mWvBanner.getSettings().setLoadWithOverviewMode(true);

        mWvBanner.getSettings().setDomStorageEnabled(true);

        // Exposes this object's @JavascriptInterface methods, here onData, to page scripts under
        // the name "bomp".
        mWvBanner.addJavascriptInterface(this, "bomp");
        // A software layer makes the WebView draw without hardware acceleration.
        mWvBanner.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * @param data Webview Data send by javascript function
     */
    @JavascriptInterface
    public void onData(String data) {
        // Only newlines and spaces are stripped. " \n " counts as empty and hides the banner,
        // while data made of tabs or carriage returns still counts as content.
        if (data.replaceAll("\n", "").replaceAll(" ", "").isEmpty()) {
            LogHelper.logInfo(TAG, "Banner is Empty, Disable Banner");
            // Called on the JavaScript bridge thread, so hide the banner on the UI thread
            mRlBannerContainer.post(new Runnable() {

                @Override
                public void run() {
                    mRlBannerContainer.setVisibility(View.GONE);
                }
            });
        } else if (mCurrentActivity != null) {
            // The expand animation runs on the UI thread through the stored activity. The null
            // check skips it when no activity is held.
            mCurrentActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    LogHelper.logInfo(TAG, "Animate Banner in");
                    AnimationHelper.expandViewFromBottom(mCurrentActivity, mRlBannerContainer);

                }
            });
        }

    }

}
