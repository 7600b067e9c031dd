/*
 * Fills three two-column rows with match facts: venue and attendance, referees and timekeeper,
 * then secretary and supervisor. Absent values mostly show as "-". populateView always returns
 * true, so this section is shown whenever a match has been set.
 */
package ag.sportradar.android.livescore.matchdetails.sections;

import ag.sportradar.android.livescore.R;
import ag.sportradar.sdk.enums.SRConstMatchOfficialType;
import ag.sportradar.sdk.models.SRMatchOfficial;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class InfoSection extends Section {
    //region Fields
    private String title = "Match Info";
    //endregion

    //region Constructor
    public InfoSection(Context context, ViewGroup root) {
        super(context, R.layout.view_ui_section_info, root);

        title = context.getString(R.string.match_info);
    }
    //endregion

    //region Implementation
    @Override
    protected boolean populateView(boolean animate) {
        View row1 = content.findViewById(R.id.match_info_row_1);
        View row2 = content.findViewById(R.id.match_info_row_2);
        View row3 = content.findViewById(R.id.match_info_row_3);

        // venue stays an empty string when there is no stadium, while the other fields fall back
        // to "-".
        String venue = "", attendance, referee = "";

        String blankString = "-";

        // match is used without a null check, so setMatch must be given a non-null match.
        if (null != match.getStadium()) {
            venue = match.getStadium().getName() + ", " + match.getStadium().getCity();
        }

        // Attendance is shown only for ended matches; otherwise it is "-".
        attendance = match.isEndedMatch() ? (match.getAttendance()+"") : blankString;

        List<SRMatchOfficial> refereeList = new ArrayList<>();
        SRMatchOfficial timekeeperObj = null;
        SRMatchOfficial secretaryObj = null;
        SRMatchOfficial supervisorObj = null;

        List<SRMatchOfficial> officials = match.getMatchOfficials();
        if (null != officials) {
            // Referees are collected in order. For the other three types only the last official of
            // that type is kept, and all remaining types are ignored.
            for (SRMatchOfficial obj: officials) {
                if (obj.getOfficialType() == SRConstMatchOfficialType.Referee) {
                    refereeList.add(obj);
                } else if (obj.getOfficialType() == SRConstMatchOfficialType.Timekeeper) {
                    timekeeperObj = obj;
                } else if (obj.getOfficialType() == SRConstMatchOfficialType.Secretary) {
                    secretaryObj = obj;
                } else if (obj.getOfficialType() == SRConstMatchOfficialType.MatchSupervisor) {
                    supervisorObj = obj;
                }
            }
        }

        // Joins referee names. For referees A and B the result is "A / B ", with a trailing space
        // after the last name.
        referee = refereeList.isEmpty() ? blankString : "";
        for (int i = 0; i < refereeList.size(); i++) {
            referee = referee + refereeList.get(i).getPlayer().getFullname();

            if (i < refereeList.size() - 1) {
                referee += " /";
            }
            referee += " ";
        }
        Resources res = content.getResources();
        fillRow(venue,res.getString(R.string.match_info_venue),attendance,res.getString(R.string.match_info_attandance),row1);
        fillRow(referee,res.getString(R.string.match_info_referee),timekeeperObj != null ? timekeeperObj.getPlayer().getFullname() : blankString,res.getString(R.string.match_info_timekeeper),row2);
        fillRow(secretaryObj != null ? secretaryObj.getPlayer().getFullname() : blankString,res.getString(R.string.match_info_secretary),supervisorObj != null ? supervisorObj.getPlayer().getFullname() : blankString,res.getString(R.string.match_info_supervisor),row3);

        return true;
    }

    /**
     * row must contain views with the four ids looked up here. Descriptions and values are set as
     * given.
     */
    private void fillRow(String leftVal, String leftDesc, String rightVal, String rightDesc, View row) {
        TextView tvLeftDesc = (TextView)row.findViewById(R.id.left_description);
        TextView tvLeftVal = (TextView)row.findViewById(R.id.left_value);
        TextView tvRightDesc = (TextView)row.findViewById(R.id.right_description);
        TextView tvRightVal = (TextView)row.findViewById(R.id.right_value);

        tvLeftDesc.setText(leftDesc);
        tvLeftVal.setText(leftVal);
        tvRightDesc.setText(rightDesc);
        tvRightVal.setText(rightVal);
    }

    @Override
    public String getSectionTitle() {
        return title;
    }
    //endregion

    public void onClick(View v) {

    }
}
