// Stand-in for the ads SDK's native ad mapper type.
package unnamed;

public interface NativeAdMapper {
}
