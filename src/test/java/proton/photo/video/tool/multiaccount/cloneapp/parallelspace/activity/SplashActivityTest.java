/*
 * Checks SplashActivity end to end under Robolectric: the installed-app list and its search, the
 * round trip from Back to the exit screen, the promo list fetched from a local server named by
 * securekeys.api_splash, and what tapping an app icon does to this app's launcher component.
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
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import proton.photo.video.tool.multiaccount.cloneapp.parallelspace.R;
import proton.photo.video.tool.multiaccount.cloneapp.parallelspace.Utils.Common;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** Starts the app as the launcher does. */
    private static SplashActivity launch() {
        // Built with the same intent the launcher would send.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(Common.APP_ID);
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    private static RecyclerView installedApps(Activity activity) {
        return activity.findViewById(R.id.rvApps);
    }

    @Test
    public void listsInstalledAppsAndBackThenYesClosesTheApp() {
        SplashActivity activity = launch();
        // By default Robolectric's package manager knows only this app's launcher entry, so row 0
        // shows the app's own label.
        assertEquals("Parallel Space", ((TextView) row(installedApps(activity), 0).findViewById(R.id.item_app_name)).getText().toString());

        ShadowActivity shadow = shadowOf(activity);
        activity.onBackPressed();
        // onBackPressed started ExitActivity for a result instead of finishing.
        Intent exit = shadow.getNextStartedActivityForResult().intent;
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
        // receiveResult calls onActivityResult with the request code that was used;
        // RESULT_CANCELED leaves the screen open, and RESULT_OK below finishes it.
        shadow.receiveResult(exit, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsTheSplashPromoListWhenOnline() throws Exception {
        String reply = "{\"privacy_link\":\"p\",\"ac_link\":\"a\",\"data\":["
                + "{\"application_name\":\"Splash One\",\"application_link\":\"market://one\",\"icon_link\":\"\"},"
                + "{\"application_name\":\"Splash Two\",\"application_link\":\"market://two\",\"icon_link\":\"\"}]}";
        // Served at the splash endpoint plus "/" and the package id.
        HttpServer server = serve(Map.of("/splash/" + Common.APP_ID, reply.getBytes()));
        System.setProperty("securekeys.api_splash", base(server) + "/splash");
        try {
            SplashActivity activity = launch();
            // Stands in for the system's connectivity report to the receiver registered in
            // onResume.
            activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            RecyclerView promos = activity.findViewById(R.id.rvSplashAppList);
            // The fetch ends on another thread, so this polls until the adapter holds both
            // entries.
            waitFor(() -> promos.getAdapter().getItemCount() == 2);
            assertEquals("Splash Two", Common.splashAppList.get(1).getAppName());
            assertEquals("Splash Two", ((TextView) row(promos, 1).findViewById(R.id.txtName)).getText().toString());
            // The raw reply is also saved under "splash_json".
            assertTrue(Common.getPrefString(activity, "splash_json").contains("Splash One"));
        } finally {
            server.stop(0);
            System.clearProperty("securekeys.api_splash");
        }
    }

    @Test
    public void tappingAnIconDisablesThatAppsLauncherActivity() {
        SplashActivity activity = launch();
        row(installedApps(activity), 0).findViewById(R.id.item_app_icon).performClick();
        row(installedApps(activity), 0).findViewById(R.id.item_app_icon).performClick();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, activity.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(activity, SplashActivity.class)));
    }

    @Test
    public void searchKeepsTheAppsWhoseNameContainsTheText() throws Exception {
        ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.NotesMain");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(notes);
        // Added before launch because init queries launcher activities only once, in onCreate;
        // that query matches this filter's MAIN action and LAUNCHER category.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(notes, filter);
        SplashActivity activity = launch();
        RecyclerView apps = installedApps(activity);
        assertEquals(2, apps.getAdapter().getItemCount());

        EditText search = activity.findViewById(R.id.etSearch);
        // The match ignores case: "NOTESm" is in "com.example.notes.NotesMain", which the activity
        // shows as its name since it has no label, but not in the app's own label, so 2 rows
        // become 1.
        search.setText("NOTESm");
        waitFor(() -> apps.getAdapter().getItemCount() == 1);
        assertEquals("com.example.notes.NotesMain", ((TextView) row(apps, 0).findViewById(R.id.item_app_name)).getText().toString());
        // Empty text brings both rows back.
        search.setText("");
        waitFor(() -> apps.getAdapter().getItemCount() == 2);
    }
}
