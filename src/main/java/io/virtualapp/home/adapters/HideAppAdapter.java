/*
 * Shows a list of PInfo entries as rows with a name and an icon, and lets the user narrow the rows
 * by typing part of an app name. Tapping a row's icon looks up that package's launch activity and
 * disables it through PackageManager without stopping the app. Filtering always starts from the
 * list given to the constructor and publishes a new list into mAppList, which binding and the item
 * count read from.
 */
package io.virtualapp.home.adapters;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import io.virtualapp.home.models.PInfo;
import io.virtualapp.widgets.LabelView;

import java.util.ArrayList;

import proton.photo.video.tool.multiaccount.cloneapp.parallelspace.R;

public class HideAppAdapter extends RecyclerView.Adapter<HideAppAdapter.ViewHolder> implements Filterable {

    public Integer isFav = 0;
    private Context mCtx;
    int color_row_default = 0xFF212020;
    int color_row_red = 0xFF3D3D3D;
    int color_row_green = 0xFF3D3D3D;
    /**
     * The list currently shown; positions in onBindViewHolder and getItemCount refer to it.
     */
    private ArrayList<PInfo> mAppList;
    /**
     * Source list for every filter pass; it is never reassigned after construction.
     */
    private ArrayList<PInfo> mOriginalList;
    /**
     * One filter instance is created per adapter, and getFilter hands out that same instance.
     */
    private ItemFilter mFilter = new ItemFilter();

    /**
     * Both fields start as the same list object. Only publishResults later points mAppList at a
     * different list.
     */
    public HideAppAdapter(Context context, ArrayList<PInfo> appList) {
        this.mAppList = appList;
        this.mOriginalList = appList;
        this.mCtx = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_clone_app, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // Rows bind from mAppList, so positions index whichever list the filter last published.
        viewHolder.nameView.setText(mAppList.get(position).appname);
        viewHolder.iconView.setImageDrawable(mAppList.get(position).icon);
        viewHolder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when the row was bound; notifyDataSetChanged after
                // filtering rebinds rows so the listener matches the list on screen.
                String packageName = mAppList.get(position).pname;
                PackageManager pm = mCtx.getPackageManager();
                // Returns null when the package has no launchable activity left, as after an
                // earlier tap disabled it; there is then nothing more to hide.
                Intent intent = pm.getLaunchIntentForPackage(packageName);
                if (intent == null) {
                    return;
                }
                // The component is the package name plus the class of its launch activity, so only
                // that entry point is disabled, not the whole package.
                ComponentName cn = new ComponentName(packageName, intent.getComponent().getClassName());

                // DONT_KILL_APP leaves any running process of the package alive while its launcher
                // entry is disabled.
                pm.setComponentEnabledSetting(cn,
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP);

                Log.e("TAG", mAppList.get(position).pname + "  NAME" + mAppList.get(position).appname);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mAppList.size();
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    /**
     * Holds the row's views so they are looked up once per created row rather than on every bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ImageView appCheckView;
        private LabelView labelView;
        private ImageView iconView;

        ViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.item_app_icon);
            nameView = itemView.findViewById(R.id.item_app_name);
            appCheckView = itemView.findViewById(R.id.item_app_checked);
            labelView = itemView.findViewById(R.id.item_app_clone_count);
        }
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // The constraint must not be null. Both sides are lowercased, so "cam" matches
            // "Camera"; an empty constraint matches every entry because any string contains "".
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            final ArrayList<PInfo> list = mOriginalList;
            int count = list.size();
            // The source size is an upper bound on the matches, so the list never has to grow.
            final ArrayList<PInfo> nlist = new ArrayList<>(count);
            for (PInfo info : list) {
                if (info.appname.toLowerCase().contains(filterString)) {
                    nlist.add(info);
                }
            }
            results.values = nlist;
            results.count = nlist.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread. It replaces mAppList but never mOriginalList, so every filter
            // pass starts again from the list given to the constructor.
            mAppList = (ArrayList<PInfo>) results.values;
            notifyDataSetChanged();
        }
    }
}
