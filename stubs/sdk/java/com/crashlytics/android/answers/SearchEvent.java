// Stand-in for the Answers search event (Crashlytics/Fabric, not served). Own code written from the
// app's calls.
package com.crashlytics.android.answers;

public class SearchEvent extends AnswersEvent {

    public SearchEvent() {
        super("search");
    }

    public SearchEvent putQuery(String query) {
        put("query", query);
        return this;
    }
}
