/*
 * Drives MatchesActivity through one offline and online cycle with helpers from MainScreen.
 * setConnected changes the active network that the ConnectivityManager shadow reports, broadcasts
 * CONNECTIVITY_ACTION and drains the main looper, so receivers have run before the next assertion.
 * The test checks the latest toast and the news panel's empty view and list, then waits with
 * idleUntil for the list to fill after reconnecting.
 */
package ag.sportradar.android.livescore.base;

import static ag.sportradar.android.livescore.matchlist.MainScreen.content;
import static ag.sportradar.android.livescore.matchlist.MainScreen.idleUntil;
import static ag.sportradar.android.livescore.matchlist.MainScreen.list;
import static ag.sportradar.android.livescore.matchlist.MainScreen.pickMenuEntry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.matchlist.MainScreen;
import ag.sportradar.android.livescore.matchlist.MatchesActivity;
import ag.sportradar.android.livescore.media.fragments.RssFragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * A connectivity change, broadcast as Android sends it, reaches the app through the SDK: a lost
 * connection shows the loading-error toast, and a panel opened offline asks for its data again
 * when the connection comes back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ConnectionStateTest {

    static {
        MainScreen.startServers();
    }

    @Test
    public void panelOpenedOfflineLoadsWhenTheConnectionComesBack() {
        MatchesActivity main = MainScreen.launch();
        assertNull(ShadowToast.getTextOfLatestToast());

        // The connection is dropped before the news panel opens, so the panel below starts with no
        // connection and the assertions expect its empty view shown with no items.
        setConnected(main, false);
        assertEquals(main.getString(R.string.loading_error), ShadowToast.getTextOfLatestToast());

        pickMenuEntry(main, main.getString(R.string.menu_news));
        assertTrue(content(main) instanceof RssFragment);
        View panel = content(main).getView();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.emptyViewContainer).getVisibility());
        // No data can mean two things: the list may not exist yet, or it may exist with an empty
        // adapter.
        assertTrue(list(panel) == null || list(panel).getAdapter().getItemCount() == 0);

        setConnected(main, true);
        // The reload after reconnecting doesn't finish at once, so the condition is polled; the
        // fragment's view is looked up afresh on each poll through content(main).
        assertTrue("news shown", idleUntil(() -> list(content(main).getView()) != null
                && list(content(main).getView()).getAdapter().getItemCount() > 0));
        assertEquals(View.GONE, content(main).getView().findViewById(R.id.emptyViewContainer).getVisibility());
    }

    /** Sets the connection as Android reports it and broadcasts the change. */
    public static void setConnected(Context context, boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how Android reports no connection; the connected case builds a
        // Wi-Fi NetworkInfo in CONNECTED state.
        shadowOf(manager).setActiveNetworkInfo(!connected ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcast receivers run on the main looper, so it is idled here to deliver the broadcast
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
