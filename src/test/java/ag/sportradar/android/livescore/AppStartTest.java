/*
 * Drives the real app from its launcher activity to the match list, acting only through the
 * screens. A polling loop advances the main looper one STEP_MS slice at a time and follows each
 * newly started activity by stopping the old one and setting up the next. It turns the welcome
 * pager once and stops when the match list shows a tournament with a match today. Afterwards it
 * compares the shown tournaments with the SDK's day-0 matches and taps the first tournament to
 * check that its teams appear. The screens counter numbers every saved PNG in order.
 */
package ag.sportradar.android.livescore;

import static ag.sportradar.android.livescore.matchlist.MainScreen.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ag.sportradar.android.livescore.matchlist.MatchesActivity;
import ag.sportradar.android.livescore.welcomescreen.WelcomeActivity;
import ag.sportradar.android.livescore.welcomescreen.WelcomeStep;
import ag.sportradar.sdk.SRMatchList;
import ag.sportradar.sdk.StandIns;
import ag.sportradar.sdk.android.SRSDK;
import ag.sportradar.sdk.models.SRMatchBase;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * The app's start, with Robolectric as the host: starts the stand-in servers, launches the
 * manifest's launcher activity in the real Application, runs the main looper while the app moves on
 * by itself, follows every activity it starts, and for each screen prints its texts and saves it as
 * {@code target/screens/NN-Activity.png}. A new user turns the welcome pages and ends on the main
 * screen with today's matches.
 */
