// Stand-in for the ads SDK's native ad callback type.
package unnamed;

public interface NativeAdCallback {
}
