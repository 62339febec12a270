/*
 * Keeps one process-wide initializer that sets up the remote mobile ads setting manager once and
 * can pass it an application code. The same lock guards both singleton creation and
 * initialization.
 */
package unnamed;

import android.content.Context;
import android.os.RemoteException;

@SdkComponent
public class MobileAdsInitializer {
    private static MobileAdsInitializer instance;
    private static final Object lock = new Object();
    private MobileAdsSettingManager settingManager;

    private MobileAdsInitializer() {
    }

    public static MobileAdsInitializer getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new MobileAdsInitializer();
            }
            return instance;
        }
    }

    public void initialize(Context context, String applicationCode, MobileAdsInitListener applicationCodeSetListener) {
        synchronized (lock) {
            // Once a manager is stored, later calls skip this block, so a null context throws only
            // on the first effective call.
            if (this.settingManager == null) {
                if (context == null) {
                    throw new IllegalArgumentException("Context cannot be null.");
                }
                try {
                    this.settingManager = SettingManagerProvider.getSettingManagerCreator().getSettingManager(context);
                    // Leaving the field null here lets a later initialize call retry. A
                    // RemoteException after assignment keeps the manager and blocks any retry.
                    if (this.settingManager == null) {
                        return;
                    }
                    this.settingManager.initialize();
                    if (applicationCode != null) {
                        this.settingManager.setApplicationCode(applicationCode);
                    }
                } catch (RemoteException e) {
                    AdLogger.logFailure("Fail to initialize or set applicationCode on mobile ads setting manager", e);
                }
            }
        }
    }
}
