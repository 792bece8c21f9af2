// Stand-in for the Pangle SDK's init settings (com.bytedance.sdk.openadsdk.api.init.PAGConfig): the
// ad service can't be had here.
package com.bytedance.sdk.openadsdk.api.init;

/**
 * Only appId is ever read, by the stub PAGSdk.init; debugLog, supportMultiProcess and appIcon
 * change nothing here, unlike the Pangle SDK, where debugLog turns on its logging.
 */
public class PAGConfig {
    final String appId;
    private final boolean debugLog;
    private final boolean supportMultiProcess;
    private final int appIcon;

    private PAGConfig(Builder builder) {
        this.appId = builder.appId;
        this.debugLog = builder.debugLog;
        this.supportMultiProcess = builder.supportMultiProcess;
        this.appIcon = builder.appIcon;
    }

    public static class Builder {
        private String appId;
        private boolean debugLog;
        private boolean supportMultiProcess;
        private int appIcon;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder debugLog(boolean debugLog) {
            this.debugLog = debugLog;
            return this;
        }

        public Builder supportMultiProcess(boolean supportMultiProcess) {
            this.supportMultiProcess = supportMultiProcess;
            return this;
        }

        public Builder appIcon(int appIcon) {
            this.appIcon = appIcon;
            return this;
        }

        public PAGConfig build() {
            return new PAGConfig(this);
        }
    }
}
