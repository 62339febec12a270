/*
 * Robolectric tests for the ads layer: the initializer recording an app id, its recovery after a
 * failed remote setup, a lightweight loader that fails each load, and the ad slots on the category
 * and main screens. The recovery test works through reflection. It swaps the creator field held by
 * the setting-manager creator, and it builds a fresh initializer through its declared no-argument
 * constructor so the shared instance stays untouched. The screen tests wait with Screens.waitFor
 * until content has loaded. rows() then turns the main list into one string, writing "ad" for any
 * row that has no category name.
 */
package apps.market.yung.funk;

import android.content.Intent;
import android.os.Looper;
import android.os.RemoteException;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.internal.client.AdRequestParcel;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AdLoader;
import unnamed.LightweightAdLoaderFactory;
import unnamed.MobileAdsInitializer;
import unnamed.MobileAdsSettingManager;
import unnamed.RemoteCreator;
import unnamed.SettingManagerCreator;
import unnamed.SettingManagerProvider;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void mobileAdsStartRecordsTheAppId() {
        String id = RuntimeEnvironment.getApplication().getString(R.string.test_admob_app_id);
        MobileAdsInitializer.getInstance().initialize(RuntimeEnvironment.getApplication(), id, null);
        assertEquals(id, MobileAdsSettingManager.Stub.getApplicationCode());
    }

    @Test
    public void mobileAdsStartWithoutPlayServicesGoesOnAndTheNextStartSetsUp() throws Exception {
        Field creator = RemoteCreator.class.getDeclaredField("remoteCreator");
        creator.setAccessible(true);
        // From here on, every attempt to create the remote setting manager throws RemoteException,
        // the case the test name describes as starting without Play services.
        creator.set(SettingManagerProvider.getSettingManagerCreator(), (SettingManagerCreator) (context, version) -> {
            throw new RemoteException();
        });
        Constructor<MobileAdsInitializer> fresh = MobileAdsInitializer.class.getDeclaredConstructor();
        fresh.setAccessible(true);
        MobileAdsInitializer ads = fresh.newInstance();
        // This first start must return normally despite the failing creator; an exception here
        // fails the test.
        ads.initialize(RuntimeEnvironment.getApplication(), "first", null);
        // Setting the field back to null removes the throwing creator before the second start.
        creator.set(SettingManagerProvider.getSettingManagerCreator(), null);
        ads.initialize(RuntimeEnvironment.getApplication(), "second", null);
        // Only the second id is recorded, which shows that the failed first start left the same
        // initializer able to set up again.
        assertEquals("second", MobileAdsSettingManager.Stub.getApplicationCode());
    }

    @Test
    public void lightweightLoaderFailsEveryLoadWithCode1OnTheMainThread() {
        List<Integer> codes = new ArrayList<>();
        LightweightAdLoaderFactory factory = new LightweightAdLoaderFactory();
        // Each failure code the loader reports is appended to codes.
        factory.setAdLoadListener(codes::add);
        AdLoader loader = factory.createAdLoader();
        loader.loadAd(new AdRequestParcel());
        loader.loadAd(new AdRequestParcel());
        // Nothing arrives synchronously, because the failures are posted to the main looper and
        // wait there until it runs.
        assertEquals(0, codes.size());
        // Running the queued main-thread tasks delivers one failure per load, each with code 1.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(1, 1), codes);
    }

    @Test
    public void categoryListLoadsItsNativeAd() throws Exception {
        FilterListActivity list = Robolectric.buildActivity(FilterListActivity.class,
                new Intent().putExtra("Category", "Games")).setup().get();
        // Right after setup, the category screen's adView1 text must read "Ad".
        assertEquals("Ad", ((TextView) list.findViewById(R.id.adView1)).getText().toString());
        // The test then waits until the grid has an adapter, meaning the category's apps have
        // loaded.
        Screens.waitFor(() -> list.gridView.getAdapter() != null);
    }

    @Test
    public void mainListPutsAnAdRowAtIndex2AndAfterEvery3Rows() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) main.findViewById(R.id.main_list);
        Screens.waitFor(() -> list.getCount() > 0);
        // With four categories, the ad row sits at index 2, after Games and Tools.
        assertEquals("Games Tools ad Music Social ", rows(list));
        main.categoryAdapter.addCategory("A");
        main.categoryAdapter.addCategory("B");
        main.categoryAdapter.addCategory("C");
        // With seven categories, ads sit at index 2 and again at 6, after the three category rows
        // Music, Social and A.
        assertEquals("Games Tools ad Music Social A ad B C ", rows(list));
    }

    /**
     * Builds each row through the adapter with no view to recycle; a row without a category_name
     * view is counted as an ad row, so the string gives the order of categories and ads.
     */
    private static String rows(ListView list) {
        String rows = "";
        for (int i = 0; i < list.getCount(); i++) {
            TextView name = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.category_name);
            rows += (name == null ? "ad" : name.getText()) + " ";
        }
        return rows;
    }
}
