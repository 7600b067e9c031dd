/*
 * Group header item holding a tournament plus title, subtitle, icon tag, date, favourite flag and
 * expand state; its view type is always VIEW_TYPE_GROUP.
 */
package ag.sportradar.android.livescore.matchlist.items;

import ag.sportradar.sdk.models.SRTournamentBase;

import java.util.Date;

public class DataItemGroup extends DataItem<SRTournamentBase> {

    public boolean expandable;
    public boolean isExpanded = false;
    public String title;
    public String subtitle;
    public String imageTag;
    public Date date;
    public boolean favoriteGroup;
    public int totalCount = 0;
    /**
     * ListItemGroup shows only the filtered counts; its live-match callback writes the same new
     * value into both partialCount and partialCountFiltered.
     */
    public int partialCount = 0;
    public int totalCountFiltered = 0;
    public int partialCountFiltered = 0;

    public DataItemGroup(SRTournamentBase data, String title, String subtitle, boolean expandable, boolean isExpanded, String imageTag, boolean favoriteGroup, Date date) {
        super(data);
        viewType = VIEW_TYPE_GROUP;
        this.title = title;
        this.subtitle = subtitle;
        this.imageTag = imageTag;
        this.favoriteGroup = favoriteGroup;
        this.expandable = expandable;
        this.isExpanded = isExpanded;
        this.date = date;
    }
}
