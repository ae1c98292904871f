// Stand-in for the Freshchat SDK's callback status (the SDK is not served by the registry). Own code
// written from the app's calls.
package com.freshchat.consumer.sdk;

public enum FreshchatCallbackStatus {
    STATUS_SUCCESS
}
