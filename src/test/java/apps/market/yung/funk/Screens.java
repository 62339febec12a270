package apps.market.yung.funk;

import android.os.Looper;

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
}
