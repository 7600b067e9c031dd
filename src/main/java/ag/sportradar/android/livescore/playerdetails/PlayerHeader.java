/*
 * Provides the collapsing header of the player screen. initUI inflates the layout and binds the
 * views. After the first layout pass it records the name container's Y and the X positions of the
 * two info columns. update fills the name, country, picture, birth date, height, weight, position,
 * foot and shirt number, and shows "-" for each missing value. onHeaderOffsetChanged is called as
 * the header scrolls. It fades the crest and info columns, scales the name, slides the columns
 * outward, and pins the name container, all measured from the recorded start positions.
 */
package ag.sportradar.android.livescore.playerdetails;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.base.BaseHeaderLayout;
import ag.sportradar.android.livescore.base.config.Configuration;
import ag.sportradar.android.livescore.common.ImageLoader;
import ag.sportradar.android.livescore.views.CrestView;
import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.models.SRPlayer;
import ag.sportradar.sdk.models.SRPlayerSoccer;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;

public class PlayerHeader extends BaseHeaderLayout {

    private RelativeLayout rootLayout;
    private Toolbar toolbar;

    private CrestView playerCrestView;

    private View playerNameContainer;
    private ViewGroup bottomLayer;
    private TextView playerBirth;
    private TextView playerName;
    private TextView countryText;
    private TextView height;
    private TextView weight;
    private TextView position;
    private TextView foot;
    private TextView number;
    private ViewGroup leftPlayerInfo;
    private ViewGroup rightPlayerInfo;
    private ViewGroup infoContainer;

    /**
     * These three values are captured once, after the first layout; until then they are 0, and
     * onHeaderOffsetChanged positions views relative to them.
     */
    private float playerNameContainerY;
    private float leftPlayerInfoContainerStartX;
    private float rightPlayerInfoContainerStartX;

    /**
     * Formats birth dates as day.month.year with two-digit day and month, using the configured
     * locale.
     */
    private SimpleDateFormat birthDateFormat = new SimpleDateFormat("dd.MM.yyyy", Configuration.getInstance().getLocale());
    private TabLayout tabLayout;

    public PlayerHeader(Context context) {
        super(context);
    }

