// Stand-in for the Play-services setting manager creator and its local binder.
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

public interface SettingManagerCreator {
    IBinder createSettingManager(RemoteObject context, int version) throws RemoteException;

    class CreatorStub extends Binder implements SettingManagerCreator {
        public static SettingManagerCreator asInterface(IBinder iBinder) {
            return (SettingManagerCreator) iBinder;
        }

        /**
         * Ignores the context and version, always returning a new local setting manager.
         */
        @Override
        public IBinder createSettingManager(RemoteObject context, int version) {
            return new MobileAdsSettingManager.Stub();
        }
    }
}
