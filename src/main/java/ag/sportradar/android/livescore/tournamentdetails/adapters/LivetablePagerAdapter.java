/*
 * Builds one pager page per tournament that has a live table, each page a LivetableFragment that
 * gets that tournament's id and a shared sport id through its argument bundle. The constructor
 * filters the tournaments once into an ordered tab list. getCount, getItem, getPageTitle and
 * getTabView all index that list by position, so page order follows the collection's iteration
 * order. Tab titles are shortened from the tournament name, and custom tab views are inflated from
 * a weakly held context.
 */
package ag.sportradar.android.livescore.tournamentdetails.adapters;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.tournamentdetails.fragments.LivetableFragment;
import ag.sportradar.sdk.models.SRTournament;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LivetablePagerAdapter extends FragmentStatePagerAdapter {

	/**
	 * Per-page record: the id is handed to the page's fragment and the title is shown on the tab.
	 */
	private class LivetableTab {
		private int id;
		private String title;
	}
	
	/**
	 * Wraps an inflated tab layout and keeps its text view, so the title can be set without
	 * another lookup.
	 */
	public static class LivetableTabViewHolder {
	    public final View view;
	    public final TextView txtText;

	    public LivetableTabViewHolder(View view) {
	        this.view = view;

	        this.txtText = (TextView) view.findViewById(R.id.txtTabText);
	    }
	}
	
	private List<LivetableTab> tabs = new ArrayList<LivetableTab>();
	/**
	 * Held weakly so the adapter does not keep the context alive; createTabView checks it before
	 * each inflation.
	 */
	private final WeakReference<Context> context;
	/**
	 * One value shared by every page. Each matching tournament overwrites it, so it ends as the
	 * sport id of the last tournament given a tab, and stays 0 if none has a live table.
	 */
	private int sportId;
	
	public LivetablePagerAdapter(@NonNull FragmentManager fm, @NonNull Collection<SRTournament> tournaments, Context context) {
		super(fm);
		this.context = new WeakReference<>(context);

        for (SRTournament tournament : tournaments) {
            // only tournaments that have a live table get a tab
            if (tournament.hasLiveTable()) {
            	sportId = tournament.getSportId();
                LivetableTab tab = new LivetableTab();
                tab.title = getTournamentName(tournament.getName());
                tab.id = tournament.getTournamentId();
                tabs.add(tab);
            }
        }
	}

	@Override
	public Fragment getItem(int position) {
		LivetableFragment livetableFragment = new LivetableFragment();
		Bundle data = new Bundle();
		// These keys are the ones LivetableFragment.onCreate reads back.
		data.putInt("sr_args_tournamentid", tabs.get(position).id);
		data.putInt("sr_args_sportid", sportId);
		livetableFragment.setArguments(data);
		return livetableFragment;
	}

	@Override
	public int getCount() {
		return tabs.size();
	}


	
	@Override
	public CharSequence getPageTitle(int position) {
		return tabs.get(position).title;
	}
	
	/**
	 * Keeps the text after the last comma, trimmed, so "England, Premier League" becomes "Premier
	 * League". A name without a comma is returned unchanged and null becomes "". A name made only
	 * of commas splits into no chunks and is returned as it is.
	 */
	private String getTournamentName(String tournamentName) {
		if (tournamentName != null && !tournamentName.equals("") && tournamentName.contains(",")) {
			String[] chunks = tournamentName.split(",");
			if (chunks.length > 0) {
				tournamentName = chunks[chunks.length-1].trim();
			}
		}
		if (tournamentName == null) {
			tournamentName = "";
		}
		return tournamentName;
	}

    @NonNull
    public View getTabView(int position) {
        return createTabView(tabs.get(position));
    }

    protected View createTabView(LivetableTab tab) {
        // The context may already have been collected, in which case no tab view is built.
        if (context.get() == null) {
            return null;
        }

        LivetableTabViewHolder tabView = new LivetableTabViewHolder(LayoutInflater.from(context.get())
                .inflate(R.layout.view_tab, null, false));
        tabView.txtText.setText(tab.title);
        return tabView.view;
    }


}
