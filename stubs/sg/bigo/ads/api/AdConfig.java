// Stand-in for the Bigo Ads SDK's init settings (sg.bigo.ads.api.AdConfig): the ad service can't
// be had here.
package sg.bigo.ads.api;

public class AdConfig {
    private final String appId;
    private final boolean debug;

    private AdConfig(Builder builder) {
        this.appId = builder.appId;
        this.debug = builder.debug;
    }

    public static class Builder {
        private String appId;
        private boolean debug;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public AdConfig build() {
            return new AdConfig(this);
        }
    }
}
