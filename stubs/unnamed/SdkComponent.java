// Stand-in for the ads SDK's component marker annotation.
package unnamed;

public @interface SdkComponent {
}
