/*
 * Tests for RecyclerViewInfoStore, which keeps per-holder records of pre-layout and post-layout
 * info and flags. It hands each holder to a ProcessCallback method chosen by what was recorded.
 * The first test covers recording, detaching and popping. The second covers how process classifies
 * each combination and that records are cleared for reuse.
 */
package unnamed;

import android.support.v7.widget.RecyclerView.ItemAnimator.ItemHolderInfo;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RecyclerViewInfoStoreTest {
    private final RecyclerViewInfoStore s = new RecyclerViewInfoStore();
    private final ItemHolderInfo pre = info("pre"), post = info("post");

    /**
     * toString gives the name, so callback output such as "persistent pre post" shows which info
     * went to which argument.
     */
    private static ItemHolderInfo info(String name) {
        return new ItemHolderInfo() {
            @Override
            public String toString() {
                return name;
            }
        };
    }

    /**
     * ViewHolder is abstract, so an empty anonymous subclass wraps a plain View.
     */
    private static ViewHolder holder() {
        return new ViewHolder(new View(RuntimeEnvironment.getApplication())) {
        };
    }

    @Test
    public void recordsPreAndPostLayoutPerHolder() {
        ViewHolder a = holder(), b = holder();
        s.addToPreLayout(a, pre);
        s.addToPostLayout(a, post);
        s.addToDisappearedInLayout(a);
        assertTrue(s.isInPreLayout(a) && s.isDisappearing(a));
        // Detaching is expected to clear only the disappeared flag; both infos stay.
        s.onViewDetached(a);
        assertFalse(s.isDisappearing(a));
        assertSame(pre, s.popFromPreLayout(a));
        // A pop removes the info, so a second pop gives null, as does a pop for the never-added
        // holder b.
        assertNull(s.popFromPreLayout(a));
        assertSame(post, s.popFromPostLayout(a));
        assertNull(s.popFromPostLayout(b));
        assertTrue(s.mLayoutHolderMap.isEmpty());
    }

    @Test
    public void processReportsEachHolderAndRecyclesRecords() {
        List<ViewHolder> h = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            h.add(holder());
        }
        // Holders 0 to 6 cover these cases: disappeared only; pre, post and disappeared; old
        // changed with pre and post; pre and post; pre only; post only; old changed and
        // disappeared.
        s.addToDisappearedInLayout(h.get(0));
        s.addToPreLayout(h.get(1), pre);
        s.addToPostLayout(h.get(1), post);
        s.addToDisappearedInLayout(h.get(1));
        s.addToOldChangedHolders(h.get(2), pre);
        s.addToPreLayout(h.get(2), pre);
        s.addToPostLayout(h.get(2), post);
        s.addToPreLayout(h.get(3), pre);
        s.addToPostLayout(h.get(3), post);
        s.addToPreLayout(h.get(4), pre);
        s.addToPostLayout(h.get(5), post);
        s.addToOldChangedHolders(h.get(6), pre);
        s.addToDisappearedInLayout(h.get(6));
        String[] got = new String[7];
        s.process(new RecyclerViewInfoStore.ProcessCallback() {
            public void processDisappearedWithoutInfo(ViewHolder v) {
                got[h.indexOf(v)] = "none";
            }

            public void processPersistent(ViewHolder v, ItemHolderInfo a, ItemHolderInfo b) {
                got[h.indexOf(v)] = "persistent " + a + " " + b;
            }

            public void processPostLayout(ViewHolder v, ItemHolderInfo a, ItemHolderInfo b) {
                got[h.indexOf(v)] = "appeared " + a + " " + b;
            }

            public void processPreLayout(ViewHolder v, ItemHolderInfo a, ItemHolderInfo b) {
                got[h.indexOf(v)] = "disappeared " + a + " " + b;
            }
        });
        assertArrayEquals(new String[] {"none", "disappeared pre post", "appeared pre post", "persistent pre post",
                "disappeared pre null", "appeared null post", "none"}, got);
        assertTrue(s.mLayoutHolderMap.isEmpty());
        // After process every record is expected to be reset, so a new post info brings back no
        // stale pre info or disappeared flag.
        for (ViewHolder v : h) {
            s.addToPostLayout(v, post);
            assertFalse(s.isInPreLayout(v) || s.isDisappearing(v));
        }
    }
}
