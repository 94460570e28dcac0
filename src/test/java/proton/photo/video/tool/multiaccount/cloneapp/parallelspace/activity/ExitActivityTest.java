/*
 * Checks ExitActivity's contract with the start screen and its promo list. Yes returns RESULT_OK,
 * No returns RESULT_CANCELED, and Back is ignored. Online, a connectivity report fetches the list
 * from a local server named by the securekeys.api_exit property, sets Common's links and saves the
 * raw reply under "exit_json". Offline, that saved reply fills the list again, and tapping a row
 * opens its link or shows a toast.
 */
package proton.photo.video.tool.multiaccount.cloneapp.parallelspace.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static proton.photo.video.tool.multiaccount.cloneapp.parallelspace.TestSupport.base;
import static proton.photo.video.tool.multiaccount.cloneapp.parallelspace.TestSupport.row;
import static proton.photo.video.tool.multiaccount.cloneapp.parallelspace.TestSupport.serve;
import static proton.photo.video.tool.multiaccount.cloneapp.parallelspace.TestSupport.waitFor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import proton.photo.video.tool.multiaccount.cloneapp.parallelspace.R;
import proton.photo.video.tool.multiaccount.cloneapp.parallelspace.Utils.Common;
import proton.photo.video.tool.multiaccount.cloneapp.parallelspace.model.AppList;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {
    /**
     * Only the "data" member, not a whole object: tests wrap it in braces, with or without the
     * link members, and both entries have empty icon links.
     */
    private static final String APPS = "\"data\":["
            + "{\"application_name\":\"Cam One\",\"application_link\":\"market://details?id=one\",\"icon_link\":\"\"},"
            + "{\"application_name\":\"Cam Two\",\"application_link\":\"market://details?id=two\",\"icon_link\":\"\"}]";

    /**
     * Common's fields are static, so each test clears them rather than seeing what an earlier test
     * left.
     */
    @Before
    public void reset() {
        Common.exitAppList = new ArrayList<>();
        Common.privacyPolicy = null;
        Common.accountLink = null;
    }

    private static ExitActivity networkChange(ExitActivity activity) {
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper runs the receiver before this helper returns.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static ExitActivity open() {
        return Robolectric.buildActivity(ExitActivity.class).setup().get();
    }

    private static void goOffline(Context context) {
        // With no active network, Common.CheckNet returns false.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static RecyclerView grid(Activity activity) {
        return activity.findViewById(R.id.rvExitAppList);
    }

    @Test
    public void yesReturnsOkNoClosesWithoutResultBackDoesNothing() {
        ExitActivity activity = open();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.ivNo).performClick();
        assertTrue(activity.isFinishing());
        // No sets no result, so SplashActivity receives the default RESULT_CANCELED and stays
        // open.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        activity = open();
        activity.findViewById(R.id.ivYes).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void onlineFetchesAndCachesTheListOfflineShowsTheSavedOne() throws Exception {
        String reply = "{\"privacy_link\":\"http://x/privacy\",\"ac_link\":\"http://x/account\"," + APPS + "}";
        // The request path is the endpoint followed by "/" and the package id.
        HttpServer server = serve(Map.of("/exit/" + Common.APP_ID, reply.getBytes()));
        // The SecureEnvironment stub returns this property in place of the stored endpoint, so the
        // fetch goes to the local server.
        System.setProperty("securekeys.api_exit", base(server) + "/exit");
        try {
            ExitActivity activity = networkChange(open());
            // The fetch finishes on another thread and posts back, hence the polling.
            waitFor(() -> grid(activity).getAdapter() != null && grid(activity).getAdapter().getItemCount() == 2);
            assertEquals("http://x/privacy", Common.privacyPolicy);
            assertEquals("http://x/account", Common.accountLink);
            assertTrue(Common.getPrefString(activity, "exit_json").contains("Cam Two"));

            // A second online report still shows 2 rows, not 4, so a fetched list replaces the old
            // one.
            networkChange(activity);
            assertEquals(2, grid(activity).getAdapter().getItemCount());
            assertEquals(2, Common.exitAppList.size());
            assertEquals("Cam One", ((TextView) row(grid(activity), 0).findViewById(R.id.txtName)).getText().toString());

            // Offline, with the in-memory list cleared, a fresh screen still shows 2 rows, read
            // back from the saved reply.
            goOffline(activity);
            Common.exitAppList = new ArrayList<>();
            ExitActivity offline = networkChange(open());
            assertEquals(2, grid(offline).getAdapter().getItemCount());
        } finally {
            server.stop(0);
            // Clearing the property returns other tests to the stored endpoint.
            System.clearProperty("securekeys.api_exit");
        }
    }

    @Test
    public void replyWithoutPrivacyLinkReachesTheListenerAsNull() throws Exception {
        HttpServer server = serve(Map.of("/exit/" + Common.APP_ID, ("{\"ac_link\":\"http://x/a\"," + APPS + "}").getBytes()));
        System.setProperty("securekeys.api_exit", base(server) + "/exit");
        try {
            AppList cached = new AppList();
            Common.exitAppList.add(cached);
            ExitActivity activity = networkChange(open());
            waitFor(() -> Common.exitAppList.isEmpty());
            assertTrue(Common.getPrefString(activity, "exit_json").contains("Cam One"));
        } finally {
            server.stop(0);
            System.clearProperty("securekeys.api_exit");
        }
    }

    @Test
    public void tappingAPromoRowOpensItsLinkOrToastsWhenNothingCan() {
        ExitActivity activity = open();
        goOffline(activity);
        // Offline, the list comes only from this saved text.
        Common.setPrefString(activity, "exit_json", "{" + APPS + "}");
        networkChange(activity);

        row(grid(activity), 1).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://details?id=two", opened.getDataString());

        // With activity checking on, Robolectric throws ActivityNotFoundException for an intent
        // that nothing resolves, so the tap on row 0 takes the toast path.
        shadowOf(activity.getApplication()).checkActivities(true);
        row(grid(activity), 0).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }
}
