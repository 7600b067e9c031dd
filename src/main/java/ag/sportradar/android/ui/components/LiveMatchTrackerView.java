/*
 * Hosts one sport-specific pitch view as this layout's only child and keeps every setting it
 * needs, so the pitch view can be rebuilt whenever the sport changes. Settings come from XML
 * attributes in the three-argument constructor, from a Builder, or from the setters. Each setter
 * stores its value and forwards it to the current pitch view. init() discards the old child,
 * creates the subclass chosen by pitchType and pushes all stored state into it. setMatch,
 * setPitchType and clearMatch all end in init(), and custom event and pitch renderers are kept in
 * maps that survive these rebuilds.
 */
package ag.sportradar.android.ui.components;

import ag.sportradar.android.ui.R;
import ag.sportradar.android.ui.internal.common.Utils;
import ag.sportradar.android.ui.internal.livematchtracker.views.LMTBadminton;
import ag.sportradar.android.ui.internal.livematchtracker.views.LMTBase;
import ag.sportradar.android.ui.internal.livematchtracker.views.LMTBasketball;
import ag.sportradar.android.ui.internal.livematchtracker.views.LMTBeachVolleyball;
import ag.sportradar.android.ui.internal.livematchtracker.views.LMTEmpty;
import ag.sportradar.android.ui.internal.livematchtracker.views.LMTHandball;
import ag.sportradar.android.ui.internal.livematchtracker.views.LMTIceHockey;
import ag.sportradar.android.ui.internal.livematchtracker.views.LMTRugbyUnion;
import ag.sportradar.android.ui.internal.livematchtracker.views.LMTSoccer;
import ag.sportradar.android.ui.internal.livematchtracker.views.LMTTableTennis;
import ag.sportradar.android.ui.internal.livematchtracker.views.LMTTennis;
import ag.sportradar.android.ui.internal.livematchtracker.views.LMTVolleyball;
import ag.sportradar.sdk.Callback;
import ag.sportradar.sdk.SRCall;
import ag.sportradar.sdk.enums.SRConstEventTypes;
import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.enums.SRConstStatistics;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.responses.SRObjectResponse;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * View that contains all supported pitch types that can be integrated into the custom app layouts.
 */
public class LiveMatchTrackerView extends LinearLayout {
    /**
     * Selects which LMT subclass init() creates; an unmatched sport gives UNKNOWN and therefore an
     * LMTEmpty view.
     */
    private PitchType pitchType = PitchType.UNKNOWN;
    private SRMatchBase match;
    private MatchPitch.LMTColors colors = MatchPitch.LMTColors.getDefault();
    private boolean isRTL = false;
    private boolean isReplayEnabled = false;
    private boolean showFormations = false;
    private int brandingResourceId = -1;
    private int bannerResourceId = -1;
    private Map<SRConstEventTypes, Bitmap> eventIcons = new HashMap<>();
    /**
     * Built from the view's resources during field initialisation; the XML constructor then
     * overwrites its sizes in place.
     */
    private MatchPitch.TextSizes textSizes = MatchPitch.TextSizes.getDefault(getResources());
    private Map<SRConstSports, List<SRConstStatistics>> filteredSportStatistics = new HashMap<>();

    /**
     * Renderers keyed by sport; init() looks up the one for the current pitch type, so a renderer
     * registered for another sport takes effect once the pitch type changes to it.
     */
    private Map<SRConstSports, PitchRenderer> pitchRenderers = new HashMap<>();
    /**
     * Event renderers for any sport. The same map instance is handed to the pitch view on every
     * init and register call, so later edits here are made to the map the pitch view was given.
     */
    private HashMap<SRConstEventTypes, Class<? extends EventRenderer>> customGeneralRenderers = new HashMap<>();
    /**
     * Sport-specific event renderers, one inner map per sport, merged and pruned by the register
     * and unregister methods.
     */
    private HashMap<SRConstSports, HashMap<SRConstEventTypes, Class<? extends EventRenderer>>> customSportRenderers = new HashMap<>();
    private Typeface customTypeface = null;
    private int playerBoxMargin = 0;

