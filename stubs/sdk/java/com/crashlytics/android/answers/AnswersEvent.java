// Stand-in for Crashlytics/Fabric Answers (discontinued, not served by the registry). Own code
// written from the app's calls (utils/AnalyticsEvents): the common part of every event, a name and
// the attributes put on it, in order, so that a test can read what was logged.
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public class AnswersEvent {

    private final String name;
    private final Map<String, Object> attributes = new LinkedHashMap<>();

    AnswersEvent(String name) {
        this.name = name;
    }

    void put(String key, Object value) {
        attributes.put(key, value);
    }

    public String getName() {
        return name;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }
}
