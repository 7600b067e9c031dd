/*
 * Shows a list dialog with the two team names and passes the tapped team to a listener. showDialog
 * fills the fields before showing, and onDismiss clears them.
 */
package ag.sportradar.android.livescore.matchdetails;

import ag.sportradar.android.livescore.R;
import ag.sportradar.sdk.models.SRTeamBase;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

/**
 * Lets the user pick one of two teams. The teams and listener live only in fields, so a dialog
 * recreated from saved state closes itself.
 */
public class SelectPlayerDialog extends DialogFragment {

    public interface OnTeamClickListener {
        void onTeamClicked(final SRTeamBase team);
    }

    private OnTeamClickListener teamSelectedListener;
    private SRTeamBase team1;
    private SRTeamBase team2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turning off showsDialog before dismissing keeps the fragment from building a dialog.
        // onCreateDialog reads the names of team1 and team2, so it needs both to be non-null.
        if (team1 == null || team2 == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final String[] teams = new String[] {team1.getName(), team2.getName()};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(getActivity().getResources().getString(R.string.team_select_player))
                .setItems(teams, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (teamSelectedListener != null) {
                            // The index follows the order of the names array: 0 is team1 and 1 is
                            // team2. Any other value, or a null listener, reports nothing.
                            if (which == 0) {
                                teamSelectedListener.onTeamClicked(team1);
                            }
                            else if (which == 1) {
                                teamSelectedListener.onTeamClicked(team2);
                            }
                        }
                    }
                });

        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Clearing the fields means this instance, if created again, finds null teams in onCreate
        // and dismisses itself.
        teamSelectedListener = null;
        team1 = null;
        team2 = null;
    }

    public static void showDialog(final FragmentManager fragmentManager, final SRTeamBase team1, final SRTeamBase team2, final OnTeamClickListener onConfirmListener) {
        SelectPlayerDialog dialogFragment = new SelectPlayerDialog();
        dialogFragment.team1 = team1;
        dialogFragment.team2 = team2;

        dialogFragment.teamSelectedListener = onConfirmListener;
        // The dialog is added under the tag "SelectPlayerDialog", which is the tag to use to look
        // it up in the fragment manager.
        dialogFragment.show(fragmentManager, "SelectPlayerDialog");
    }
}
