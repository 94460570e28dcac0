package proton.photo.video.tool.multiaccount.cloneapp.parallelspace.gcm;

import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.iid.InstanceIDListenerService;

/**
 * A service that extends from InstanceIDListenerService to receive
 * token-related events such as refresh or updating of the app's token.
 */
public class MyInstanceIDListenerService extends InstanceIDListenerService {
    private static final String TAG = "MyFirebaseIIDService";
    private SharedPreferences preference;

    @Override
    public void onTokenRefresh() {
        preference = getApplicationContext().getSharedPreferences("plnv", 0);

        boolean isToken = preference.getBoolean("isToken", false);
        // Registration starts only while the "isToken" flag in preferences "plnv" is unset. Once
        // it is set, refreshed tokens are not registered from here.
        if (!isToken) {
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }
    }
}
