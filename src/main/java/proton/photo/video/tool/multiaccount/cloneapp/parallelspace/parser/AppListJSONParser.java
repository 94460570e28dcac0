/*
 * Fetches a list of promoted apps from a remote JSON endpoint and hands it to the caller.
 * SelectAllApps builds the URL from a SecureEnvironment base chosen by isExit plus Common.APP_ID,
 * then queues a GET on a shared Volley queue. On a response it stores the raw JSON in preferences,
 * sets Common's links and converts the "data" array through SetAppListPropertiesFromJSONArray. The
 * result, or null on any error, reaches the caller through OnAppListReceived together with the
 * same isExit flag, so one listener can tell the two requests apart.
 */
package proton.photo.video.tool.multiaccount.cloneapp.parallelspace.parser;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.u.securekeys.SecureEnvironment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import proton.photo.video.tool.multiaccount.cloneapp.parallelspace.Utils.Common;
import proton.photo.video.tool.multiaccount.cloneapp.parallelspace.model.AppList;

public class AppListJSONParser {
    private static RequestQueue queue;
    AppListListener objAppListListener;

    //Build an AppList from each JSONObject of the jsonArray
    public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray jsonArray) {
        // Each element must be an object with application_name, application_link and icon_link
        // strings. If any element lacks one, the whole call returns null rather than a partial
        // list, and an empty array gives an empty list.
        ArrayList<AppList> lstAppMasters = new ArrayList<AppList>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                AppList objAppList = new AppList();
                objAppList.setAppName(jsonArray.getJSONObject(i).getString("application_name"));
                objAppList.setAppUrl(jsonArray.getJSONObject(i).getString("application_link"));
                objAppList.setAppImage(jsonArray.getJSONObject(i).getString("icon_link"));
                lstAppMasters.add(objAppList);
            }
        } catch (Exception e) {
            return null;
        }
        return lstAppMasters;
    }

    /**
     * Precondition: context must implement AppListListener, because every outcome casts it to that
     * interface to deliver the result. The call returns at once; the listener runs later, when
     * Volley answers, or right away if setting up the request throws.
     */
    public void SelectAllApps(final Context context, final boolean isExit) {
        try {
            // One queue for the whole app, so its worker threads are made once.
            if (queue == null)
                queue = Volley.newRequestQueue(context.getApplicationContext());
            String url;
            if (isExit)
                url = SecureEnvironment.getString("api_exit") + "/" + Common.APP_ID;
            else
                url = SecureEnvironment.getString("api_splash") + "/" + Common.APP_ID;
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, new JSONObject(),
                    new Response.Listener<JSONObject>() {

                        // Takes the response from the JSON request
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            try {
                                Log.e("reponse v splash", jsonObject.toString());
                                if (jsonObject != null) {
                                    if (isExit) {

                                        // The raw response is saved under exit_json or splash_json
                                        // before any field is read, so it stays stored even if a
                                        // later lookup throws and the listener then gets null.
                                        Common.setPrefString(context, "exit_json", jsonObject.toString());

                                    } else {
                                        Common.setPrefString(context, "splash_json", jsonObject.toString());
                                    }
                                    // These are static fields of Common, so they hold the values
                                    // from whichever response arrived last, splash or exit.
                                    Common.privacyPolicy = jsonObject.getString("privacy_link");
                                    Common.accountLink = jsonObject.getString("ac_link");
                                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                                    if (jsonArray != null) {
                                        objAppListListener = (AppListListener) context;
                                        // The list passed on is null when
                                        // SetAppListPropertiesFromJSONArray fails on any element.
                                        objAppListListener.OnAppListReceived(SetAppListPropertiesFromJSONArray(jsonArray), isExit);
                                    }
                                } else {
                                    objAppListListener = (AppListListener) context;
                                    objAppListListener.OnAppListReceived(null, isExit);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                objAppListListener = (AppListListener) context;
                                objAppListListener.OnAppListReceived(null, isExit);

                            }

                        }
                    }, new Response.ErrorListener() {

                // Handles errors that occur due to Volley
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Network failures, timeouts and HTTP error statuses end here and are reported
                    // the same way as an unreadable response, as a null list.
                    Log.e("Error", "Error: " + volleyError.getMessage());
                    objAppListListener = (AppListListener) context;
                    objAppListListener.OnAppListReceived(null, isExit);
                }
            }
            );
            queue.add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
            objAppListListener = (AppListListener) context;
            objAppListListener.OnAppListReceived(null, isExit);
        }
    }

    public interface AppListListener {

        void OnAppListReceived(ArrayList<AppList> lstAppLists, boolean isExit);

    }

}
