/*
 * Shows a team's picture in one large image or, for a tennis doubles team, in two small flag
 * images placed side by side or stacked. loadCrestImage picks the path. Doubles teams get their
 * players' country flags, and other teams go through loadTeamImages. That method shows a country
 * flag for country teams and otherwise fetches a crest or jersey image by URL. Each failed load
 * falls back to a drawn default crest with an abbreviation, and loadedLargeCrestUrl lets repeat
 * calls with the last loaded URL skip the fetch.
 */
package ag.sportradar.android.livescore.views;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.base.config.SRLivescoreSettings;
import ag.sportradar.android.livescore.common.ImageLoader;
import ag.sportradar.android.livescore.common.Utils;
import ag.sportradar.sdk.models.SRCountry;
import ag.sportradar.sdk.models.SRTeamBase;
import ag.sportradar.sdk.models.SRTeamTennis;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Class that handles the creation and the loading of crests
 */
public class CrestView extends LinearLayout {
    public ImageView teamCrest;
    private LinearLayout doubleCrests;
    public ImageView teamCrestSmall;
    public ImageView teamCrestSecondSmall;

    /**
     * This is the URL of the last successful load, cleared when a flag or default crest replaces
     * it. It starts empty so the first real URL always loads.
     */
    private String loadedLargeCrestUrl = "";

    private enum TeamCrestType {
        COUNTRY,
        TENNIS_COUNTRY,
        URL
    }

    public CrestView(Context context) {
        this(context, null);
    }

