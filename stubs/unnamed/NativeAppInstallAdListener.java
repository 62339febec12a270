// Stand-in for the ads SDK's native app install ad listener type.
package unnamed;

public interface NativeAppInstallAdListener {
}
