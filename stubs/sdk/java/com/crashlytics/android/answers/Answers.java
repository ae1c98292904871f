// Stand-in for Crashlytics/Fabric Answers (discontinued, not served by the registry). Own code
// written from the app's calls (utils/AnalyticsEvents). It sends nothing anywhere and needs no
// Fabric set-up: it keeps every logged event in memory, in order.
// Test hook: Answers.getInstance().events() is the live list of logged events (a test may clear it).
package com.crashlytics.android.answers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Answers {

    private static final Answers INSTANCE = new Answers();

    private final List<AnswersEvent> events = Collections.synchronizedList(new ArrayList<AnswersEvent>());

    private Answers() {
    }

    public static Answers getInstance() {
        return INSTANCE;
    }

    /** The events logged so far, oldest first. */
    public List<AnswersEvent> events() {
        return events;
    }

    public void logContentView(ContentViewEvent event) {
        events.add(event);
    }

    public void logCustom(CustomEvent event) {
        events.add(event);
    }

    public void logSignUp(SignUpEvent event) {
        events.add(event);
    }

    public void logLogin(LoginEvent event) {
        events.add(event);
    }

    public void logSearch(SearchEvent event) {
        events.add(event);
    }

    public void logPurchase(PurchaseEvent event) {
        events.add(event);
    }
}
