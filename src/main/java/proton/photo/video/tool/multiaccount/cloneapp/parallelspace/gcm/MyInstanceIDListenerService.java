package proton.photo.video.tool.multiaccount.cloneapp.parallelspace.gcm;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

/**
 * A service that extends from InstanceIDListenerService to receive
 * token-related events such as refresh or updating of the app's token.
 */
public class MyInstanceIDListenerService extends InstanceIDListenerService {
    private static final String TAG = "MyFirebaseIIDService";

    @Override
    public void onTokenRefresh() {
        // A refresh makes the kept token stale, so registration starts even when "isToken" is
        // already set in preferences "plnv".
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }
}
