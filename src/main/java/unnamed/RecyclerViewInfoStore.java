/*
 * Records, for each ViewHolder during a layout pass, bit flags plus the ItemHolderInfo captured
 * before and after layout, then hands each holder to a ProcessCallback chosen by its flag
 * combination. Records are created lazily by the add methods, consumed by popInfo or process, and
 * returned to a static pool shared by every instance. Holders for changed items are also kept by
 * long key in a separate map that only clear and removeViewHolder prune.
 */
package unnamed;

import android.support.v4.util.ArrayMap;
import android.support.v4.util.LongSparseArray;
import android.support.v4.util.Pools;
import android.support.v7.widget.RecyclerView;

public class RecyclerViewInfoStore {
    /**
     * Bit values 1, 2, 4 and 8 combine freely in InfoRecord.flags.
     */
    static final int FLAG_DISAPPEARED = 1;
    static final int FLAG_APPEARED_IN_PRE_LAYOUT = 2;
    static final int FLAG_PRE = 4;
    static final int FLAG_POST = 8;

    final ArrayMap<RecyclerView.ViewHolder, InfoRecord> mLayoutHolderMap = new ArrayMap<>();
    /**
     * Separate from the record map: only addToOldChangeHolders, getFromOldChangeHolders, clear and
     * removeViewHolder touch it.
     */
    final LongSparseArray<RecyclerView.ViewHolder> mOldChangedHolders = new LongSparseArray<>();

    public void clear() {
        mLayoutHolderMap.clear();
        mOldChangedHolders.clear();
    }

    /**
     * Creates the record on first use; later calls overwrite preInfo and keep any other flags.
     */
    public void addToPreLayout(RecyclerView.ViewHolder holder, RecyclerView.ItemAnimator.ItemHolderInfo info) {
        InfoRecord record = mLayoutHolderMap.get(holder);
        if (record == null) {
            record = InfoRecord.obtain();
            mLayoutHolderMap.put(holder, record);
        }
        record.preInfo = info;
        record.flags |= FLAG_PRE;
    }

    public boolean isDisappearing(RecyclerView.ViewHolder holder) {
        final InfoRecord record = mLayoutHolderMap.get(holder);
        return (record != null && (record.flags & FLAG_DISAPPEARED) != 0);
    }

    public RecyclerView.ItemAnimator.ItemHolderInfo popFromPreLayout(RecyclerView.ViewHolder holder) {
        return popInfo(holder, FLAG_PRE);
    }

    public RecyclerView.ItemAnimator.ItemHolderInfo popFromPostLayout(RecyclerView.ViewHolder holder) {
        return popInfo(holder, FLAG_POST);
    }

    /**
     * Clears only the requested flag. With flags PRE|POST (12), popping PRE leaves 8 and keeps the
     * record; popping POST then leaves 0, so the record is removed and recycled. DISAPPEARED or
     * APPEARED_IN_PRE_LAYOUT alone do not keep a record once PRE and POST are gone.
     */
    private RecyclerView.ItemAnimator.ItemHolderInfo popInfo(RecyclerView.ViewHolder holder, int flag) {
        final int index = mLayoutHolderMap.indexOfKey(holder);
        if (index < 0) {
            return null;
        }
        final InfoRecord record = mLayoutHolderMap.valueAt(index);
        if (record != null && (record.flags & flag) != 0) {
            record.flags &= ~flag;
            final RecyclerView.ItemAnimator.ItemHolderInfo info;
            if (flag == FLAG_PRE) {
                info = record.preInfo;
            } else if (flag == FLAG_POST) {
                info = record.postInfo;
            } else {
                // Only reached when flag is neither PRE nor POST and that bit is set in the
                // record.
                throw new IllegalArgumentException("Must provide flag PRE or POST");
            }
            // if not pre-post flag left, clear.
            if ((record.flags & (FLAG_PRE | FLAG_POST)) == 0) {
                mLayoutHolderMap.removeAt(index);
                InfoRecord.recycle(record);
            }
            return info;
        }
        return null;
    }

    public void addToOldChangeHolders(long key, RecyclerView.ViewHolder holder) {
        mOldChangedHolders.put(key, holder);
    }

    /**
     * Despite the similar name, this does not touch mOldChangedHolders; it marks the holder as
     * present in pre-layout and stores its preInfo.
     */
    public void addToOldChangedHolders(RecyclerView.ViewHolder holder, RecyclerView.ItemAnimator.ItemHolderInfo info) {
        InfoRecord record = mLayoutHolderMap.get(holder);
        if (record == null) {
            record = InfoRecord.obtain();
            mLayoutHolderMap.put(holder, record);
        }
        record.flags |= FLAG_APPEARED_IN_PRE_LAYOUT;
        record.preInfo = info;
    }

    public boolean isInPreLayout(RecyclerView.ViewHolder holder) {
        final InfoRecord record = mLayoutHolderMap.get(holder);
        return record != null && ((record.flags & FLAG_PRE) != 0);
    }

    public RecyclerView.ViewHolder getFromOldChangeHolders(long key) {
        return mOldChangedHolders.get(key);
    }

    public void addToPostLayout(RecyclerView.ViewHolder holder, RecyclerView.ItemAnimator.ItemHolderInfo info) {
        InfoRecord record = mLayoutHolderMap.get(holder);
        if (record == null) {
            record = InfoRecord.obtain();
            mLayoutHolderMap.put(holder, record);
        }
        record.postInfo = info;
        record.flags |= FLAG_POST;
    }

    public void addToDisappearedInLayout(RecyclerView.ViewHolder holder) {
        InfoRecord record = mLayoutHolderMap.get(holder);
        if (record == null) {
            record = InfoRecord.obtain();
            mLayoutHolderMap.put(holder, record);
        }
        record.flags |= FLAG_DISAPPEARED;
    }

