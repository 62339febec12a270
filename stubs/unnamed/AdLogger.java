// Stand-in for the ads SDK's logger: writes to android.util.Log.
package unnamed;

import android.util.Log;

public class AdLogger {
    private static final String TAG = "Ads";

    public static void logMessage(String message) {
        Log.i(TAG, message);
    }

    public static void logFailure(String message, Throwable throwable) {
        Log.w(TAG, message, throwable);
    }
}
