// Stand-in for the ads SDK's ad loader interface and its stub base.
package unnamed;

import com.google.android.gms.ads.internal.client.AdRequestParcel;

public interface AdLoader {
    boolean isLoading();

    String getAdapterName();

    void loadAd(AdRequestParcel adRequestParcel);

    abstract class AdLoaderStub implements AdLoader {
    }
}
