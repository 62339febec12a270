/*
 * Shows up to ten AppInfo rows in a RecyclerView and opens each app when a row or its download
 * button is tapped. addApp appends an entry, refreshes the list and hides the hosting
 * MainActivity's progress bar. Binding loads the icon with Glide, fills the text views and picks a
 * badge image. A tap launches the package if it is installed, or else opens its store page, first
 * through a market: URI and then through the web URL if no app handles that.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import apps.market.yung.funk.MainActivity;
import apps.market.yung.funk.R;

import java.util.ArrayList;

public class  CategoryListAdapter extends RecyclerView.Adapter {

    /**
     * Must be a MainActivity, because addApp casts it to reach the progress bar.
     */
    private Context mContext;
    ArrayList<AppInfo> mApps = new ArrayList<>();
    /**
     * Shared by every bind and click; each use reassigns it from mApps, so it holds whichever row
     * was touched last.
     */
    AppInfo mSelectedApp = new AppInfo();

    public CategoryListAdapter(Context  context) {
        this.mContext		=	context;
    }

    /**
     * Each call refreshes the whole list, not just the new row.
     */
    public void addApp(AppInfo app){
        mApps.add(app);
        notifyDataSetChanged();
        ((MainActivity) mContext).progressBar.setVisibility(View.GONE);
    }

    public  class AppViewHolder    extends RecyclerView.ViewHolder {
        Button   downloadButton;
        RelativeLayout layout;
        TextView title, size, rate;
        ImageView icon, badge;

        public  AppViewHolder(View   view) {
            super(view);
            layout              =  (RelativeLayout)view.findViewById(R.id.layout);
            icon                =  (ImageView)view.findViewById(R.id.img);
            badge                = (ImageView)view.findViewById(R.id.img0);
            title                =  (TextView)view.findViewById(R.id.title);
            size                =  (TextView)view.findViewById(R.id.size);
            rate               =   (TextView)view.findViewById(R.id.rate);
            downloadButton   =(Button) view.findViewById(R.id.download);
        }
    }

    // creates the view holder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup   parent, int    viewType) {
        return  inflateViewHolder(parent,  viewType);
    }

    // binds the view holder at the given position
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,  final int position) {

        bindAppViewHolder((AppViewHolder) holder,  position);

    }

    // item id is the position
    @Override
    public long getItemId(int position) {
        return position;
    }

    // item count, at most 10
    @Override
    public int getItemCount() {
        // With 14 apps added, only the first 10 are shown; the extra entries stay in mApps but are
        // never bound.
        if(mApps.size()<=10){
            return mApps.size();
        }
        return 10;
    }


    public AppViewHolder inflateViewHolder(ViewGroup  parent, int   viewType) {
        View      v  =  LayoutInflater.from(mContext).inflate(R.layout.category_list_item2, parent, false);
        return   new AppViewHolder(v);
    }

    public  void  bindAppViewHolder(final AppViewHolder    holder, final  int position) {

        // position is within 0..getItemCount()-1, so at most index 9 is read.
        mSelectedApp  =  mApps.get(position);

        // The icon loads asynchronously and is cached on disk; the broken-package drawable shows
        // until it arrives.
        Glide.with(mContext).load(mSelectedApp.getIconUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.icon_package_broken)
                .crossFade()
                .into(holder.icon);

        holder.title.setText(mSelectedApp.getTitle());
        holder.size.setText(mSelectedApp.getSize());
        holder.rate.setText(mSelectedApp.getRate());

        // Badge text matches case-insensitively, so "NEW" and "new" give the same image.
        if(mSelectedApp.getBadge().equalsIgnoreCase("new")){
            holder.badge.setImageResource(R.drawable.ic_hot_word_new);
        } else if(mSelectedApp.getBadge().equalsIgnoreCase("hot")){
            holder.badge.setImageResource(R.drawable.ic_hot_word_hot);
        } else if(mSelectedApp.getBadge().equalsIgnoreCase("free")){
            holder.badge.setImageResource(R.drawable.ic_hot_word_free);
        } else if(mSelectedApp.getBadge().equalsIgnoreCase("best")){
            holder.badge.setImageResource(R.drawable.icon_best);
        } else {
            // Rows are reused, so the badge must be cleared here or a badge from an earlier row
            // would stay visible.
            holder.badge.setImageDrawable(null);
        }

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The app is re-read by position because mSelectedApp may since have been
                // overwritten by binding other rows.
                mSelectedApp  =  mApps.get(position);
                if(isPackageInstalled(mSelectedApp.getPackageName())){

                    PackageManager packageManager = mContext.getPackageManager();
                    try {
                        Intent i = packageManager.getLaunchIntentForPackage(mSelectedApp.getPackageName());
                        // A package with no launcher activity is routed into the catch block, so
                        // the tap does nothing.
                        if (i == null) {
                            throw new PackageManager.NameNotFoundException();
                        }
                        i.addCategory(Intent.CATEGORY_LAUNCHER);
                        mContext.startActivity(i);
                    } catch (PackageManager.NameNotFoundException e) {

                    }
                }
                else{
                    // Opens the store listing for the package; the web URL below is the fallback
                    // when no app handles market: links.
                    String         url=      "market://details?id="  +  mSelectedApp.getPackageName();
                    try {
                        mContext.startActivity(new   Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        mContext.startActivity(new   Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="  +  mSelectedApp.getPackageName())));
                    }
                }
            }
        });

        // Does exactly what a tap on the row does.
        holder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectedApp  =  mApps.get(position);
                if(isPackageInstalled(mSelectedApp.getPackageName())){

                    PackageManager packageManager = mContext.getPackageManager();
                    try {
                        Intent i = packageManager.getLaunchIntentForPackage(mSelectedApp.getPackageName());
                        if (i == null) {
                            throw new PackageManager.NameNotFoundException();
                        }
                        i.addCategory(Intent.CATEGORY_LAUNCHER);
                        mContext.startActivity(i);
                    } catch (PackageManager.NameNotFoundException e) {

                    }
                }
                else{
                    String         url=      "market://details?id="  +  mSelectedApp.getPackageName();
                    try {
                        mContext.startActivity(new   Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        mContext.startActivity(new   Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="  +  mSelectedApp.getPackageName())));
                    }
                }
            }
        });


    }
    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which maps
     * to false.
     */
    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = mContext.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
