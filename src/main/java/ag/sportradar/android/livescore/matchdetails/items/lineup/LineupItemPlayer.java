/*
 * Lineup row that pairs a home player with an away player, and each side is drawn through its own
 * PlayerUI bundle of views. init looks up both bundles and wires taps so that each reports that
 * side's current player and team to the click listener. populateView takes the match as data and
 * the two players as team1 and team2, and finds each player's events in the match. populatePlayer
 * then refills one side, first clearing the substitution, card and goal markers left by an earlier
 * binding.
 */
package ag.sportradar.android.livescore.matchdetails.items.lineup;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.matchdetails.adapters.LineupsAdapter;
import ag.sportradar.sdk.enums.SRConstEventFlag;
import ag.sportradar.sdk.models.SREvent;
import ag.sportradar.sdk.models.SREventScoreChange;
import ag.sportradar.sdk.models.SREventSoccerCard;
import ag.sportradar.sdk.models.SREventSoccerSubstitution;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRPlayer;
import ag.sportradar.sdk.models.SRPlayerSoccer;
import ag.sportradar.sdk.models.SRTeamBase;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Set;

public class LineupItemPlayer extends LineupItem {

  private PlayerUI homePlayer;
  private PlayerUI awayPlayer;
  /**
   * Optional and read only when a tap happens, so taps do nothing until it is set, and it may be
   * set after init.
   */
  private LineupsAdapter.LineupsListClickListener clickListener;

  public LineupItemPlayer(View itemView) {
    super(itemView);
  }

  public void setClickListener(LineupsAdapter.LineupsListClickListener clickListener) {
    this.clickListener = clickListener;
  }

