// Stand-in for the Play-services mobile ads setting manager and its local binder.
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

public interface MobileAdsSettingManager {
    void initialize() throws RemoteException;

    void setApplicationCode(String applicationCode) throws RemoteException;

    class Stub extends Binder implements MobileAdsSettingManager {
        private static String applicationCode;

        public static MobileAdsSettingManager asInterface(IBinder iBinder) {
            return (MobileAdsSettingManager) iBinder;
        }

        // the application code last set on any setting manager
        public static String getApplicationCode() {
            return applicationCode;
        }

        @Override
        public void initialize() {
        }

        @Override
        public void setApplicationCode(String applicationCode) {
            Stub.applicationCode = applicationCode;
        }
    }
}
