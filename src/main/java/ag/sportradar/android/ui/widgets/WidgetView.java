package ag.sportradar.android.ui.widgets;

import ag.sportradar.android.ui.R;
import ag.sportradar.android.ui.widgets.theme.ThemeManager;
import ag.sportradar.sdk.android.SRSDK;
import ag.sportradar.sdk.internal.common.SRConfigManager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Class representing widget UI
 */
public abstract class WidgetView extends WebView {
    private final String CUSTOM_STYLE_ID = "sr-widget-ui-custom-style";
    private final String SIR_FRAMEWORK_SCRIPT =
            "<script type=\"text/javascript\">\n" +
                    "    (function(a,b,c,d,e,f,g,h,i){a[e]||(i=a[e]=function(){(a[e].q=a[e].q||[]).push(arguments)},i.l=1*new Date,i.o=f,\n" +
                    "    g=b.createElement(c),h=b.getElementsByTagName(c)[0],g.async=1,g.src=d,g.setAttribute(\"n\",e),h.parentNode.insertBefore(g,h)\n" +
                    "    )})(window,document,\"script\",\"https://widgets.sir.sportradar.com/sportradar/widgetloader\",\"SIR\", {\n" +
                    "        language: '%1$s',\n" +
                    "        theme: %2$s\n" +
                    "    });\n" +
                    "    </script>";
    private ProgressBar loadingIndicator;
    private TextView emptyScreenText;
    private OnWidgetReadyListener listener;
    private ThemeManager.SRTheme defaultTheme;
    private String languageCode = "en";
    private final String LOG_TAG = "SR_WIDGET =_VIEW";
    private Map<String, Object> widgetCustomPropertyMap;

    private String customStyle = "";
    private boolean htmlLoaded = false;
    private int loadingIndicatorColor = Color.GRAY;
    private String emptyScreenMessage = "";
    private Bitmap screenshot;

    /**
     * Base constructor
     *
     * @param context current context
     * @param attrs attribute set
     * @param defStyleAttr resource definition of a default style
     */
    public WidgetView(Context context, AttributeSet attrs,
                      int defStyleAttr) {
        // The property map must exist before init, because init can call overridable methods that
        // read it.
        super(context, attrs, defStyleAttr);
        widgetCustomPropertyMap = new HashMap<>();
        init();
    }

    /**
     * Constructor with builder
     *
     * @param builder builder instance
     */
    public WidgetView(Builder<?,?> builder, Context context) {
        // The builder values are applied after init, so they overwrite the defaults; a null
        // language keeps "en".
        this(context);
        if(builder.languageCode != null) {
            languageCode = builder.languageCode;
        }
        this.defaultTheme = builder.theme;
    }

    /**
     * Constructor
     * Use this constructor to instantiate a layout by hand
     *
     * @param context current context
     */
    public WidgetView(Context context) {
        this(context, null);
    }

    /**
     * Constructor
     * Use this constructor to instantiate a layout with attributes
     *
     * @param context current context
     * @param attrs attribute set
     */
    public WidgetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Make content visible and stop the loading indicator
     */
    private void showContent() {
        loadingIndicator.setVisibility(View.GONE);
        emptyScreenText.setVisibility(View.GONE);
    }

    /**
     * Make loading indicator visible
     */
    private void showLoading() {
        loadingIndicator.setVisibility(View.VISIBLE);
        emptyScreenText.setVisibility(View.GONE);
    }

    /**
     * Make text view visible to show default error message
     */
    private void showEmpty() {
        loadingIndicator.setVisibility(View.GONE);
        emptyScreenText.setTextColor(loadingIndicatorColor);
        emptyScreenText.setText(emptyScreenMessage);
        emptyScreenText.setVisibility(View.VISIBLE);
    }

