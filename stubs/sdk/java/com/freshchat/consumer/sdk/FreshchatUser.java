// Stand-in for the Freshchat SDK's chat user (the SDK is not served by the registry). Own code
// written from the app's calls (TourismaDetailsFragment).
package com.freshchat.consumer.sdk;

public class FreshchatUser {

    String firstName;
    String email;
    String restoreId;

    FreshchatUser() {
    }

    public FreshchatUser setFirstName(String firstName) {
        this.firstName = firstName;
        return this;
    }

    public FreshchatUser setEmail(String email) {
        this.email = email;
        return this;
    }

    public String getRestoreId() {
        return restoreId;
    }
}
