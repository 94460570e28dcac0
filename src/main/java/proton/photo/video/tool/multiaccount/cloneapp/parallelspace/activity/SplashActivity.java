/*
 * Builds the start screen from two RecyclerViews. The first is filled once in onCreate with every
 * launcher activity the package manager reports and is filtered live by the search field. The
 * second holds promo apps that arrive through AppListJSONParser's callback. A
 * NetworkChangeReceiver exists only between onResume and onPause. setNetworkdetail starts a fetch
 * only when Common.CheckNet is true, and OnAppListReceived stores the result in
 * Common.splashAppList and hands it to the adapter. Back never finishes the screen directly; it
 * finishes only when ExitActivity returns RESULT_OK.
 */
package proton.photo.video.tool.multiaccount.cloneapp.parallelspace.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.ArrayList;

import io.virtualapp.home.adapters.HideAppAdapter;
import io.virtualapp.home.models.PInfo;
import proton.photo.video.tool.multiaccount.cloneapp.parallelspace.R;
import proton.photo.video.tool.multiaccount.cloneapp.parallelspace.Utils.Common;
import proton.photo.video.tool.multiaccount.cloneapp.parallelspace.adapter.AppListAdapter;
import proton.photo.video.tool.multiaccount.cloneapp.parallelspace.model.AppList;
import proton.photo.video.tool.multiaccount.cloneapp.parallelspace.parser.AppListJSONParser;
import proton.photo.video.tool.multiaccount.cloneapp.parallelspace.reciever.NetworkChangeReceiver;

/**
 * Start screen: the installed apps with a search field, and the splash promo list. Back opens the
 * exit screen, and its Yes closes the app.
 */
public class SplashActivity extends AppCompatActivity implements TextWatcher, AppListJSONParser.AppListListener {

    /**
     * Request code for ExitActivity; onActivityResult acts only on this code, so results of other
     * requests never close the screen.
     */
    private static final int REQUEST_EXIT = 1;

    private HideAppAdapter objHideAppAdapter;
    private AppListAdapter objAppListAdapter;
    private NetworkChangeReceiver mNetworkBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        init();
    }

    private void init() {
        PackageManager pm = getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ArrayList<PInfo> installedApps = new ArrayList<>();
        // One PInfo per launcher activity, this app's own entry included; an app with several
        // launcher activities appears once for each, all with the same package name.
        for (ResolveInfo resolveInfo : pm.queryIntentActivities(launcher, 0)) {
            PInfo info = new PInfo();
            info.appname = resolveInfo.loadLabel(pm).toString();
            info.pname = resolveInfo.activityInfo.packageName;
            info.icon = resolveInfo.loadIcon(pm);
            installedApps.add(info);
        }
        objHideAppAdapter = new HideAppAdapter(this, installedApps);
        RecyclerView rvApps = findViewById(R.id.rvApps);
        rvApps.setLayoutManager(new LinearLayoutManager(this));
        rvApps.setAdapter(objHideAppAdapter);

        // Starts empty; rows appear only once OnAppListReceived hands over a list.
        objAppListAdapter = new AppListAdapter(this, new ArrayList<AppList>(), false);
        RecyclerView rvSplashAppList = findViewById(R.id.rvSplashAppList);
        rvSplashAppList.setLayoutManager(new LinearLayoutManager(this));
        rvSplashAppList.setAdapter(objAppListAdapter);

        EditText etSearch = findViewById(R.id.etSearch);
        // Registered after both adapters exist, since onTextChanged uses objHideAppAdapter.
        etSearch.addTextChangedListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver on each resume, and onPause unregisters that same instance, so network
        // events reach this screen only while it is in the foreground.
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    public void setNetworkdetail() {
        // Offline this does nothing, and the promo list keeps whatever it last showed.
        if (Common.CheckNet(this)) {
            new AppListJSONParser().SelectAllApps(this, false);
        }
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> appMasters, boolean needExit) {
        // A null list becomes an empty one, so the adapter and other readers of
        // Common.splashAppList never get null.
        Common.splashAppList = appMasters != null ? appMasters : new ArrayList<AppList>();
        objAppListAdapter.resetAppList(Common.splashAppList);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back alone never closes this screen.
        startActivityForResult(new Intent(this, ExitActivity.class), REQUEST_EXIT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel, or any other result, leaves the screen open; only RESULT_OK, which Yes on the
        // exit screen returns, closes it.
        if (requestCode == REQUEST_EXIT && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Filter works on a worker thread and publishes on the main thread, so the list changes a
        // moment after the text does.
        objHideAppAdapter.getFilter().filter(s);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
