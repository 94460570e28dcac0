/*
 * Keeps static state that lives for the whole process and is shared by the screens, plus two
 * helpers: a connectivity check and string reads and writes on one private preferences file, which
 * outlives the process.
 */
package proton.photo.video.tool.multiaccount.cloneapp.parallelspace.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

import proton.photo.video.tool.multiaccount.cloneapp.parallelspace.model.AppList;

/**
 * State shared by the screens: the promo lists and links from the server, the preferences file
 * "plnv" and the network check.
 */
public class Common {
    public static final String APP_ID = "proton.photo.video.tool.multiaccount.cloneapp.parallelspace";
    public static ArrayList<AppList> exitAppList = new ArrayList<>();
    public static ArrayList<AppList> splashAppList = new ArrayList<>();
    public static String accountLink;
    public static String privacyPolicy;

    /**
     * False when getActiveNetworkInfo returns null because there is no active network, or when a
     * network exists but is not connected.
     */
    public static boolean CheckNet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getPrefString(Context context, String key) {
        // A missing key reads as the empty string, never as null.
        return context.getSharedPreferences("plnv", 0).getString(key, "");
    }

    public static void setPrefString(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after this sees the new value.
        context.getSharedPreferences("plnv", 0).edit().putString(key, value).apply();
    }
}