    public PlayerHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void update(final SRPlayer player) {
        // A null player leaves every view as it was.
        if (player == null) return;

        playerName.setText(player.getFullname());
        if (player.getNationality() != null) {
            countryText.setText(player.getNationality().getCountryName());
        }

        String playerImageUrl = player.playerImageURL();
        if (playerImageUrl != null && !playerImageUrl.isEmpty()) {
            // A failed image load falls back to the same default image used when there is no URL.
            ImageLoader.loadImage(playerCrestView.teamCrest, playerImageUrl, new ImageLoader.ImageFailedCallback() {
                @Override
                public void onError() {
                    loadDefaultImage(player);
                }
            });
        } else {
            loadDefaultImage(player);
        }
        // Height and weight of 0 count as unknown and show "-"; a height of 183 shows "183 "
        // followed by the height unit string.
        playerBirth.setText(player.getBirthDate() != null ? birthDateFormat.format(player.getBirthDate()) : "-");
        height.setText(player.getHeight() != 0 ? (player.getHeight() + " " + getResources().getString(R.string.team_player_height_unit)) : "-");
        weight.setText(player.getWeight() != 0 ? (player.getWeight() + " " + getResources().getString(R.string.team_player_weight_unit)) : "-");
        position.setText(getPositionText(player));

        // Only SRPlayerSoccer has a preferred foot, so players of other types always show "-".
        foot.setText(player instanceof SRPlayerSoccer && ((SRPlayerSoccer) player).getPreferredFoot() != null ?
                ((SRPlayerSoccer) player).getPreferredFoot() : "-");
        // Shirt numbers of 0 or below show "-"; 7 shows "7".
        number.setText(player.getShirtNumber() > 0 ? "" + player.getShirtNumber() : "-");

        if (!getLivescore().getPlayerDetailsDataProvider().hasHeaderInfo()) {
            // INVISIBLE hides the info block but keeps its space in the layout.
            infoContainer.setVisibility(INVISIBLE);
        }
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    /**
     * The position name is shown only for a soccer player object, or when the first
     * team-statistics entry's team has the soccer sport id. In every other case, including a set
     * position on another sport, the result is "-".
     */
    private String getPositionText(SRPlayer player) {
        String positionText = "-";

        if (player.getPosition() != null) {
            if (player instanceof SRPlayerSoccer) {
                positionText = player.getPosition().getDefaultPositionName();
            } else if (player.getPlayerStatistics() != null &&
                    player.getPlayerStatistics().getTeamStatistics() != null &&
                    player.getPlayerStatistics().getTeamStatistics().size() > 0 &&
                    player.getPlayerStatistics().getTeamStatistics().get(0).getTeam() != null &&
                    player.getPlayerStatistics().getTeamStatistics().get(0).getTeam().getSportId() == SRConstSports.SPORT_SOCCER) {

                positionText = player.getPosition().getDefaultPositionName();
            }
        }

        return positionText;
    }

    private void loadDefaultImage(final SRPlayer player) {
        // A country flag is drawn when the nationality is known, and a default crest from the name
        // otherwise. With no full name nothing is drawn, and the crest keeps whatever it showed
        // before.
        if (player.getNationality() != null && player.getFullname() != null) {
            playerCrestView.loadCountryFlag(player.getNationality(), playerCrestView.teamCrest, player.getFullname(), false, true);
        } else if (player.getFullname() != null) {
            playerCrestView.drawDefaultCrest(false, playerCrestView.teamCrest, player.getFullname());
        }
    }

    @Override
    protected void initUI() {
        inflate(getContext(), R.layout.header_layout_player, this);
        rootLayout = (RelativeLayout) findViewById(R.id.headerLayout);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        playerCrestView = (CrestView) rootLayout.findViewById(R.id.player_crest);
        bottomLayer = (ViewGroup) rootLayout.findViewById(R.id.bottom_layer);
        playerNameContainer = rootLayout.findViewById(R.id.player_name_container);
        playerName = (TextView) playerNameContainer.findViewById(R.id.player_name);
        countryText = (TextView) rootLayout.findViewById(R.id.player_country);
        playerBirth = (TextView) rootLayout.findViewById(R.id.birthValue);
        height = (TextView) rootLayout.findViewById(R.id.heightValue);
        weight = (TextView) rootLayout.findViewById(R.id.weightValue);
        position = (TextView) rootLayout.findViewById(R.id.position);
        foot = (TextView) rootLayout.findViewById(R.id.foot);
        number = (TextView) rootLayout.findViewById(R.id.shirt_number);

        leftPlayerInfo = (ViewGroup) rootLayout.findViewById(R.id.left_player_info);
        rightPlayerInfo = (ViewGroup) rootLayout.findViewById(R.id.right_player_info);
        infoContainer = (ViewGroup) rootLayout.findViewById(R.id.player_info_container);

        // View positions are valid only after layout, so they are read in a global-layout
        // listener. The listener removes itself on its first call, so the start positions are
        // captured once.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                playerNameContainerY = playerNameContainer.getY();
                leftPlayerInfoContainerStartX = leftPlayerInfo.getX();
                rightPlayerInfoContainerStartX = rightPlayerInfo.getX();
            }
        });
    }

    @Override
    public void cleanup() {}

    @Override
    protected Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    protected int getHeaderMinimumHeight() {
        return 100;
    }

    /**
     * collapseRatio drives every effect here: at 1 the crest and columns are opaque and the name
     * is at full scale, and at 0 they are transparent and the name is shrunk.
     */
    @Override
    protected void onHeaderOffsetChanged(int offset, float collapseRatio) {
        toolbar.setY(offset);
        playerCrestView.setAlpha(collapseRatio);

        leftPlayerInfo.setAlpha(collapseRatio);
        rightPlayerInfo.setAlpha(collapseRatio);

        float scale = 0.27999997f;
        // The name scale runs from 1 at ratio 1 down to 1 - 0.28 = 0.72 at ratio 0; at ratio 0.5
        // it is 1 - 0.5 × 0.28 = 0.86.
        float newScale = 1 - (1 - collapseRatio) * scale;
        playerNameContainer.setScaleX(newScale);
        playerNameContainer.setScaleY(newScale);


        // Each column slides outward by (1 - ratio) × its measured width, and its Y is set to
        // minus half of that. For a width of 200 at ratio 0.5, the left column moves 100 left of
        // its start and its Y becomes -50.
        double widthOffset = (float) (1.0 - collapseRatio) * leftPlayerInfo.getMeasuredWidth();
        leftPlayerInfo.setX((leftPlayerInfoContainerStartX - (float) widthOffset));
        leftPlayerInfo.setY((float) ((1.0 - collapseRatio) * leftPlayerInfo.getMeasuredWidth()) / -2);

        widthOffset = (float) (1.0 - collapseRatio) * rightPlayerInfo.getMeasuredWidth();
        rightPlayerInfo.setX((rightPlayerInfoContainerStartX + (float) widthOffset));
        rightPlayerInfo.setY((float) ((1.0 - collapseRatio) * rightPlayerInfo.getMeasuredWidth()) / -2);

        // Once the offset passes the bottom layer's top, the name container follows the offset so
        // it stays visible. At ratio 0 the root layout's Y is also subtracted. Otherwise the
        // container returns to its recorded Y.
        if (bottomLayer.getY() < offset && collapseRatio > 0) {
            playerNameContainer.setY(offset - bottomLayer.getY());
        } else if (bottomLayer.getY() < offset) {
            playerNameContainer.setY(offset - bottomLayer.getY() - rootLayout.getY());
        } else {
            playerNameContainer.setY(playerNameContainerY);
        }
    }
}
