/*
 * Mutable model for one menu row: a payload object tagged by an int data-type code, a display
 * type, texts, a pair of counters and several icon sources. Rendering code reads it through
 * getters. Its only logic derives counter text, whether counters are shown, and whether the row
 * allows favoriting, judged from display type, data type and payload.
 */
package ag.sportradar.android.livescore.menu.items;

import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.models.SRTournament;

import android.graphics.drawable.Drawable;

/***
 * Menu item data model
 *
 */
public class ListItemMenu {

    /**
     * Int codes for dataType; they are distinct values compared by equality, as favoriteEnabled
     * does with DATA_TYPE_TOURNAMENT.
     */
    public static final int DATA_TYPE_NONE = 0;
    public static final int DATA_TYPE_MATCHES = 100;
    public static final int DATA_TYPE_TOURNAMENT = 300;
    public static final int DATA_TYPE_NEWS = 400;
    public static final int DATA_TYPE_CATEGORY = 500;
    public static final int DATA_TYPE_TEAMS = 800;
    public static final int DATA_TYPE_LIVETABLE_ITEM = 600;
    public static final int DATA_TYPE_VIDEOS = 700;

    /**
     * Defaults to ITEM, so a row can qualify in favoriteEnabled unless it is switched to another
     * display type.
     */
    private DisplayType displayType = DisplayType.ITEM;
    private int dataType;
    private Object data;

    private String displayText;
    private String displaySubtext;
    /**
     * Counters read by hasExtraData and the text getters; both start at 0.
     */
    private int partialValue;
    private int totalValue;
    private Drawable displayIcon;
    private String displayIconAssetsName;
    private String displayIconUrl;
    private Drawable nextIcon;
    private boolean expanded = false;

    public ListItemMenu(Object data, int dataType) {
        this.data = data;
        this.dataType = dataType;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setDisplayType(DisplayType displayType) {
        this.displayType = displayType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public void setDisplaySubtext(String displaySubtext) {
        this.displaySubtext = displaySubtext;
    }

    public void setPartialValue(int partialValue) {
        this.partialValue = partialValue;
    }

    public void setTotalValue(int totalValue) {
        this.totalValue = totalValue;
    }

    public void setDisplayIcon(Drawable displayIcon) {
        this.displayIcon = displayIcon;
    }

    public void setDisplayIconAssetsName(String displayIconAssetsName) {
        this.displayIconAssetsName = displayIconAssetsName;
    }

    public void setDisplayIconUrl(final String url) {
        this.displayIconUrl = url;
    }

    public void setNextIcon(Drawable nextIcon) {
        this.nextIcon = nextIcon;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public DisplayType getDisplayType() {
        return displayType;
    }

    public int getDataType() {
        return dataType;
    }

    public Object getData() {
        return data;
    }

    public String getDisplayText() {
        return displayText;
    }

    public String getDisplaySubtext() {
        return displaySubtext;
    }

    public int getPartialValue() {
        return partialValue;
    }

    public int getTotalValue() {
        return totalValue;
    }

    /**
     * Decimal text of the counter, e.g. partialValue 7 gives "7".
     */
    public String getPartialText() {
        return "" + partialValue;
    }

    public String getTotalText() {
        return "" + totalValue;
    }

    public Drawable getDisplayIcon() {
        return displayIcon;
    }

    public String getDisplayIconAssetsName() {
        return displayIconAssetsName;
    }

    public String getDisplayIconUrl() {
        return displayIconUrl;
    }

    public Drawable getNextIcon() {
        return nextIcon;
    }

    /**
     * True when either counter is positive: partial 0 and total 5 gives true, while 0 and 0, or
     * negative values, give false.
     */
    public boolean hasExtraData() {
        return partialValue > 0 || totalValue > 0;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Only ITEM rows with DATA_TYPE_TOURNAMENT can be favorited. An SRTournament payload is
     * allowed unless its sport id is tennis's, while a null or other payload still returns true.
     * E.g. an ITEM row with a tennis SRTournament gives false, and a GROUP row gives false
     * whatever its data.
     */
    public boolean favoriteEnabled() {
        if (displayType == DisplayType.ITEM && dataType == DATA_TYPE_TOURNAMENT) {
            if (data != null && data instanceof SRTournament) {
                SRTournament t = (SRTournament) data;
                return t.getSportId() != SRConstSports.SPORT_TENNIS.getSportId();
            }
            return true;
        }
        return false;
    }

    public enum DisplayType {
        GROUP,
        ITEM,
        TABLE_ROW,
        TEXT
    }
}
