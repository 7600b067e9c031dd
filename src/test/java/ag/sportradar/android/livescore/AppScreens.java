/*
 * Test helper that brings the app up with the SDK started and the start data loaded, then drives
 * screens and waits for their texts. startApp must run before a screen opens. open builds an
 * activity through its full start. The await methods all pass to the private await, which
 * repeatedly lays out the window, reads texts through MainScreen.texts, and saves a PNG once the
 * texts show or the time runs out.
 */
package ag.sportradar.android.livescore;

import static ag.sportradar.android.livescore.matchlist.MainScreen.texts;
import static org.junit.Assert.assertTrue;

import ag.sportradar.android.livescore.base.config.SRLivescoreSettings;
import ag.sportradar.android.livescore.base.dataproviders.AppDataProvider;
import ag.sportradar.sdk.StandIns;
import ag.sportradar.sdk.android.SRSDK;
import ag.sportradar.sdk.responses.SROperationResponse;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper for the app's screens: starts the app against the stand-ins the way its intro screen
 * does, opens a screen with an intent, and waits until given texts show on it.
 */
public final class AppScreens {

    /** How long a screen may take to show its data. */
    public static final long TIMEOUT_MS = 30000;

    /**
     * No instances; every member is static.
     */
    private AppScreens() {
    }

    /**
     * Starts the SDK through the app, takes the app settings and loads the start data one request
     * after the other, as IntroActivity does.
     */
    public static LivescoreApp startApp() {
        // Called first so the servers exist before initSRSDK contacts them.
        StandIns.servers();
        LivescoreApp app = (LivescoreApp) RuntimeEnvironment.getApplication();
        // The Result receives the SDK's start callback; await blocks until it arrives, and the
        // success flag is then asserted.
        StandIns.Result<SROperationResponse> started = new StandIns.Result<>();
        app.initSRSDK(started, true);
        assertTrue("SDK started", started.await().isSuccessful());
        // Must follow the SDK start, because the settings are read from SRSDK's application
        // settings.
        SRLivescoreSettings.getInstance().setup(SRSDK.getInstance().getApplicationSettings());
        // Each request is awaited before the next one starts, so a failing request stops the start
        // at that request's assertion.
        for (AppDataProvider.AppRequestDataType request : app.getAppDataProvider().getRequests()) {
            // A one-slot array lets the lambda store the answer. null means no answer yet; TRUE or
            // FALSE is the outcome.
            final Boolean[] success = new Boolean[1];
            app.getAppDataProvider().loadAppData(request, (reqNum, ok) -> success[0] = ok);
            // Fails on a timeout and also on a FALSE answer, because both parts must hold; once
            // idleUntil returns true, success[0] is non-null and unboxes without error.
            assertTrue(request + " loaded", StandIns.idleUntil(() -> success[0] != null, TIMEOUT_MS) && success[0]);
        }
        return app;
    }

    /** Creates, starts and resumes the screen with the intent. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs the controller's create, start, post-create, resume and visible steps, so the
        // returned activity is already resumed.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Runs the main looper until every text shows on the screen, then saves the screen as
     * target/screens/NAME.png; fails with what the screen shows when the texts don't come.
     */
    public static void awaitTexts(Activity activity, String name, String... expected) {
        // The whole decor view is both laid out and searched for the texts.
        await(() -> activity.getWindow().getDecorView(), null, name, expected);
    }

    /** Selects the pager's page once it has one and waits as {@link #awaitTexts} until the texts show on that page. */
    public static void awaitPage(Activity activity, ViewPager pager, int position, String name, String... expected) {
        // The decor view is laid out, but only the selected page's view is searched, so texts on
        // other pages do not count.
        await(() -> activity.getWindow().getDecorView(), () -> page(pager, position), name, expected);
    }

    private static View page(ViewPager pager, int position) {
        PagerAdapter adapter = pager.getAdapter();
        // Returns null while the adapter is missing or has too few pages; for example, with 2
        // pages, position 2 gives null.
        if (adapter == null || adapter.getCount() <= position) {
            return null;
        }
        // false selects the page without smooth scrolling, so no scroll animation has to run.
        pager.setCurrentItem(position, false);
        // startUpdate and finishUpdate bracket instantiateItem as the PagerAdapter contract
        // requires, so a fragment adapter commits its pending page transaction.
        adapter.startUpdate(pager);
        Fragment page = (Fragment) adapter.instantiateItem(pager, position);
        adapter.finishUpdate(pager);
        // The fragment's view may still be null if the fragment has not created it yet.
        return page.getView();
    }

    /** Waits as {@link #awaitTexts} until the texts show on the dialog fragment's window. */
    public static void awaitDialog(FragmentActivity activity, String tag, String name, String... expected) {
        await(() -> {
            // The dialog is looked up by tag on every poll, so one shown later is found as soon as
            // it exists.
            DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
            // Null while the fragment or its Dialog is missing; layOut then returns false and the
            // poll keeps waiting.
            return dialog == null || dialog.getDialog() == null ? null : dialog.getDialog().getWindow().getDecorView();
        }, null, name, expected);
    }

    /** Lays out the window's root at the screen size and waits until its part (the root when null) shows the texts. */
    private static void await(Supplier<View> root, Supplier<View> part, String name, String... expected) {
        // Texts are read from part when one is given, otherwise from the whole root.
        Supplier<View> shown = part != null ? part : root;
        // Layout runs before each text read so that new or changed views get bounds. && skips the
        // text check while the root is null.
        boolean ok = StandIns.idleUntil(() -> layOut(root.get()) && texts(shown.get()).containsAll(Arrays.asList(expected)),
                TIMEOUT_MS);
        // The screen is saved whether or not the texts arrived, so a failure leaves a picture of
        // what was shown; nothing is saved only when no window exists.
        if (root.get() != null) {
            save(root.get(), name);
        }
        // The message lists the expected texts and what the view shows now, read once more after
        // the wait.
        assertTrue("Expected " + Arrays.toString(expected) + " on " + name + ", it shows " + texts(shown.get()), ok);
    }

    private static boolean layOut(View root) {
        if (root != null) {
            // Measures the root to exactly the display's width and height in pixels.
            DisplayMetrics screen = root.getResources().getDisplayMetrics();
            root.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, screen.widthPixels, screen.heightPixels);
        }
        // A missing root gives false, which counts as not shown yet.
        return root != null;
    }

    private static void save(View root, String name) {
        // The bitmap takes its width and height from the root's last layout.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens when needed. The result of mkdirs is not checked, so a failure
        // surfaces when the file is opened.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // Turns the checked exception into an unchecked one, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
