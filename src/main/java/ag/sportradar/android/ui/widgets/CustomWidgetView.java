/*
 * Shows a widget picked by a free-form name and a JSON set of properties inside the web-backed
 * WidgetView. The constructor copies both values from the builder, registers a ready listener and
 * then starts loading. Once the widget framework reports it is initialized, the listener builds a
 * javascript: URL that calls SIR.addWidget with the fixed DOM selector, the name and the
 * serialized properties, then loads that URL. The name and properties are read at that moment, so
 * setters called before initialization change what is added.
 */
package ag.sportradar.android.ui.widgets;

import android.content.Context;

import org.json.JSONObject;

/**
 * This class is used to display custom widgets represented by a widget name and corresponding JSON object with properties.
 * Custom widgets are different from other sport-specific widgets because they do not follow Sportradar Widget Template.
 */

public class CustomWidgetView extends WidgetView {
    private String widgetName;
    private JSONObject widgetProps;

    public CustomWidgetView(Builder builder, Context context) {
        super(builder, context);
        this.widgetName = builder.widgetName;
        this.widgetProps = builder.widgetProps;

        this.setListener(new OnWidgetReadyListener() {
            @Override
            public void onWidgetFrameworkInitialized() {
                // Example: name "a.b" with properties {"x":1} gives
                // javascript:SIR.addWidget('.sr-widget', 'a.b', {"x":1}); the properties must be
                // non-null here or toString throws.
                String scriptString = String.format("javascript:SIR.addWidget('%1$s', '%2$s', %3$s);",
                        getWidgetDOMSelector(), getWidgetName(), getWidgetProps().toString());
                loadUrl(scriptString);
            }
        });
        // The listener is registered before loadData so it is already in place when loading
        // begins.
        loadData();
    }

    @Override
    protected String getWidgetTag() {
        return "<div class=\"sr-widget\"></div>";
    }

    @Override
    protected JSONObject getWidgetProps() {
        return widgetProps;
    }

    @Override
    protected String getWidgetDOMSelector() {
        // This must match the class in getWidgetTag so the selector finds the element.
        return ".sr-widget";
    }

    @Override
    protected String getWidgetClassName() {
        return "";
    }

    private String getWidgetId() {
        // Dots become hyphens, e.g. "a.b.c" gives "a-b-c"; a null name throws.
        return widgetName.replaceAll("\\.", "-");
    }

    public void setWidgetName(String widgetName) {
        this.widgetName = widgetName;
    }

    public void setWidgetProperties(JSONObject widgetProperties) {
        this.widgetProps = widgetProperties;
    }

    public String getWidgetName() {
        return widgetName;
    }

    public JSONObject getWidgetProperties() {
        return widgetProps;
    }

    public static class Builder extends WidgetView.Builder<CustomWidgetView, CustomWidgetView.Builder> {

        private String widgetName;
        private JSONObject widgetProps;


        public Builder setWidgetName(String widgetName) {
            this.widgetName = widgetName;
            return this;
        }

        public Builder setWidgetProperties(JSONObject widgetProps) {
            this.widgetProps = widgetProps;
            return this;
        }

        @Override
        public CustomWidgetView build(Context context) {
            return new CustomWidgetView(this, context);
        }
    }

}
