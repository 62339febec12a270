// Stand-in for the ads SDK's list adapter wrapper that puts native ad rows between a ListView's rows.
package unnamed;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.android.gms.ads.NativeExpressAdView;

// Ad k (from 0) sits at list index first + k * (interval + 1), i.e. after first + k * interval wrapped rows,
// for k < limit, and only where at least one wrapped row follows it (never after the last wrapped row).
public class AdRowAdapterWrapper extends BaseAdapter {
    private static final int VIEW_TYPE_CONTENT = 0;
    private static final int VIEW_TYPE_AD = 1;

    private final Context context;
    private BaseAdapter adapter;
    private int limit;
    private int interval;
    private int first;

    // the test device ids are not needed: the ads load locally
    public AdRowAdapterWrapper(Context context, String[] testDeviceIds) {
        this.context = context;
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    public void setRowsBetweenAds(int interval) {
        this.interval = interval;
    }

    public void setFirstAdIndex(int first) {
        this.first = first;
    }

    public void setLimitOfAds(int limit) {
        this.limit = limit;
    }

    private int adCount() {
        int rows = adapter.getCount();
        if (rows <= first) {
            return 0;
        }
        return Math.min(limit, (rows - first - 1) / interval + 1);
    }

    private boolean isAd(int position) {
        return position >= first && (position - first) % (interval + 1) == 0
                && (position - first) / (interval + 1) < adCount();
    }

    // the wrapped adapter's position of a content row
    private int wrappedPosition(int position) {
        if (position <= first) {
            return position;
        }
        return position - Math.min(adCount(), (position - first - 1) / (interval + 1) + 1);
    }

    @Override
    public int getCount() {
        return adapter.getCount() + adCount();
    }

    @Override
    public Object getItem(int position) {
        return isAd(position) ? null : adapter.getItem(wrappedPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return isAd(position) ? -1 : adapter.getItemId(wrappedPosition(position));
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isAd(position) ? VIEW_TYPE_AD : VIEW_TYPE_CONTENT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!isAd(position)) {
            return adapter.getView(wrappedPosition(position), convertView, parent);
        }
        if (convertView == null) {
            NativeExpressAdView adView = new NativeExpressAdView(context);
            adView.loadAd(new AdRequestData.Builder().build());
            convertView = adView;
        }
        return convertView;
    }
}
