/*
 * Turns a PayFortData into the request map the PayFort SDK takes, registers it with FortSdk, and
 * relays the SDK's cancel, success or failure outcome to an IPaymentRequestCallBack. The same
 * PayFortData object travels through the whole exchange. Its request fields build the map, and its
 * result fields are overwritten from the SDK's response before it is handed back.
 */
package com.tellelor.tourisma.payment;

import android.app.Activity;

import com.payfort.fort.android.sdk.base.FortInterfaces;
import com.payfort.fort.android.sdk.base.FortRequest;
import com.payfort.fort.android.sdk.base.FortSdk;
import com.payfort.fort.android.sdk.base.callbacks.FortCallBackManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs one PayFort purchase (request code 222) and reports it to the callback: 333 cancelled,
 * 555 failed, 444 paid, with fortId, responseCode, status and responseMessage filled in.
 */
public class PayFortPayment {
    private final Activity activity;
    private final FortCallBackManager fortCallback;
    private final IPaymentRequestCallBack callback;

    public PayFortPayment(Activity activity, FortCallBackManager fortCallback, IPaymentRequestCallBack callback) {
        this.activity = activity;
        this.fortCallback = fortCallback;
        this.callback = callback;
    }

    public void requestForPayment(final PayFortData payFortData) {
        // These map keys are the SDK's parameter names; the values are copied as they are, nulls
        // included.
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("command", payFortData.command);
        requestMap.put("amount", payFortData.amount);
        requestMap.put("currency", payFortData.currency);
        requestMap.put("customer_email", payFortData.customerEmail);
        requestMap.put("language", payFortData.language);
        requestMap.put("merchant_reference", payFortData.merchantReference);
        FortRequest fortRequest = new FortRequest();
        fortRequest.setRequestMap(requestMap);
        // The request is registered in the SDK's TEST environment with the caller's
        // FortCallBackManager. Exactly one of the three callbacks below then reports the outcome.
        FortSdk.getInstance().registerCallback(activity, fortRequest, FortSdk.ENVIRONMENT.TEST, 222, fortCallback, true,
                new FortInterfaces.OnTnxProcessed() {
                    @Override
                    public void onCancel(Map<String, Object> requestParamsMap, Map<String, Object> responseMap) {
                        callback.onPaymentRequestResponse(333, read(payFortData, responseMap));
                    }

                    @Override
                    public void onSuccess(Map<String, Object> requestParamsMap, Map<String, Object> fortResponseMap) {
                        callback.onPaymentRequestResponse(444, read(payFortData, fortResponseMap));
                    }

                    @Override
                    public void onFailure(Map<String, Object> requestParamsMap, Map<String, Object> fortResponseMap) {
                        callback.onPaymentRequestResponse(555, read(payFortData, fortResponseMap));
                    }
                });
    }

    /**
     * Fills the caller's own object and returns it rather than a copy. A key absent from the
     * response becomes the text "null" through String.valueOf, not a Java null.
     */
    private static PayFortData read(PayFortData payFortData, Map<String, Object> response) {
        payFortData.fortId = String.valueOf(response.get("fort_id"));
        payFortData.responseCode = String.valueOf(response.get("response_code"));
        payFortData.status = String.valueOf(response.get("status"));
        payFortData.responseMessage = String.valueOf(response.get("response_message"));
        return payFortData;
    }
}
