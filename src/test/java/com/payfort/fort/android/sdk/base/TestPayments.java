package com.payfort.fort.android.sdk.base;

import java.util.HashMap;
import java.util.Map;

/** Test code only: makes the PayFort stand-in's payments succeed, through its package-private hook. */
public final class TestPayments {

    private TestPayments() {
    }

    /** True: payments end in onSuccess with status "14" and fort_id "TEST" + merchant_reference. */
    public static void paid(boolean paid) {
        FortSdk.payer = !paid ? null : new FortSdk.Payer() {
            @Override
            public void pay(Map<String, Object> requestParams, FortInterfaces.OnTnxProcessed callback) {
                Map<String, Object> response = new HashMap<>(requestParams);
                response.put("status", "14");
                response.put("response_code", "14000");
                response.put("response_message", "Success");
                response.put("fort_id", "TEST" + requestParams.get("merchant_reference"));
                callback.onSuccess(requestParams, response);
            }
        };
    }
}
