/*
 * Inflates the tennis player info layout and, on each update call, fills form index, birth date,
 * height, weight, turned-pro year and preferred hand. The constructor builds the birth date format
 * with the configured locale and looks up the views once. update writes every field and uses the
 * score_empty placeholder for each missing value.
 */
package ag.sportradar.android.livescore.teamdetails.sections;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.base.config.Configuration;
import ag.sportradar.android.livescore.views.SRStatisticCircleView;
import ag.sportradar.sdk.models.SRTeamTennis;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Team Info section, inflates data for tennis players (teams)
 */
public class TeamInfoTennisSection extends TeamInfoBaseSection {
    private SRTeamTennis team;
    private SimpleDateFormat birthDateFormat;

    private final TextView dateOfBirthText;
    private final TextView heightText;
    private final TextView weightText;
    private final TextView turnedProText;
    private final TextView preferredHandText;
    private final SRStatisticCircleView formIndexView;

    public TeamInfoTennisSection(Context context, ViewGroup parent, SRTeamTennis team){
        // The pattern dd.MM.yyyy renders a date as, for example, 05.03.1990, with the locale taken
        // from Configuration.
        this.birthDateFormat = new SimpleDateFormat("dd.MM.yyyy", Configuration.getInstance().getLocale());
        this.team = team;

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        this.view = layoutInflater.inflate(R.layout.team_details_panel_team_info_tennis_section, parent, false);

        dateOfBirthText = (TextView) view.findViewById(R.id.date_of_birth_text);
        heightText = (TextView) view.findViewById(R.id.height_text);
        weightText = (TextView) view.findViewById(R.id.weight_text);
        turnedProText = (TextView) view.findViewById(R.id.turned_pro_text);
        preferredHandText = (TextView) view.findViewById(R.id.preferred_hand_text);

        ViewGroup formIndexContainer = (ViewGroup)view.findViewById(R.id.form_index_container);
        formIndexView = new SRStatisticCircleView(context, formIndexContainer);
        formIndexContainer.addView(formIndexView.getView());
    }

    @Override
    public void update(boolean isFirstRun) {
        // With a null team nothing is written and the layout keeps its inflated content.
        if (team != null) {
            formIndexView.updateView(calculateTeamForm(team), isFirstRun);

            Resources resources = view.getResources();
            String emptyText = resources.getString(R.string.score_empty);

            Date birthDateValue = team.getBirthDate();
            String birthDate = birthDateValue != null ? birthDateFormat.format(birthDateValue) : emptyText;
            dateOfBirthText.setText(birthDate);

            // A height of zero or less counts as missing; for example 185 becomes "185" followed
            // by one space and the height unit string.
            int teamHeightInt = team.getHeight();
            String teamHeight = teamHeightInt > 0 ? String.format("%s %s", String.valueOf(teamHeightInt), resources.getString(R.string.team_player_height_unit)) : emptyText;
            heightText.setText(teamHeight);

            // Same rule as height: a weight of zero or less shows the placeholder, otherwise the
            // number is followed by the weight unit.
            int teamWeightInt = team.getWeight();
            String teamWeight = teamWeightInt > 0 ? String.format("%s %s", String.valueOf(teamWeightInt), resources.getString(R.string.team_player_weight_unit)) : emptyText;
            weightText.setText(teamWeight);

            String turnedPro = team.getTurnedPro();
            // Null and empty strings both fall back to the placeholder, so a missing value is not
            // shown as blank text.
            if (turnedPro == null || turnedPro.length() == 0) {
                turnedPro = emptyText;
            }
            turnedProText.setText(turnedPro);

            String preferredHand = team.getPreferredHand();
            // Same fallback as turned-pro: a null or empty preferred hand shows the placeholder.
            if (preferredHand == null || preferredHand.length() == 0) {
                preferredHand = emptyText;
            }
            preferredHandText.setText(preferredHand);
        }
    }
}
