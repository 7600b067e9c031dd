/*
 * Builds a sport, category and tournament tree from a JSON array with one element per sport, then
 * answers lookups against it. The constructor fills five collections in one pass: known sports,
 * registering each in the shared cache if absent; categories per sport; unique tournaments and
 * regular tournaments per category; and a flat list of the kept tournaments. Afterwards, each
 * unique tournament without a current season takes the season of its first linked tournament, or
 * is removed if none is linked. The lookup methods scan these collections and match sports and
 * categories by numeric id rather than by object identity.
 */
package ag.sportradar.sdk.models;

import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.internal.cache.SRCacheManager;
import ag.sportradar.sdk.internal.common.SRModelFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRTournamentStructure extends SRObject {

    private static final Logger logger = LoggerFactory.getLogger(SRTournamentStructure.class);

    protected List<SRSport> sports;
    protected Map<SRSport, List<SRCategory>> categories;
    protected Map<SRCategory, List<SRTournament>> uniqueTournaments;
    /**
     * Each category's list is sorted by "tournamentlevelorder" during construction.
     */
    protected Map<SRCategory, List<SRTournamentBase<?>>> tournaments;
    /**
     * Holds kept tournaments in JSON order across all categories, unsorted.
     */
    protected List<SRTournamentBase<?>> allTournaments;


    public SRTournamentStructure(JSONArray jsonData) {
        this.sports = new ArrayList<SRSport>();
        this.categories = new HashMap<SRSport, List<SRCategory>>();
        this.uniqueTournaments = new HashMap<SRCategory, List<SRTournament>>();
        this.tournaments = new HashMap<SRCategory, List<SRTournamentBase<?>>>();
        this.allTournaments = new ArrayList<SRTournamentBase<?>>();

        try {
            for (int i = 0; i < jsonData.length(); i++) {
                JSONObject sportJson = jsonData.getJSONObject(i);
                SRSport s = new SRSport(sportJson);
                // A sport with an unknown id is skipped together with all of its categories and
                // tournaments.
                if (s.getSportId() != SRConstSports.SPORT_UNKNOWN) {
                    // The cache keeps the first sport stored for an id; an existing entry is not
                    // replaced.
                    if(SRCacheManager.getInstance().get(SRSport.class, s.getSportId()) == null) {
                        SRCacheManager.getInstance().put(s.getSportId(), s);
                    }
                    this.sports.add(s);

                    List<SRCategory> sportCategories = new ArrayList<SRCategory>();
                    this.categories.put(s, sportCategories);

                    // "realcategories" and, below, "tournaments" are read with getJSONArray, so a
                    // missing one throws. The catch then leaves all collections only partly
                    // filled.
                    JSONArray categoriesArray = sportJson.getJSONArray("realcategories");
                    for (int j = 0; j < categoriesArray.length(); j++) {
                        JSONObject categoryJson = categoriesArray.getJSONObject(j);
                        SRCategory c = new SRCategory(categoryJson, s);
                        sportCategories.add(c);

                        List<SRTournament> categoryUniqueTournaments = new ArrayList<SRTournament>();
                        uniqueTournaments.put(c, categoryUniqueTournaments);

                        List<SRTournamentBase<?>> categoryTournaments = new ArrayList<SRTournamentBase<?>>();
                        tournaments.put(c, categoryTournaments);

                        // Unique tournaments arrive as an object keyed by id; their iteration
                        // order is not relied on, because the lists are sorted below.
                        JSONObject uniquetournaments = categoryJson.optJSONObject("uniquetournaments");
                        if (uniquetournaments != null) {
                            Iterator<String> iter = uniquetournaments.keys();


                            while (iter.hasNext()) {
                                String key = iter.next();

                                JSONObject tournamentJson = uniquetournaments.getJSONObject(key);
                                // Passing true makes the constructor skip abbr, the cup roster and
                                // the live table fields for unique tournaments.
                                SRTournament t = new SRTournament(tournamentJson, s, c, true);

                                categoryUniqueTournaments.add(t);
                            }
                        }


                        // This is built per category and captured by the comparator below, mapping
                        // each kept tournament id to its sort key.
                        final Map<Integer, Integer> tournamentsSortOrder = new HashMap<Integer, Integer>();

                        JSONArray tournaments = categoryJson.getJSONArray("tournaments");
                        for (int k = 0; k < tournaments.length(); k++) {
                            JSONObject tournamentJson = tournaments.getJSONObject(k);
                            // The factory may return SRTournament or another subclass; only
                            // SRTournament instances are checked for a current season below.
                            SRTournamentBase t = SRModelFactory.parseTournament(tournamentJson, s, c);

                            // Drop tournaments without current season and without cup roster
                            if(t instanceof SRTournament && ((SRTournament)t).currentSeasonId == 0 && !t.hasCupRoster) {
                                continue;
                            }

                            categoryTournaments.add(t);

                            int sortOrder;
                            // A missing or null level order gets Integer.MAX_VALUE, so such
                            // tournaments sort last. Orders 2, null and 1 end up as 1, 2, null.
                            if(!tournamentJson.has("tournamentlevelorder") || tournamentJson.isNull("tournamentlevelorder")) {
                                sortOrder = Integer.MAX_VALUE;
                            } else {
                                sortOrder = tournamentJson.optInt("tournamentlevelorder", Integer.MAX_VALUE);
                            }
                            // Keyed by tournament id, so a repeated id in one category keeps the
                            // order value of its last occurrence.
                            tournamentsSortOrder.put(t.getTournamentId(), sortOrder);

                            this.allTournaments.add(t);

                        }

                        //Sort unique tournaments within category
                        for (List<SRTournament> tournamentList: uniqueTournaments.values()){
                            // This loop re-sorts every category list built so far, not just the
                            // current one, each time a category finishes. Each list ends ascending
                            // by unique tournament id.
                            Collections.sort(tournamentList, new Comparator<SRTournamentBase<?>>() {
                                @Override
                                public int compare(SRTournamentBase<?> tournament1, SRTournamentBase<?> tournament2) {
                                    boolean canSort = tournament1 instanceof SRTournament && tournament2 instanceof SRTournament;
                                    return canSort ? ((SRTournament) tournament1).getUniqeTournamentId() - ((SRTournament) tournament2).getUniqeTournamentId() : 0;
                                }
                            });
                        }

                        //Sort (leagues) within category
                        Collections.sort(categoryTournaments, new Comparator<SRTournamentBase<?>>() {
                            @Override
                            public int compare(SRTournamentBase<?> o1, SRTournamentBase<?> o2) {
                                // Integer.compareTo is used because subtracting MAX_VALUE from a
                                // small order would overflow and flip the result.
                                return tournamentsSortOrder.get(o1.getTournamentId()).compareTo(tournamentsSortOrder.get(o2.getTournamentId()));
                            }
                        });
                    }
                }
            }


            // traverse the uniqueTournaments map to search for missing
            // currentSeasonId attributes and fill if possible
            for (final List<SRTournament> list : uniqueTournaments.values()) {
                // An explicit iterator is used so entries can be removed during traversal.
                final Iterator<SRTournament> iterator = list.iterator();

                while (iterator.hasNext()) {
                    final SRTournament ut = iterator.next();
                    if (ut.getCurrentSeasonId() == 0) {
                        // This finds the regular tournaments in the same category, active or not,
                        // whose "_utid" equals this unique tournament's id, in level order. The
                        // first one supplies the season.
                        final List<SRTournament> uts = this.listTournaments(ut.getCategory(), ut, false);
                        if (!uts.isEmpty()) {
                            ut.setCurrentSeasonId(uts.get(0).getCurrentSeasonId());
                        } else {
                            // A unique tournament with no season and no linked tournament is
                            // dropped from its category list.
                            iterator.remove();
                        }
                    }
                }
            }
        } catch (JSONException jsonException) {
            //JSON exception
            logger.error("Exception in SRTournamentStructure. Details: {}", jsonException.getMessage());
        }


    }

    public List<SRSport> getSports() {
        return sports;
    }

    public Map<SRSport, List<SRCategory>> getCategories() {
        return categories;
    }

    public Map<SRCategory, List<SRTournamentBase<?>>> getTournaments() {
        return tournaments;
    }

    /**
     * Searches every category linearly and returns the first match, or null.
     */
    public SRTournament getUniqueTournamentById(int uniqueTournamentId) {
        if(this.uniqueTournaments == null) { return null;}

        for(List<SRTournament> tournamentList : this.uniqueTournaments.values()) {
            for(SRTournament t : tournamentList) {
                if (t instanceof SRTournament && t.getUniqeTournamentId() == uniqueTournamentId) {
                    return t;
                }
            }
        }

        return null;
    }

    /**
     * Only tournaments kept during construction can be found; ones dropped for lacking a season or
     * cup roster return null.
     */
    public SRTournamentBase<?> getTournamentById(int tournamentId) {
        if(this.tournaments == null) { return null;}

        for(List<SRTournamentBase<?>> tournamentList : this.tournaments.values()) {
            for(SRTournamentBase<?> t : tournamentList) {
                if (t.getTournamentId() == tournamentId) {
                    return t;
                }
            }
        }

        return null;
    }



    /**
     * Returns the stored list itself for the first sport with a matching id; otherwise a new empty
     * list.
     */
    public List<SRCategory> listCategories(SRSport sport) {
        if(this.categories != null) {
            for (SRSport s : this.categories.keySet()) {
                if (s.getSportId() == sport.getSportId()) {
                    return this.categories.get(s);
                }
            }
        }

        return new ArrayList<SRCategory>();
    }

    /**
     * Both branches below return a new list holding every unique tournament of the first category
     * whose id matches.
     */
    public List<SRTournament> listUniqueTournaments(SRCategory category, boolean onlyActive) {
        List<SRTournament> list = new ArrayList<SRTournament>();

        if(this.uniqueTournaments == null) { return list;}

        for (SRCategory c : this.uniqueTournaments.keySet()) {
            if (c.getCategoryId() == category.getCategoryId()) {

                if(onlyActive)
                {
                    for(SRTournament t : this.uniqueTournaments.get(c)) {
                        list.add(t);
                    }
                    return list;
                }
                else
                {
                    list.addAll(this.uniqueTournaments.get(c));
                    return list;
                }
            }
        }

        return list;
    }


    /**
     * Returns the internal list itself.
     */
    public List<SRTournamentBase<?>> listTournaments() {
        return allTournaments;
    }

    public List<SRTournamentBase<?>> listTournaments(SRCategory category, boolean onlyActive) {
        List<SRTournamentBase<?>> list = new ArrayList<SRTournamentBase<?>>();

        if(this.tournaments == null) { return list; }

        for(SRCategory c : this.tournaments.keySet()) {
            if(c.getCategoryId() == category.getCategoryId()) {

                if (onlyActive) {
                    // Only tennis tournaments are filtered. One is kept if it is active or if now
                    // lies strictly between its start and end. A null date becomes -1, so a null
                    // start with a future end still passes, while a null end never passes the
                    // window test.
                    long now = new Date().getTime();
                    //Do the filter only for tennis
                    for (SRTournamentBase<?> t : this.tournaments.get(c)) {
                        if (t instanceof SRTournamentTennis) {
                            long startDate = ((SRTournamentTennis) t).startDate == null ? -1 : ((SRTournamentTennis) t).startDate.getTime();
                            long endDate = ((SRTournamentTennis) t).endDate == null ? -1 : ((SRTournamentTennis) t).endDate.getTime();
                            if (t.isActive() || (startDate < now && endDate > now))
                                list.add(t);
                        } else {
                            list.add(t);
                        }
                    }
                    return list;
                } else{
                    list.addAll(this.tournaments.get(c));
                    return list;
                }

            }
        }

        return list;
    }

    /**
     * A regular tournament matches when its unique tournament id equals the given object's
     * tournamentId, which is "_id" when that object was parsed from a unique-tournament source.
     */
    public List<SRTournament> listTournaments(SRCategory category, SRTournamentBase uniqueTournament, boolean onlyActive) {
        List<SRTournament> list = new ArrayList<SRTournament>();

        List<SRTournamentBase<?>> alltournaments = this.listTournaments(category, onlyActive);
        for (SRTournamentBase<?> t : alltournaments) {
            if (t instanceof SRTournament) {
                if (((SRTournament) t).getUniqeTournamentId() == uniqueTournament.getTournamentId()) {
                    list.add((SRTournament) t);
                }
            }
        }

        return list;
    }
}
