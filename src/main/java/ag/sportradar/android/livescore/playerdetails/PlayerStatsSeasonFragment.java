/*
 * Shows one page of the stats dialog, a season title above a vertical list of stat rows. The name
 * and rows are stored by the setters, which the dialog calls before the view exists. onCreateView
 * then applies them to the title text and a new adapter.
 */
package ag.sportradar.android.livescore.playerdetails;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.playerdetails.adapters.PlayerStatsAdapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PlayerStatsSeasonFragment extends Fragment {

    private TextView seasonNameText;
    private RecyclerView recyclerView;
    private String seasonName;
    /**
     * Starts empty, so a page whose rows were never set shows no rows.
     */
    private List<PlayerStatModel> adapterItems = new ArrayList<>();
    private PlayerStatsAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.player_info_season_fragment, container, false);

        seasonNameText = root.findViewById(R.id.txtSeasonName);
        // The title is applied only here, so setSeasonName has an effect only when called before
        // the view is created.
        if (seasonName != null) {
            seasonNameText.setText(seasonName);
        }
        adapter = new PlayerStatsAdapter();
        adapter.setItems(adapterItems);

        recyclerView = root.findViewById(R.id.playerStatsSeasonRecyclerView);
        // The layout manager lays the rows out vertically and not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        return root;
    }

    public void setSeasonName(String seasonName) {
        this.seasonName = seasonName;
    }

    public void setAdapterItems(List<PlayerStatModel> adapterItems) {
        // Clearing first means repeated calls replace the rows instead of appending, and the rows
        // are copied into this fragment's own list.
        this.adapterItems.clear();
        this.adapterItems.addAll(adapterItems);
    }
}
