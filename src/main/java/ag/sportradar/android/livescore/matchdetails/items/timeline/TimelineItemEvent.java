/*
 * Binds one timeline row for a single match event. populateView asks the protected helpers for the
 * minute, side, period name, title, subtitle, icon and both scores, then sets each child view's
 * text, visibility, colour and size from the answers. init must run first, because it looks up the
 * child views that every later bind writes to. getTitle and populateView share the subtitleVisible
 * field: populateView resets it, getTitle may clear it, and populateView reads it right after to
 * decide whether the subtitle shows. Period-type events without a phrase show only a period label
 * in place of title and subtitle.
 */
package ag.sportradar.android.livescore.matchdetails.items.timeline;

import static ag.sportradar.sdk.enums.SRConstEventTypes.*;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.common.Utils;
import ag.sportradar.sdk.enums.SRConstEventFlag;
import ag.sportradar.sdk.enums.SRConstEventTypes;
import ag.sportradar.sdk.models.SREvent;
import ag.sportradar.sdk.models.SREventScoreChange;
import ag.sportradar.sdk.models.SREventSoccerCard;
import ag.sportradar.sdk.models.SREventSoccerSubstitution;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRMatchPhrase;
import ag.sportradar.sdk.models.SRPenaltyShootout;
import ag.sportradar.sdk.models.SRPointFlowStructureGroup;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Timeline item which renders event data
 */
public class TimelineItemEvent extends TimelineItem {

    /**
     * Side an event belongs to, used to pick the indicator colour and which score to highlight;
     * NEUTRAL covers a null event and a team that matches neither side of the match.
     */
    protected enum TeamType {
        HOME,
        AWAY,
        NEUTRAL
    }

    protected TextView txtTime;
    protected TextView txtTitle;
    protected TextView txtSubtitle;
    protected TextView txtScoreTeam1;
    protected TextView txtScoreTeam2;
    protected TextView txtPeriod;

    protected LinearLayout layoutScore;

    protected View teamIndicatorView;
    protected ImageView imgIcon;

    /**
     * Written by getTitle during a bind and read right after it by populateView; false hides the
     * subtitle even when the subtitle text is not empty.
     */
    private boolean subtitleVisible = true;

    public TimelineItemEvent(View itemView) {
        super(itemView);
    }

    //region Implementation

    @Override
    protected void init(View itemView) {
        // Looks up the child views once so each bind only updates them; every id must exist in the
        // layout, since populateView calls methods on each of these fields.
        txtTime = (TextView) itemView.findViewById(R.id.timeline_minute);
        txtTitle = (TextView) itemView.findViewById(R.id.timeline_title);
        txtSubtitle = (TextView) itemView.findViewById(R.id.timeline_subtitle);
        txtScoreTeam1 = (TextView) itemView.findViewById(R.id.timeline_team_1);
        txtScoreTeam2 = (TextView) itemView.findViewById(R.id.timeline_team_2);
        txtPeriod = (TextView) itemView.findViewById(R.id.timeline_period);
        layoutScore = (LinearLayout) itemView.findViewById(R.id.timeline_score);
        teamIndicatorView = itemView.findViewById(R.id.timeline_team);
        imgIcon = (ImageView) itemView.findViewById(R.id.timeline_icon);
    }