    /**
     * The current child view; replaced on every init(), and still referenced after destroy() until
     * init() assigns a new one.
     */
    private LMTBase pitchView;

    /**
     * Chains to the three-argument constructor with null attributes, so every setting falls back
     * to its default and a pitch view is still created.
     */
    public LiveMatchTrackerView(Context context) {
        this(context, null);
    }

    public LiveMatchTrackerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Used only by Builder.build. The call to this(context) has already built a pitch view from
     * the defaults, and these assignments happen after that. They reach the pitch view only when
     * init() runs again, for example through setMatch or setPitchType.
     */
    private LiveMatchTrackerView(Builder builder, Context context) {
        this(context);

        this.colors = builder.colors;
        isRTL = builder.isRTL;
        isReplayEnabled = builder.isReplayEnabled;
        showFormations = builder.showFormations;
        brandingResourceId = builder.brandingResourceId;
        bannerResourceId = builder.bannerResourceId;
        // Keeps a reference to the builder's map rather than a copy, so both objects share the
        // same icon map.
        eventIcons = builder.eventIcons;
        // A null builder value means the caller never set sizes, so the defaults from field
        // initialisation are kept.
        if (builder.textSizes != null) {
            textSizes = builder.textSizes;
        }
        filteredSportStatistics = builder.filteredSportStatistics;
    }

