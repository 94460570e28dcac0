/*
 * Ignores the content of the intent that starts it. Each run asks InstanceID for a token and
 * stores it in the same preferences file that Common reads.
 */
package proton.photo.video.tool.multiaccount.cloneapp.parallelspace.gcm;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.iid.InstanceID;

import proton.photo.video.tool.multiaccount.cloneapp.parallelspace.R;

/**
 * Gets a push token for the sender id and keeps it in preferences "plnv", setting "isToken" there.
 */
public class RegistrationIntentService extends IntentService {

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            String token = InstanceID.getInstance(this).getToken(getString(R.string.gcm_defaultSenderId), "GCM");
            getSharedPreferences("plnv", 0).edit().putString("token", token).putBoolean("isToken", true).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
