// Stand-in for the Freshchat SDK's configuration (the SDK is not served by the registry). Own code
// written from the app's calls (TourismaDetailsFragment).
package com.freshchat.consumer.sdk;

public class FreshchatConfig {

    private final String appId;
    private final String appKey;

    public FreshchatConfig(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }
}
