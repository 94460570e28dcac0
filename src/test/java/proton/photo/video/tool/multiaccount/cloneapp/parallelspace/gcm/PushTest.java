/*
 * Drives the push path through the Play services stubs. A RECEIVE intent given to
 * MyGcmListenerService must post a notification whose custom layout holds the app name, the
 * message and an optional downloaded icon, with a tap intent for play_link and icon_title as the
 * ticker. The static NOTIFICATION_ID counts 1, 2 and so on, and wraps after 20. A token refresh
 * must start RegistrationIntentService every time.
 */
package proton.photo.video.tool.multiaccount.cloneapp.parallelspace.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static proton.photo.video.tool.multiaccount.cloneapp.parallelspace.TestSupport.base;
import static proton.photo.video.tool.multiaccount.cloneapp.parallelspace.TestSupport.serve;
import static proton.photo.video.tool.multiaccount.cloneapp.parallelspace.TestSupport.waitFor;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import proton.photo.video.tool.multiaccount.cloneapp.parallelspace.R;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The stub runs onMessageReceived on its own thread, so this waits until the notification with
     * the expected id is posted.
     */
    private static void deliver(ShadowNotificationManager notifications, int id, String icon, String appName) throws Exception {
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("from", "sender").putExtra("play_link", "market://details?id=" + appName)
                .putExtra("app_name", appName).putExtra("icon_title", "New app").putExtra("message", "Try it");
        // Leaving icon out covers a message with no icon address.
        if (icon != null) {
            message.putExtra("icon", icon);
        }
        Robolectric.buildService(MyGcmListenerService.class, message).create().startCommand(0, 1);
        waitFor(() -> notifications.getNotification(id) != null);
    }

    private static View shown(Notification notification) {
        Context context = RuntimeEnvironment.getApplication();
        // Inflates the notification's RemoteViews into a real view so its texts and image can be
        // read.
        return notification.contentView.apply(context, new FrameLayout(context));
    }

    @Test
    public void messagesPostNotificationsWithIdsFromOneToTwenty() throws Exception {
        // 7 by 5 pixels, so a width of 7 shows the image came from this server.
        BufferedImage image = new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        HttpServer server = serve(Map.of("/icon.png", png.toByteArray()));
        Application app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // The counter is static, so it is reset to make the first id 1.
        MyGcmListenerService.NOTIFICATION_ID = 1;
        try {
            deliver(notifications, 1, base(server) + "/icon.png", "Alpha");
            Notification first = notifications.getNotification(1);
            View view = shown(first);
            assertEquals("Alpha", ((TextView) view.findViewById(R.id.title)).getText().toString());
            assertEquals("Try it", ((TextView) view.findViewById(R.id.text)).getText().toString());
            assertEquals(7, ((BitmapDrawable) ((ImageView) view.findViewById(R.id.imagenotileft)).getDrawable()).getBitmap().getWidth());
            assertEquals("New app", first.tickerText.toString());
            // The saved intent behind the tap carries play_link as its data.
            Intent tap = shadowOf(first.contentIntent).getSavedIntent();
            assertEquals("market://details?id=Alpha", tap.getDataString());

            deliver(notifications, 2, null, "Beta");
            assertEquals("Beta", ((TextView) shown(notifications.getNotification(2)).findViewById(R.id.title)).getText().toString());

            MyGcmListenerService.NOTIFICATION_ID = 20;
            deliver(notifications, 20, null, "Omega");
            // Posting at 20 sets the counter back to 1, not 21.
            assertEquals(1, MyGcmListenerService.NOTIFICATION_ID);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void tokenRefreshStartsRegistrationEvenWhenATokenIsKept() {
        Application app = RuntimeEnvironment.getApplication();
        // The stub calls onTokenRefresh on every start.
        Robolectric.buildService(MyInstanceIDListenerService.class).create().startCommand(0, 1);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());

        // Called directly, so the work runs on the test thread instead of IntentService's worker.
        Robolectric.buildService(RegistrationIntentService.class, started).create().get().onHandleIntent(started);
        SharedPreferences preferences = app.getSharedPreferences("plnv", 0);
        assertTrue(preferences.getBoolean("isToken", false));
        // The stub InstanceID always makes a non-empty random token.
        assertFalse(preferences.getString("token", "").isEmpty());

        // A second refresh starts registration again even though "isToken" is now true.
        Robolectric.buildService(MyInstanceIDListenerService.class).create().startCommand(0, 2);
        assertEquals(RegistrationIntentService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