    /**
     * Base UI setup
     */
    protected final void init() {
        setBackgroundColor(Color.WHITE);
        loadingIndicator = new ProgressBar(getContext());
        setLoadingIndicatorColor(loadingIndicatorColor);
        emptyScreenText = new TextView(getContext());
        emptyScreenText.setVisibility(View.GONE);
        // Default message for the not-initialized state; setEmptyScreenMessage can replace it.
        emptyScreenMessage = getResources().getString(R.string.general_srsdk_not_initialized_web_widget);
        addView(loadingIndicator);
        addView(emptyScreenText);
        // In the layout editor the WebView is not configured, and a static screenshot is drawn in
        // its place.
        if(!isInEditMode()) {
            getSettings().setJavaScriptEnabled(true);
            getSettings().setAppCachePath(getContext().getCacheDir().getAbsolutePath());
            getSettings().setDomStorageEnabled(true);
            setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    showLoading();
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    showContent();
                    htmlLoaded = true;
                    if(listener != null) {
                        listener.onWidgetFrameworkInitialized();
                    }
                }
            });
            setWebChromeClient(new WebChromeClient());
        } else {
            // The subclass screenshot resource id defaults to 0; for that id decodeResource is
            // expected to give no bitmap, so onDraw falls back to the normal WebView drawing.
            screenshot = BitmapFactory.decodeResource(getResources(), getWidgetScreenshotDrawable());
        }
    }

    /**
     * Function to generate HTML and load it in a webView
     */
    public final void loadData() {
        // Cleared first so notifyDataChanged reloads the whole page until onPageFinished marks the
        // new HTML as loaded.
        htmlLoaded = false;
        if(!SRSDK.isInitialized()) {
            showEmpty();
        } else if(SRConfigManager.getInstance().getConfiguration().getBaseConfiguration().getWidgetSourceUrl() == null) {
            Log.e(LOG_TAG, "Source URL must be set on SRSDK configuration for this widget to work");
            // This overwrites the message for good; later showEmpty calls, including the
            // not-initialized case, keep showing it unless setEmptyScreenMessage is called.
            emptyScreenMessage = getResources().getString(R.string.general_source_url_not_available_web_widget);
            showEmpty();
        } else {
            URL sourceUrl =
                    SRConfigManager.getInstance().getConfiguration().getBaseConfiguration().getWidgetSourceUrl();
            String html = String.format(
                    "<html><head>%1$s%2$s</head><body style=\"margin: 0; padding: 0; overflow: scroll;\">%3$s</body></html>",
                    String.format(SIR_FRAMEWORK_SCRIPT, languageCode, defaultTheme != null ? "'"+defaultTheme.getThemeName()+"'" : false),
                    String.format("<style id=\"%1$s\">%2$s</style>", CUSTOM_STYLE_ID, customStyle),
                    getWidgetTag());

            // The source URL is used as the page origin so the loader script and widget requests
            // resolve relative to it.
            loadDataWithBaseURL(
                    sourceUrl.toString(),
                    html,
                    "text/html; charset=UTF-8;", null, null);
        }
    }

    /**
     * Generate JSON object from the current widget properties.
     * Useful for partial content updates
     */
    protected JSONObject getWidgetProps() {
        JSONObject obj = new JSONObject();
        try {
            Map<String, Object> props = getPropertyMap();
            // Any exception while copying, for example a value JSONObject rejects, stops the copy,
            // and the entries added so far are returned.
            for(Map.Entry<String, Object> entry : props.entrySet()) {
                obj.put(entry.getKey(), entry.getValue());
            }
        } catch (Exception e) {
            // do nothing
        }
        return obj;
    }

    /**
     * Returns the id of the widget DOM element that wraps the widget functionality.
     * Useful for partial content updates
     * @return DOM element id string
     */
    protected String getWidgetDOMId() {
        return "sr-widgetview";
    }

    /**
     * Returns the selector used to target the widget DOM element that wraps the widget functionality.
     * Useful for partial content updates
     * @return CSS selector string
     */
    protected String getWidgetDOMSelector() {
        return "#"+getWidgetDOMId();
    }

    /**
     * Return tag which instantiates the widget
     */
    protected String getWidgetTag() {
        // Placeholders are filled with plain replace, so a property value containing "{idName}" or
        // "{className}" would also be replaced, since parameters are substituted first.
        String parameters = "";

        Map<String, Object> props = getPropertyMap();
        for(Map.Entry<String, Object> entry : props.entrySet()) {
            Object value = entry.getValue();
            boolean isStringArray = value instanceof String[];
            String parameterName = getPropertyParameterName(entry.getKey(), !isStringArray);
            // Each property becomes one attribute followed by a space; the trailing space is
            // trimmed before substitution into the tag.
            parameters += String.format(parameterName, isStringArray ? formatStringArray((String[]) value) : value.toString()) + " ";
        }
        return WidgetConsts.WIDGET_TAG_PATTERN.replace("{parameters}", parameters.trim()).replace("{idName}", getWidgetDOMId().trim()).replace("{className}", getWidgetClassName().trim());
    }

    /**
     * Return short class name of the widget
     */
    protected abstract String getWidgetClassName();

    /**
     * Provide default screenshot for the layout editor.
     *
     * @return resource ID of the drawable
     */
    protected int getWidgetScreenshotDrawable() {
        return 0;
    }

    /**
     * Returns widget properties specific for this layout
     *
     * @return properties map
     */
    protected Map<String, Object> getWidgetPropertyMap() {
        return new HashMap<>();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if(!isInEditMode()) {
            // The children were added to the WebView, so their layout params are assumed to be
            // AbsoluteLayout params; both are centred in the view.
            AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) loadingIndicator.getLayoutParams();
            // Example: a width of 1000 and an indicator width of 100 give x = 450.
            p.x = (r - l) / 2 - loadingIndicator.getWidth() / 2;
            p.y = (b - t) / 2 - loadingIndicator.getHeight() / 2;

            loadingIndicator.setLayoutParams(p);


            AbsoluteLayout.LayoutParams p1 = (AbsoluteLayout.LayoutParams) emptyScreenText.getLayoutParams();
            p1.x = (r - l) / 2 - emptyScreenText.getWidth() / 2;
            p1.y = (b - t) / 2 - emptyScreenText.getHeight() / 2;

            emptyScreenText.setLayoutParams(p1);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(screenshot != null) {
            // The bitmap is rescaled and replaced on every draw, so the previous bitmap is dropped
            // each time.
            screenshot = resize(screenshot, canvas.getWidth(), canvas.getHeight());
            canvas.drawBitmap(screenshot,0,0,null);
        } else {
            super.onDraw(canvas);
        }
    }

    /**
     * Joins elements of the string array with commas and wraps the result in quotes.
     *
     * @param stringArray array to be formatted
     * @return formatted string
     */
    private String formatStringArray(String[] stringArray) {
        // The result is one quoted, comma-separated list, for example {"a", "b"} becomes "a, b"
        // including the quotes; an empty array gives "".
        String string = "\"";
        for(int i=0; i < stringArray.length; i++) {
            if(i > 0) string += ", ";
            string += stringArray[i];
        }
        return string +"\"";
    }

    /**
     * Create property name in "data-sr-property-name" format
     *
     * @param propertyName   name of the property
     * @param isStringFormat flag that indicates if the property needs to be wrapped on quotes
     * @return formatted parameter name
     */
    private String getPropertyParameterName(String propertyName, boolean isStringFormat) {
        String newname = "data-sr-";
        // The lookahead split keeps each capital at the start of its piece, so "matchId" becomes
        // "data-sr-match-id".
        String[] pieces = propertyName.split("(?=\\p{Upper})");
        for (int i = 0; i < pieces.length; i++) {
            newname = newname + pieces[i].toLowerCase();
            if (i < pieces.length - 1) {
                newname = newname + "-";
            }
        }
        // String values get quoted in the attribute; string arrays are already wrapped in quotes
        // by formatStringArray, so they are inserted bare to avoid double quoting.
        if(isStringFormat)
            newname = newname + "=\"%1$s\"";
        else
            newname = newname + "=%1$s";

        return newname;
    }

    /**
     * Resize bitmap image.
     * Used with to resize layout preview screenshot
     *
     * @param bm      image to be resized
     * @param newWidth  the new width
     * @param newHeight the new height
     * @return resized bitmap
     */
    private Bitmap resize(Bitmap bm, int newWidth, int newHeight) {
        // The scale is non-uniform, so the image is stretched to exactly fill the canvas with no
        // letterboxing.
        Bitmap resizedBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);

        float ratioX = newWidth / (float) bm.getWidth();
        float ratioY = newHeight / (float) bm.getHeight();
        float middleX = newWidth / 2.0f;
        float middleY = newHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(resizedBitmap);
        canvas.setMatrix(scaleMatrix);
        // The source is drawn centred on the midpoint, and scaling about that midpoint maps it
        // onto the full target size.
        canvas.drawBitmap(bm, middleX - bm.getWidth()/2, middleY - bm.getHeight()/2, new Paint(Paint.FILTER_BITMAP_FLAG));

        return resizedBitmap;
    }

    /**
     * Method for informing data changes to the widget
     */
    public void notifyDataChanged() {
        // Once the page is loaded, only the properties are pushed through SIR.updateWidget instead
        // of rebuilding the HTML; language, theme and style changes are not part of this update.
        if(!SRSDK.isInitialized()) {
            showEmpty();
        } else if(!htmlLoaded) {
            loadData();
        } else {
            String commandString = new StringBuilder()
                    .append("javascript:")
                    .append("SIR.updateWidget(")
                        .append("'")
                        .append(getWidgetDOMSelector())
                        .append("', ")
                        .append(getWidgetProps().toString())
                    .append(");")
                    .toString();
            loadUrl(commandString);
        }
    }

    /**
     * Clears widget custom property map
     */
    public void clearPropertyMap() {
        widgetCustomPropertyMap.clear();
    }

    /**
     * Sets the widget callback
     *
     * @param listener widget callback
     */
    protected void setListener(OnWidgetReadyListener listener) {
        this.listener = listener;
    }

    /**
     * Sets default UI theme
     *
     * @param theme theme to set
     */
    public void setDefaultTheme(ThemeManager.SRTheme theme) {
        this.defaultTheme = theme;
    }

    /**
     * Method for changing widget language.
     *
     * @param languageCode language ISO code
     */
    public void setLanguage(String languageCode) {
        // A null code or the current code is ignored, so no script runs for it.
        if (languageCode != null && !this.languageCode.equals(languageCode)) {
            this.languageCode = languageCode;
            // the code is passed as an escaped JS string literal
            String commandString = new StringBuilder()
                    .append("javascript:")
                    .append("SIR.changeLanguage(")
                        .append(JSONObject.quote(languageCode))
                    .append(");")
                    .toString();
            loadUrl(commandString);
        }
    }

    /**
     * Method for updating the style of the SR widget. It injects the specified style into the DOM
     *
     * @param style style which will be inserted into the UI.
     */
    public void updateStyle(String style) {
        // The style is stored so a later loadData embeds it in the initial style element; the
        // injected script only affects the page already loaded.
        this.customStyle = style;
        // the style is passed as an escaped JS string literal
        String commandString = new StringBuilder()
                .append("javascript:")
                .append("(function() { ")
                    .append("document.getElementById(\"")
                        .append(CUSTOM_STYLE_ID)
                    .append("\").innerHTML=")
                        .append(JSONObject.quote(customStyle))
                .append("; })()")
                .toString();
        loadUrl(commandString);
    }

    /**
     * Method for updating the style of the SR widget. It injects the specified style into the DOM
     *
     * @param selector CSS selector for updated elements
     * @param cssDeclaration CSS declaration for specified selector
     */
    public void updateStyle(String selector, String cssDeclaration) {
        // A semicolon is appended after the declaration, so "color: red" gives "sel { color: red;
        // }".
        String style = String.format("%1$s { %2$s; }", selector, cssDeclaration);
        updateStyle(style);
    }

    /**
     * Method for retrieving CSS styling from assets
     * @param filename name of the asset file with style definition
     * @return true if style is successfully read from assets and set on WebView
     */
    public boolean setStyleFromAssets(String filename) {
        BufferedReader bufferedReader = null;
        try {
            InputStream stream = getContext().getAssets().open(filename);
            bufferedReader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
            String line;
            StringBuilder buf = new StringBuilder();
            // Lines are trimmed and joined without separators, so a construct that spans lines and
            // relies on a line break or leading space between tokens may merge.
            while ((line = bufferedReader.readLine()) != null) {
                buf.append(line.trim());
            }

            updateStyle(buf.toString());
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Inserts value to widget property map
     * @param key property key as defined on API specification
     * @param value property value
     */
    public void insertCustomProperty(String key, Object value) {
        widgetCustomPropertyMap.put(key, value);
    }

    /**
     * Change loading indicator color
     * @param color new loading indicator color
     */
    public void setLoadingIndicatorColor(int color) {
        loadingIndicatorColor = color;
        // The tint is applied to the indeterminate drawable, and the same color is also used for
        // the empty-screen text.
        loadingIndicator.getIndeterminateDrawable().setColorFilter(loadingIndicatorColor, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Change message shown when SRSDK is not initialized
     * @param emptyScreenMessage message
     */
    public void setEmptyScreenMessage(String emptyScreenMessage) {
        this.emptyScreenMessage = emptyScreenMessage;
    }

    public ThemeManager.SRTheme getDefaultTheme() {
        return defaultTheme;
    }

    public String getLanguage() {
        return languageCode;
    }

    /**
     * Returned current widget property map
     * @return property map
     */
    public Map<String, Object> getPropertyMap() {
        Map<String, Object> propertyMap;
        // Custom properties are layered over a fresh copy of the widget defaults, so custom values
        // win on equal keys and the subclass map is not modified.
        if(widgetCustomPropertyMap != null && widgetCustomPropertyMap.size() != 0) {
            propertyMap = new HashMap<>();
            propertyMap.putAll(getWidgetPropertyMap());
            for (Map.Entry<String, Object> customProperty : widgetCustomPropertyMap.entrySet()) {
                propertyMap.put(customProperty.getKey(), customProperty.getValue());
            }
        } else {
            // Without custom properties the subclass map is returned directly, so changes made by
            // a caller reach whatever object the subclass returned.
            propertyMap = getWidgetPropertyMap();
        }

        return propertyMap;
    }

    public int getLoadingIndicatorColor() {
        return loadingIndicatorColor;
    }

    public String getEmptyScreenMessage() {
        return emptyScreenMessage;
    }

    /**
     * Widget callback interface
     */
    protected interface OnWidgetReadyListener {
        void onWidgetFrameworkInitialized(); // widget framework is initialized and can be used
    }

    /**
     * Base builder for widget views
     *
     * @param <T> type of the widget using this builder
     * @param <B> main builder class
     */
    public static abstract class Builder<T extends WidgetView, B extends Builder> {
        private String languageCode;
        private ThemeManager.SRTheme theme;

        /**
         * Method for changing the SR widget language. It overrides the default language
         * of the SR Widget.
         *
         * @param languageCode ISO language code for the widget UI
         * @return the builder object
         */
        public B setLanguage(String languageCode) {
            this.languageCode = languageCode;
            // This unchecked cast assumes every concrete builder declares itself as B, so chained
            // calls return the subclass type.
            return (B) this;
        }

        /**
         * Method for changing the SR widget initial theme.
         *
         * @param theme theme to be set
         * @return the builder object
         */
        public B setTheme(ThemeManager.SRTheme theme) {
            this.theme = theme;
            return (B) this;
        }

        /**
         * Build layout with given context
         *
         * @param context current context
         * @return built layout
         */
        public abstract T build(Context context);
    }
}
