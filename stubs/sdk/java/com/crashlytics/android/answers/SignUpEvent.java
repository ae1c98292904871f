// Stand-in for the Answers sign-up event (Crashlytics/Fabric, not served). Own code written from the
// app's calls.
package com.crashlytics.android.answers;

public class SignUpEvent extends AnswersEvent {

    public SignUpEvent() {
        super("signUp");
    }

    public SignUpEvent putMethod(String method) {
        put("method", method);
        return this;
    }

    public SignUpEvent putSuccess(boolean success) {
        put("success", success);
        return this;
    }
}
