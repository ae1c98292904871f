/*
 * Callback through which a payment request reports an outcome code together with the resulting
 * payment data.
 */
package com.tellelor.tourisma.payment;

public interface IPaymentRequestCallBack {
    void onPaymentRequestResponse(int responseType, PayFortData response);
}
