// Stand-in for the ads SDK's ad loader factory interface and its stub base.
package unnamed;

import com.google.android.gms.ads.internal.formats.NativeAdOptionsParcel;

public interface AdLoaderFactory {
    void setAdEventListener(AdEventListener adEventListener);

    void setNativeAppInstallAdListener(NativeAppInstallAdListener nativeAppInstallAdListener);

    void setNativeContentAdListener(NativeContentAdListener nativeContentAdListener);

    void setAdLoadListener(AdLoadListener adLoadListener);

    void setNativeAdHandlers(String str, NativeAdMapper nativeAdMapper, NativeAdCallback nativeAdCallback);

    void setNativeAdOptions(NativeAdOptionsParcel nativeAdOptionsParcel);

    AdLoader createAdLoader();

    abstract class AdLoaderFactoryStub implements AdLoaderFactory {
    }
}