  @Override
  protected void init(View v) {
    homePlayer = new PlayerUI();
    homePlayer.content = v.findViewById(R.id.home_content);
    homePlayer.content.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (clickListener != null) {
          clickListener.onPlayerClicked(homePlayer.data, homePlayer.team);
        }
      }
    });
    homePlayer.number = (TextView) v.findViewById(R.id.player_number_home);
    homePlayer.subNumber = (TextView) v.findViewById(R.id.substitution_player_number_home);
    homePlayer.name = (TextView) v.findViewById(R.id.player_name_home);
    homePlayer.position = (TextView) v.findViewById(R.id.player_position_home);
    homePlayer.card = (ImageView) v.findViewById(R.id.card_home);
    homePlayer.goal = (ImageView) v.findViewById(R.id.home_goal);
    homePlayer.scoredGoalsLayout = (LinearLayout) v.findViewById(R.id.home_goals_img);

    awayPlayer = new PlayerUI();
    awayPlayer.content = v.findViewById(R.id.away_content);
    awayPlayer.content.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (clickListener != null) {
          clickListener.onPlayerClicked(awayPlayer.data, awayPlayer.team);
        }
      }
    });
    awayPlayer.number = (TextView) v.findViewById(R.id.player_number_away);
    awayPlayer.subNumber = (TextView) v.findViewById(R.id.substitution_player_number_away);
    awayPlayer.name = (TextView) v.findViewById(R.id.player_name_away);
    awayPlayer.position = (TextView) v.findViewById(R.id.player_position_away);
    awayPlayer.card = (ImageView) v.findViewById(R.id.card_away);
    awayPlayer.goal = (ImageView) v.findViewById(R.id.away_goal);
    awayPlayer.scoredGoalsLayout = (LinearLayout) v.findViewById(R.id.away_goals_img);
  }

  @Override
  public void populateView(Object data, Object team1, Object team2) {
    SRMatchBase<?, ?, ?> m = (SRMatchBase<?, ?, ?>) data;
    Set<SREvent> playerEvents1 = null;
    Set<SREvent> playerEvents2 = null;
    // Events are looked up with the player objects as keys, and a missing entry leaves that side
    // with no markers. m is dereferenced below in any case, so data must be a non-null match.
    if (m != null && m.getPlayerEvents() != null) {
      playerEvents1 = m.getPlayerEvents().get(team1);
      playerEvents2 = m.getPlayerEvents().get(team2);
    }

    // Either player may be null for an empty side. The team stored for clicks comes from the
    // match: team1 for home and team2 for away.
    populatePlayer((SRPlayerSoccer) team1, playerEvents1, m.getTeam1(), homePlayer);
    populatePlayer((SRPlayerSoccer) team2, playerEvents2, m.getTeam2(), awayPlayer);
  }

  private void populatePlayer(SRPlayerSoccer player, Set<SREvent> playerEvents, SRTeamBase team,
                              PlayerUI ui) {
    // Stored before the null check so that a hidden side's tap reports null instead of the player
    // from an earlier row.
    ui.data = player;
    ui.team = team;
    if (player == null) {
      ui.content.setVisibility(View.INVISIBLE);
      return;
    }
    ui.content.setVisibility(View.VISIBLE);

    // A negative number skips the update, zero shows the score_empty placeholder, and a number
    // like 7 shows "7".
    int playerNumber = player.getShirtNumber();
    if (playerNumber >= 0) {
      String number = itemView.getContext().getString(R.string.score_empty);
      if (playerNumber > 0) {
        number = playerNumber + "";
      }
      ui.number.setText(number);
    }

    ui.subNumber.setVisibility(View.INVISIBLE);
    ui.card.setVisibility(View.INVISIBLE);
    ui.scoredGoalsLayout.removeAllViews();

    ui.name.setText(player.getFullname());
    // A dash stands in when the position or its default name is missing.
    String position = "-";
    if (player.getPosition() != null) {
      if (player.getPosition().getDefaultPositionName() != null) {
        position = player.getPosition().getDefaultPositionName();
      }
    }
    ui.position.setText(position);

    if (playerEvents != null) {
      for (SREvent event : playerEvents) {
        if (event instanceof SREventSoccerSubstitution) {
          SREventSoccerSubstitution substitution = (SREventSoccerSubstitution) event;
          // Shows the other player in the swap, matched by shirt number. For 9 coming on for 14,
          // the row of player 9 shows 14, and the row of player 14 shows 9 because 14 differs from
          // the incoming 9.
          int otherPlayerNumber = substitution.getPlayerOut().getShirtNumber();
          if (player.getShirtNumber() != substitution.getPlayerIn().getShirtNumber()) {
            otherPlayerNumber = substitution.getPlayerIn().getShirtNumber();
          }
          ui.subNumber.setText(otherPlayerNumber + "");
          ui.subNumber.setVisibility(View.VISIBLE);
        } else if (event instanceof SREventSoccerCard) {
          SREventSoccerCard card = (SREventSoccerCard) event;
          int res;
          // All card events share one card view, so with several of them the last in the set's
          // iteration order wins. Any type other than yellow-red or red shows yellow.
          switch (card.getCardType()) {
            case CARD_YELLOWRED:
              res = R.drawable.ico_card_yr;
              break;
            case CARD_RED:
              res = R.drawable.ico_card_r;
              break;
            default:
              res = R.drawable.ico_card_y;
              break;
          }
          ui.card.setImageResource(res);
          ui.card.setVisibility(View.VISIBLE);
        } else if (event instanceof SREventScoreChange) {
          SREventScoreChange goal = (SREventScoreChange) event;
          // Only goals whose scorer equals this player count. Each one adds its own icon to the
          // emptied layout, so two goals show two icons.
          if (goal.getScorer() != null && goal.getScorer().equals(player)) {
            ImageView iv = new ImageView(ui.goal.getContext());
            iv.setImageResource(R.drawable.ico_alert_goal);
            iv.setPadding(-27, 0, -27, 0);
            // Own goals are tinted opaque red.
            if ((goal.getFlags() & SRConstEventFlag.EVENT_FLAG_OWN_GOAL) == SRConstEventFlag.EVENT_FLAG_OWN_GOAL) {
              iv.setColorFilter(0xffff0000);
            }
            ui.scoredGoalsLayout.addView(iv);
          }
        }
      }
    }
  }

  /**
   * Views and current binding for one side of the row; data and team are what that side's click
   * handler reports.
   */
  static class PlayerUI {

    View content;

    TextView number;

    TextView subNumber;

    TextView name;

    TextView position;

    ImageView card;

    ImageView goal;

    LinearLayout scoredGoalsLayout;

    SRPlayer data;

    SRTeamBase team;
  }
}
