// Stand-in for the ads SDK's ad load listener.
package unnamed;

import android.os.RemoteException;

public interface AdLoadListener {
    void onAdFailedToLoad(int errorCode) throws RemoteException;
}
