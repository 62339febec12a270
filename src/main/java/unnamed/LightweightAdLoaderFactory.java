/*
 * Supplies ad loaders that never load anything. Each loadAd logs that Google Play services is
 * missing or out of date, then reports failure with code 1 to the registered load listener, posted
 * through the main-thread handler. Only the load listener is stored; the other listener and option
 * setters accept and discard their arguments.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.AdRequestParcel;
import com.google.android.gms.ads.internal.formats.NativeAdOptionsParcel;

public class LightweightAdLoaderFactory extends AdLoaderFactory.AdLoaderFactoryStub {
    class LightweightAdLoader extends AdLoader.AdLoaderStub {
        private LightweightAdLoader() {
        }

        /**
         * No request is ever in flight, since loadAd fails at once.
         */
        @Override
        public boolean isLoading() {
            return false;
        }

        @Override
        public String getAdapterName() {
            return null;
        }

        @Override
        public void loadAd(AdRequestParcel adRequestParcel) {
            AdLogger.logMessage("This app is using a lightweight version of the Google Mobile Ads SDK that requires the latest Google Play services to be installed, but Google Play services is either missing or out of date.");
            MainThreadHandler.handler.post(new Runnable() {
                @Override
                public void run() {
                    // The listener is read when the runnable runs, so a listener set after loadAd
                    // but before the post executes still gets the failure. With no listener set,
                    // the failure is silent.
                    if (adLoadListener != null) {
                        try {
                            adLoadListener.onAdFailedToLoad(1);
                        } catch (RemoteException e) {
                            AdLogger.logFailure("Could not notify onAdFailedToLoad event.", e);
                        }
                    }
                }
            });
        }
    }

    private AdLoadListener adLoadListener;

    @Override
    public void setAdEventListener(AdEventListener adEventListener) {
    }

    @Override
    public void setNativeAppInstallAdListener(NativeAppInstallAdListener nativeAppInstallAdListener) {
    }

    @Override
    public void setNativeContentAdListener(NativeContentAdListener nativeContentAdListener) {
    }

    @Override
    public void setAdLoadListener(AdLoadListener adLoadListener) {
        this.adLoadListener = adLoadListener;
    }

    @Override
    public void setNativeAdHandlers(String str, NativeAdMapper nativeAdMapper, NativeAdCallback nativeAdCallback) {
    }

    @Override
    public void setNativeAdOptions(NativeAdOptionsParcel nativeAdOptionsParcel) {
    }

    @Override
    public AdLoader createAdLoader() {
        return new LightweightAdLoader();
    }
}
