// Stand-in for the ads SDK's ad request and its builder.
package unnamed;

public class AdRequestData {
    public static final String DEVICE_ID_EMULATOR = "emulator";

    public static class Builder {
        public AdRequestData build() {
            return new AdRequestData();
        }
    }
}
