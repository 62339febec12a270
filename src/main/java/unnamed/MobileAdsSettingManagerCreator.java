/*
 * Loads the remote setting-manager creator by class name through RemoteCreator and asks it for a
 * MobileAdsSettingManager bound to the given context.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

@SdkComponent
public class MobileAdsSettingManagerCreator extends RemoteCreator {
    public MobileAdsSettingManagerCreator() {
        super("com.google.android.gms.ads.MobileAdsSettingManagerCreatorImpl");
    }

    /**
     * Converts the binder from the remote side into the creator interface that getSettingManager
     * casts to.
     */
    protected SettingManagerCreator asCreator(IBinder iBinder) {
        return SettingManagerCreator.CreatorStub.asInterface(iBinder);
    }

    @Override
    protected Object asRemoteCreator(IBinder iBinder) {
        return asCreator(iBinder);
    }

    /**
     * Returns null instead of throwing when the remote call or loading the creator fails.
     * MobileAdsInitializer then leaves its manager unset, so a later initialize call tries again.
     */
    public MobileAdsSettingManager getSettingManager(Context context) {
        try {
            RemoteObject wrappedContext = RemoteObjectWrapper.wrap(context);
            return MobileAdsSettingManager.Stub.asInterface(((SettingManagerCreator) getRemoteCreator(context)).createSettingManager(wrappedContext, 9683000));
        } catch (RemoteException e) {
            AdLogger.logFailure("Could not get remote MobileAdsSettingManager.", e);
            return null;
        } catch (RemoteCreatorException e2) {
            AdLogger.logFailure("Could not get remote MobileAdsSettingManager.", e2);
            return null;
        }
    }
}
