/*
 * Binds one ranked player row: the picture slot, team and player names, a rank label, and a stat
 * text. populateView fills the shared parts and then calls populateTopListValue, which subclasses
 * override to draw other stat layouts. initUI binds the child views that both steps write to.
 */
package ag.sportradar.android.livescore.tournamentdetails.items;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.base.adapters.items.GenericViewItem;
import ag.sportradar.android.livescore.common.ImageLoader;
import ag.sportradar.android.livescore.tournamentdetails.TopListDataItem;
import ag.sportradar.android.livescore.views.CrestView;
import ag.sportradar.sdk.models.SRTeamBase;

import android.view.View;
import android.widget.TextView;

public class TopListView extends GenericViewItem<TopListItem> {
    private TextView playerIndex;
    private TextView playerName;
    private TextView playerTeam;
    private TextView playerStat;

    private CrestView teamCrest;

    public TopListView(View v) {
        super(v);
    }

    protected void initUI(View view) {
        playerIndex = view.findViewById(R.id.playerIdx);
        playerName = view.findViewById(R.id.playerName);
        playerTeam = view.findViewById(R.id.playerTeam);
        playerStat = view.findViewById(R.id.playerStat);

        teamCrest = view.findViewById(R.id.teamCrest);
    }

    /**
     * Populates the view
     */
    public void populateView(TopListItem item) {
        final TopListDataItem data = item.getData();

        final SRTeamBase team = data.team;
        String playerImageUrl = null;
        if(data.player != null) {
            playerImageUrl = data.player.playerImageURL();
        }


        // A non-empty player picture URL wins over the team crest. The bitmap is cleared first so
        // the slot is blank while the picture loads.
        if(playerImageUrl != null && ! playerImageUrl.equals("")) {
            teamCrest.teamCrest.setImageBitmap(null);
            ImageLoader.loadImage(teamCrest.teamCrest, playerImageUrl, new ImageLoader.ImageFailedCallback() {
                @Override
                public void onError() {
                    // data.player is non-null here because the URL came from it. On a failed load,
                    // the player's nationality flag is shown, or a default crest built from the
                    // full name.
                    if(data.player.getNationality() != null) {
                        teamCrest.loadCountryFlag(data.player.getNationality(), teamCrest.teamCrest, data.player.getFullname(), false, false);
                    } else {
                        teamCrest.drawDefaultCrest(false, teamCrest.teamCrest, data.player.getFullname());
                    }
                }
            });
        } else if(team != null) {
            teamCrest.loadImage(team);
        }

        if(team != null)
            playerTeam.setText(team.getName());

        if(data.player != null)
            playerName.setText(data.player.getFullname());

        // Only positive ranks are shown, e.g. 3 becomes "#3"; zero or less hides the label and
        // frees its space.
        if(data.playerIndex > 0) {
            playerIndex.setVisibility(View.VISIBLE);
            playerIndex.setText(String.format("#%d", data.playerIndex));
        } else {
            playerIndex.setVisibility(View.GONE);
        }

        populateTopListValue(data);
    }

    protected void populateTopListValue(TopListDataItem data) {
        if (data.displayType == TopListDataItem.DisplayType.PERCENTAGE) {
            playerStat.setText(data.value + " %");
        } else if (data.displayType == TopListDataItem.DisplayType.VALUE) {
            playerStat.setText(data.value + "");
        } else {
            // Ratio mode shows value against secondaryValue, or against itself when secondaryValue
            // is 0. E.g. value 3 with secondary 12 gives 3/12*100 = 25, so "3 (25%)". Secondary 0
            // gives 100%; if value is also 0 the division is NaN, which Math.round turns into 0.
            float maxVal = data.secondaryValue != 0 ? (float)data.secondaryValue : (float) data.value;
            int percentage = Math.round(((float) data.value / maxVal) * 100);

            playerStat.setText(data.value + " (" + percentage + "%)");
        }
    }
}
