// Stand-in for an internal helper of the Freshchat SDK (not served by the registry), called by the
// Freshchat file service/c/e.java. Own code written from that caller: the in-memory store of the expected
// conversation response times and of when they were last fetched. Test hook: reset() forgets them.
package com.freshchat.consumer.sdk.j;

import java.util.Map;

public final class r {

    private static long lastFetch;
    private static Map<Long, Long> responseTimes;
    private static Map<Long, Long> responseTimesFor7Days;

    private r() {
    }

    /** When the response times were last stored (epoch ms), 0 if never. */
    public static synchronized long ey() {
        return lastFetch;
    }

    /** Stores both sets of response times and makes now the last fetch time. */
    public static synchronized void b(Map<Long, Long> current, Map<Long, Long> last7Days) {
        responseTimes = current;
        responseTimesFor7Days = last7Days;
        lastFetch = System.currentTimeMillis();
    }

    /** Channel id -> expected response time in seconds, as last stored; null if never. */
    public static synchronized Map<Long, Long> getChannelResponseTime() {
        return responseTimes;
    }

    public static synchronized Map<Long, Long> getChannelResponseTimesFor7Days() {
        return responseTimesFor7Days;
    }

    public static synchronized void reset() {
        lastFetch = 0;
        responseTimes = null;
        responseTimesFor7Days = null;
    }
}