    @Override
    public void populateView(SRMatchBase match, SREvent event, SRMatchPhrase phrase, SRPointFlowStructureGroup pointFlowGroup, SRPenaltyShootout penaltyShootout) {

        // A minute of 0 or more is shown, e.g. 45 becomes 45'; anything below 0 hides the text
        // with INVISIBLE, which keeps its space in the layout, unlike GONE.
        int time = getTime(event);
        int visibility = View.INVISIBLE;

        if (time > -1) {
            visibility = View.VISIBLE;

            txtTime.setText(String.format("%1$s'", time));
        }

        txtTime.setVisibility(visibility);

        // Starts as the tertiary colour and changes only when getTeam matches the home or away
        // side.
        int colorRes = R.color.app_tertiary;

        TeamType team = getTeam(match, event);

        if (team == TeamType.HOME) {
            colorRes = R.color.app_home;

        } else if (team == TeamType.AWAY) {
            colorRes = R.color.app_away;
        }

        // The big dot is used only when the event is a score change and there is no phrase, or
        // when both event and phrase are null; any other event type, or any row with a phrase,
        // gets the small dot.
        boolean isSmallIndicator = (event != null && event.getTypeId() != SRConstEventTypes.EVENTTYPE_SCORE_CHANGED) || phrase != null;

        int indIco = isSmallIndicator ? R.drawable.timeline_indicator_small : R.drawable.timeline_indicator_big;
        // The indicator is a square of 6 dp or 10 dp; the left margin of minus half that size
        // shifts it left by half its width, and integer division rounds an odd size, e.g. 15 px
        // gives -7.
        int indSize = Utils.convertDpToPixels(isSmallIndicator ? 6 : 10, itemView.getContext().getResources());

        teamIndicatorView.getLayoutParams().height = indSize;
        teamIndicatorView.getLayoutParams().width = indSize;

        ((RelativeLayout.LayoutParams) teamIndicatorView.getLayoutParams()).setMargins(-indSize / 2, 0, 0, 0);

        // The background must be set before the filter, since the filter is applied to whatever
        // drawable is the background at that moment; SRC_IN keeps the drawable's shape and fills
        // it with the side colour.
        teamIndicatorView.setBackgroundResource(indIco);

        teamIndicatorView.getBackground().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(itemView.getContext(), colorRes), PorterDuff.Mode.SRC_IN));

        // A period event with a phrase does not take this branch, so it shows title and subtitle
        // instead of the period label.
        String periodName = getPeriodName(event);

        if (periodName != null && phrase == null) {
            txtPeriod.setText(periodName);
            txtTitle.setVisibility(View.GONE);
            txtSubtitle.setVisibility(View.GONE);
            txtPeriod.setVisibility(View.VISIBLE);

        } else {
            txtPeriod.setVisibility(View.GONE);

            // Reset before getTitle runs, so a false value left by an earlier bind of this same
            // item cannot hide this row's subtitle.
            subtitleVisible = true;
            String title = getTitle(event);
            String subtitle = getSubtitle(event);

            txtTitle.setText(title);

            // Null or empty text removes the view from layout with GONE instead of leaving an
            // empty line.
            if (title == null || "".equals(title)) {
                txtTitle.setVisibility(View.GONE);

            } else {
                txtTitle.setVisibility(View.VISIBLE);
            }

            txtSubtitle.setText(subtitle);

            // When getTitle fell back to the team name it cleared subtitleVisible; for such a
            // score change getSubtitle also falls back to that team name, so hiding it avoids
            // showing the name twice.
            if (subtitle == null || "".equals(subtitle) || !subtitleVisible) {
                txtSubtitle.setVisibility(View.GONE);

            } else {
                txtSubtitle.setVisibility(View.VISIBLE);
            }
        }

        // Both scores get the plain secondary style on every bind, because only the scoring side
        // is restyled below and the views would otherwise keep an earlier bind's bold colour.
        txtScoreTeam1.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.app_secondary));
        txtScoreTeam2.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.app_secondary));

        txtScoreTeam1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL), Typeface.NORMAL);
        txtScoreTeam2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL), Typeface.NORMAL);

        // The icon takes priority: card and substitution events show their icon and hide the score
        // block. Scores show only when there is no icon, no phrase, and both scores are 0 or more,
        // which holds only for score-change events.
        Drawable icon = getIcon(event);

        int score1 = getTeam1Score(event);
        int score2 = getTeam2Score(event);

        if (icon != null) {
            imgIcon.setVisibility(View.VISIBLE);
            imgIcon.setImageDrawable(icon);
            layoutScore.setVisibility(View.INVISIBLE);

        } else if (phrase == null && score1 > -1 && score2 > -1) {
            imgIcon.setVisibility(View.INVISIBLE);
            layoutScore.setVisibility(View.VISIBLE);

            String formattedScoreTeam1 = (score1 < 0 ? "" : "" + score1);
            String formattedScoreTeam2 = (score2 < 0 ? "" : "" + score2);

            txtScoreTeam1.setText(formattedScoreTeam1);
            txtScoreTeam2.setText(formattedScoreTeam2);

            // The scoring side's number is made bold italic in the main text colour, e.g. a change
            // to 2-1 by the away team highlights only the 1.
            if (getTeam(match, event).equals(TeamType.HOME)) {
                txtScoreTeam1.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC), Typeface.BOLD);
                txtScoreTeam1.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.app_text));
            }

            if (getTeam(match, event).equals(TeamType.AWAY)) {
                txtScoreTeam2.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC), Typeface.BOLD);
                txtScoreTeam2.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.app_text));
            }

        } else {
            imgIcon.setVisibility(View.INVISIBLE);
            layoutScore.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns the event's own name for period start, current period, match start and match end,
     * and null for every other type; populateView treats non-null as period mode.
     */
    protected String getPeriodName(SREvent event) {
        String text = null;

        switch (event.getTypeId()) {
            case EVENTTYPE_PERIOD_STARTED:
            case EVENTTYPE_CURRENT_PERIOD:
            case EVENTTYPE_MATCH_STARTED:
            case EVENTTYPE_MATCH_ENDED:
                text = event.getName();
                break;
        }

        return text;
    }

    /**
     * Gives a drawable for the three card types and for substitutions, and null for any other
     * type, which lets populateView fall through to the score check.
     */
    protected Drawable getIcon(SREvent event) {
        Drawable drawable = null;

        switch (event.getTypeId()) {
            case EVENTTYPE_YELLOW_CARD:
                drawable = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ico_card_y);
                break;
            case EVENTTYPE_RED_CARD_AFTER_SECOND_YELLOW:
                drawable = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ico_card_yr);
                break;
            case EVENTTYPE_RED_CARD:
                drawable = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ico_card_r);
                break;
            case EVENTTYPE_SUBSTITUTION:
                drawable = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ico_card_subst);
                break;
        }

        return drawable;
    }

    /**
     * Builds the main line by event type and returns as soon as a typed event carries the needed
     * player data; a type whose object is not the matching subclass, or lacks the data, falls
     * through to the event's own name.
     */
    protected String getTitle(SREvent event) {
        String title;

        switch (event.getTypeId()) {
            case EVENTTYPE_YELLOW_CARD:
            case EVENTTYPE_RED_CARD_AFTER_SECOND_YELLOW:
            case EVENTTYPE_RED_CARD:

                if (event instanceof SREventSoccerCard) {
                    SREventSoccerCard card = (SREventSoccerCard) event;

                    if (card.getPlayer() != null && card.getPlayer().getFullname() != null) {
                        // The field subtitleVisible is reset on every bind, so card and
                        // substitution rows keep it true.
                        title = getPlayerName(card.getPlayer().getFullname());

                        return title;
                    }
                }
                break;
            case EVENTTYPE_SUBSTITUTION:

                if (event instanceof SREventSoccerSubstitution) {
                    SREventSoccerSubstitution subst = (SREventSoccerSubstitution) event;

                    // The incoming player's position short name is added in parentheses when
                    // known; the outgoing player is shown by getSubtitle.
                    String position = "";

                    if (subst.getPlayerIn() != null && subst.getPlayerIn().getPosition() != null) {
                        position = " (" + subst.getPlayerIn().getPosition().getShortname() + ")";
                    }

                    if (subst.getPlayerIn() != null && subst.getPlayerIn().getFullname() != null) {
                        title = getPlayerName(subst.getPlayerIn().getFullname()) + position;

                        return title;
                    }
                }
                break;
            case EVENTTYPE_SCORE_CHANGED:

                if (event instanceof SREventScoreChange) {
                    SREventScoreChange scoreEvent = (SREventScoreChange) event;

                    String flag = "";

                    // The flag is tested by equality, so only a value exactly equal to the penalty
                    // or own-goal flag adds its label in parentheses; any other value adds
                    // nothing.
                    if (scoreEvent.getFlags() == SRConstEventFlag.EVENT_FLAG_PENALTY) {
                        flag = " (" + itemView.getContext().getResources().getString(R.string.event_penalty) + ")";
                    } else if (scoreEvent.getFlags() == SRConstEventFlag.EVENT_FLAG_OWN_GOAL) {
                        flag = " (" + itemView.getContext().getResources().getString(R.string.event_own_goal) + ")";
                    }

                    // A scorer with a non-empty name gives the name plus label and keeps the
                    // subtitle; without one, the team name plus label is used and the subtitle is
                    // hidden. With neither a scorer name nor a team, the event name is used.
                    if (scoreEvent.getScorer() != null && scoreEvent.getScorer().getFullname() != null && !scoreEvent.getScorer().getFullname().isEmpty()) {
                        title = getPlayerName(scoreEvent.getScorer().getFullname()) + flag;

                        subtitleVisible = true;

                        return title;

                    } else if (event.getTeam() != null) {
                        title = event.getTeam().getName() + flag;

                        subtitleVisible = false;

                        return title;
                    }
                }
                break;
            default:
                break;
        }

        title = event.getName();

        return title;
    }

    /**
     * Second line by event type: position name for a carded player or scorer, the outgoing
     * player's name and short position for a substitution, and otherwise the event's team name, or
     * an empty string when there is no team.
     */
    protected String getSubtitle(SREvent event) {

        String subtitle;

        switch (event.getTypeId()) {
            case EVENTTYPE_YELLOW_CARD:
            case EVENTTYPE_RED_CARD_AFTER_SECOND_YELLOW:
            case EVENTTYPE_RED_CARD:

                if (event instanceof SREventSoccerCard) {
                    SREventSoccerCard card = (SREventSoccerCard) event;

                    if (card.getPlayer() != null && card.getPlayer().getPosition() != null) {
                        subtitle = card.getPlayer().getPosition().getDefaultPositionName();

                        return subtitle;
                    }
                }

                break;
            case EVENTTYPE_SUBSTITUTION:

                if (event instanceof SREventSoccerSubstitution) {
                    SREventSoccerSubstitution subst = (SREventSoccerSubstitution) event;

                    String position = "";

                    if (subst.getPlayerOut() != null && subst.getPlayerOut().getPosition() != null) {
                        position = " (" + subst.getPlayerOut().getPosition().getShortname() + ")";
                    }

                    if (subst.getPlayerOut() != null && subst.getPlayerOut().getFullname() != null) {
                        subtitle = getPlayerName(subst.getPlayerOut().getFullname()) + position;

                        return subtitle;
                    }
                }

                break;
            case EVENTTYPE_SCORE_CHANGED:

                if (event instanceof SREventScoreChange) {
                    SREventScoreChange scoreEvent = (SREventScoreChange) event;

                    if (scoreEvent.getScorer() != null && scoreEvent.getScorer().getPosition() != null) {
                        subtitle = scoreEvent.getScorer().getPosition().getDefaultPositionName();
                        return subtitle;
                    }
                }

                break;
            default:
                break;
        }

        subtitle = (event.getTeam() == null ? "" : event.getTeam().getName());

        return subtitle;
    }

    /**
     * Team 1's score after the change for a score event, and -1 for any other event; populateView
     * shows scores only when both are 0 or more.
     */
    protected int getTeam1Score(SREvent event) {
        if (event instanceof SREventScoreChange) {
            return ((SREventScoreChange) event).getResult().getTeam1Int();
        }

        return -1;
    }

    protected int getTeam2Score(SREvent event) {
        if (event instanceof SREventScoreChange) {
            return ((SREventScoreChange) event).getResult().getTeam2Int();
        }

        return -1;
    }

    /**
     * Matches the event's team against team 1 first, then team 2; a null event, or a team equal to
     * neither side, gives NEUTRAL.
     */
    protected TeamType getTeam(SRMatchBase match, SREvent event) {
        if (event != null) {
            if (match.getTeam1().equals(event.getTeam())) {
                return TeamType.HOME;

            } else if (match.getTeam2().equals(event.getTeam())) {
                return TeamType.AWAY;
            }
        }

        return TeamType.NEUTRAL;
    }

    //endregion
}
