// Stand-in for the PayFort (Amazon Payment Services) SDK's payment request (not served by the
// registry). Own code written from what payment.PayFortPayment needs: the request parameters
// (command, amount, currency, customer_email, language, merchant_reference, sdk_token, ...).
package com.payfort.fort.android.sdk.base;

import java.util.HashMap;
import java.util.Map;

public class FortRequest {

    private Map<String, Object> requestMap = new HashMap<>();

    public Map<String, Object> getRequestMap() {
        return requestMap;
    }

    public void setRequestMap(Map<String, Object> requestMap) {
        this.requestMap = requestMap;
    }
}
