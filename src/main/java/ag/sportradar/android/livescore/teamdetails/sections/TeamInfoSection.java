/*
 * Inflates the team info layout for a squad team and fills venue, manager, form index and jersey
 * images. The constructor looks up the child views once and adds a form index circle view to its
 * container. update then reads the team and writes into those views, so it can be called
 * repeatedly.
 */
package ag.sportradar.android.livescore.teamdetails.sections;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.common.ImageLoader;
import ag.sportradar.android.livescore.views.SRStatisticCircleView;
import ag.sportradar.sdk.enums.SRConstJerseyType;
import ag.sportradar.sdk.enums.SRConstPlayerJerseySize;
import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.models.SRTeamSquadBase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Team Info section for squad based teams; venue and manager are hidden for individual sports
 */
public class TeamInfoSection extends TeamInfoBaseSection {
    private SRTeamSquadBase team;

    private final View venueContainer;
    private final View managerContainer;
    private final TextView venueText;
    private final TextView managerText;
    private final ImageView homeJerseyImage;
    private final ImageView awayJerseyImage;
    private final SRStatisticCircleView formIndexView;

    public TeamInfoSection(Context context, ViewGroup parent, SRTeamSquadBase team){
        this.team = team;

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        this.view = layoutInflater.inflate(R.layout.team_details_panel_team_info_section, parent, false);

        venueContainer = view.findViewById(R.id.team_venue_container);
        managerContainer = view.findViewById(R.id.team_manager_container);

        venueText = (TextView) view.findViewById(R.id.team_venue_text);
        managerText = (TextView) view.findViewById(R.id.team_manager_text);
        homeJerseyImage = (ImageView)view.findViewById(R.id.team_home_jersey_image);
        awayJerseyImage = (ImageView)view.findViewById(R.id.team_away_jersey_image);

        ViewGroup formIndexContainer = (ViewGroup)view.findViewById(R.id.form_index_container);
        formIndexView = new SRStatisticCircleView(context, formIndexContainer);
        formIndexContainer.addView(formIndexView.getView());
    }

    @Override
    public void update(boolean isFirstRun) {
        // With a null team nothing is written and the layout keeps its inflated content.
        if (team != null) {
            String emptyText = venueText.getResources().getString(R.string.score_empty);

            // A missing stadium or manager shows the score_empty placeholder; for individual or
            // unknown sports both rows are hidden instead.
            if (!isIndividualTeam(team)) {
                venueText.setText(team.getStadium() == null ? emptyText : team.getStadium().getName());
                managerText.setText(team.getManager() == null ? emptyText : team.getManager().getFullname());

                venueContainer.setVisibility(View.VISIBLE);
                managerContainer.setVisibility(View.VISIBLE);
            } else {
                venueContainer.setVisibility(View.GONE);
                managerContainer.setVisibility(View.GONE);
            }

            // isFirstRun is passed through to the circle view together with the form computed over
            // the last five matches.
            formIndexView.updateView(calculateTeamForm(team), isFirstRun);

            // Without jersey data neither image is loaded; both URLs are built with the same
            // arguments apart from the home or away type.
            if (team.getTeamJersey() != null) {
                String homeUrl = team.getTeamJersey().generateJerseyUrlForJerseyType(SRConstJerseyType.JERSEY_TYPE_HOME, -1, SRConstPlayerJerseySize.JERSEY_SIZE_LARGE);
                ImageLoader.loadImage(homeJerseyImage, homeUrl);

                String awayUrl = team.getTeamJersey().generateJerseyUrlForJerseyType(SRConstJerseyType.JERSEY_TYPE_AWAY, -1, SRConstPlayerJerseySize.JERSEY_SIZE_LARGE);
                ImageLoader.loadImage(awayJerseyImage, awayUrl);
            }
        }
    }

    private static boolean isIndividualTeam(SRTeamSquadBase team) {
        // SPORT_UNKNOWN is tested first, so unknown sports count as individual and hide venue and
        // manager.
        return team.getSportId() == SRConstSports.SPORT_UNKNOWN || team.getSportId().isIndividual();
    }
}
