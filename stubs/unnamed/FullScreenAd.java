// Stand-in for the ads SDK's interstitial ad: loads at once with no network, show() closes at once.
package unnamed;

import android.content.Context;

public class FullScreenAd {
    private String adUnitId;
    private AdEventListener adListener;
    private boolean loaded;

    public FullScreenAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequestData adRequest) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setAdListener(AdEventListener adListener) {
        this.adListener = adListener;
    }

    public void show() {
        loaded = false;
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
