// Stand-in for the ads SDK's provider of the setting manager creator.
package unnamed;

public class SettingManagerProvider {
    private static final MobileAdsSettingManagerCreator creator = new MobileAdsSettingManagerCreator();

    public static MobileAdsSettingManagerCreator getSettingManagerCreator() {
        return creator;
    }
}