    public LiveMatchTrackerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Load attributes
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.SportradarComp, defStyleAttr, 0);

        try {
            // The attribute holds the sport's numeric code and is mapped through
            // PitchType.getType. For example, 4 gives ICE_HOCKEY, while an absent attribute falls
            // back to UNKNOWN's -1 and yields UNKNOWN.
            pitchType = PitchType.getType(a.getInt(R.styleable.SportradarComp_lmtType, pitchType.getVal()));

            // Starts from a fresh default set. Each attribute below falls back to the matching
            // value in the colors field, which still holds the defaults at this point.
            MatchPitch.LMTColors xmlColors = MatchPitch.LMTColors.getDefault();
            xmlColors.pitchBackgroundColor   = a.getColor(R.styleable.SportradarComp_lmtBackground, colors.pitchBackgroundColor);
            xmlColors.pitchLinesColor        = a.getColor(R.styleable.SportradarComp_lmtLinesColor, colors.pitchLinesColor);

            xmlColors.team1Color             = a.getColor(R.styleable.SportradarComp_team1Color, colors.team1Color);
            xmlColors.team2Color             = a.getColor(R.styleable.SportradarComp_team2Color, colors.team2Color);

            // The attacking gradient colours are not XML attributes. They are derived from each
            // team colour with Utils.adjustAlpha at factors 0.25 for the start and 0.5 for the
            // end, so changing team1Color or team2Color also changes them.
            xmlColors.attackingStartColorHome = Utils.adjustAlpha(xmlColors.team1Color, 0.25f);
            xmlColors.attackingEndColorHome   = Utils.adjustAlpha(xmlColors.team1Color, 0.5f);

            xmlColors.attackingStartColorAway = Utils.adjustAlpha(xmlColors.team2Color, 0.25f);
            xmlColors.attackingEndColorAway   = Utils.adjustAlpha(xmlColors.team2Color, 0.5f);

            xmlColors.titleColor             = a.getColor(R.styleable.SportradarComp_titleColor, colors.titleColor);
            xmlColors.subtitleColor          = a.getColor(R.styleable.SportradarComp_subtitleColor, colors.subtitleColor );
            xmlColors.eventBoxBackgroundColor= a.getColor(R.styleable.SportradarComp_eventBoxBackgroundColor, colors.eventBoxBackgroundColor);
            xmlColors.playerBoxBackgroundColor=a.getColor(R.styleable.SportradarComp_playerBoxesBackgroundColor, colors.playerBoxBackgroundColor);

            xmlColors.servicePointCountTextColor = a.getColor(R.styleable.SportradarComp_servicePointCountTextColor, colors.servicePointCountTextColor);
            xmlColors.servicePointCountBgColor = a.getColor(R.styleable.SportradarComp_servicePointCountBgColor, colors.servicePointCountBgColor);
            xmlColors.serviceTextColor       = a.getColor(R.styleable.SportradarComp_serviceTextColor, colors.serviceTextColor);
            xmlColors.serviceTextBgColor     = a.getColor(R.styleable.SportradarComp_serviceTextBgColor, colors.serviceTextBgColor);

            xmlColors.playerTextColor        = a.getColor(R.styleable.SportradarComp_playerTextColor, colors.playerTextColor);
            xmlColors.ballIconColor          = a.getColor(R.styleable.SportradarComp_ballIconColor, colors.ballIconColor);

            xmlColors.statisticsTextColor       = a.getColor(R.styleable.SportradarComp_statisticsTextColor, colors.statisticsTextColor);
            xmlColors.statisticsBottomLineColor = a.getColor(R.styleable.SportradarComp_statisticsBottomLineColor, colors.statisticsBottomLineColor);
            xmlColors.statisticsBackgroundColor = a.getColor(R.styleable.SportradarComp_statisticsBackgroundColor, colors.statisticsBackgroundColor);

            // Replaces the defaults in one assignment only after every attribute has been read.
            colors = xmlColors;

            playerBoxMargin = a.getDimensionPixelSize(R.styleable.SportradarComp_playerBoxMargin, playerBoxMargin);

            isRTL = a.getBoolean(R.styleable.SportradarComp_isRTL, isRTL);
            showFormations = a.getBoolean(R.styleable.SportradarComp_showFormations, showFormations);
            isReplayEnabled = a.getBoolean(R.styleable.SportradarComp_replayEnabled, isReplayEnabled);

            brandingResourceId = a.getResourceId(R.styleable.SportradarComp_brandingIcon, brandingResourceId);
            bannerResourceId   = a.getResourceId(R.styleable.SportradarComp_bannerImage, bannerResourceId);

            // Each text size falls back to its current default when the attribute is absent;
            // dimension values are resolved to whole pixels.
            textSizes.veryLargeTextSize = a.getDimensionPixelSize(R.styleable.SportradarComp_textSizeVeryLarge, textSizes.veryLargeTextSize);
            textSizes.largeTextSize = a.getDimensionPixelSize(R.styleable.SportradarComp_textSizeLarge, textSizes.largeTextSize);
            textSizes.mediumTextSize = a.getDimensionPixelSize(R.styleable.SportradarComp_textSizeMedium, textSizes.mediumTextSize);
            textSizes.smallTextSize = a.getDimensionPixelSize(R.styleable.SportradarComp_textSizeSmall, textSizes.smallTextSize);
        } finally {
            // release the TypedArray so that it can be reused.
            a.recycle();
        }
        // Runs after the attributes are read so the first pitch view is built with the XML
        // settings.
        init();
    }

    /**
     * Rebuilds the child from scratch. It first destroys and removes the old one, then creates the
     * view for pitchType and applies every stored setting, so values stored by the setters survive
     * a sport change.
     */
    private void init() {
        destroy();
        switch (pitchType) {
            case SOCCER:
                pitchView = new LMTSoccer(getContext());
                break;
            case BASKETBALL:
                pitchView = new LMTBasketball(getContext());
                break;
            case ICE_HOCKEY:
                pitchView = new LMTIceHockey(getContext());
                break;
            case TENNIS:
                pitchView = new LMTTennis(getContext());
                break;
            case HANDBALL:
                pitchView = new LMTHandball(getContext());
                break;
            case RUGBY_UNION:
                pitchView = new LMTRugbyUnion(getContext());
                break;
            case VOLLEYBALL:
                pitchView = new LMTVolleyball(getContext());
                break;
            case TABLE_TENNIS:
                pitchView = new LMTTableTennis(getContext());
                break;
            case BADMINTON:
                pitchView = new LMTBadminton(getContext());
                break;
            case BEACH_VOLLEYBALL:
                pitchView = new LMTBeachVolleyball(getContext());
                break;
            default:
                pitchView = new LMTEmpty(getContext());
                break;
        }
        // The map lookup returns null when no custom renderer was registered for this sport.
        pitchView.setPitchRenderer(pitchRenderers.get(SRConstSports.parse(pitchType.getVal())));
        LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pitchView.setLayoutParams(params);
        pitchView.setColors(colors);
        pitchView.setRTL(isRTL);
        pitchView.setShowFormations(showFormations);
        pitchView.setReplayEnabled(isReplayEnabled);
        pitchView.setCustomRenderers(customGeneralRenderers);
        pitchView.setCustomSportRenderers(customSportRenderers);
        // Decodes the branding and banner bitmaps from the stored resource ids on each rebuild;
        // both ids start at -1 unless set.
        pitchView.setBrandingIcon(BitmapFactory.decodeResource(getResources(), brandingResourceId));
        pitchView.setBannerImage(BitmapFactory.decodeResource(getResources(), bannerResourceId));
        pitchView.setEventIcons(eventIcons);
        pitchView.setTextSizes(textSizes);
        pitchView.setFilteredSportStatistics(filteredSportStatistics);
        pitchView.setCustomTypeface(customTypeface);
        pitchView.setPlayerBoxMargin(playerBoxMargin);
        // Set after all styling so the view is configured before it receives the match; the match
        // is still null until setMatch succeeds.
        pitchView.setMatch(match);
        // destroy() at the start of init removed the previous child, so this leaves exactly one
        // child.
        addView(pitchView);
    }

    /**
     *
     * @param coverageCallback receives whether tracking is available for the match
     * Please note that this method is asynchronous, meaning it will need Callback, Listener or Observer to handle the result
     */
    public void isTrackingAvailable(int matchId, final Callback<Boolean> coverageCallback) {
        // Loads the match by id asynchronously, then applies the synchronous check below to the
        // loaded object. A load failure is passed to the caller's onError unchanged.
        SRMatchBase.getById(matchId).enqueue(new Callback<SRObjectResponse<SRMatchBase>>() {
            @Override
            public void onSuccess(SRObjectResponse<SRMatchBase> response) {
                coverageCallback.onSuccess(isTrackingAvailable(response.getObject()));
            }

            @Override
            public void onError(Throwable t) {
                coverageCallback.onError(t);
            }
        });
    }

    /**
     *
     * @param match of type SRMatchBase
     * @return whether the Match Tracker can be shown for the match.
     */
    public boolean isTrackingAvailable(SRMatchBase match) {
        // Tennis is always supported. The nine other listed sports need either a scout match flag
        // of 1 or ball spotting, and every other sport returns false.
        switch (match.getSportId()) {
            case SPORT_BADMINTON:
            case SPORT_BASKETBALL:
            case SPORT_BEACH_VOLLEY:
            case SPORT_HANDBALL:
            case SPORT_ICE_HOCKEY:
            case SPORT_RUGBY:
            case SPORT_SOCCER:
            case SPORT_TABLE_TENNIS:
            case SPORT_VOLLEYBALL:
                if (match.getScoutmatch() == 1 || match.hasBallspotting()) {
                    return true;
                }
                // Leaving the switch here makes a listed sport with neither source fall through to
                // false.
                break;
            case SPORT_TENNIS:
                return true;
        }
        return false;
    }

    /**
     * Releases the current pitch view and clears all children. init() calls it before every
     * rebuild.
     */
    public void destroy() {
        if (pitchView != null) {
            pitchView.destroy();
        }
        removeAllViews();
    }

    /**
     * Add new sport event renderers to the list of custom event renderers.
     * (The custom event renderer can be added for with generic SRConstEventTypes or sport specific one with
     * SRConstEventTypes and compatible sport id)
     * If a custom event renderer exists for new one, sport event renderers will override the existing one.
     * New event renderer will be applied to Match Tracker instantly.
     * @param customSportRenderers sport event type renderers
     */
    public void registerSportEventRenderer(HashMap<SRConstSports, HashMap<SRConstEventTypes, Class<? extends EventRenderer>>> customSportRenderers) {
        // Merges rather than replaces. For an already registered sport, the stored inner map is
        // updated in place: incoming event types overwrite existing entries and other entries are
        // kept. For example, stored {sport: {E1: A}} plus incoming {sport: {E1: B, E2: C}} gives
        // {sport: {E1: B, E2: C}}.
        for (SRConstSports sport : customSportRenderers.keySet()) {
            HashMap<SRConstEventTypes, Class<? extends EventRenderer>> sportRenderers = new HashMap<>();
            if (this.customSportRenderers.containsKey(sport)) {
                sportRenderers = this.customSportRenderers.get(sport);
            }
            for (SRConstEventTypes eventType : customSportRenderers.get(sport).keySet()) {
                sportRenderers.put(eventType, customSportRenderers.get(sport).get(eventType));
            }
            this.customSportRenderers.put(sport, sportRenderers);
        }
        if (pitchView != null) {
            // This passes the merged map built in the loop above.
            pitchView.setCustomSportRenderers(this.customSportRenderers);
        }
    }

    /**
     * Register event renderer for single or multiple event types
     * If a custom event renderer exists for new one, sport event renderers will override the existing one.
     * New event renderer will be applied to Match Tracker instantly.
     * @param eventTypes Event types that will be rendered with new EventRenderer
     * @param rendererCls EventRenderer class
     */
    public void registerCustomEventRenderer(Set<SRConstEventTypes> eventTypes, Class<? extends EventRenderer> rendererCls) {
        // Maps every listed event type to the same renderer class, replacing any earlier class for
        // that type; an empty set changes nothing but is still re-sent to the pitch view.
        for (SRConstEventTypes evType : eventTypes) {
            customGeneralRenderers.put(evType, rendererCls);
        }
        if (pitchView != null) {
            pitchView.setCustomRenderers(customGeneralRenderers);
        }
    }

    /**
     * Unregister event renderer for single or multiple event types
     * New change will be applied to Match Tracker instantly.
     * @param eventTypes Event types whose custom EventRenderer is removed
     */
    public void unregisterCustomEventRenderer(Set<SRConstEventTypes> eventTypes) {
        // Types without a registered renderer are ignored by the map removal.
        for (SRConstEventTypes evType : eventTypes) {
            customGeneralRenderers.remove(evType);
        }
        if (pitchView != null) {
            pitchView.setCustomRenderers(customGeneralRenderers);
        }
    }

    /**
     * Remove sport specific event renderers from the list of custom event renderers.
     * @param customSportRenderers sport event type renderers
     */
    public void unregisterSportEventRenderer(HashMap<SRConstSports, Set<SRConstEventTypes>> customSportRenderers) {
        // Sports that are not registered are skipped. A sport whose map ends up empty is removed
        // entirely. The current pitch view is then given the updated map.
        for (SRConstSports sport : customSportRenderers.keySet()) {
            if (this.customSportRenderers.containsKey(sport)) {
                for (SRConstEventTypes eventType : customSportRenderers.get(sport)) {
                    this.customSportRenderers.get(sport).remove(eventType);
                }
                if (this.customSportRenderers.get(sport).size() < 1) {
                    this.customSportRenderers.remove(sport);
                }
            }
        }
        if (pitchView != null) {
            pitchView.setCustomSportRenderers(this.customSportRenderers);
        }
    }

    /**
     * Remove sport specific event renderers from the list of custom event renderers.
     * @param sports sports whose event renderers are removed
     */
    public void unregisterSportEventRenderer(Set<SRConstSports> sports) {
        // Drops the whole inner map for each listed sport, whatever event types it held.
        // Unregistered sports are ignored, and the change is not forwarded to the current pitch
        // view here.
        for(SRConstSports sport : sports) {
            customSportRenderers.remove(sport);
        }
    }

    /**
     * Change default rendering of field/court for particular Sport.
     * New change will be applied to Match Tracker instantly.
     * @param sport sport type
     * @param pitchRenderer custom rendered
     * @see PitchRenderer for more details about rendering custom backgrounds
     */
    public void registerPitchRenderer(@NonNull SRConstSports sport, @NonNull PitchRenderer pitchRenderer) {
        // Stored for every sport, but pushed to the live view only when the current pitch type
        // maps to that sport; other sports pick it up on a later init().
        pitchRenderers.put(sport, pitchRenderer);
        if (pitchView != null && SRConstSports.parse(pitchType.getVal()) == sport) {
            pitchView.setPitchRenderer(pitchRenderer);
        }
    }

    /**
     * Remove custom pitch renderer for Sport.
     * New change will be applied to Match Tracker instantly.
     * @param sport sport type
     */
    public void unregisterPitchRenderer(@NonNull SRConstSports sport) {
        // Removing a renderer for a sport that is not shown changes only the map, so the next
        // init() for that sport finds no renderer.
        pitchRenderers.remove(sport);
        if (pitchView != null && SRConstSports.parse(pitchType.getVal()) == sport) {
            pitchView.removePitchRenderer();
        }
    }

    public void setMatch(int matchID) {
        // Repeating the current match id only logs a warning. Otherwise the match is fetched
        // asynchronously and passed to setMatch(SRMatchBase), which repeats the same-id check
        // against whatever match is set when the response arrives.
        if(match != null && match.getMatchId() == matchID)
            Log.w("SportradarSDK", "LiveMatchTracker setMatch received the ID of an already set match.");
        else{
            SRCall<SRObjectResponse<SRMatchBase>> call = SRMatchBase.getById(matchID);
            call.enqueue(new Callback<SRObjectResponse<SRMatchBase>>() {
                @Override
                public void onSuccess(SRObjectResponse<SRMatchBase> response) {
                    setMatch(response.getObject());
                }

                @Override
                public void onError(Throwable t) {
                    // A failed load is only logged; the current match and pitch view stay
                    // unchanged.
                    Log.w("SportradarSDK", "LiveMatchTracker setMatch onError: " + t.getMessage());
                }
            });
        }
    }

    /**
     * Keeps the sport but drops the match. The current type is saved, the view is torn down, the
     * match is cleared, and setPitchType rebuilds an empty pitch of the same type.
     */
    public void clearMatch() {
        PitchType current = pitchType;
        destroy();
        match = null;
        setPitchType(current);
    }

    public void setMatch(SRMatchBase match) {
        // Null and same-id matches are rejected with a warning and leave the current view
        // untouched. The same-id check compares ids only, so a newer object for the same match is
        // also ignored.
        if (match == null) {
            Log.w("SportradarSDK", "LiveMatchTracker setMatch received null as Match. LiveMatchTracker cannot work without Match.");
            return;
        } else if (this.match != null && match.getMatchId() == this.match.getMatchId()) {
            Log.w("SportradarSDK", "LiveMatchTracker setMatch received same Match.");
            return;
        }

        this.match = match;
        // The pitch type follows the match's sport code. For example, code 1 selects SOCCER and
        // LMTSoccer, while a code not listed in PitchType selects UNKNOWN and LMTEmpty.
        pitchType = PitchType.getType(match.getSportId().getSportId());
        init();
    }

    /**
     * Stores the reference rather than a copy; init() re-applies it after any rebuild.
     */
    public void setEventIcons(Map<SRConstEventTypes, Bitmap> eventIcons) {
        this.eventIcons = eventIcons;
        if (pitchView != null) {
            pitchView.setEventIcons(eventIcons);
        }
    }

    public void setTextSizes(MatchPitch.TextSizes textSizes) {
        this.textSizes = textSizes;
        if (pitchView != null) {
            pitchView.setTextSizes(textSizes);
        }
    }

    public void setFilteredSportStatistics(Map<SRConstSports, List<SRConstStatistics>> filteredSportStatistics) {
        this.filteredSportStatistics = filteredSportStatistics;
        if (pitchView != null) {
            pitchView.setFilteredSportStatistics(filteredSportStatistics);
        }
    }

    /**
     * Not stored in a field, so a rebuild from setMatch, setPitchType or clearMatch does not
     * reapply this size.
     */
    public void setPitchLinesSize(int linesSize) {
        if (pitchView != null) {
            pitchView.setPitchLinesSize(linesSize);
        }
    }

    public void setCustomTypeface(Typeface customTypeface) {
        this.customTypeface = customTypeface;
        if (pitchView != null) {
            pitchView.setCustomTypeface(customTypeface);
        }
    }

    /**
     * Update pitch type for Match Tracker
     * @param pitchType
     */
    public void setPitchType(PitchType pitchType) {
        // Always rebuilds, even when the type is unchanged; the stored match is passed to the new
        // view as it is.
        this.pitchType = pitchType;
        //need to redraw pitchView
        init();
    }

    /**
     * Set margin for pitch player box
     * @param playerBoxMargin
     */
    public void setPlayerBoxMargin(int playerBoxMargin) {
        this.playerBoxMargin = playerBoxMargin;
        if (pitchView != null) {
            pitchView.setPlayerBoxMargin(playerBoxMargin);
        }
    }

    /**
     * Change view to right-to-left mode
     * @param RTL is right-to-left
     */
    public void setRTL(boolean RTL) {
        isRTL = RTL;
        if (pitchView != null) {
            pitchView.setRTL(isRTL);
        }
    }

    /**
     * Show replay button inside the view
     * @param replayEnabled is replay button active
     */
    public void setReplayEnabled(boolean replayEnabled) {
        isReplayEnabled = replayEnabled;
        if (pitchView != null) {
            pitchView.setReplayEnabled(isReplayEnabled);
        }
    }

    /**
     * Update pitch branding image
     * @param brandingResourceId R.drawable
     */
    public void setBrandingResourceId(int brandingResourceId) {
        // The bitmap is decoded now for the live view, and decoded again from the stored id on
        // each init().
        this.brandingResourceId = brandingResourceId;
        if (pitchView != null) {
            pitchView.setBrandingIcon(BitmapFactory.decodeResource(getResources(), brandingResourceId));
        }
    }

    /**
     * Update pitch overlay banner
     * @param bannerResourceId R.drawable
     */
    public void setBannerResourceId(int bannerResourceId) {
        this.bannerResourceId = bannerResourceId;
        if (pitchView != null) {
            pitchView.setBannerImage(BitmapFactory.decodeResource(getResources(), bannerResourceId));
        }
    }

    /**
     * Only the live view receives this bitmap. Nothing is stored, so a rebuild shows the image
     * from bannerResourceId again.
     */
    public void setBanner(Drawable banner) {
        if (pitchView != null) {
            pitchView.setBannerImage(Utils.drawableToBitmap(banner));
        }
    }

    public void setShowFormations(boolean showFormations) {
        this.showFormations = showFormations;
        if (pitchView != null) {
            pitchView.setShowFormations(showFormations);
        }
    }

    /**
     * Update the set of colors available for customization inside the Match Tracker
     * @param colors
     */
    public void setColors(MatchPitch.LMTColors colors) {
        // Stores the reference given; init() passes the same object to each new pitch view.
        this.colors = colors;
        if (pitchView != null) {
            pitchView.setColors(colors);
        }
    }

    /**
     * @return match associated with Match Tracker
     */
    public SRMatchBase getMatch() {
        return match;
    }

    /**
     * @return If RTL is active
     */
    public boolean isRTL() {
        return isRTL;
    }

    /**
     * @return If replay button is active
     */
    public boolean isReplayEnabled() {
        return isReplayEnabled;
    }

    /**
     * @return Returns current pitch type
     */
    public PitchType getPitchType() {
        return pitchType;
    }

    /**
     * @return If default formations are used
     */
    public boolean isShowFormations() {
        return showFormations;
    }

    /**
     * @return Returns current Match Tracker colors set
     */
    public MatchPitch.LMTColors getColors() {
        return colors;
    }

    /**
     * Built-in pitch types
     */
    public enum PitchType {
        /**
         * The numbers are the sport codes used by the XML lmtType attribute, by PitchType.getType
         * and by SRConstSports.parse; UNKNOWN's -1 matches no sport.
         */
        UNKNOWN(-1),
        SOCCER(1),
        BASKETBALL(2),
        ICE_HOCKEY(4),
        TENNIS(5),
        HANDBALL(6),
        RUGBY_UNION(12),
        VOLLEYBALL(23),
        TABLE_TENNIS(20),
        BADMINTON(31),
        BEACH_VOLLEYBALL(34);

        int val = 0;

        PitchType(int val) {
            this.val = val;
        }

        public int getVal() {
            return val;
        }

        /**
         * Linear scan over all constants, so declaration order does not matter. For example,
         * getType(23) returns VOLLEYBALL and getType(3) returns UNKNOWN.
         */
        public static PitchType getType(int val) {
            for (PitchType type : PitchType.values()) {
                if (type.val == val) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * Collects settings for the private constructor. A textSizes value of null keeps the view's
     * default sizes, but a null filteredSportStatistics is copied into the view as it is.
     */
    public static class Builder {
        private MatchPitch.LMTColors colors = MatchPitch.LMTColors.getDefault();
        private boolean isRTL = false;
        private boolean isReplayEnabled = false;
        private boolean showFormations = false;
        private int brandingResourceId = -1;
        private int bannerResourceId = -1;
        private MatchPitch.TextSizes textSizes = null;
        private Map<SRConstEventTypes, Bitmap> eventIcons = new HashMap<>();
        private Map<SRConstSports, List<SRConstStatistics>> filteredSportStatistics = null;

        public Builder rtlSupport(boolean value) {
            isRTL = value;
            return this;
        }

        public Builder replayEnabled(boolean value) {
            isReplayEnabled = value;
            return this;
        }

        public Builder showFormations(boolean value) {
            showFormations = value;
            return this;
        }

        public Builder pitchBranding(int value) {
            brandingResourceId = value;
            return this;
        }

        public Builder pitchBanner(int value) {
            bannerResourceId = value;
            return this;
        }

        public Builder eventIcons(Map<SRConstEventTypes, Bitmap> value) {
            // Adds to the existing map, so repeated calls accumulate icons and a later icon
            // replaces an earlier one for the same event type.
            eventIcons.putAll(value);
            return this;
        }

        public Builder textSizes(MatchPitch.TextSizes value) {
            textSizes = value;
            return this;
        }

        public Builder filteredSportStatistics(Map<SRConstSports, List<SRConstStatistics>> value) {
            filteredSportStatistics = value;
            return this;
        }

        public Builder setColors(MatchPitch.LMTColors colors) {
            this.colors = colors;
            return this;
        }

        public MatchPitch.LMTColors getColors() {
            return colors;
        }

        public LiveMatchTrackerView build(Context context) {
            // Creates the view through the private constructor, which builds a default pitch view
            // first and then copies these fields.
            return new LiveMatchTrackerView(this, context);
        }
    }

}
