package apps.market.yung.funk;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

// test helper: runs the main looper until the stand-in servers' answers have arrived
public class Screens {

    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    // a device with no store app: market:// links open nothing, web pages open in a browser
    public static void noStoreApp() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
        pm.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        pm.addIntentFilterForActivity(browser, web);
    }
}
