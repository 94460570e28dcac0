/*
 * Shows a list of AppList entries as rows with a name and an icon, and each row opens its stored
 * link when tapped. The constructor copies the given list, and onCreateViewHolder inflates one of
 * two row layouts chosen once by isExit. onBindViewHolder fills in the name and loads the image
 * through Glide. Each ViewHolder handles its own taps by looking up the row's current position in
 * appLists, and resetAppList swaps the rows in place and redraws them.
 */
package proton.photo.video.tool.multiaccount.cloneapp.parallelspace.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import proton.photo.video.tool.multiaccount.cloneapp.parallelspace.R;
import proton.photo.video.tool.multiaccount.cloneapp.parallelspace.model.AppList;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.ViewHolder> {

    ArrayList<AppList> appLists = new ArrayList<>();
    Context context;
    LayoutInflater layoutInflater;
    /**
     * Set only in the constructor, so every row of one adapter uses the same layout: true picks
     * app_list_item_exit and false picks app_list_item.
     */
    boolean isExit;
    View view;

    public AppListAdapter(Context context, ArrayList<AppList> appLists, boolean isExit) {
        this.context = context;
        // The caller's list is copied, so resetAppList never changes the list that was passed in.
        this.appLists = new ArrayList<>(appLists);
        layoutInflater = LayoutInflater.from(context);
        this.isExit = isExit;
    }

    @Override
    public AppListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                        int viewType) {

        if (isExit) {
            view = layoutInflater.inflate(R.layout.app_list_item_exit, parent, false);
        } else {
            view = layoutInflater.inflate(R.layout.app_list_item, parent, false);
        }

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AppListAdapter.ViewHolder holder,

                                 final int position) {
        holder.txtAppName.setText(appLists.get(position).getAppName());
        // Glide shows the launcher icon until the image at getAppImage arrives, then center-crops
        // it into ivApp.
        Glide.with(context).load(appLists.get(position).getAppImage()).centerCrop().placeholder(R.mipmap.ic_launcher)
                .into(holder.ivApp);


    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtAppName;
        ImageView ivApp;
        LinearLayout llAppItem;

        public ViewHolder(View itemView) {
            super(itemView);

            txtAppName = itemView.findViewById(R.id.txtName);
            ivApp = itemView.findViewById(R.id.ivApp);
            llAppItem = itemView.findViewById(R.id.llAppItem);

            // The listener is set once per holder and reads the position only at tap time, so a
            // recycled holder opens the link of the row it now shows rather than the row it was
            // created for.
            llAppItem.setOnClickListener(new View.OnClickListener()

            {
                @Override
                public void onClick(View v) {
                    try {
                        // getAppUrl is parsed as a URI and sent as ACTION_VIEW; when no installed
                        // activity can handle it, startActivity throws ActivityNotFoundException
                        // and a toast is shown instead.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appLists.get(getAdapterPosition()).getAppUrl())));
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });

        }

    }

    @Override
    public int getItemCount()

    {
        return appLists.size();
    }

    /**
     * Replaces the rows with a copy of the given list.
     */
    public void resetAppList(ArrayList<AppList> lstAppLists) {
        appLists.clear();
        appLists.addAll(lstAppLists);
        notifyDataSetChanged();
    }

}
