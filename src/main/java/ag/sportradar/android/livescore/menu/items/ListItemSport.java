/*
 * Pairs an SRSport with a drawable icon and a live-matches flag for a sport list row. The sport is
 * fixed at construction, while the icon and flag can be replaced later through setters.
 */
package ag.sportradar.android.livescore.menu.items;

import ag.sportradar.sdk.models.SRSport;

import android.graphics.drawable.Drawable;

/***
 * Sport entry with its icon and a flag for live matches
 *
 */
public class ListItemSport {

    private SRSport sport;
    private Drawable icon;
    /**
     * Overwritten by the constructor, so this false initialiser never survives construction.
     */
    private boolean liveMatches = false;

    public ListItemSport(SRSport sport, Drawable icon, boolean liveMatches) {
        this.sport = sport;
        this.icon = icon;
        this.liveMatches = liveMatches;
    }

    public SRSport getSport() {
        return sport;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean hasLiveMatches() {
        return liveMatches;
    }

    public void setIcon(final Drawable icon) {
        this.icon = icon;
    }

    public void setLiveMatches(final boolean liveMatches) {
        this.liveMatches = liveMatches;
    }
}
