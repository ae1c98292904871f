// Stand-in for the PayFort (Amazon Payment Services) SDK's callback interfaces (not served by the
// registry). Own code written from what payment.PayFortPayment needs. Each method gets the request
// parameters and the response (keys "status", "response_code", "response_message", "fort_id" and
// the request parameters echoed).
package com.payfort.fort.android.sdk.base;

import java.util.Map;

public final class FortInterfaces {

    private FortInterfaces() {
    }

    public interface OnTnxProcessed {
        void onCancel(Map<String, Object> requestParamsMap, Map<String, Object> responseMap);

        void onSuccess(Map<String, Object> requestParamsMap, Map<String, Object> fortResponseMap);

        void onFailure(Map<String, Object> requestParamsMap, Map<String, Object> fortResponseMap);
    }
}
