package com.tellelor.tourisma.payment;

/**
 * One payment request and, once PayFort answers, its result.
 */
public class PayFortData {
    String amount, command, currency, customerEmail, language, merchantReference;
    String fortId, responseCode, status, responseMessage;
}
