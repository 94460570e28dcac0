/*
 * Turns each incoming GCM message into a custom notification whose tap opens the message's
 * play_link. onMessageReceived copies the bundle values into fields, downloads the icon through
 * getBitmap when one is given, and then calls sendNotification. sendNotification reads those same
 * fields, so they must be set before it runs. The static NOTIFICATION_ID cycles through 1 to 20,
 * so twenty successive messages get separate notifications before an id is reused.
 */
package proton.photo.video.tool.multiaccount.cloneapp.parallelspace.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.android.gms.gcm.GcmListenerService;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import proton.photo.video.tool.multiaccount.cloneapp.parallelspace.R;

public class MyGcmListenerService extends GcmListenerService {
    public static int NOTIFICATION_ID = 1;
    String app_name, message, notificationImage, title, play_link;
    Bitmap bitmap = null;

    /**
     * Opens an HTTP connection to src and decodes the response body as an image. Any exception,
     * such as a malformed URL or a network error, is caught and the method returns null;
     * BitmapFactory also returns null when the body is not a decodable image.
     */
    public static Bitmap getBitmap(String src) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void onMessageReceived(String from, Bundle data) {
        super.onMessageReceived(from, data);
        try {
            // Keys absent from the bundle give null, and sendNotification uses these values as
            // they are.
            play_link = data.getString("play_link");
            app_name = data.getString("app_name");
            title = data.getString("icon_title");
            notificationImage = data.getString("icon");
            message = data.getString("message");


            // bitmap is a field, so it is cleared first: a message without an icon shows the
            // launcher icon, not the image of an earlier message this instance handled.
            bitmap = null;
            if (notificationImage != null && !notificationImage.equals("")) {
                bitmap = getBitmap(notificationImage);
            }

            sendNotification();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendNotification() {

        try {
            //get custom notification layout and assign the parameters
            RemoteViews remoteViews = new RemoteViews(getPackageName(),
                    R.layout.notification_layout);

            // A null bitmap, from a message with no icon or from a failed download, falls back to
            // the launcher icon.
            if (bitmap != null) {
                remoteViews.setImageViewBitmap(R.id.imagenotileft, bitmap);
            } else {
                remoteViews.setImageViewResource(R.id.imagenotileft, R.mipmap.ic_launcher);
            }
            remoteViews.setTextViewText(R.id.title, app_name);
            remoteViews.setTextViewText(R.id.text, message);
            Intent gotoIntent = new Intent(android.content.Intent.ACTION_VIEW);
            gotoIntent.setData(Uri.parse(play_link));
            // NEW_TASK is required because a service has no activity task to start into;
            // SINGLE_TOP reuses the target activity if it is already on top.
            gotoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // Every notification uses request code 0, but intents with different play_link data are
            // separate PendingIntents, so FLAG_UPDATE_CURRENT only refreshes one with the same link.
            PendingIntent pIntent = PendingIntent.getActivity(this, 0, gotoIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Uri sound = RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // The vibration pattern below waits 100 ms, vibrates for 250 ms, pauses for 100 ms and
            // vibrates for 250 ms again.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(
                    this).setSmallIcon(R.drawable.notification_icon)
                    .setTicker(title).setAutoCancel(true)
                    .setSound(sound).setVibrate(new long[]{100, 250, 100, 250}).setContentIntent(pIntent)
                    .setContent(remoteViews);
            NotificationManager notificationmanager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            Log.e("random", " " + NOTIFICATION_ID);
            notificationmanager.notify(NOTIFICATION_ID, builder.build());

            // Trace: after notifying with id 19 the next id is 20, and after 20 it wraps to 1, so
            // the 21st notification replaces the first if that one is still shown. The counter is
            // static, so every instance in the process shares it.
            if (NOTIFICATION_ID != 20) {
                NOTIFICATION_ID = NOTIFICATION_ID + 1;
            } else if (NOTIFICATION_ID == 20) {
                NOTIFICATION_ID = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
