/*
 * Runs the real start-up path once. It builds SplashActivity from the package's launch intent,
 * fakes a connectivity report and gives background work about two seconds to post to the main
 * looper. It then prints every row's name from both lists. It asserts nothing, so an offline run
 * prints an empty promo list.
 */
package proton.photo.video.tool.multiaccount.cloneapp.parallelspace;

import static proton.photo.video.tool.multiaccount.cloneapp.parallelspace.TestSupport.row;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import proton.photo.video.tool.multiaccount.cloneapp.parallelspace.activity.SplashActivity;

/**
 * Starts the app under Robolectric as the launcher does and prints what the start screen shows.
 * Kept out of the test run; the README gives its command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup takes the activity through create, start and resume, so the network receiver is
        // registered before the broadcast below.
        SplashActivity screen = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // The system reports the network's state to a receiver as it registers.
        screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // 100 rounds of 20 ms come to about two seconds; unlike TestSupport.waitFor there is no
        // condition or assertion, so the output shows whatever has arrived by then.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        print("Installed apps", screen.findViewById(R.id.rvApps), R.id.item_app_name);
        print("Promoted apps", screen.findViewById(R.id.rvSplashAppList), R.id.txtName);
    }

    private static void print(String heading, RecyclerView list, int nameId) {
        System.out.println(heading + ":");
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // row forces a layout, so a view holder exists for each position before its name view
            // is read.
            System.out.println("  " + ((TextView) row(list, i).findViewById(nameId)).getText());
        }
    }
}
