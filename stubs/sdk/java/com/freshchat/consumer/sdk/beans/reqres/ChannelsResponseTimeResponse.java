// Stand-in for an internal class of the Freshchat SDK (not served by the registry), used by the
// Freshchat file service/c/e.java: the expected response times per channel (channel id -> seconds),
// now and over the last 7 days.
package com.freshchat.consumer.sdk.beans.reqres;

import java.util.Map;

public class ChannelsResponseTimeResponse {

    private final Map<Long, Long> channelResponseTime;
    private final Map<Long, Long> channelResponseTimesFor7Days;

    public ChannelsResponseTimeResponse(Map<Long, Long> channelResponseTime, Map<Long, Long> channelResponseTimesFor7Days) {
        this.channelResponseTime = channelResponseTime;
        this.channelResponseTimesFor7Days = channelResponseTimesFor7Days;
    }

    public Map<Long, Long> getChannelResponseTime() {
        return channelResponseTime;
    }

    public Map<Long, Long> getChannelResponseTimesFor7Days() {
        return channelResponseTimesFor7Days;
    }
}
