/*
 * Shows a box with an area arrow describing how dangerous the current attack is, as a repeatable
 * renderer fed by ball possession and attacking-view events. setupWithEvent sets the arrow start,
 * title and subtitle from each event, and merge re-runs it so newer events update the same
 * renderer. updateWithNewRepeatableRendererState rebuilds the display from a shared state's x
 * coordinate by sorting it into a safe, attacking or dangerous band. Coordinates are percentages
 * measured from the home side and are mirrored for the away team.
 */
package ag.sportradar.android.ui.internal.livematchtracker.renderers;

import ag.sportradar.android.ui.R;
import ag.sportradar.android.ui.components.EventRenderer;
import ag.sportradar.android.ui.components.MatchPitch;
import ag.sportradar.android.ui.internal.common.EventUtils;
import ag.sportradar.android.ui.internal.common.RepeatableRendererState;
import ag.sportradar.android.ui.internal.common.TranslationHelper;
import ag.sportradar.sdk.enums.SRConstMatchSituation;
import ag.sportradar.sdk.models.SREvent;
import ag.sportradar.sdk.models.SREventSoccerMatchSituation;

import android.support.annotation.NonNull;

public class AttackingRenderer extends BoxRenderer {

    private String situationTitleSafe;
    private String situationTitleDangerous;
    private String situationTitleAttacking;

    public AttackingRenderer(@NonNull MatchPitch pitch, @NonNull SREvent event) {
        super(pitch, event);

        setShowAreaArrow(true);
        // REPEATABLE places this renderer in LiveMatchTrackerQueue's repeatable slot, where later
        // events of the same type id are merged into it.
        setRendererType(EventRenderer.Type.REPEATABLE);

        situationTitleSafe = TranslationHelper.getTranslation(pitch.getContext().getResources(), R.string.match_pitch_safe);
        situationTitleDangerous = TranslationHelper.getTranslation(pitch.getContext().getResources(), R.string.match_pitch_dangerous);
        situationTitleAttacking = TranslationHelper.getTranslation(pitch.getContext().getResources(), R.string.match_pitch_attacking);
    }

    @Override
    public void setupWithEvent(SREvent event) {
        super.setupWithEvent(event);

        EventRenderer.TeamType teamType = EventUtils.getEventTeamType(event);
        setTeamType(teamType);

        switch (event.getTypeId()) {
            case EVENTTYPE_BALL_POSSESSION:
                // Possession uses a fixed start of 60 for home and 40 for away, and always shows
                // the attacking title.
                setAreaArrowStartPercent(teamType == EventRenderer.TeamType.HOME ? 60 : 40);
                setTitle(situationTitleAttacking);
                setSubtitle(EventUtils.getEventSubtitle(event));
                break;
            case EVENTTYPE_ATTACKING_VIEW:
                // Attacking-view events are cast to the match-situation type to read their
                // situation.
                SREventSoccerMatchSituation situationEvent = (SREventSoccerMatchSituation) event;
                setSituationData(situationEvent.getSituation().getSituation(), teamType);
                setSubtitle(event.getTeam() == null ? "" : event.getTeam().getName());
                break;
            default:
                break;
        }
    }

    @Override
    public boolean merge(@NonNull SREvent event) {
        // The display is updated before the superclass merge, and the superclass result is what is
        // returned.
        setupWithEvent(event);
        return super.merge(event);
    }

    @Override
    public void updateWithNewRepeatableRendererState(RepeatableRendererState state) {
        // Example: an away state with x 70 becomes 30 from the home side, which is SAFE.
        // setSituationData then gives 35, mirrored to 65 for away.
        SRConstMatchSituation situation = getSituation(state.x, state.teamType == EventRenderer.TeamType.HOME);

        setSituationData(situation, state.teamType);
        setSubtitle(state.teamName);
    }

    private void setSituationData(SRConstMatchSituation situation, EventRenderer.TeamType teamType) {
        int x = getSituationCoordinate(situation);
        String title = getSituationTitle(situation);

        // mirror the coordinate for the away team
        x = teamType == EventRenderer.TeamType.HOME ? x : 100 - x;

        setAreaArrowStartPercent(x);
        setTitle(title);
    }

    private SRConstMatchSituation getSituation(int x, boolean isHome) {
        // Bands after mirroring: up to 35 is safe, 36 to 60 is attacking, and above 60 is
        // dangerous.
        x = isHome ? x : 100 - x;

        SRConstMatchSituation situation;
        if (x <= 35) {
            situation = SRConstMatchSituation.SITUATION_SAFE;
        } else if (x <= 60) {
            situation = SRConstMatchSituation.SITUATION_ATTACKING;
        } else {
            situation = SRConstMatchSituation.SITUATION_DANGEROUS;
        }

        return situation;
    }

    private int getSituationCoordinate(SRConstMatchSituation situation) {
        // A situation outside the three cases gives 0, which becomes 100 for the away team.
        int x = 0;
        switch (situation) {
            case SITUATION_SAFE:
                x = 35;
                break;
            case SITUATION_DANGEROUS:
                x = 85;
                break;
            case SITUATION_ATTACKING:
                x = 60;
                break;
            default:
                break;
        }
        return x;
    }

    private String getSituationTitle(SRConstMatchSituation situation) {
        String situationTitle;
        switch (situation) {
            case SITUATION_SAFE:
                situationTitle = situationTitleSafe;
                break;
            case SITUATION_ATTACKING:
                situationTitle = situationTitleAttacking;
                break;
            default:
                // Any situation other than safe or attacking shows the dangerous title.
                situationTitle = situationTitleDangerous;
                break;
        }
        return situationTitle;
    }
}
