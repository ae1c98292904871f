// Stand-in for the Answers custom event (Crashlytics/Fabric, not served). Own code written from the
// app's calls: the name is the one given, attributes are kept under the keys given.
package com.crashlytics.android.answers;

public class CustomEvent extends AnswersEvent {

    public CustomEvent(String eventName) {
        super(eventName);
    }

    public CustomEvent putCustomAttribute(String key, String value) {
        put(key, value);
        return this;
    }
}
