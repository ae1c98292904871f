// Stand-in for an internal class of the Freshchat SDK (not served by the registry), used by the
// Freshchat file service/c/e.java: how often data may be fetched again. Default: one hour.
package com.freshchat.consumer.sdk.beans;

public class RefreshIntervals {

    private final long responseTimeExpectationsFetchInterval = 3600000L;

    public long getResponseTimeExpectationsFetchInterval() {
        return responseTimeExpectationsFetchInterval;
    }
}
