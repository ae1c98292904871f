// Stand-in for the Freshchat SDK's server client (not served by the registry), called by the Freshchat
// file service/c/e.java. There is no chat server here: cZ() answers what the test hooks say.
// Test hooks (static, test code only): `answer` is the response cZ() returns (default: no channels;
// null makes it return null); `deleted` = true makes cZ() throw DeletedException.
package com.freshchat.consumer.sdk.e;

import android.content.Context;

import com.freshchat.consumer.sdk.beans.reqres.ChannelsResponseTimeResponse;
import com.freshchat.consumer.sdk.exception.DeletedException;

import java.util.Collections;

public class a {

    public static ChannelsResponseTimeResponse answer = new ChannelsResponseTimeResponse(
            Collections.<Long, Long>emptyMap(), Collections.<Long, Long>emptyMap());
    public static boolean deleted;

    public a(Context context) {
    }

    /** Downloads the expected conversation response times of the channels. */
    public ChannelsResponseTimeResponse cZ() throws DeletedException {
        if (deleted) {
            throw new DeletedException("user deleted");
        }
        return answer;
    }
}
