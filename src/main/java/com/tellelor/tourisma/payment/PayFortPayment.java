package com.tellelor.tourisma.payment;

import android.app.Activity;

import com.payfort.fort.android.sdk.base.callbacks.FortCallBackManager;

/** Skeleton: joined by a later change. */
public class PayFortPayment {
    public PayFortPayment(Activity activity, FortCallBackManager fortCallback, IPaymentRequestCallBack callback) {
    }

    public void requestForPayment(PayFortData payFortData) {
    }
}
