// Stand-in for the ads SDK's ad event listener (interstitial closed).
package unnamed;

public abstract class AdEventListener {
    public void onAdClosed() {
    }
}
