/*
 * Forwards a broadcast to the screen that created the receiver. When built with a SplashActivity
 * or an ExitActivity, onReceive calls that activity's setNetworkdetail and does not read the
 * intent's contents.
 */
package proton.photo.video.tool.multiaccount.cloneapp.parallelspace.reciever;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import proton.photo.video.tool.multiaccount.cloneapp.parallelspace.activity.ExitActivity;
import proton.photo.video.tool.multiaccount.cloneapp.parallelspace.activity.SplashActivity;

public class NetworkChangeReceiver extends WakefulBroadcastReceiver {
    Context context;

    public NetworkChangeReceiver(Context context) {
        this.context = context;
    }

    public NetworkChangeReceiver() {

    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // With the no-argument constructor the field stays null, neither instanceof test matches,
        // and the broadcast is ignored.
        if (this.context instanceof SplashActivity) {
            ((SplashActivity) this.context).setNetworkdetail();
        } else if (this.context instanceof ExitActivity) {
            ((ExitActivity) this.context).setNetworkdetail();
        }

    }

}
