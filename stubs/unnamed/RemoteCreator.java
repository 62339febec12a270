// Stand-in for the Play-services remote creator: the creator binder is answered locally, with no Play services.
package unnamed;

import android.content.Context;
import android.os.IBinder;

public abstract class RemoteCreator {
    private Object remoteCreator;

    // the class name names the creator inside Play services; here the only creator is the local one
    public RemoteCreator(String className) {
    }

    protected abstract Object asRemoteCreator(IBinder iBinder);

    protected final Object getRemoteCreator(Context context) throws RemoteCreatorException {
        if (remoteCreator == null) {
            remoteCreator = asRemoteCreator(new SettingManagerCreator.CreatorStub());
        }
        return remoteCreator;
    }
}
