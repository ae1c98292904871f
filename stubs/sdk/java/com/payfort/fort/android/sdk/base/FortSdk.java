// Stand-in for the PayFort (Amazon Payment Services) payment SDK (not served by the registry). Own
// code written from the app's calls (payment/TicketPayment) and what payment.PayFortPayment needs.
// It is a billing service that ANSWERS UNPAID: registerCallback never takes money, starts no screen,
// and ends every payment in onFailure (posted to the main thread). It builds no success answer.
// The package-private hook `payer` lets a class of this package take the request instead; only
// test code (under src/test) holds such a class.
package com.payfort.fort.android.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.payfort.fort.android.sdk.base.callbacks.FortCallBackManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class FortSdk {

    /** Takes a payment in place of the unpaid answer; set only by test code of this package. */
    interface Payer {
        void pay(Map<String, Object> requestParams, FortInterfaces.OnTnxProcessed callback);
    }

    static volatile Payer payer;

    public interface ENVIRONMENT {
        String TEST = "TEST";
        String PRODUCTION = "PRODUCTION";
    }

    private static final FortSdk INSTANCE = new FortSdk();

    private FortSdk() {
    }

    public static FortSdk getInstance() {
        return INSTANCE;
    }

    /** A stable id for this installation, kept in the app's private preferences. */
    public static String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("fortsdk_standin", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }

    /** Runs the payment described by the request; see the top of this file for the outcome. */
    public void registerCallback(Activity activity, FortRequest request, String environment, int requestCode,
                                 FortCallBackManager callbackManager, boolean showLoading,
                                 final FortInterfaces.OnTnxProcessed callback) {
        final Map<String, Object> params = request.getRequestMap();
        final Map<String, Object> response = new HashMap<>(params);
        response.put("status", "00");
        response.put("response_code", "00000");
        response.put("response_message", "Payment service not available");
        final Payer taker = payer;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (taker != null) {
                    taker.pay(params, callback);
                } else {
                    callback.onFailure(params, response);
                }
            }
        });
    }
}