    public CrestView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CrestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI();
    }

    protected void initUI() {
        inflate(getContext(), R.layout.crest_view, this);

        teamCrest = findViewById(R.id.crest);
        doubleCrests = findViewById(R.id.layout_crests);
        teamCrestSmall = findViewById(R.id.crest_small);
        teamCrestSecondSmall = findViewById(R.id.crest_second_small);
    }

    /**
     * Large light style: because isDark is false, the image also gets the fixed 45dp height below.
     */
    public void loadLargeLightCrest(SRTeamBase team) {
        loadCrestImage(team, true, false, false);
    }

    public void loadLargeImage(SRTeamBase team) {
        loadCrestImage(team, true, false, true);
    }

    /**
     * Small dark variant; the top-list row uses it as its team fallback.
     */
    public void loadImage(SRTeamBase team) {
        loadCrestImage(team, false, false, true);
    }

    /**
     * Loads the appropriate crest image from a team object
     */
    public void loadCrestImage(SRTeamBase team, boolean large, boolean isVertical, boolean isDark) {

        if(team == null) return;
        // Both containers start hidden, and each path below makes visible only the one it fills.
        teamCrest.setVisibility(GONE);
        doubleCrests.setVisibility(GONE);

        // getTeamCrestType returns TENNIS_COUNTRY for every tennis team, which is what makes the
        // cast valid; only doubles teams take this branch.
        if(getTeamCrestType(team) == TeamCrestType.TENNIS_COUNTRY && ((SRTeamTennis) team).isDoublesTeam()) {
            doubleCrests.setVisibility(VISIBLE);
            if(isVertical) {
                doubleCrests.setOrientation(LinearLayout.VERTICAL);

                // Stacked: each small crest fills the width and gets an equal share of the height
                // through zero height and weight 1, with 2 pixel margins above and below.
                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
                imageParams.setMargins(0,2, 0,2);

                teamCrestSmall.setLayoutParams(imageParams);
                teamCrestSecondSmall.setLayoutParams(imageParams);

            } else {
                doubleCrests.setOrientation(LinearLayout.HORIZONTAL);

                // Side by side: zero width with weight 0.8 lets the two images share the row, and
                // the same params object is handed to both.
                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.8f);

                teamCrestSmall.setLayoutParams(imageParams);

                imageParams.setMargins(Utils.convertDpToPixels(5, getResources()), 0, 0, 0);
                teamCrestSecondSmall.setLayoutParams(imageParams);

            }

            SRTeamTennis tennisTeam = (SRTeamTennis) team;
            // Flags are drawn for at most the first two players; an empty list leaves both small
            // images as they were.
            if(tennisTeam.getPlayers().size() > 0) {
                SRTeamTennis player1 = tennisTeam.getPlayers().get(0);
                loadCountryFlag(player1.getCountry(), teamCrestSmall, player1.getAbbr(), isDark, false);
                if(tennisTeam.getPlayers().size() > 1) {
                    SRTeamTennis player2 = tennisTeam.getPlayers().get(1);
                    loadCountryFlag(player2.getCountry(), teamCrestSecondSmall, player2.getAbbr(), isDark, false);
                }
            }
        } else {
            // Only the light style forces a 45dp-high image with weight 1; dark callers keep the
            // layout's own size.
            if(! isDark) {
                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(0, Utils.convertDpToPixels(45, getResources()), 1.0f);
                teamCrest.setLayoutParams(imageParams);
            }

            loadTeamImages(team, teamCrest, large, isDark);
        }
    }

    public void drawDefaultCrest(boolean isDark, ImageView teamCrest, String abbr) {
        // The target is made visible because loadCrestImage may have hidden it. The crest is then
        // drawn from the abbreviation, tinted with the app text colour in the dark style.
        if(teamCrest.getVisibility() != VISIBLE) {
            teamCrest.setVisibility(VISIBLE);
        }

        if(isDark) {
            teamCrest.setImageDrawable(new SRDefaultCrestDrawable(getContext(), abbr, R.color.app_text));
        } else {
            teamCrest.setImageDrawable(new SRDefaultCrestDrawable(getContext(), abbr));
        }
    }

    public void loadCountryFlag(SRCountry country, final ImageView teamCrest, final String abbr, final boolean isDark, boolean isLarge) {
        if(teamCrest.getVisibility() != VISIBLE) {
            teamCrest.setVisibility(VISIBLE);
        }

        // A null country goes straight to the default crest. Otherwise the flag asset is looked up
        // by country code with a size argument picked by isLarge, and a failed lookup also ends in
        // the default crest.
        if(country != null) {
            ImageLoader.loadAssetImage(teamCrest, country.getCountryCode(),
                    isLarge ? 201 : 101, new ImageLoader.ImageLoadedCallback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError() {
                            drawDefaultCrest(isDark, teamCrest, abbr);
                        }
                    });
        } else {
            drawDefaultCrest(isDark, teamCrest, abbr);
        }
    }

    public void setCustomLargeCrest(int imgDrawable, int colorFilter) {
        // Clearing the cached URL stops the next URL load from being skipped after this drawable
        // replaced the image.
        loadedLargeCrestUrl = "";
        teamCrest.setImageDrawable(ContextCompat.getDrawable(getContext(), imgDrawable));
        teamCrest.setColorFilter(ContextCompat.getColor(getContext(), colorFilter));
    }

    public void setCrestAlpha(int teamCrestAlpha) {
        Utils.setImageViewAlpha(teamCrest, teamCrestAlpha);
        Utils.setImageViewAlpha(teamCrestSmall, teamCrestAlpha);
        Utils.setImageViewAlpha(teamCrestSecondSmall, teamCrestAlpha);
    }

    private void loadTeamImages(final SRTeamBase team, final ImageView teamCrest, boolean large, final boolean isDark) {
        // Country teams with a known country take the flag route unless they are tennis doubles;
        // all others load by URL.
        if(!team.isCountry() || team.getCountry() == null || (team instanceof SRTeamTennis && ((SRTeamTennis) team).isDoublesTeam())) {
            if (SRLivescoreSettings.getInstance().canShowCrests()) {
                // With crests enabled, a team uid above 0 is needed for a crest URL, otherwise a
                // default crest is drawn. With crests disabled, the jersey URL is used without
                // that check.
                if (team.getTeamUid() > 0) {
                    String teamCrestURL = team.teamCrestURL(large);
                    loadTeamCrestFromURL(teamCrest, team, teamCrestURL, isDark);
                } else {
                    loadedLargeCrestUrl = "";
                    drawDefaultCrest(isDark, teamCrest, team.getAbbr());
                }
            } else {
                String teamJerseyURL = team.teamJerseyURL();
                loadTeamCrestFromURL(teamCrest, team, teamJerseyURL, isDark);
            }
        } else {
            SRCountry country = team.getCountry();
            // The flag replaces any URL image, so the cache is cleared to let the next URL load
            // run.
            loadedLargeCrestUrl = "";
            loadCountryFlag(country, teamCrest, team.getAbbr(), isDark, large);
        }
    }

    private void loadTeamCrestFromURL(final ImageView teamCrest, final SRTeamBase team, final String url, final boolean isDark) {
        if(teamCrest.getVisibility() != VISIBLE) {
            teamCrest.setVisibility(VISIBLE);
        }

        // The fetch is skipped when this URL already loaded into the view. The cache is set only
        // on success and cleared on error, so a failed URL is tried again on the next call.
        if(! loadedLargeCrestUrl.equals(url)) {
            ImageLoader.loadImage(teamCrest, url, new ImageLoader.ImageLoadedCallback() {
                @Override
                public void onError() {
                    drawDefaultCrest(isDark, teamCrest, team.getAbbr());
                    loadedLargeCrestUrl = "";
                }

                @Override
                public void onSuccess() {
                    loadedLargeCrestUrl = url;
                }
            });
        }
    }

    private TeamCrestType getTeamCrestType(SRTeamBase team) {
        // Tennis teams never count as COUNTRY, even when they carry a country.
        if(team.isCountry() && team.getCountry() != null && !(team instanceof SRTeamTennis)) {
            return TeamCrestType.COUNTRY;
        } else if(team instanceof SRTeamTennis) {
            return TeamCrestType.TENNIS_COUNTRY;
        }
        return TeamCrestType.URL;
    }
}
