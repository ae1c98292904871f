/*
 * Static helpers turn app actions into Crashlytics Answers events; each method builds one event
 * type and logs it through the shared Answers instance.
 */
package com.tellelor.tourisma.utils;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.LoginEvent;
import com.crashlytics.android.answers.PurchaseEvent;
import com.crashlytics.android.answers.SearchEvent;
import com.crashlytics.android.answers.SignUpEvent;

import java.math.BigDecimal;
import java.util.Currency;

public class  AnalyticsEvents {

    public static void contentView(String name, String type, String id){
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName(name)
                .putContentType(type)
                .putContentId(id));
    }


    /**
     * Creates a custom event named eventName carrying one string attribute.
     */
    public static void custom_event(String eventName, String key, String value){
        Answers.getInstance().logCustom(new CustomEvent(eventName).putCustomAttribute(key,value));

    }

    /**
     * status is recorded as the success flag of the sign-up.
     */
    public static void signup_event(String method, boolean status){
        Answers.getInstance().logSignUp(new SignUpEvent()
                .putMethod(method)
                .putSuccess(status));
    }

    public static void login_event(String method, boolean status){
        Answers.getInstance().logLogin(new LoginEvent()
                .putMethod(method)
                .putSuccess(status));
    }

    public static void search_event(String search_item){
        Answers.getInstance().logSearch(new SearchEvent()
                .putQuery(search_item));
    }
    /**
     * money must be a decimal string, since Double.parseDouble throws NumberFormatException on
     * other text. The currency is fixed to AED, and the ticket token serves as both item name and
     * id; e.g. "25.5" logs a price of 25.5 AED.
     */
    public static void Revenue_event(String money, String ticketToken){
        Answers.getInstance().logPurchase(new PurchaseEvent()
                .putItemPrice(BigDecimal.valueOf(Double.parseDouble(money)))
                .putCurrency(Currency.getInstance("AED"))
                .putItemName(ticketToken)
                .putItemType("Revenue")
                .putItemId(ticketToken)
                .putSuccess(true));
    }
}
