/*
 * Shows an exit confirmation screen with a three-column grid of apps that it loads from the
 * network or from stored JSON. Each resume registers a connectivity receiver and each pause
 * unregisters it. When online, setNetworkdetail shows the list cached in Common.exitAppList at
 * once and requests a fresh one, which arrives in OnAppListReceived. When offline, it parses the
 * JSON saved under "exit_json". The Yes button finishes with RESULT_OK, and No finishes without
 * setting a result.
 */
package proton.photo.video.tool.multiaccount.cloneapp.parallelspace.activity;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import proton.photo.video.tool.multiaccount.cloneapp.parallelspace.R;
import proton.photo.video.tool.multiaccount.cloneapp.parallelspace.Utils.Common;
import proton.photo.video.tool.multiaccount.cloneapp.parallelspace.adapter.AppListAdapter;
import proton.photo.video.tool.multiaccount.cloneapp.parallelspace.model.AppList;
import proton.photo.video.tool.multiaccount.cloneapp.parallelspace.parser.AppListJSONParser;
import proton.photo.video.tool.multiaccount.cloneapp.parallelspace.reciever.NetworkChangeReceiver;

public class ExitActivity extends AppCompatActivity implements View.OnClickListener, AppListJSONParser.AppListListener {


    private AppListJSONParser objAppListJSONParser;

    private RecyclerView rvExitAppList;
    private ImageView ivYes;
    private ImageView ivNo;
    private AppListAdapter objAppListAdapter;
    private NetworkChangeReceiver mNetworkBroadcastReceiver;
    /**
     * Created in init but attached to the RecyclerView only when the adapter is first built.
     */
    private GridLayoutManager gridLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        init();

    }

    private void init() {
        objAppListJSONParser = new AppListJSONParser();

        rvExitAppList = findViewById(R.id.rvExitAppList);
        gridLayoutManager = new GridLayoutManager(this, 3);
        ivYes = findViewById(R.id.ivYes);
        ivYes.setOnClickListener(this);
        ivNo = findViewById(R.id.ivNo);
        ivNo.setOnClickListener(this);
    }

    /**
     * Empty, so Back does nothing and the screen closes only through the Yes or No buttons.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is made on each resume; onPause unregisters whichever instance the latest
        // onResume registered, so the two calls must stay paired.
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    public void setNetworkdetail() {
        if (Common.CheckNet(this)) {
            // Showing the cached list first keeps the grid filled while the new request is
            // pending.
            if (Common.exitAppList.size() > 0) {
                setRecyclerView(Common.exitAppList);
            }
            // Passing true makes OnAppListReceived store the result in Common.exitAppList and show
            // it.
            requestAppList(true);
        } else {
            showMoreApps();
        }
    }

    private void requestAppList(boolean needExit) {
        objAppListJSONParser.SelectAllApps(this, needExit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivYes:
                // The result is set before finish so the calling activity receives RESULT_OK; the
                // No branch sets nothing, so the caller sees RESULT_CANCELED.
                ExitActivity.this.setResult(RESULT_OK);
                this.finish();
                break;
            case R.id.ivNo:
                this.finish();
                break;
        }
    }

    private void setRecyclerView(ArrayList<AppList> lstAppLists) {
        rvExitAppList.setVisibility(View.VISIBLE);
        // The adapter and layout manager are set up once; later calls only swap the adapter's data
        // through resetAppList.
        if (objAppListAdapter == null) {
            objAppListAdapter = new AppListAdapter(this, lstAppLists, true);
            rvExitAppList.setLayoutManager(gridLayoutManager);
            rvExitAppList.setAdapter(objAppListAdapter);
        } else {
            objAppListAdapter.resetAppList(lstAppLists);
        }
    }

    private void showMoreApps() {
        String strResponse = Common.getPrefString(this, "exit_json");

        // A missing or empty stored response leaves the grid unchanged.
        if (!TextUtils.isEmpty(strResponse)) {
            try {
                JSONObject json = new JSONObject(strResponse);
                // optString returns "" rather than null for an absent key, so the isEmpty test is
                // what keeps an earlier Common.accountLink from being cleared.
                if (json.optString("ac_link") != null && !TextUtils.isEmpty(json.optString("ac_link"))) {
                    Common.accountLink = json.optString("ac_link");
                }
                if (json.optString("privacy_link") != null && !TextUtils.isEmpty(json.optString("privacy_link"))) {
                    Common.privacyPolicy = json.optString("privacy_link");
                }
                // Throws JSONException when "data" is absent; the catch below then skips the grid,
                // but any links set above stay set.
                JSONArray jArray = json.getJSONArray("data");
                if (jArray.length() != 0) {
                    ArrayList<AppList> appList = objAppListJSONParser.SetAppListPropertiesFromJSONArray(jArray);
                    setRecyclerView(appList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void OnAppListReceived(ArrayList<AppList> appMasters, boolean needExit) {
        // The flag picks which shared list receives the result: true for the exit list, false for
        // the splash list.
        if (needExit) {
            if (appMasters != null) {
                Common.exitAppList = appMasters;
                setRecyclerView(Common.exitAppList);
            } else {
                // A null result stores an empty list and leaves the grid showing whatever it had
                // before.
                Common.exitAppList = new ArrayList<>();
            }
        } else {
            if (appMasters != null) {
                Common.splashAppList = appMasters;
            } else {
                Common.splashAppList = new ArrayList<>();
            }
            // This branch shows the exit list too, even though it stored the splash list.
            setRecyclerView(Common.exitAppList);
        }
    }
}