    public void removeFromDisappearedInLayout(RecyclerView.ViewHolder holder) {
        final InfoRecord record = mLayoutHolderMap.get(holder);
        if (record == null) {
            return;
        }
        record.flags &= ~FLAG_DISAPPEARED;
    }

    /**
     * Empties the map: every record is removed, dispatched and recycled.
     */
    public void process(ProcessCallback callback) {
        // Runs backwards so removeAt does not shift the indices still to be visited.
        for (int index = mLayoutHolderMap.size() - 1; index >= 0; index --) {
            final RecyclerView.ViewHolder viewHolder = mLayoutHolderMap.keyAt(index);
            final InfoRecord record = mLayoutHolderMap.removeAt(index);
            // Checks run in order and the first match wins: a holder both disappeared and appeared
            // in pre-layout gets the no-info call even if it has preInfo.
            if ((record.flags & (FLAG_DISAPPEARED | FLAG_APPEARED_IN_PRE_LAYOUT)) ==
                    (FLAG_DISAPPEARED | FLAG_APPEARED_IN_PRE_LAYOUT)) {
                callback.processDisappearedWithoutInfo(viewHolder);
            } else if ((record.flags & FLAG_DISAPPEARED) != 0) {
                // Set as "disappeared"
                if (record.preInfo == null) {
                    // no pre-layout info, send a generic notification
                    callback.processDisappearedWithoutInfo(viewHolder);
                } else {
                    callback.processPreLayout(viewHolder, record.preInfo, record.postInfo);
                }
            } else if ((record.flags & (FLAG_APPEARED_IN_PRE_LAYOUT |
                    FLAG_PRE | FLAG_POST)) ==
                    (FLAG_APPEARED_IN_PRE_LAYOUT | FLAG_PRE | FLAG_POST)) {
                // Flags 14 (APPEARED|PRE|POST) land here, not in processPersistent, because this
                // check comes first.
                callback.processPostLayout(viewHolder, record.preInfo, record.postInfo);
            } else if ((record.flags & (FLAG_PRE | FLAG_POST)) == (FLAG_PRE | FLAG_POST)) {
                callback.processPersistent(viewHolder, record.preInfo, record.postInfo);
            } else if ((record.flags & FLAG_PRE) != 0) {
                callback.processPreLayout(viewHolder, record.preInfo, null);
            } else if ((record.flags & FLAG_POST) != 0) {
                // POST alone usually means preInfo was never set, so null is passed unless
                // addToOldChangedHolders supplied it.
                callback.processPostLayout(viewHolder, record.preInfo, record.postInfo);
            } else if ((record.flags & FLAG_APPEARED_IN_PRE_LAYOUT) != 0) {
                // Appeared in pre layout, do nothing.
            }
            // A record with only APPEARED_IN_PRE_LAYOUT reaches here with no callback and is
            // simply recycled.
            InfoRecord.recycle(record);
        }
    }

    /**
     * Removes only the first key mapped to this exact holder instance.
     */
    public void removeViewHolder(RecyclerView.ViewHolder holder) {
        for (int i = mOldChangedHolders.size() - 1; i >= 0; i--) {
            if (holder == mOldChangedHolders.valueAt(i)) {
                mOldChangedHolders.removeAt(i);
                break;
            }
        }
        final InfoRecord info = mLayoutHolderMap.remove(holder);
        if (info != null) {
            InfoRecord.recycle(info);
        }
    }

    /**
     * The pool is static, so this drops pooled records for every instance, not just this one.
     */
    public void onDetach() {
        InfoRecord.drainPool();
    }

    /**
     * Only the DISAPPEARED flag is cleared; pre and post info stay.
     */
    public void onViewDetached(RecyclerView.ViewHolder viewHolder) {
        removeFromDisappearedInLayout(viewHolder);
    }

    public interface ProcessCallback {
        void processDisappearedWithoutInfo(RecyclerView.ViewHolder viewHolder);

        void processPersistent(RecyclerView.ViewHolder viewHolder, RecyclerView.ItemAnimator.ItemHolderInfo preInfo, RecyclerView.ItemAnimator.ItemHolderInfo postInfo);

        void processPostLayout(RecyclerView.ViewHolder viewHolder, RecyclerView.ItemAnimator.ItemHolderInfo preInfo, RecyclerView.ItemAnimator.ItemHolderInfo postInfo);

        void processPreLayout(RecyclerView.ViewHolder viewHolder, RecyclerView.ItemAnimator.ItemHolderInfo preInfo, RecyclerView.ItemAnimator.ItemHolderInfo postInfo);
    }
    /**
     * Pooled holder of a ViewHolder's flags and its pre and post layout info; recycle resets all
     * three fields before pooling.
     */
    static class InfoRecord {
        int flags;
        RecyclerView.ItemAnimator.ItemHolderInfo preInfo;
        RecyclerView.ItemAnimator.ItemHolderInfo postInfo;
        /**
         * Holds at most 20 idle records; releasing more while it is full leaves the extra ones to
         * the garbage collector.
         */
        static Pools.Pool<InfoRecord> sPool = new Pools.SimplePool<>(20);
        private InfoRecord() {
        }

        /**
         * Reuses a pooled record when one is free, so callers get one with flags 0 and both infos
         * null.
         */
        static InfoRecord obtain() {
            InfoRecord record = sPool.acquire();
            return record == null ? new InfoRecord() : record;
        }

        static void recycle(InfoRecord record) {
            record.flags = 0;
            record.preInfo = null;
            record.postInfo = null;
            sPool.release(record);
        }

        static void drainPool() {
            while (sPool.acquire() != null) ;
        }

    }
}
