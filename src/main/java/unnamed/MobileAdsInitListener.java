/*
 * Empty SDK component with no fields or methods.
 */
package unnamed;

@SdkComponent
public class MobileAdsInitListener {
}
