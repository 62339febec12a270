// Stand-in for the ads SDK's main-thread handler.
package unnamed;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHandler {
    public static final Handler handler = new Handler(Looper.getMainLooper());
}
