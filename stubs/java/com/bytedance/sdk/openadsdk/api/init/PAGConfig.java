// Stand-in for the Pangle ads SDK (com.bytedance.sdk.openadsdk), which is not served here: no ad network.
package com.bytedance.sdk.openadsdk.api.init;

public class PAGConfig {
    public final String appId;

    private PAGConfig(String appId) {
        this.appId = appId;
    }

    public static class Builder {
        private String appId;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public PAGConfig build() {
            return new PAGConfig(appId);
        }
    }
}