@RunWith(AppStartTest.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStartTest {

    /**
     * Counted in looper steps, not wall time: each pass adds STEP_MS, so 60000 / 50 allows at most
     * 1200 passes.
     */
    private static final long TIMEOUT_MS = 60000;
    private static final long STEP_MS = 50;
    private static final int WIDTH = 1080;
    private static final int HEIGHT = 1920;

    /** Starts the stand-in servers before the sandbox creates the Application, which reads their settings. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
            // StandIns is looked up through the sandbox so servers runs on the class copy the app
            // will use. It is called before super.beforeTest, which prepares the Application that
            // reads their settings.
            sandbox.bootstrappedClass(StandIns.class).getMethod("servers").invoke(null);
            super.beforeTest(sandbox, method, bootstrappedMethod);
        }
    }

    /**
     * Save counter; save increments it before use, so file names start at 01.
     */
    private int screens;

    @Test
    public void newUserReachesTodaysMatches() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Confirms the sandbox created the manifest's application class and not a default
        // Application.
        assertEquals(LivescoreApp.class, app.getClass());

        // Finds the launcher activity from the manifest, as a home screen would, instead of naming
        // an activity class.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        // Exactly one launcher is required, so the first entry is the one to start.
        assertEquals("launcher activities", 1, launchers.size());
        launch.setClassName(app, launchers.get(0).activityInfo.name);

        ActivityController<? extends Activity> current = start(launch);
        List<SRMatchBase> today = null;
        boolean welcomed = false;
        for (long waited = 0; waited < TIMEOUT_MS; waited += STEP_MS) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
            // Robolectric only records the activities the app starts; the test has to build and
            // start each one itself.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                // The outgoing screen is saved before it pauses, while it still shows its last
                // state.
                save(current.get());
                current.pause().stop();
                // The old activity is destroyed only when it finished itself or the new intent
                // clears the task; otherwise it stays stopped, as it would on the back stack.
                if (current.get().isFinishing() || (next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                    current.destroy();
                }
                current = start(next);
                // Skips the checks for this pass so the new screen gets a looper step before it is
                // examined.
                continue;
            }
            // a display draws frames, which runs the views' animations
            draw(current.get());
            // welcomed makes sure the pages are turned only once, even if WelcomeActivity stays
            // current for more passes.
            if (current.get() instanceof WelcomeActivity && !welcomed) {
                welcomed = true;
                turnWelcomePages(current.get());
                // The finish button's click may start the next activity, which the next pass picks
                // up.
                continue;
            }
            if (current.get() instanceof MatchesActivity) {
                // Today's matches are fetched once, when the match list is first reached, and
                // todaysMatches asserts there that the SDK has started.
                if (today == null) {
                    today = todaysMatches();
                }
                // Leaves the loop as soon as any of today's tournaments shows. If none ever does,
                // the loop ends at TIMEOUT_MS and the assertions below report it.
                if (!shownTournaments(texts(current.get()), today).isEmpty()) {
                    break;
                }
            }
            // A real sleep lets work on other threads move on in wall time while the looper's
            // clock is stepped.
            Thread.sleep(STEP_MS);
        }
        // After the loop, current is whatever screen was reached, even when the loop timed out.
        Activity main = current.get();
        // Saves the final screen and keeps its texts for the checks below.
        List<String> texts = save(main);

        assertTrue("welcome pages shown", welcomed);
        assertTrue("main screen reached, not " + main, main instanceof MatchesActivity);
        // every tournament with today's matches of the sport shown is listed; the first opens to them
        String sport = ((TextView) main.findViewById(R.id.toolbar_sport_title)).getText().toString();
        // Keeps only the matches whose sport name equals the toolbar title; with the title Tennis,
        // for example, today's matches of other sports are left out.
        List<SRMatchBase> sportToday = new ArrayList<>();
        for (SRMatchBase match : today) {
            if (sport.equals(match.getSport().getName())) {
                sportToday.add(match);
            }
        }
        // Prevents the test from passing on nothing when the data has no match of the shown sport.
        assertTrue("today's " + sport + " matches in the data", !sportToday.isEmpty());
        // Built from the final texts in display order, so tournaments.get(0) is the topmost one
        // shown.
        List<String> tournaments = shownTournaments(texts, sportToday);
        for (SRMatchBase match : sportToday) {
            // Every tournament with a match of this sport today must appear, not just one.
            assertTrue(match.getTournament().getName() + " on " + texts, tournaments.contains(match.getTournament().getName()));
        }

        // Cannot be empty: sportToday is non-empty and each of its tournaments was asserted to be
        // listed.
        String first = tournaments.get(0);
        // Taps the row that holds the first tournament's name.
        click(find(main.getWindow().getDecorView(), first));
        // One step lets the click take effect before the screen is read again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
        texts = save(main);
        for (SRMatchBase match : sportToday) {
            // Both team names are checked only for matches of the opened tournament.
            if (first.equals(match.getTournament().getName())) {
                assertTrue(match.getTeam1().getName() + " on " + texts, texts.contains(match.getTeam1().getName()));
                assertTrue(match.getTeam2().getName() + " on " + texts, texts.contains(match.getTeam2().getName()));
            }
        }
    }

    /** Shows each welcome page as a swipe does, saves it, and taps the last page's button. */
    private void turnWelcomePages(Activity welcome) throws IOException {
        // The expected pages come from the app's own step list, so both the page count and the
        // titles are checked against it.
        List<WelcomeStep> steps = ((LivescoreApp) welcome.getApplication()).getWelcomeSteps();
        ViewPager pager = welcome.findViewById(R.id.viewpager);
        assertEquals("welcome pages", steps.size(), pager.getAdapter().getCount());
        for (int i = 0; i < steps.size(); i++) {
            // false jumps without smooth scrolling, so the page is current at once; the looper
            // step that follows lets it render.
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
            List<String> texts = save(welcome);
            assertTrue(steps.get(i).getTitle() + " on " + texts, texts.contains(steps.get(i).getTitle()));
        }
        // The finish control is found by the last step's button text, and performClick must report
        // that the click was handled.
        TextView finish = find(welcome.getWindow().getDecorView(), steps.get(steps.size() - 1).getButtonText());
        assertTrue("button on the last welcome page", finish != null && finish.performClick());
    }

    private static ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException {
        // The intent must name a component; the class is loaded by that name and checked to be an
        // Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup creates, starts and resumes the activity, so each screen is fully started before
        // the loop continues.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Today's matches in the stand-in data, read through the SDK the app has started. */
    private static List<SRMatchBase> todaysMatches() {
        assertTrue("SDK started", SRSDK.isInitialized());
        // Day 0 is today. StandIns.await blocks on the call, and then the response's matches field
        // is read.
        return StandIns.await(SRMatchList.getForDay(0)).matches;
    }

    /** The names of the matches' tournaments among the texts, in the order shown. */
    private static List<String> shownTournaments(List<String> texts, List<SRMatchBase> matches) {
        // Names may repeat across matches; the second loop drops the repeats.
        List<String> names = new ArrayList<>();
        for (SRMatchBase match : matches) {
            names.add(match.getTournament().getName());
        }
        List<String> shown = new ArrayList<>();
        // Loops over the texts, not the names, so the order follows the screen; texts [Cup B, x,
        // Cup A, Cup B] give [Cup B, Cup A].
        for (String text : texts) {
            if (names.contains(text) && !shown.contains(text)) {
                shown.add(text);
            }
        }
        return shown;
    }

    /** Taps the list row that holds the view. */
    private static void click(View view) {
        // The view must sit inside a RecyclerView: the loop climbs to the RecyclerView's direct
        // child, which is the row that receives the click.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        assertTrue("row clicked", view.performClick());
    }

    private static View layOut(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Lays out at a fixed 1080 by 1920 instead of the display metrics, so every screenshot has
        // the same size.
        decor.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, WIDTH, HEIGHT);
        return decor;
    }

    private static Bitmap draw(Activity activity) {
        View decor = layOut(activity);
        // A new bitmap on every call; the polling loop uses only the drawing and discards the
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The texts of the shown text views that lie on the screen, in layout order. */
    private static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        // Layout runs first so the visibility checks in collect use the fixed screen size.
        collect(layOut(activity), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Stops at a hidden view or one outside the screen area, skipping its children as well.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            // Texts are trimmed, and blank ones are skipped, so empty labels never enter the list.
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Prints the screen's texts and writes it as the next PNG under target/screens. */
    private List<String> save(Activity activity) throws IOException {
        Bitmap bitmap = draw(activity);
        File dir = new File("target/screens");
        dir.mkdirs();
        // ++screens numbers the files in save order; the third save, taken on WelcomeActivity,
        // writes 03-WelcomeActivity.png.
        File file = new File(dir, String.format("%02d-%s.png", ++screens, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Screen " + screens + ": " + activity.getClass().getSimpleName() + " (" + file + ")");
        // Texts are read after drawing, from a fresh layout at the same fixed size.
        List<String> texts = texts(activity);
        for (String text : texts) {
            // Line breaks print as " / ", so each text stays on one output line.
            System.out.println("   " + text.replace("\n", " / "));
        }
        return texts;
    }
}
