// Stand-in for the live-score feed's data (not available here): everything the feed answers, computed from the data file.
package stubs.feed;

import static stubs.Json.list;
import static stubs.Json.map;
import static stubs.Json.num;
import static stubs.Json.obj;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in feed's world: sports, categories, tournaments, teams and players from the data file,
 * fixtures laid out around the start day (league rounds, cup draws, a previous season), and each
 * match played out by a seeded simulation, so its score, status and events follow the clock.
 * {@link #answer} builds the data part of every feed query from that.
 */
public final class FeedData {

    /** Thrown for an id or query the feed does not know; the server turns it into an exception document. */
    public static final class NotFound extends RuntimeException {
        NotFound(String message) {
            super(message);
        }
    }

    static final class Sport {
        int id;
        String name;
        Map<String, Object> d;
        List<Cat> cats = new ArrayList<>();

        boolean tennis() {
            return "tennis".equals(d.get("kind"));
        }
    }

    static final class Cat {
        int id;
        String name;
        String cc;
        Sport sport;
        List<Tour> tours = new ArrayList<>();
    }

    static final class Tour {
        int id;
        int utid;
        int season;
        Cat cat;
        Map<String, Object> d;
        boolean cup;
        List<Team> teams = new ArrayList<>();
        List<Fixture> fixtures = new ArrayList<>();
    }

    static final class Team {
        int uid;
        Sport sport;
        Map<String, Object> d;
        String name;
        int rating;
        List<Player> squad = new ArrayList<>();
        List<Tour> tours = new ArrayList<>();
    }

    static final class Player {
        int id;
        Team team;
        String name;
        String pos;
        int shirt;
        boolean starter;
    }

    static final class Fixture {
        int id;
        Tour tour;
        int season;
        int round;
        String roundName;
        String roundShort;
        Team home;
        Team away;
        long kickoff;
    }

    /** One thing that happens in a match: an event of the feed, at a game minute and a real time. */
    static final class Inc {
        int type;
        int minute;
        int period;
        long uts;
        int side = -1;
        Player p;
        Player p2;
        Player p3;
        int h;
        int a;
        String extra;
        int server;
        int setH;
        int setA;
        int tbH = -1;
        int tbA = -1;
        int id;
        /** A tennis point before the one that ends its game, with the game points after it. */
        boolean point;
        int ptH;
        int ptA;
    }

    /** A match played out in full; its state at a time is what has happened up to then. */
    static final class Sim {
        Fixture f;
        List<Inc> incs = new ArrayList<>();
        long end;
        int possession;
        int finalH;
        int finalA;
    }

    /** A match as seen at one moment. */
    static final class State {
        Sim sim;
        int status;
        int period;
        long periodStart;
        boolean live;
        boolean ended;
        int h;
        int a;
        int minute;
        List<Inc> seen = new ArrayList<>();
    }

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    final Map<String, Object> d;
    final ZoneId zone = ZoneId.systemDefault();
    final long epoch;
    final LocalDate today;
    public final String service;
    final Map<Integer, Sport> sports = new LinkedHashMap<>();
    final Map<Integer, Cat> cats = new LinkedHashMap<>();
    final Map<Integer, Tour> tours = new LinkedHashMap<>();
    final Map<Integer, Team> teams = new LinkedHashMap<>();
    final Map<Integer, Player> players = new LinkedHashMap<>();
    final Map<Integer, Fixture> fixtures = new TreeMap<>();
    private final Map<Integer, Sim> sims = new ConcurrentHashMap<>();

    /**
     * @param data  the parsed data file
     * @param start the moment the world is laid out around (seconds); today's matches start relative to it
     */
    public FeedData(Map<String, Object> data, long start) {
        this.d = data;
        this.epoch = start - start % 300;
        this.today = Instant.ofEpochSecond(epoch).atZone(zone).toLocalDate();
        this.service = String.valueOf(data.get("service"));
        for (Map.Entry<String, Object> e : map(data.get("teams")).entrySet()) {
            Team t = new Team();
            t.uid = Integer.parseInt(e.getKey());
            t.d = map(e.getValue());
            t.name = (String) t.d.get("name");
            t.rating = num(t.d.get("rating"), 70);
            teams.put(t.uid, t);
        }
        for (Object so : list(data.get("sports"))) {
            Sport s = new Sport();
            s.d = map(so);
            s.id = num(s.d.get("id"), 0);
            s.name = (String) s.d.get("name");
            sports.put(s.id, s);
            for (Object co : list(s.d.get("categories"))) {
                Map<String, Object> cd = map(co);
                Cat c = new Cat();
                c.id = num(cd.get("id"), 0);
                c.name = (String) cd.get("name");
                c.cc = (String) cd.get("cc");
                c.sport = s;
                s.cats.add(c);
                cats.put(c.id, c);
                for (Object to : list(cd.get("tournaments"))) {
                    Tour t = new Tour();
                    t.d = map(to);
                    t.id = num(t.d.get("id"), 0);
                    t.utid = num(t.d.get("utid"), t.id);
                    t.season = num(t.d.get("season"), 0);
                    t.cat = c;
                    t.cup = "cup".equals(t.d.get("format"));
                    c.tours.add(t);
                    tours.put(t.id, t);
                    for (Object uid : list(t.d.get("teams"))) {
                        Team team = teams.get(num(uid, 0));
                        team.sport = s;
                        team.tours.add(t);
                        t.teams.add(team);
                    }
                }
            }
        }
        for (Team t : teams.values()) {
            if (t.sport == null) {
                // teams outside the tournaments: national teams name their sport, the rest are tennis players
                t.sport = t.d.containsKey("sport") ? sports.get(num(t.d.get("sport"), 0))
                        : sports.values().stream().filter(Sport::tennis).findFirst().orElse(null);
            }
            List<Object> squad = list(t.sport.d.get("squad"));
            int starters = num(t.sport.d.get("starters"), 0);
            for (int n = 0; n < squad.size(); n++) {
                Player p = new Player();
                p.id = t.uid * 100 + n + 1;
                p.team = t;
                p.pos = (String) squad.get(n);
                p.shirt = "G".equals(p.pos) ? (n == 0 ? 1 : 12 + n % 10) : n + 2 + (n > 10 ? 4 : 0);
                p.starter = n < starters;
                p.name = personName(p.id);
                t.squad.add(p);
                players.put(p.id, p);
            }
        }
        int ord = 0;
        for (Tour t : tours.values()) {
            ord++;
            if (t.cup) {
                layOutCup(t, ord);
            } else {
                layOutLeague(t, ord, 0);
                layOutLeague(t, ord, 1);
            }
        }
    }

    // ---------------------------------------------------------------- fixtures

    private void layOutLeague(Tour t, int ord, int prev) {
        int n = t.teams.size();
        int rounds = 2 * (n - 1);
        for (int r = 0; r < rounds; r++) {
            // Circle method: the first team stays, the others turn one place a round; the second
            // half repeats the pairings with home and away swapped.
            int rho = r < n - 1 ? r : (r - 1) % (n - 1);
            int day = num(t.d.get("firstDay"), 0) + r * num(t.d.get("every"), 1) - prev * 364;
            for (int k = 0; k < n / 2; k++) {
                Team x = k == 0 ? t.teams.get(0) : t.teams.get(1 + Math.floorMod(k - 1 - rho, n - 1));
                Team y = t.teams.get(1 + Math.floorMod(n - 2 - k - rho, n - 1));
                boolean swap = (r >= n - 1) ^ (k == 0 && rho % 2 == 1);
                Fixture f = new Fixture();
                f.id = 1000000 + ord * 100000 + prev * 50000 + (r + 1) * 100 + k;
                f.tour = t;
                f.season = t.season - prev;
                f.round = r + 1;
                f.roundName = "Round " + (r + 1);
                f.roundShort = String.valueOf(r + 1);
                f.home = swap ? y : x;
                f.away = swap ? x : y;
                f.kickoff = kickoff(t, day, k);
                add(f);
            }
        }
    }

    private void layOutCup(Tour t, int ord) {
        List<Team> field = new ArrayList<>(t.teams);
        int r = 0;
        for (Object ro : list(t.d.get("rounds"))) {
            Map<String, Object> rd = map(ro);
            List<Team> next = new ArrayList<>();
            for (int k = 0; k + 1 < field.size(); k += 2) {
                Fixture f = new Fixture();
                f.id = 1000000 + ord * 100000 + num(rd.get("id"), r) * 100 + k / 2;
                f.tour = t;
                f.season = t.season;
                f.round = num(rd.get("id"), r);
                f.roundName = (String) rd.get("name");
                f.roundShort = (String) rd.get("short");
                f.home = field.get(k);
                f.away = field.get(k + 1);
                f.kickoff = kickoff(t, num(rd.get("day"), 0), k / 2);
                add(f);
                next.add(winner(sim(f)) == 1 ? f.away : f.home);
            }
            field = next;
            r++;
        }
    }

    private void add(Fixture f) {
        fixtures.put(f.id, f);
        f.tour.fixtures.add(f);
    }

    private long kickoff(Tour t, int day, int slot) {
        List<Object> times = list(t.d.get("times"));
        List<Object> todays = list(t.d.get("today"));
        ZonedDateTime dayStart = today.plusDays(day).atStartOfDay(zone);
        if (day == 0 && slot < todays.size()) {
            long at = epoch + num(todays.get(slot), 0) * 60L;
            long first = dayStart.toEpochSecond() + 300;
            long last = dayStart.plusDays(1).toEpochSecond() - 300;
            return Math.max(first, Math.min(last, at));
        }
        LocalTime time = LocalTime.parse((String) times.get(slot % times.size()));
        return today.plusDays(day).atTime(time).atZone(zone).toEpochSecond();
    }

    // ---------------------------------------------------------------- simulation

    Sim sim(Fixture f) {
        return sims.computeIfAbsent(f.id, id -> f.tour.cat.sport.tennis() ? playTennis(f) : playTimed(f));
    }

    private static int poisson(Random rnd, double lambda) {
        double l = Math.exp(-lambda);
        double p = 1;
        int k = 0;
        do {
            k++;
            p *= rnd.nextDouble();
        } while (p > l);
        return k - 1;
    }

    private Sim playTimed(Fixture f) {
        Sport s = f.tour.cat.sport;
        Random rnd = new Random(f.id * 7919L);
        Sim sim = new Sim();
        sim.f = f;
        List<Object> lens = list(s.d.get("periods"));
        int total = 0;
        for (Object l : lens) {
            total += num(l, 0);
        }
        double share = f.home.rating / (double) (f.home.rating + f.away.rating);
        sim.possession = (int) Math.round(100 * share + rnd.nextInt(9) - 4);
        double goals = ((Number) s.d.get("goals")).doubleValue();
        Team[] side = {f.home, f.away};
        List<Inc> incs = new ArrayList<>();
        boolean soccer = s.id == 1;
        for (int sd = 0; sd < 2; sd++) {
            double strength = sd == 0 ? share * 1.1 : (1 - share) * 0.9;
            int n = poisson(rnd, goals * strength);
            for (int g = 0; g < n; g++) {
                Inc i = inc(30, 1 + rnd.nextInt(total), sd);
                i.p = pick(rnd, side[sd], soccer ? "F5M3D1" : "C4LW3RW3F3D1");
                if (rnd.nextInt(10) < 7) {
                    i.p2 = pickOther(rnd, side[sd], i.p);
                }
                if (!soccer && rnd.nextBoolean()) {
                    i.p3 = pickOther(rnd, side[sd], i.p);
                }
                if (soccer) {
                    i.extra = rnd.nextInt(12) == 0 ? "penalty" : rnd.nextInt(6) == 0 ? "header" : null;
                }
                incs.add(i);
            }
            for (int c = poisson(rnd, num(s.d.get("cards"), 0) / 2.0); c > 0; c--) {
                Inc i = inc(40, 5 + rnd.nextInt(total - 5), sd);
                i.p = pick(rnd, side[sd], "D3M3F1");
                i.extra = "yellow";
                incs.add(i);
            }
            if (soccer && rnd.nextInt(20) == 0) {
                Inc i = inc(50, 30 + rnd.nextInt(total - 30), sd);
                i.p = pick(rnd, side[sd], "D3M2");
                i.extra = "red";
                incs.add(i);
            }
            for (int c = poisson(rnd, num(s.d.get("suspensions"), 0) / 2.0); c > 0; c--) {
                Inc i = inc(43, 1 + rnd.nextInt(total - 3), sd);
                i.p = pick(rnd, side[sd], "D3C2LW2RW2F2");
                i.h = 2;
                incs.add(i);
                Inc over = inc(1049, i.minute + 2, sd);
                over.p = i.p;
                over.extra = String.valueOf(i.minute);
                incs.add(over);
                i.extra = over.extra;
            }
            List<Player> bench = new ArrayList<>();
            List<Player> field = new ArrayList<>();
            for (Player p : side[sd].squad) {
                if (!"G".equals(p.pos)) {
                    (p.starter ? field : bench).add(p);
                }
            }
            int[] subMinutes = {58, 66, 72, 79, 84};
            for (int c = 0; c < num(s.d.get("subs"), 0) && c < bench.size(); c++) {
                Inc i = inc(60, subMinutes[(c * 2 + rnd.nextInt(2)) % subMinutes.length], sd);
                i.p = bench.get(c);
                i.p2 = field.remove(1 + rnd.nextInt(field.size() - 1));
                incs.add(i);
            }
            for (int c = poisson(rnd, num(s.d.get("corners"), 0) * (sd == 0 ? share : 1 - share)); c > 0; c--) {
                Inc i = inc(154, 1 + rnd.nextInt(total), sd);
                i.extra = rnd.nextBoolean() ? "Left" : "Right";
                incs.add(i);
            }
            for (int c = poisson(rnd, num(s.d.get("shots"), 0) * (sd == 0 ? share : 1 - share)); c > 0; c--) {
                Inc i = inc(rnd.nextInt(3) == 0 ? 155 : 156, 1 + rnd.nextInt(total), sd);
                i.p = pick(rnd, side[sd], "F5M3D1");
                incs.add(i);
            }
        }
        if (soccer) {
            for (int m = 3; m < total; m += 5) {
                Inc i = inc(1103, m, rnd.nextInt(100) < sim.possession ? 0 : 1);
                i.extra = new String[]{"safe", "attack", "dangerous"}[rnd.nextInt(3)];
                i.h = 20 + rnd.nextInt(60);
                i.a = 10 + rnd.nextInt(80);
                incs.add(i);
                if (m % 10 == 3) {
                    Inc b = inc(1140, m, i.side);
                    b.h = i.h;
                    b.a = i.a;
                    incs.add(b);
                }
            }
        }
        if (f.tour.cup) {
            int h = 0;
            int a = 0;
            for (Inc i : incs) {
                if (i.type == 30) {
                    h += i.side == 0 ? 1 : 0;
                    a += i.side == 1 ? 1 : 0;
                }
            }
            if (h == a) {
                Inc i = inc(30, total - 1, rnd.nextInt(100) < 100 * share ? 0 : 1);
                i.p = pick(rnd, side[i.side], "F5M3");
                incs.add(i);
            }
        }
        // Real times: game minute m lies in period p, which starts after p breaks.
        int brk = num(s.d.get("break"), 0);
        for (Inc i : incs) {
            int p = 0;
            int upTo = num(lens.get(0), 0);
            while (i.minute > upTo && p + 1 < lens.size()) {
                p++;
                upTo += num(lens.get(p), 0);
            }
            i.period = p + 1;
            i.uts = f.kickoff + i.minute * 60L - 30 + p * brk * 60L;
        }
        int start = 0;
        for (int p = 0; p < lens.size(); p++) {
            Inc i = inc(p == 0 ? 10 : 24, start, -1);
            i.period = p + 1;
            i.uts = f.kickoff + start * 60L + p * brk * 60L;
            incs.add(i);
            start += num(lens.get(p), 0);
            if (!soccer) {
                Inc e = inc(34 + p + 1, start, -1);
                e.period = p + 1;
                e.uts = f.kickoff + start * 60L + p * brk * 60L - 1;
                incs.add(e);
            }
        }
        sim.end = f.kickoff + total * 60L + (lens.size() - 1) * brk * 60L;
        Inc fin = inc(20, total, -1);
        fin.period = lens.size();
        fin.uts = sim.end;
        incs.add(fin);
        finish(sim, incs);
        return sim;
    }

    private Sim playTennis(Fixture f) {
        Random rnd = new Random(f.id * 7919L);
        Sim sim = new Sim();
        sim.f = f;
        int sets = num(f.tour.d.get("sets"), 3);
        int game = num(f.tour.cat.sport.d.get("gameMinutes"), 4);
        double pHome = Math.pow(f.home.rating, 4) / (Math.pow(f.home.rating, 4) + Math.pow(f.away.rating, 4));
        Random rallies = new Random(f.id * 31L);
        int[] won = new int[2];
        int server = rnd.nextInt(2);
        long t = f.kickoff;
        List<Inc> incs = new ArrayList<>();
        Inc start = inc(10, 0, -1);
        start.uts = t;
        incs.add(start);
        int set = 0;
        while (won[0] <= sets / 2 && won[1] <= sets / 2) {
            set++;
            int w = rnd.nextDouble() < pHome ? 0 : 1;
            // 7:6 (kind 0), 7:5 (kind 1) or 6:x; the winner never reaches six games early.
            int kind = rnd.nextInt(8);
            int lost = kind <= 1 ? 5 : rnd.nextInt(5);
            List<Integer> seq = new ArrayList<>();
            for (int k = 0; k < 5 + lost; k++) {
                seq.add(k < 5 ? w : 1 - w);
            }
            Collections.shuffle(seq, rnd);
            if (kind == 0) {
                seq.add(rnd.nextBoolean() ? w : 1 - w);
                seq.add(1 - seq.get(seq.size() - 1));
            } else if (kind == 1) {
                seq.add(w);
            }
            seq.add(w);
            int[] games = new int[2];
            for (int k = 0; k < seq.size(); k++) {
                int gw = seq.get(k);
                boolean tiebreak = kind == 0 && k == seq.size() - 1;
                int loser = tiebreak ? 3 + rnd.nextInt(4) : 0;
                long length = (tiebreak ? 2 * game : game) * 60L;
                // Every point but the last is reported with the game points after it; the last closes the game.
                List<Integer> points = rally(rallies, gw, tiebreak, loser);
                int[] count = new int[2];
                for (int n = 0; n < points.size() - 1; n++) {
                    int side = points.get(n);
                    count[side]++;
                    Inc p = inc(1025, 0, side);
                    p.point = true;
                    p.uts = t + (n + 1) * length / points.size();
                    p.period = set;
                    p.server = server;
                    p.h = games[0];
                    p.a = games[1];
                    p.setH = won[0];
                    p.setA = won[1];
                    p.ptH = tiebreak ? count[0] : points(count[0], count[1]);
                    p.ptA = tiebreak ? count[1] : points(count[1], count[0]);
                    incs.add(p);
                }
                games[gw]++;
                t += length;
                Inc i = inc(1025, 0, gw);
                i.uts = t;
                i.period = set;
                i.server = server;
                i.h = games[0];
                i.a = games[1];
                boolean setOver = k == seq.size() - 1;
                if (setOver) {
                    won[gw]++;
                }
                i.setH = won[0];
                i.setA = won[1];
                if (tiebreak) {
                    i.tbH = gw == 0 ? 7 : loser;
                    i.tbA = gw == 1 ? 7 : loser;
                }
                i.extra = setOver && (won[gw] > sets / 2) ? "match" : setOver ? "set" : gw != server ? "break" : null;
                incs.add(i);
                server = 1 - server;
            }
            t += 120;
        }
        sim.end = t - 120;
        Inc fin = inc(20, 0, -1);
        fin.uts = sim.end;
        fin.period = set;
        incs.add(fin);
        finish(sim, incs);
        return sim;
    }

    /** Who wins each point of a game that {@code w} wins: a tie-break 7 to {@code tbLost}, else to 0, 15 or 30, or after deuce. */
    private static List<Integer> rally(Random rnd, int w, boolean tiebreak, int tbLost) {
        int lost = tiebreak ? tbLost : rnd.nextInt(5);
        boolean deuce = !tiebreak && lost > 2;
        List<Integer> seq = new ArrayList<>();
        // Until deuce, or before a game's last point, the points come in any order.
        int wFree = deuce ? 3 : (tiebreak ? 7 : 4) - 1;
        for (int k = 0; k < wFree + (deuce ? 3 : lost); k++) {
            seq.add(k < wFree ? w : 1 - w);
        }
        Collections.shuffle(seq, rnd);
        if (deuce) {
            for (int d = 3; d < lost; d++) {
                int first = rnd.nextBoolean() ? w : 1 - w;
                seq.add(first);
                seq.add(1 - first);
            }
            seq.add(w);
        }
        seq.add(w);
        return seq;
    }

    /** Game points of a player with {@code won} points against {@code lost}: 0, 15, 30, 40, or 50 for advantage. */
    private static int points(int won, int lost) {
        return won <= 3 && lost <= 3 ? new int[]{0, 15, 30, 40}[won] : won > lost ? 50 : 40;
    }

    private static Inc inc(int type, int minute, int side) {
        Inc i = new Inc();
        i.type = type;
        i.minute = minute;
        i.side = side;
        return i;
    }

    private static void finish(Sim sim, List<Inc> incs) {
        incs.sort(Comparator.comparingLong((Inc i) -> i.uts).thenComparingInt(i -> i.type == 20 ? 1 : 0));
        int h = 0;
        int a = 0;
        int n = 0;
        for (Inc i : incs) {
            if (i.type == 30) {
                h += i.side == 0 ? 1 : 0;
                a += i.side == 1 ? 1 : 0;
                i.h = h;
                i.a = a;
            } else if (i.type == 1025) {
                h = i.setH;
                a = i.setA;
            } else if (i.type >= 35 && i.type <= 37 || i.type == 20) {
                i.h = h;
                i.a = a;
            }
            if (n < 999) {
                i.id = sim.f.id * 1000 + ++n;
                sim.incs.add(i);
            }
        }
        sim.finalH = h;
        sim.finalA = a;
    }

    private Player pick(Random rnd, Team t, String weights) {
        List<Player> pool = new ArrayList<>();
        for (Player p : t.squad) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?<![A-Z])" + p.pos + "(\\d)").matcher(weights);
            int w = p.starter && m.find() ? Integer.parseInt(m.group(1)) : 0;
            for (int k = 0; k < w; k++) {
                pool.add(p);
            }
        }
        return pool.isEmpty() ? t.squad.get(t.squad.size() - 1) : pool.get(rnd.nextInt(pool.size()));
    }

    private Player pickOther(Random rnd, Team t, Player not) {
        Player p;
        do {
            p = t.squad.get(1 + rnd.nextInt(10));
        } while (p == not);
        return p;
    }

    static int winner(Sim sim) {
        return sim.finalH > sim.finalA ? 0 : sim.finalH < sim.finalA ? 1 : -1;
    }

    State state(Fixture f, long now) {
        State st = new State();
        Sim sim = sim(f);
        st.sim = sim;
        for (Inc i : sim.incs) {
            if (i.uts <= now) {
                st.seen.add(i);
                if (i.type == 30) {
                    st.h = i.h;
                    st.a = i.a;
                } else if (i.type == 1025) {
                    st.h = i.setH;
                    st.a = i.setA;
                }
            }
        }
        Sport s = f.tour.cat.sport;
        long e = now - f.kickoff;
        st.ended = now >= sim.end;
        st.live = e >= 0 && !st.ended;
        if (e < 0) {
            st.status = 0;
        } else if (st.ended) {
            st.status = 100;
            st.period = s.tennis() ? st.h + st.a : list(s.d.get("periods")).size();
        } else if (s.tennis()) {
            st.period = st.h + st.a + 1;
            st.status = 7 + st.period;
        } else {
            List<Object> lens = list(s.d.get("periods"));
            int brk = num(s.d.get("break"), 0) * 60;
            long start = 0;
            int played = 0;
            for (int p = 0; p < lens.size(); p++) {
                int len = num(lens.get(p), 0) * 60;
                if (e < start + len) {
                    st.period = p + 1;
                    st.status = num(list(s.d.get("periodStatus")).get(p), 0);
                    st.periodStart = f.kickoff + start;
                    st.minute = played + (int) ((e - start) / 60) + 1;
                    break;
                }
                if (e < start + len + brk) {
                    st.period = p + 1;
                    st.status = num(list(s.d.get("breakStatus")).get(p), 0);
                    st.minute = played + len / 60;
                    break;
                }
                start += len + brk;
                played += len / 60;
            }
        }
        return st;
    }

    // ---------------------------------------------------------------- JSON of models

    static String two(int v) {
        return v < 10 ? "0" + v : String.valueOf(v);
    }

    Map<String, Object> country(String cc) {
        Map<String, Object> c = cc == null ? null : map(map(d.get("countries")).get(cc));
        return c == null ? null : obj("_doc", "country", "_id", c.get("id"), "name", c.get("name"), "a2", cc,
                "a3", c.get("a3"), "continentid", c.get("continentid"), "continent", c.get("continent"));
    }

    Map<String, Object> time(long uts) {
        ZonedDateTime z = Instant.ofEpochSecond(uts).atZone(zone);
        return obj("_doc", "time", "time", two(z.getHour()) + ":" + two(z.getMinute()),
                "date", two(z.getDayOfMonth()) + "/" + two(z.getMonthValue()) + "/" + two(z.getYear() % 100),
                "tz", zone.getId(), "tzoffset", z.getOffset().getTotalSeconds(), "uts", uts);
    }

    Map<String, Object> sportJson(Sport s) {
        return obj("_doc", "sport", "_id", s.id, "name", s.name);
    }

    Map<String, Object> catJson(Cat c) {
        return obj("_doc", "category", "_id", c.id, "_sid", c.sport.id, "name", c.name, "cc", country(c.cc));
    }

    Map<String, Object> seasonJson(Tour t, int seasonId) {
        long first = Long.MAX_VALUE;
        long last = 0;
        for (Fixture f : t.fixtures) {
            if (f.season == seasonId) {
                first = Math.min(first, f.kickoff);
                last = Math.max(last, f.kickoff);
            }
        }
        int year = Instant.ofEpochSecond(first).atZone(zone).getYear();
        return obj("_doc", "season", "_id", seasonId, "_utid", t.utid, "_sid", t.cat.sport.id,
                "name", t.d.get("name") + " " + year + "/" + two((year + 1) % 100), "year", year + "/" + two((year + 1) % 100),
                "start", time(first - 3 * 86400), "end", time(last + 3 * 86400));
    }

    Map<String, Object> tourJson(Tour t) {
        Map<String, Object> m = obj("_doc", "tournament", "_id", t.id, "_utid", t.utid, "_sid", t.cat.sport.id,
                "_rcid", t.cat.id, "name", t.d.get("name"), "abbr", t.d.get("abbr"), "currentseason", t.season,
                "livetable", t.cup ? (Object) Boolean.FALSE : (Object) t.id, "tournamentlevelorder", t.d.get("order"),
                "cuprosterid", t.cup ? String.valueOf(t.d.get("cupId")) : null, "year", String.valueOf(today.getYear()));
        if (t.cat.sport.tennis()) {
            long first = t.fixtures.get(0).kickoff;
            long last = t.fixtures.get(t.fixtures.size() - 1).kickoff;
            m.put("tennisinfo", obj("city", t.d.get("city"), "sets", t.d.get("sets"), "cc", country((String) t.d.get("cc")),
                    "qualification", false, "start", DAY.format(Instant.ofEpochSecond(first).atZone(zone)),
                    "end", DAY.format(Instant.ofEpochSecond(last).atZone(zone))));
            m.put("ground", ground(num(t.d.get("ground"), 0)));
        }
        return m;
    }

    Map<String, Object> ground(int id) {
        return obj("mainid", id, "name", map(d.get("grounds")).get(String.valueOf(id)));
    }

    Map<String, Object> uniqueJson(Tour t) {
        return obj("_doc", "uniquetournament", "_id", t.utid, "_utid", t.utid, "_sid", t.cat.sport.id, "_rcid", t.cat.id,
                "name", t.d.get("name"), "currentseason", t.season);
    }

    Map<String, Object> teamJson(Team t) {
        boolean tennis = t.sport.tennis();
        return obj("_doc", "team", "_id", t.uid, "uid", t.uid, "_sid", t.sport.id, "name", t.name,
                "mediumname", t.d.containsKey("medium") ? t.d.get("medium") : t.name, "abbr", t.d.get("abbr"),
                "iscountry", tennis || Boolean.TRUE.equals(t.d.get("national")), "sex", tennis ? t.d.get("sex") : "m", "cc", country((String) t.d.get("cc")), "virtual", false);
    }

    String personName(int id) {
        List<Object> first = list(d.get("firstNames"));
        List<Object> last = list(d.get("lastNames"));
        return last.get((id * 7 + id / 100) % last.size()) + ", " + first.get((id * 5 + id / 100 * 3) % first.size());
    }

    Map<String, Object> playerJson(Player p) {
        Random rnd = new Random(p.id);
        long born = today.minusYears(19 + rnd.nextInt(15)).minusDays(rnd.nextInt(365)).atStartOfDay(zone).toEpochSecond();
        Map<String, Object> m = obj("_doc", "player", "_id", p.id, "name", p.name, "birthdate", time(born),
                "nationality", country(rnd.nextInt(5) == 0 ? "SE" : (String) p.team.d.get("cc")),
                "position", obj("_type", p.pos, "name", map(d.get("positions")).get(p.pos), "shortname", p.pos),
                "shirtnumber", p.shirt, "height", 172 + rnd.nextInt(23), "weight", 66 + rnd.nextInt(24));
        if (p.team.sport.id == 1) {
            m.put("foot", rnd.nextInt(4) == 0 ? "left" : "right");
        }
        return m;
    }

    Map<String, Object> managerJson(Team t) {
        return obj("_doc", "player", "_id", t.uid * 100 + 99, "name", personName(t.uid * 100 + 99),
                "nationality", country((String) t.d.get("cc")));
    }

    Map<String, Object> matchJson(Fixture f, long now) {
        State st = state(f, now);
        Sport s = f.tour.cat.sport;
        boolean started = st.live || st.ended;
        int win = st.ended ? winner(st.sim) : -1;
        Map<String, Object> periods = new LinkedHashMap<>();
        Map<String, Object> tiebreaks = new LinkedHashMap<>();
        for (int p = 1; p <= st.period; p++) {
            int h = 0;
            int a = 0;
            for (Inc i : st.seen) {
                if (s.tennis() && i.type == 1025 && i.period == p) {
                    h = i.h;
                    a = i.a;
                    if (i.tbH >= 0) {
                        tiebreaks.put("p" + p, obj("home", i.tbH, "away", i.tbA));
                    }
                } else if (i.type == 30 && i.period == p) {
                    h += i.side == 0 ? 1 : 0;
                    a += i.side == 1 ? 1 : 0;
                }
            }
            periods.put("p" + p, obj("home", h, "away", a));
        }
        Map<String, Object> m = obj("_doc", "match", "_id", f.id, "_sid", s.id, "_rcid", f.tour.cat.id, "_tid", f.tour.id,
                "_utid", f.tour.utid, "_seasonid", f.season, "time", time(f.kickoff), "_dt", time(f.kickoff),
                "round", f.round, "roundname", obj("_doc", "cupround", "_id", f.round, "name", f.roundName, "shortname", f.roundShort),
                "week", f.round, "teams", obj("home", teamJson(f.home), "away", teamJson(f.away)),
                "result", result(started ? st.h : null, started ? st.a : null, win == 0 ? "home" : win == 1 ? "away" : null),
                "periods", periods.isEmpty() ? null : periods, "tiebreaks", tiebreaks.isEmpty() ? null : tiebreaks,
                "status", obj("_doc", "status", "_id", st.status, "name", map(d.get("statuses")).get(String.valueOf(st.status))),
                "matchstatus", st.live ? "live" : st.ended ? "result" : "notstarted", "p", String.valueOf(st.period),
                "ptime", st.periodStart > 0 ? st.periodStart : null, "localderby", false, "postponed", false, "canceled", false,
                "tobeannounced", false, "neutralground", f.tour.cup && s.tennis(),
                "coverage", obj("lineup", s.tennis() ? 0 : 2, "tacticallineup", !s.tennis(), "ballspotting", s.id == 1,
                        "livetable", f.tour.cup ? 0 : f.tour.id, "scoutmatch", 1, "advantage", "1", "tiebreak", 1,
                        "inlivescore", true, "scoutconnected", st.live));
        if (st.live && !s.tennis()) {
            m.put("timeinfo", obj("started", st.periodStart > 0 ? st.periodStart : null, "running", st.periodStart > 0,
                    "played", String.valueOf(Math.max(0, st.minute - 1) * 60),
                    "remaining", st.periodStart > 0 ? String.valueOf(Math.max(0, st.periodStart + num(list(s.d.get("periods")).get(st.period - 1), 0) * 60L - now)) : null));
        }
        if (s.id == 1 && started) {
            int[] yellow = new int[2];
            int[] red = new int[2];
            for (Inc i : st.seen) {
                if (i.type == 40) {
                    yellow[i.side]++;
                } else if (i.type == 50) {
                    red[i.side]++;
                }
            }
            m.put("cards", obj("home", obj("yellow_count", yellow[0], "red_count", red[0]),
                    "away", obj("yellow_count", yellow[1], "red_count", red[1])));
        }
        if (s.tennis() && st.live) {
            Inc last = null;
            Inc next = null;
            for (Inc i : st.sim.incs) {
                if (i.type == 1025 && i.uts <= now) {
                    last = i;
                } else if (i.type == 1025 && next == null) {
                    next = i;
                }
            }
            if (next != null) {
                boolean inGame = last != null && last.point;
                m.put("gamescore", obj("home", inGame ? last.ptH : 0, "away", inGame ? last.ptA : 0, "service", String.valueOf(next.server + 1)));
            }
        }
        return m;
    }

    /** The result object; its winner key stays even when empty, since the match parser requires it. */
    private static Map<String, Object> result(Integer h, Integer a, String winner) {
        Map<String, Object> r = obj("home", h, "away", a);
        r.put("winner", winner);
        return r;
    }

    Map<String, Object> eventJson(Inc i, Fixture f) {
        Map<String, Object> n = map(d.get("events"));
        Map<String, Object> e = obj("_doc", "event", "_id", i.id, "_sid", f.tour.cat.sport.id, "_rcid", f.tour.cat.id,
                "_tid", f.tour.id, "matchid", f.id, "_typeid", i.type, "name", n.get(String.valueOf(i.type)), "disabled", 0,
                "time", i.minute, "seconds", i.minute * 60, "uts", i.uts, "updated_uts", i.uts,
                "team", i.side == 0 ? "home" : i.side == 1 ? "away" : null);
        switch (i.type) {
            case 24:
            case 10:
                e.put("period", i.period);
                break;
            case 30:
                e.put("scorer", playerJson(i.p));
                e.put("player", playerJson(i.p));
                e.put("result", obj("home", i.h, "away", i.a));
                List<Object> assists = new ArrayList<>();
                for (Player p : new Player[]{i.p2, i.p3}) {
                    if (p != null) {
                        assists.add(playerJson(p));
                    }
                }
                e.put("assists", assists);
                if (i.extra != null) {
                    e.put(i.extra, true);
                }
                break;
            case 35:
            case 36:
            case 37: {
                int h = 0;
                int a = 0;
                for (Inc g : sim(f).incs) {
                    if (g.type == 30 && g.period == i.period) {
                        h += g.side == 0 ? 1 : 0;
                        a += g.side == 1 ? 1 : 0;
                    }
                }
                e.put("periodscore", obj("home", h, "away", a));
                e.put("result", obj("home", i.h, "away", i.a));
                e.put("period", i.period);
                break;
            }
            case 20:
                e.put("result", obj("home", i.h, "away", i.a));
                break;
            case 40:
            case 50:
                e.put("card", i.extra);
                e.put("player", playerJson(i.p));
                break;
            case 155:
            case 156:
                e.put("player", playerJson(i.p));
                break;
            case 43:
            case 1049:
                e.put("player", playerJson(i.p));
                e.put("minutes", 2);
                e.put("params", obj("1", String.valueOf(i.p.id), "2", i.extra));
                break;
            case 60:
                e.put("playerin", playerJson(i.p));
                e.put("playerout", playerJson(i.p2));
                e.put("shirtnumbers", obj("in", i.p.shirt, "out", i.p2.shirt));
                break;
            case 154:
                e.put("sideid", i.extra);
                e.put("side", i.extra.toLowerCase(Locale.ROOT));
                break;
            case 1103:
                e.put("situation", i.extra);
                e.put("X", i.h);
                e.put("Y", i.a);
                break;
            case 1140:
                List<Object> coords = new ArrayList<>();
                for (int k = 0; k < 3; k++) {
                    coords.add(obj("X", Math.min(100, i.h + k * 8), "Y", Math.min(100, i.a + k * 5), "team", e.get("team")));
                }
                e.put("coordinates", coords);
                break;
            case 1025:
                // The point that ends a game has game points 0:0, the games after it (0:0 once the set is won)
                // and the next game's server.
                boolean setOver = "set".equals(i.extra) || "match".equals(i.extra);
                e.put("set_score", obj("home", i.setH, "away", i.setA));
                e.put("game_score", obj("home", setOver ? 0 : i.h, "away", setOver ? 0 : i.a));
                e.put("game_points", obj("home", i.ptH, "away", i.ptA));
                e.put("service", String.valueOf((i.point ? i.server : 1 - i.server) + 1));
                e.put("period", i.period);
                if (i.extra != null) {
                    e.put("pointflag", i.extra);
                }
                break;
            default:
                break;
        }
        return e;
    }

    // ---------------------------------------------------------------- lookups

    Fixture fixture(int id) {
        Fixture f = fixtures.get(id);
        if (f == null) {
            throw new NotFound("Match " + id + " not found");
        }
        return f;
    }

    Team team(int uid) {
        Team t = teams.get(uid);
        if (t == null) {
            throw new NotFound("Team " + uid + " not found");
        }
        return t;
    }

    Tour tour(int id) {
        Tour t = tours.get(id);
        if (t == null) {
            throw new NotFound("Tournament " + id + " not found");
        }
        return t;
    }

    Tour bySeason(int seasonId) {
        for (Tour t : tours.values()) {
            for (Fixture f : t.fixtures) {
                if (f.season == seasonId) {
                    return t;
                }
            }
        }
        throw new NotFound("Season " + seasonId + " not found");
    }

    Tour byUnique(int utid) {
        for (Tour t : tours.values()) {
            if (t.utid == utid) {
                return t;
            }
        }
        throw new NotFound("Unique tournament " + utid + " not found");
    }

    Sport sport(int id) {
        Sport s = sports.get(id);
        if (s == null) {
            throw new NotFound("Sport " + id + " not found");
        }
        return s;
    }

    List<Fixture> ofTeam(Team t) {
        List<Fixture> l = new ArrayList<>();
        for (Fixture f : fixtures.values()) {
            if (f.home == t || f.away == t) {
                l.add(f);
            }
        }
        l.sort(Comparator.comparingLong(f -> f.kickoff));
        return l;
    }

    private int side(Fixture f, Team t) {
        return f.home == t ? 0 : 1;
    }

    // ---------------------------------------------------------------- tables and statistics

    List<Object> tableRows(Tour t, int seasonId, long now, boolean withLive) {
        Map<Team, int[]> rows = new LinkedHashMap<>();
        for (Team team : t.teams) {
            rows.put(team, new int[12]);
        }
        for (Fixture f : t.fixtures) {
            State st = state(f, now);
            if (f.season != seasonId || !(st.ended || withLive && st.live)) {
                continue;
            }
            for (int sd = 0; sd < 2; sd++) {
                int[] r = rows.get(sd == 0 ? f.home : f.away);
                int gf = sd == 0 ? st.h : st.a;
                int ga = sd == 0 ? st.a : st.h;
                int o = gf > ga ? 0 : gf == ga ? 1 : 2;
                r[o]++;
                r[3 + sd * 3 + o]++;
                r[9] += gf;
                r[10] += ga;
                r[11] += o == 0 ? 3 : o == 1 ? 1 : 0;
            }
        }
        List<Map.Entry<Team, int[]>> sorted = new ArrayList<>(rows.entrySet());
        sorted.sort((x, y) -> x.getValue()[11] != y.getValue()[11] ? y.getValue()[11] - x.getValue()[11]
                : (y.getValue()[9] - y.getValue()[10]) - (x.getValue()[9] - x.getValue()[10]) != 0
                ? (y.getValue()[9] - y.getValue()[10]) - (x.getValue()[9] - x.getValue()[10])
                : x.getKey().name.compareTo(y.getKey().name));
        List<Object> out = new ArrayList<>();
        Map<String, Object> promo = map(t.d.getOrDefault("promotion", new HashMap<>()));
        int pos = 0;
        for (Map.Entry<Team, int[]> e : sorted) {
            int[] r = e.getValue();
            pos++;
            out.add(obj("_doc", "tablerow", "_id", t.id * 100 + pos, "pos", pos, "team", teamJson(e.getKey()),
                    "total", r[0] + r[1] + r[2], "home", r[3] + r[4] + r[5], "away", r[6] + r[7] + r[8],
                    "winTotal", r[0], "winHome", r[3], "winAway", r[6], "drawTotal", r[1], "drawHome", r[4], "drawAway", r[7],
                    "lossTotal", r[2], "lossHome", r[5], "lossAway", r[8], "goalsForTotal", r[9], "goalsAgainstTotal", r[10],
                    "goalDiffTotal", r[9] - r[10], "pointsTotal", r[11], "changeTotal", 0,
                    "promotion", promo.containsKey(String.valueOf(pos))
                            ? obj("_doc", "promotion", "name", promo.get(String.valueOf(pos)), "shortname", promo.get(String.valueOf(pos)), "position", pos)
                            : null));
        }
        return out;
    }

    /** Goals, assists, cards and appearances of every player in the finished matches of a season. */
    Map<Player, Map<String, Integer>> playerStats(Tour t, int seasonId, long now) {
        Map<Player, Map<String, Integer>> stats = new LinkedHashMap<>();
        for (Fixture f : t.fixtures) {
            State st = state(f, now);
            if (f.season != seasonId || !st.ended || t.cat.sport.tennis()) {
                continue;
            }
            for (Team team : new Team[]{f.home, f.away}) {
                for (Player p : team.squad) {
                    if (p.starter) {
                        count(stats, p, "matches");
                        count(stats, p, "started");
                    }
                }
            }
            for (Inc i : st.seen) {
                if (i.type == 30) {
                    count(stats, i.p, "goals");
                    count(stats, i.p, "goal_points");
                    for (Player p : new Player[]{i.p2, i.p3}) {
                        if (p != null) {
                            count(stats, p, "assists");
                            count(stats, p, "goal_points");
                        }
                    }
                    if ("penalty".equals(i.extra)) {
                        count(stats, i.p, "penalties");
                    }
                } else if (i.type == 40) {
                    count(stats, i.p, "yellow_cards");
                } else if (i.type == 50) {
                    count(stats, i.p, "red_cards");
                } else if (i.type == 43) {
                    count(stats, i.p, "suspension");
                } else if (i.type == 60) {
                    count(stats, i.p, "matches");
                    count(stats, i.p, "substituted_in");
                    count(stats, i.p2, "substituted_out");
                }
            }
        }
        return stats;
    }

    private static void count(Map<Player, Map<String, Integer>> stats, Player p, String key) {
        stats.computeIfAbsent(p, k -> new LinkedHashMap<>()).merge(key, 1, Integer::sum);
    }

    Map<String, Object> topList(Tour t, int seasonId, long now, String... keys) {
        Map<Player, Map<String, Integer>> stats = playerStats(t, seasonId, now);
        List<Player> ranked = new ArrayList<>();
        for (Map.Entry<Player, Map<String, Integer>> e : stats.entrySet()) {
            if (sum(e.getValue(), keys) > 0) {
                ranked.add(e.getKey());
            }
        }
        ranked.sort((x, y) -> sum(stats.get(y), keys) != sum(stats.get(x), keys) ? sum(stats.get(y), keys) - sum(stats.get(x), keys)
                : x.name.compareTo(y.name));
        Map<String, Object> teamsJson = new LinkedHashMap<>();
        List<Object> playersJson = new ArrayList<>();
        for (Player p : ranked.subList(0, Math.min(20, ranked.size()))) {
            teamsJson.put(String.valueOf(p.team.uid), teamJson(p.team));
            Map<String, Object> total = new LinkedHashMap<>(stats.get(p));
            playersJson.add(obj("player", playerJson(p), "total", total, "teams", obj(String.valueOf(p.team.uid), total)));
        }
        // An empty list goes out as [], as the feed writes empty maps: the SDK reads the names of a "teams" object.
        return obj("season", seasonJson(t, seasonId), "teams", teamsJson.isEmpty() ? playersJson : teamsJson, "players", playersJson);
    }

    private static int sum(Map<String, Integer> m, String... keys) {
        int s = 0;
        for (String k : keys) {
            s += m.getOrDefault(k, 0);
        }
        return s;
    }

    Map<String, Object> matchStats(Fixture f, long now) {
        State st = state(f, now);
        Sport s = f.tour.cat.sport;
        Map<String, Object> values = new LinkedHashMap<>();
        if (!st.live && !st.ended) {
            // no statistics yet: neither values nor types
            return obj("index", new ArrayList<>());
        }
        int periods = Math.max(1, st.period);
        int[][] per = new int[12][2 * periods];
        int[] codes = {40, 50, 60, 124, 125, 126, 43, 30, 130, 132, 142, 1189};
        for (Inc i : st.seen) {
            int k = i.type == 40 ? 0 : i.type == 50 ? 1 : i.type == 60 ? 2 : i.type == 154 ? 3
                    : i.type == 155 || i.type == 30 ? 4 : i.type == 156 ? 5 : i.type == 43 ? 6 : -1;
            if (k >= 0 && i.side >= 0 && i.period >= 1 && i.period <= periods) {
                per[k][i.side * periods + i.period - 1]++;
            }
        }
        Map<String, Object> names = obj("40", "Yellow cards", "50", "Red cards", "60", "Substitutions", "124", "Corner kicks",
                "125", "Shots on target", "126", "Shots off target", "110", "Ball possession", "129", "Fouls",
                "1070", "2 min penalties", "1075", "Powerplays", "130", "Aces", "132", "Double faults",
                "142", "Break points", "1189", "First serve successful");
        if (s.tennis()) {
            Random rnd = new Random(f.id + now / 600);
            int games = 0;
            int[] breaks = new int[2];
            for (Inc i : st.seen) {
                if (i.type == 1025 && !i.point) {
                    games++;
                    if (i.side != i.server) {
                        breaks[i.side]++;
                    }
                }
            }
            int served = Math.max(1, games * 3);
            values.put("130", stat(names, "130", games / 4 + f.home.rating % 3, games / 4 + f.away.rating % 3));
            values.put("132", stat(names, "132", games / 9, games / 7));
            values.put("142", stat(names, "142", breaks[0], breaks[1]));
            values.put("1189", stat(names, "1189", (served * (60 + rnd.nextInt(10)) / 100) + "/" + served,
                    (served * (55 + rnd.nextInt(10)) / 100) + "/" + served));
        } else {
            for (int k : s.id == 1 ? new int[]{0, 1, 2, 3, 4, 5} : new int[]{4, 6}) {
                int h = 0;
                int a = 0;
                for (int p = 0; p < periods; p++) {
                    h += per[k][p];
                    a += per[k][periods + p];
                }
                String code = String.valueOf(codes[k]);
                if (k == 6) {
                    code = "1070";
                } else if (k == 4 && s.id != 1) {
                    h = h * 6 + 9;
                    a = a * 6 + 8;
                }
                values.put(code, stat(names, code, h, a));
            }
            if (s.id == 1) {
                values.put("110", stat(names, "110", st.sim.possession, 100 - st.sim.possession));
                values.put("129", stat(names, "129", st.minute / 8 + per[0][0] * 2, st.minute / 7 + per[0][periods] * 2));
                StringBuilder ph = new StringBuilder();
                StringBuilder pa = new StringBuilder();
                StringBuilder ch = new StringBuilder();
                StringBuilder ca = new StringBuilder();
                for (int p = 0; p < periods; p++) {
                    String sep = p == 0 ? "" : "/";
                    int poss = Math.max(20, Math.min(80, st.sim.possession + (p == 0 ? 2 : -2)));
                    ph.append(sep).append(poss);
                    pa.append(sep).append(100 - poss);
                    ch.append(sep).append(per[3][p]);
                    ca.append(sep).append(per[3][periods + p]);
                }
                values.put("1199", stat(names, "110", ph.toString(), pa.toString()));
                values.put("1634", stat(names, "124", ch.toString(), ca.toString()));
            } else {
                int[] susp = {0, 0};
                for (int p = 0; p < periods; p++) {
                    susp[0] += per[6][p];
                    susp[1] += per[6][periods + p];
                }
                values.put("1075", stat(names, "1075", susp[1], susp[0]));
            }
        }
        return obj("values", values, "index", new ArrayList<>(values.keySet()));
    }

    private static Map<String, Object> stat(Map<String, Object> names, String code, Object h, Object a) {
        return obj("name", names.get(code), "value", obj("home", String.valueOf(h), "away", String.valueOf(a)));
    }

    String phrase(Inc i, Fixture f) {
        Map<String, Object> phrases = map(d.get("phrases"));
        String text = (String) phrases.get(String.valueOf(i.type));
        if (text == null || i.point) {
            return null;
        }
        Team team = i.side == 0 ? f.home : i.side == 1 ? f.away : null;
        return text.replace("{home}", f.home.name).replace("{away}", f.away.name)
                .replace("{team}", team == null ? "" : team.name)
                .replace("{player}", i.p == null ? "" : i.p.name).replace("{player2}", i.p2 == null ? "" : i.p2.name)
                .replace("{score}", i.h + ":" + i.a).replace("{games}", i.h + ":" + i.a)
                .replace("{period}", String.valueOf(i.period));
    }

    List<Object> facts(Fixture f, long now) {
        List<Object> templates = list(d.get("facts"));
        List<Object> out = new ArrayList<>();
        int id = 1;
        for (Team t : new Team[]{f.home, f.away}) {
            List<Fixture> last = new ArrayList<>();
            for (Fixture g : ofTeam(t)) {
                if (g.kickoff < f.kickoff && state(g, now).ended) {
                    last.add(0, g);
                }
            }
            last = last.subList(0, Math.min(5, last.size()));
            if (last.isEmpty()) {
                continue;
            }
            int wins = 0;
            int goals = 0;
            for (Fixture g : last) {
                State st = state(g, now);
                int w = winner(st.sim);
                wins += w == side(g, t) ? 1 : 0;
                goals += side(g, t) == 0 ? st.h : st.a;
            }
            String tpl = (String) templates.get(t == f.home ? 0 : 1);
            out.add(obj("_id", f.id * 10 + id++, "sentence", tpl.replace("{team}", t.name).replace("{wins}", String.valueOf(wins))
                    .replace("{goals}", String.valueOf(goals)).replace("{count}", String.valueOf(last.size()))));
        }
        List<Fixture> h2h = meetings(f.home, f.away, now);
        if (!h2h.isEmpty()) {
            Fixture g = h2h.get(0);
            State st = state(g, now);
            out.add(obj("_id", f.id * 10 + id, "sentence", ((String) templates.get(2)).replace("{home}", g.home.name)
                    .replace("{away}", g.away.name).replace("{score}", st.h + ":" + st.a)));
        }
        return out;
    }

    List<Fixture> meetings(Team x, Team y, long now) {
        List<Fixture> l = new ArrayList<>();
        for (Fixture f : ofTeam(x)) {
            if ((f.home == y || f.away == y) && state(f, now).ended) {
                l.add(0, f);
            }
        }
        return l;
    }

    // ---------------------------------------------------------------- answers

    /**
     * The data part of the answer to one feed query.
     *
     * @param a   the query split at slashes, e.g. {"match_info", "1100101"}
     * @param now the moment the answer describes (seconds)
     * @param tz  time zone of the request's day boundaries
     */
    public Object answer(String[] a, long now, ZoneId tz) {
        switch (a[0]) {
            case "event_fullfeed":
                return fullFeed(Integer.parseInt(a[1]), now, tz);
            case "liveodds_upcoming":
                return fullFeed(0, now, tz);
            case "event_get":
                return recentEvents(now);
            case "config_sports":
                List<Object> sl = new ArrayList<>();
                sports.values().forEach(s -> sl.add(sportJson(s)));
                return sl;
            case "config_categories": {
                List<Object> l = new ArrayList<>();
                sport(Integer.parseInt(a[2])).cats.forEach(c -> l.add(catJson(c)));
                return l;
            }
            case "config_tournaments": {
                Cat c = cats.get(Integer.parseInt(a[2]));
                if (c == null) {
                    throw new NotFound("Category " + a[2] + " not found");
                }
                Map<String, Object> cj = catTree(c);
                return obj("tournaments", cj.get("tournaments"), "uniquetournaments", cj.get("uniquetournaments"));
            }
            case "config_tree": {
                List<Object> l = new ArrayList<>();
                for (Sport s : sports.values()) {
                    List<Object> cl = new ArrayList<>();
                    s.cats.forEach(c -> cl.add(catTree(c)));
                    Map<String, Object> sj = sportJson(s);
                    sj.put("realcategories", cl);
                    l.add(sj);
                }
                return l;
            }
            case "match_info":
                return matchInfo(fixture(Integer.parseInt(a[1])), now);
            case "match_timeline":
            case "match_timelinedelta": {
                Fixture f = fixture(Integer.parseInt(a[1]));
                List<Object> l = new ArrayList<>();
                for (Inc i : state(f, now).seen) {
                    if (a[0].equals("match_timeline") || i.uts > now - 300) {
                        l.add(eventJson(i, f));
                    }
                }
                return obj("match", matchJson(f, now), "events", l);
            }
            case "match_phrases": {
                Fixture f = fixture(Integer.parseInt(a[1]));
                List<Object> l = new ArrayList<>();
                for (Inc i : state(f, now).seen) {
                    String text = phrase(i, f);
                    if (text != null) {
                        l.add(0, obj("_id", i.id, "sentence", text, "time", i.minute, "injurytime", 0, "event", eventJson(i, f)));
                    }
                }
                return obj("match", matchJson(f, now), "phrases", l);
            }
            case "match_funfacts": {
                Fixture f = fixture(Integer.parseInt(a[1]));
                return obj("match", matchJson(f, now), "facts", facts(f, now));
            }
            case "match_squads":
                return squads(fixture(Integer.parseInt(a[1])));
            case "match_detailsextended":
                return matchStats(fixture(Integer.parseInt(a[1])), now);
            case "stats_match_tableslice": {
                Fixture f = fixture(Integer.parseInt(a[1]));
                List<Object> slice = new ArrayList<>();
                List<Object> rows = f.tour.cup ? new ArrayList<>() : tableRows(f.tour, f.season, now, false);
                for (Object r : rows) {
                    Object uid = map(map(r).get("team")).get("uid");
                    if (uid.equals(f.home.uid) || uid.equals(f.away.uid)) {
                        slice.add(r);
                    }
                }
                return obj("totalrows", rows.size(), "tablerows", slice);
            }
            case "table_livetable":
            case "tournament_livetable": {
                Tour t = tour(Integer.parseInt(a[1]));
                if (t.cup) {
                    throw new NotFound("No live table for tournament " + t.id);
                }
                return obj("tablerows", tableRows(t, t.season, now, true));
            }
            case "stats_season_tables": {
                int seasonId = Integer.parseInt(a[1]);
                Tour t = bySeason(seasonId);
                List<Object> tables = new ArrayList<>();
                if (!t.cup) {
                    tables.add(obj("_doc", "tabletype", "_id", seasonId, "name", t.d.get("name"), "tablerows", tableRows(t, seasonId, now, false)));
                }
                return obj("season", seasonJson(t, seasonId), "tables", tables);
            }
            case "stats_season_meta": {
                int seasonId = Integer.parseInt(a[1]);
                return obj("season", seasonJson(bySeason(seasonId), seasonId));
            }
            case "livescore_season_fixtures": {
                int seasonId = Integer.parseInt(a[1]);
                Tour t = bySeason(seasonId);
                Map<String, Object> ms = new LinkedHashMap<>();
                for (Fixture f : t.fixtures) {
                    if (f.season == seasonId) {
                        ms.put(String.valueOf(f.id), matchJson(f, now));
                    }
                }
                return obj("categories", obj(String.valueOf(t.cat.id), catJson(t.cat)),
                        "tournaments", obj(String.valueOf(t.id), tourJson(t)), "matches", ms);
            }
            case "stats_season_topgoals":
                return topList(bySeason(Integer.parseInt(a[1])), Integer.parseInt(a[1]), now, "goals");
            case "stats_season_topassists":
                return topList(bySeason(Integer.parseInt(a[1])), Integer.parseInt(a[1]), now, "assists");
            case "stats_season_toppoints":
                return topList(bySeason(Integer.parseInt(a[1])), Integer.parseInt(a[1]), now, "goal_points");
            case "stats_season_topcards":
            case "stats_season_topdisciplinaries":
                return topList(bySeason(Integer.parseInt(a[1])), Integer.parseInt(a[1]), now, "yellow_cards", "red_cards", "suspension");
            case "stats_season_topowngoals":
                return topList(bySeason(Integer.parseInt(a[1])), Integer.parseInt(a[1]), now, "own_goals");
            case "stats_season_tophbl":
                return topList(bySeason(Integer.parseInt(a[1])), Integer.parseInt(a[1]), now, a.length > 2 ? a[2].toLowerCase(Locale.ROOT) : "goals");
            case "stats_season_uniqueteamstats":
                return teamStats(Integer.parseInt(a[1]), now);
            case "season_bookmakerodds": {
                int seasonId = Integer.parseInt(a[1]);
                List<Fixture> l = new ArrayList<>();
                for (Fixture f : bySeason(seasonId).fixtures) {
                    if (f.season == seasonId) {
                        l.add(f);
                    }
                }
                return obj("odds", odds(l, now));
            }
            case "bet_get": {
                List<Fixture> l = new ArrayList<>();
                for (Fixture f : fixtures.values()) {
                    if (onDay(f, Integer.parseInt(a[2]), now, tz)) {
                        l.add(f);
                    }
                }
                return odds(l, now);
            }
            case "tournament_info": {
                Tour t = tour(Integer.parseInt(a[1]));
                return obj("sport", sportJson(t.cat.sport), "realcategory", catJson(t.cat), "tournament", tourJson(t));
            }
            case "uniquetournament_info":
                return obj("uniquetournament", uniqueJson(byUnique(Integer.parseInt(a[1]))));
            case "uniquetournament_teams": {
                Tour t = byUnique(Integer.parseInt(a[1]));
                List<Object> l = new ArrayList<>();
                t.teams.forEach(x -> l.add(teamJson(x)));
                return obj("tournament", tourJson(t), "teams", l);
            }
            case "stats_cup_tree":
                return cupTree(Integer.parseInt(a[1]), now);
            case "tennis_tournament_info": {
                Tour t = tour(Integer.parseInt(a[1]));
                if (!t.cat.sport.tennis()) {
                    throw new NotFound("Tournament " + t.id + " is no tennis tournament");
                }
                Team lastWinner = teams.get(num(t.d.get("lastWinner"), 0));
                return obj("tennisinfo", obj("prize", obj("amount", t.d.get("prize"), "currency", t.d.get("currency")),
                        "competitions", java.util.Arrays.asList(obj("_id", t.id, "competitors", t.teams.size(),
                                "lastyearwinner", lastWinner == null ? null : teamJson(lastWinner))),
                        "drawsheetsize", t.teams.size()), "promotionalname", t.d.get("name"), "sitename", t.d.get("city"));
            }
            case "tennis_ranking": {
                String sex = "1".equals(a[1]) ? "f" : "m";
                List<Team> ranked = new ArrayList<>();
                for (Team t : teams.values()) {
                    if (t.sport.tennis() && sex.equals(t.d.get("sex")) && "1".equals(a[2])) {
                        ranked.add(t);
                    }
                }
                ranked.sort(Comparator.comparingInt(t -> num(t.d.get("rank"), 999)));
                List<Object> l = new ArrayList<>();
                for (Team t : ranked.subList(0, Math.min(ranked.size(), Integer.parseInt(a[3])))) {
                    l.add(obj("team", teamJson(t), "ranking", t.d.get("rank"), "points", t.d.get("points")));
                }
                return obj("teams", l);
            }
            case "stats_team_info":
                return teamInfo(team(Integer.parseInt(a[1])));
            case "stats_team_squad":
                return squad(team(Integer.parseInt(a[1])));
            case "stats_team_lastx":
            case "stats_team_nextx": {
                Team t = team(Integer.parseInt(a[1]));
                List<Fixture> l = new ArrayList<>();
                for (Fixture f : ofTeam(t)) {
                    State st = state(f, now);
                    if (a[0].endsWith("lastx") ? st.ended : st.status == 0) {
                        l.add(f);
                    }
                }
                if (a[0].endsWith("lastx")) {
                    Collections.reverse(l);
                }
                return matchList(l.subList(0, Math.min(10, l.size())), now);
            }
            case "stats_team_versusrecent":
                return matchList(meetings(team(Integer.parseInt(a[1])), team(Integer.parseInt(a[2])), now), now);
            case "stats_team_winpercentage":
                return groundStats(team(Integer.parseInt(a[1])), now);
            case "stats_player_facts":
                return playerFacts(Integer.parseInt(a[1]), now);
            case "country_nationalteams": {
                List<Object> l = new ArrayList<>();
                for (Team t : teams.values()) {
                    if (Boolean.TRUE.equals(t.d.get("national")) && a[1].equals(t.d.get("cc")) && String.valueOf(t.sport.id).equals(a[2])) {
                        l.add(teamJson(t));
                    }
                }
                return obj("teams", l);
            }
            case "search_query":
                return search(a.length > 1 ? a[1] : "");
            default:
                throw new NotFound("Unknown query " + a[0]);
        }
    }

    private Map<String, Object> catTree(Cat c) {
        List<Object> l = new ArrayList<>();
        Map<String, Object> u = new LinkedHashMap<>();
        for (Tour t : c.tours) {
            l.add(tourJson(t));
            u.put(String.valueOf(t.utid), uniqueJson(t));
        }
        Map<String, Object> cj = catJson(c);
        cj.put("tournaments", l);
        cj.put("uniquetournaments", u);
        return cj;
    }

    boolean onDay(Fixture f, int day, long now, ZoneId tz) {
        LocalDate date = Instant.ofEpochSecond(now).atZone(tz).toLocalDate().plusDays(day);
        return Instant.ofEpochSecond(f.kickoff).atZone(tz).toLocalDate().equals(date);
    }

    private List<Object> fullFeed(int day, long now, ZoneId tz) {
        Map<Sport, Map<Cat, Map<Tour, List<Object>>>> tree = new LinkedHashMap<>();
        for (Fixture f : fixtures.values()) {
            if (onDay(f, day, now, tz)) {
                tree.computeIfAbsent(f.tour.cat.sport, k -> new LinkedHashMap<>())
                        .computeIfAbsent(f.tour.cat, k -> new LinkedHashMap<>())
                        .computeIfAbsent(f.tour, k -> new ArrayList<>()).add(matchJson(f, now));
            }
        }
        List<Object> out = new ArrayList<>();
        tree.forEach((s, cm) -> {
            List<Object> cl = new ArrayList<>();
            cm.forEach((c, tm) -> {
                List<Object> tl = new ArrayList<>();
                tm.forEach((t, ml) -> {
                    Map<String, Object> tj = tourJson(t);
                    tj.put("matches", ml);
                    tl.add(tj);
                });
                Map<String, Object> cj = catJson(c);
                cj.put("tournaments", tl);
                cl.add(cj);
            });
            Map<String, Object> sj = sportJson(s);
            sj.put("realcategories", cl);
            out.add(sj);
        });
        return out;
    }

    private List<Object> recentEvents(long now) {
        List<Object> out = new ArrayList<>();
        for (Fixture f : fixtures.values()) {
            if (f.kickoff > now || now > sim(f).end + 600) {
                continue;
            }
            Map<String, Object> match = null;
            for (Inc i : state(f, now).seen) {
                if (i.uts > now - 600) {
                    match = match == null ? matchJson(f, now) : match;
                    Map<String, Object> e = eventJson(i, f);
                    e.put("match", match);
                    out.add(e);
                }
            }
        }
        return out;
    }

    private Map<String, Object> matchInfo(Fixture f, long now) {
        Team home = f.home;
        Random rnd = new Random(f.id);
        boolean tennis = f.tour.cat.sport.tennis();
        State st = state(f, now);
        List<Object> refs = list(d.get("referees"));
        Map<String, Object> m = obj("sport", sportJson(f.tour.cat.sport), "realcategory", catJson(f.tour.cat),
                "tournament", tourJson(f.tour), "match", matchJson(f, now));
        if (tennis) {
            m.put("stadium", obj("_id", f.tour.id, "name", "Centre Court", "city", f.tour.d.get("city"),
                    "country", map(map(d.get("countries")).get(f.tour.d.get("cc"))).get("name"), "capacity", "12000"));
            return m;
        }
        m.put("stadium", venue(home));
        m.put("referee", obj("_doc", "player", "_id", 900000 + f.id % refs.size(), "name", refs.get(f.id % refs.size()),
                "nationality", country((String) home.d.get("cc"))));
        m.put("manager", obj("home", managerJson(f.home), "away", managerJson(f.away)));
        m.put("jerseys", obj("home", obj("player", jersey(home, false), "GK", jersey(home, true)),
                "away", obj("player", jersey(f.away, false), "GK", jersey(f.away, true))));
        if (st.live || st.ended) {
            m.put("attendance", num(home.d.get("capacity"), 10000) * (70 + rnd.nextInt(30)) / 100);
        }
        return m;
    }

    private Map<String, Object> venue(Team t) {
        return obj("_doc", "venue", "_id", t.uid, "name", t.d.get("venue"), "city", t.d.get("city"),
                "country", map(map(d.get("countries")).get(t.d.get("cc"))).get("name"),
                "capacity", String.valueOf(t.d.get("capacity")), "googlecoords", "", "hometeams", java.util.Arrays.asList(teamJson(t)));
    }

    private Map<String, Object> jersey(Team t, boolean keeper) {
        List<Object> c = list(t.d.get("colors"));
        String base = keeper ? "2f2f2f" : (String) c.get(0);
        return obj("base", base, "sleeve", base, "number", keeper ? "ffffff" : c.get(1), "stripes", null, "real", true);
    }

    private Map<String, Object> squads(Fixture f) {
        if (f.tour.cat.sport.tennis()) {
            throw new NotFound("No lineups for match " + f.id);
        }
        Map<String, Object> pl = new LinkedHashMap<>();
        Map<String, Object> out = obj("players", pl);
        for (Team t : new Team[]{f.home, f.away}) {
            List<Object> start = new ArrayList<>();
            List<Object> subs = new ArrayList<>();
            for (Player p : t.squad) {
                pl.put(String.valueOf(p.id), playerJson(p));
                (p.starter ? start : subs).add(obj("playerid", String.valueOf(p.id), "shirtnumber", p.shirt, "pos", p.pos));
            }
            out.put(t == f.home ? "home" : "away", obj("startinglineup", obj("formation", t.sport.d.get("formation"), "players", start),
                    "substitutes", subs, "manager", managerJson(t)));
        }
        return out;
    }

    private Map<String, Object> matchList(List<Fixture> l, long now) {
        List<Object> ms = new ArrayList<>();
        Map<String, Object> ts = new LinkedHashMap<>();
        for (Fixture f : l) {
            ms.add(matchJson(f, now));
            ts.put(String.valueOf(f.tour.id), tourJson(f.tour));
        }
        return obj("matches", ms, "tournaments", ts);
    }

    private Map<String, Object> odds(List<Fixture> l, long now) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Fixture f : l) {
            if (state(f, now).ended) {
                continue;
            }
            double h = Math.pow(f.home.rating, 3) * 1.15;
            double a = Math.pow(f.away.rating, 3);
            boolean twoWay = f.tour.cat.sport.tennis();
            double draw = twoWay ? 0 : 0.26;
            double ph = (1 - draw) * h / (h + a);
            double pa = 1 - draw - ph;
            Map<String, Object> outcomes = new LinkedHashMap<>();
            outcomes.put("1", outcome(1, "1", ph));
            if (!twoWay) {
                outcomes.put("2", outcome(2, "X", draw));
            }
            outcomes.put("3", outcome(3, "2", pa));
            int type = twoWay ? 1 : 2;
            out.put(String.valueOf(f.id), obj(String.valueOf(type), obj("_doc", "odds", "bookmakerid", 1, "bookmakerbetid", f.id,
                    "livebet", false, "oddstypeid", type, "oddstype", twoWay ? "2way" : "3way", "oddstypeshort", twoWay ? "12" : "1X2",
                    "extra", "", "outcomes", outcomes)));
        }
        return out;
    }

    private static Map<String, Object> outcome(int id, String name, double p) {
        return obj("id", id, "name", name, "odds", Math.round(93.0 / p) / 100.0, "tbid", String.valueOf(id));
    }

    private Map<String, Object> teamStats(int seasonId, long now) {
        Tour t = bySeason(seasonId);
        Map<String, Object> uts = new LinkedHashMap<>();
        for (Team team : t.teams) {
            int matches = 0;
            int[] v = new int[4];
            for (Fixture f : t.fixtures) {
                State st = state(f, now);
                if (f.season != seasonId || !st.ended || f.home != team && f.away != team) {
                    continue;
                }
                int sd = side(f, team);
                matches++;
                v[0] += sd == 0 ? st.h : st.a;
                v[1] += sd == 0 ? st.a : st.h;
                for (Inc i : st.seen) {
                    if (i.side == sd && (i.type == 40 || i.type == 50)) {
                        v[i.type == 40 ? 2 : 3]++;
                    }
                }
            }
            Map<String, Object> s = obj("uniqueteam", teamJson(team));
            String[] keys = {"goals_scored", "conceded", "yellow_cards", "red_cards"};
            for (int k = 0; k < keys.length; k++) {
                s.put(keys[k], obj("total", v[k], "matches", matches, "average", matches == 0 ? 0.0 : Math.round(100.0 * v[k] / matches) / 100.0));
            }
            uts.put(String.valueOf(team.uid), s);
        }
        return obj("season", seasonJson(t, seasonId), "stats", obj("uniqueteams", uts));
    }

    private Map<String, Object> cupTree(int cupId, long now) {
        Tour t = null;
        for (Tour x : tours.values()) {
            if (x.cup && num(x.d.get("cupId"), 0) == cupId) {
                t = x;
            }
        }
        if (t == null) {
            throw new NotFound("Cup " + cupId + " not found");
        }
        Map<String, Object> ts = new LinkedHashMap<>();
        t.teams.forEach(x -> ts.put(String.valueOf(x.uid), teamJson(x)));
        Map<String, Object> rounds = new LinkedHashMap<>();
        for (Object ro : list(t.d.get("rounds"))) {
            Map<String, Object> rd = map(ro);
            List<Object> blocks = new ArrayList<>();
            for (Fixture f : t.fixtures) {
                if (f.round == num(rd.get("id"), 0)) {
                    State st = state(f, now);
                    int w = st.ended ? winner(st.sim) : -1;
                    blocks.add(obj("_doc", "cupblock", "type", 1, "id", f.id, "teamid1", f.home.uid, "teamid2", f.away.uid,
                            "winner", w == 0 ? (Object) f.home.uid : w == 1 ? (Object) f.away.uid : null,
                            "matches", obj(String.valueOf(f.id), matchJson(f, now))));
                }
            }
            rounds.put(String.valueOf(rd.get("id")), obj("round", obj("_doc", "cupround", "_id", rd.get("id"),
                    "name", rd.get("name"), "shortname", rd.get("short")), "blocks", blocks));
        }
        return obj("cup", obj("_doc", "cup", "_id", cupId, "_sid", t.cat.sport.id, "name", t.d.get("name"),
                "active", true), "teams", ts, "rounds", rounds);
    }

    private Map<String, Object> teamInfo(Team t) {
        List<Object> tl = new ArrayList<>();
        t.tours.forEach(x -> tl.add(tourJson(x)));
        Map<String, Object> m = obj("team", teamJson(t), "tournaments", tl);
        if (t.sport.tennis()) {
            m.put("ranking", obj("ranking", t.d.get("rank"), "points", t.d.get("points")));
            m.put("plays", t.d.get("hand"));
            m.put("dateofbirth", t.d.get("born"));
            m.put("height", t.d.get("height"));
            m.put("weight", t.d.get("weight"));
            m.put("turnedpro", t.d.get("pro"));
            m.put("singlesrank", t.d.get("rank"));
            m.put("agestarted", 6);
            return m;
        }
        m.put("stadium", venue(t));
        m.put("manager", managerJson(t));
        List<Object> c = list(t.d.get("colors"));
        m.put("homejersey", obj("base", c.get(0), "sleeve", c.get(0), "number", c.get(1), "real", true));
        m.put("awayjersey", obj("base", c.get(1), "sleeve", c.get(1), "number", c.get(0), "real", true));
        m.put("awayjersey2", obj("base", "2f2f2f", "sleeve", "2f2f2f", "number", c.get(1), "real", true));
        m.put("gkjersey", obj("base", "2f2f2f", "sleeve", "2f2f2f", "number", "ffffff", "real", true));
        return m;
    }

    private Map<String, Object> squad(Team t) {
        List<Object> pl = new ArrayList<>();
        Map<String, Object> roles = new LinkedHashMap<>();
        for (Player p : t.squad) {
            pl.add(playerJson(p));
            roles.put(String.valueOf(p.id), java.util.Arrays.asList(role(p)));
        }
        Map<String, Object> mgr = managerJson(t);
        pl.add(mgr);
        roles.put(String.valueOf(mgr.get("_id")), java.util.Arrays.asList(obj("_type", 3, "name", "Manager", "team", teamJson(t),
                "start", time(today.minusYears(2).atStartOfDay(zone).toEpochSecond()), "active", true)));
        return obj("team", teamJson(t), "players", pl, "roles", roles);
    }

    private Map<String, Object> role(Player p) {
        return obj("_type", 1, "name", "Player", "team", teamJson(p.team),
                "start", time(today.minusYears(1 + p.id % 4).atStartOfDay(zone).toEpochSecond()), "active", true, "shirt", p.shirt);
    }

    private Map<String, Object> groundStats(Team t, long now) {
        if (!t.sport.tennis()) {
            throw new NotFound("No ground statistics for team " + t.uid);
        }
        Map<String, Object> grounds = new LinkedHashMap<>();
        Random rnd = new Random(t.uid);
        for (int g = 1; g <= 4; g++) {
            int total = 10 + rnd.nextInt(30);
            int won = total * (t.rating - 10 + rnd.nextInt(15)) / 100;
            grounds.put(String.valueOf(g), obj("ground", ground(g), "total", total, "matcheswon", won,
                    "matcheswon_percent", Math.round(1000.0 * won / total) / 10.0, "matcheslost", total - won,
                    "matcheslost_percent", Math.round(1000.0 * (total - won) / total) / 10.0));
        }
        return obj("grounds", grounds);
    }

    private Map<String, Object> playerFacts(int id, long now) {
        Player p = players.get(id);
        if (p == null) {
            throw new NotFound("Player " + id + " not found");
        }
        Map<String, Object> seasons = new LinkedHashMap<>();
        Map<String, Object> perSeason = new LinkedHashMap<>();
        Map<String, Integer> total = new LinkedHashMap<>();
        for (Tour t : p.team.tours) {
            for (int s : new int[]{t.season, t.season - 1}) {
                if (t.cup && s != t.season) {
                    continue;
                }
                Map<String, Integer> st = playerStats(t, s, now).getOrDefault(p, new LinkedHashMap<>());
                seasons.put(String.valueOf(s), seasonJson(t, s));
                perSeason.put(String.valueOf(s), new LinkedHashMap<>(st));
                st.forEach((k, v) -> total.merge(k, v, Integer::sum));
            }
        }
        return obj("player", playerJson(p), "roles", java.util.Arrays.asList(role(p)),
                "teams", obj(String.valueOf(p.team.uid), teamJson(p.team)), "seasons", seasons,
                "stats", obj("total", total, "teams", obj(String.valueOf(p.team.uid), obj("seasons", perSeason))));
    }

    private Map<String, Object> search(String query) {
        String q = query.toLowerCase(Locale.ROOT);
        List<Object> results = new ArrayList<>();
        for (Tour t : tours.values()) {
            if (String.valueOf(t.d.get("name")).toLowerCase(Locale.ROOT).contains(q)) {
                results.add(obj("_doc", "uniquetournament", "_id", t.utid, "name", t.d.get("name"), "_sid", t.cat.sport.id));
            }
        }
        for (Team t : teams.values()) {
            if (t.name.toLowerCase(Locale.ROOT).contains(q)) {
                results.add(obj("_doc", "team", "_id", t.uid, "name", t.name, "_sid", t.sport.id));
            }
        }
        for (Player p : players.values()) {
            if (p.name.toLowerCase(Locale.ROOT).contains(q) && results.size() < 30) {
                results.add(obj("_doc", "player", "_id", p.id, "name", p.name, "_sid", p.team.sport.id));
            }
        }
        return obj("results", results);
    }

    /** Finished matches of a team, or of all teams for uid 0, newest first. */
    List<Fixture> results(int uid, long now) {
        List<Fixture> l = new ArrayList<>();
        for (Fixture f : fixtures.values()) {
            if ((uid == 0 || f.home.uid == uid || f.away.uid == uid) && state(f, now).ended && f.kickoff > now - 14 * 86400) {
                l.add(f);
            }
        }
        l.sort(Comparator.comparingLong((Fixture f) -> f.kickoff).reversed());
        return l;
    }

    /** Team ids of a match, home first, or null for an unknown match (used by the backend's virtual stadium). */
    public int[] matchTeams(int matchId) {
        Fixture f = fixtures.get(matchId);
        return f == null ? null : new int[]{f.home.uid, f.away.uid};
    }
}
