// Stand-in for an internal helper of the Freshchat SDK (not served by the registry), called by the
// Freshchat file ui/ViewUtils.java. Own code written from that caller: string checks.
package com.freshchat.consumer.sdk.j;

import android.text.TextDirectionHeuristics;

public final class as {

    private as() {
    }

    /** true when the string is null, empty or only white space. */
    public static boolean aH(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** true when the string has visible text. */
    public static boolean aI(String s) {
        return !aH(s);
    }

    /**
     * Whether the text reads right-to-left: by its first strong character when firstStrong is true,
     * else when it holds any right-to-left character. Text without such characters is left-to-right.
     */
    public static boolean c(String text, boolean firstStrong) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        return (firstStrong ? TextDirectionHeuristics.FIRSTSTRONG_LTR : TextDirectionHeuristics.ANYRTL_LTR)
                .isRtl(text, 0, text.length());
    }
}
