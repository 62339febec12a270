// Stand-in for the ads SDK's native content ad listener type.
package unnamed;

public interface NativeContentAdListener {
}
