/*
 * Decides whether channel response-time expectations need a refresh and, if so, fetches a
 * ChannelsResponseTimeResponse and passes its two values on. b calls a first. When a refresh is
 * not due, b returns a successful result without fetching.
 */
package com.freshchat.consumer.sdk.service.c;

import com.freshchat.consumer.sdk.ui.a_2;
import com.freshchat.consumer.sdk.beans.reqres.ChannelsResponseTimeResponse;
import com.freshchat.consumer.sdk.exception.DeletedException;

public class e extends a<com.freshchat.consumer.sdk.service.e.c, com.freshchat.consumer.sdk.service.e.k> {

  /**
   * A refresh is due only when both context checks pass and strictly more than the configured
   * interval has passed since the time r.ey returns. With a 3600000 ms interval, 3600001 ms
   * elapsed is due, but exactly 3600000 is not.
   */
  protected boolean a(com.freshchat.consumer.sdk.service.e.c request) {
    boolean refreshDue = false;
    if (com.freshchat.consumer.sdk.j.w.ay(getContext()) && com.freshchat.consumer.sdk.j.w.aA(getContext())) {
      long lastFetchTime = com.freshchat.consumer.sdk.j.r.ey();
      if (System.currentTimeMillis() - lastFetchTime > getRefreshIntervals().getResponseTimeExpectationsFetchInterval()) {
        refreshDue = true;
      }
    }
    return refreshDue;
  }

  @Override
  public com.freshchat.consumer.sdk.service.e.k b(com.freshchat.consumer.sdk.service.e.c request) {
    com.freshchat.consumer.sdk.service.e.h result;

    if (!a(request)) {
      result = new com.freshchat.consumer.sdk.service.e.h(true);
    } else {
      ChannelsResponseTimeResponse responseTimeResponse = null;
      boolean isSuccess = false;

      try {
        responseTimeResponse = new com.freshchat.consumer.sdk.e.a(getContext()).cZ();
        isSuccess = true;
      } catch (DeletedException e) {
        com.freshchat.consumer.sdk.j.q.a(e);
      } catch (Exception e) {
        com.freshchat.consumer.sdk.j.q.a(e);
      }

      // If the call returns null without throwing, the update is skipped, yet the result below
      // still reports success.
      if (isSuccess && responseTimeResponse != null) {
        com.freshchat.consumer.sdk.j.r.b(responseTimeResponse.getChannelResponseTime(),
            responseTimeResponse.getChannelResponseTimesFor7Days());
        a_2.d(getContext(), "com.freshchat.consumer.sdk.actions.ExpectedConversationResponseTimeUpdatedAction");
      }
      result = new com.freshchat.consumer.sdk.service.e.h(isSuccess);
    }
    return result;
  }
}
