/*
 * Runs the payment step of a ticket booking. Booking details arrive as intent extras, and the
 * screen shows the amount with label text looked up by the stored Lan_Id. The pay button either
 * charges the total through the PayFort SDK or, when the total is zero or less, skips the charge.
 * A card payment goes from requestForPayfortPayment through PayFortPayment and the shared
 * fortCallback, which onActivityResult feeds, and its outcome is handled in
 * onPaymentRequestResponse. Both a successful charge and Freepayment call bookTicketApi, which
 * posts the booking with PostSync; onResponse passes the reply to bookTicketApiResponse, which
 * opens the success or failure screen.
 */
package com.tellelor.tourisma.payment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.tellelor.tourisma.MyTorismaApplication;
import com.tellelor.tourisma.R;
import com.tellelor.tourisma.TicketPaymentFailed;
import com.tellelor.tourisma.TicketPaymentSuccessfull;
import com.tellelor.tourisma.activity.MainActivity;
import com.tellelor.tourisma.activity.NoInternet;
import com.tellelor.tourisma.custom_views.NormalTextView;
import com.tellelor.tourisma.postsync.PostSync;
import com.tellelor.tourisma.postsync.post_sync;
import com.tellelor.tourisma.utils.AnalyticsEvents;
import com.tellelor.tourisma.utils.CommonClass;
import com.tellelor.tourisma.utils.Constants;
import com.payfort.fort.android.sdk.base.FortSdk;
import com.payfort.fort.android.sdk.base.callbacks.FortCallBackManager;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketPayment extends Activity implements IPaymentRequestCallBack, View.OnClickListener, post_sync.ResponseHandler {
    private Button payButton;
    /**
     * Created in onCreate by initilizePayFortSDK. The same manager is handed to PayFortPayment and
     * later fed activity results, so it must exist before the pay button or onActivityResult runs.
     */
    public FortCallBackManager fortCallback = null;
    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;
    String userId, userName, userEmail, activityGroupId, mDate, ticketTime, coupon_id, discountAmount, finalTotalAmount, adultCount,
            childCount, infantCount, seniorCount, phoneNumber, studentCount, age, address;
    /**
     * Created and shown when booking starts after a successful or free payment, and hidden in
     * bookTicketApiResponse once a parseable server reply arrives.
     */
    private ProgressDialog progressDialog;
    NormalTextView txtTitle, txtPhNum, txtQuestions, txtProblem, txtPaymentAmount, txtReserve, txtPaymentAmt;
    /**
     * finalTotal decides the payment path in onClick, while vatAmount is only forwarded in the
     * booking request.
     */
    double finalTotal, vatAmount;
    Boolean expired = false;
    ImageView img_close;
    ImageView iv_close;

    /**
     * Builds a number with exactly length decimal digits. The first digit is drawn from 1 to 9, so
     * no leading zero shortens it; for example, length 3 yields a value from 100 to 999. length
     * must be at least 1 because digits[0] is always written, and at most 18 so that
     * Long.parseLong cannot overflow.
     */
    public static long generateRandom(int length) {
        Random random = new Random();
        char[] digits = new char[length];
        digits[0] = (char) (random.nextInt(9) + '1');
        for (int i = 1; i < length; i++) {
            digits[i] = (char) (random.nextInt(10) + '0');
        }
        return Long.parseLong(new String(digits));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_layout);
        // Preferences are opened before initView, which reads Lan_Id from them to pick the label
        // text.
        mPreferences = getSharedPreferences(Constants.mPref, MODE_PRIVATE);
        mEditor = mPreferences.edit();
        // Every booking detail comes from the launching intent's extras. The extras bundle must
        // not be null, and ticketTime and the five count strings must be present, because they are
        // used without a null check.
        Bundle mIntent = getIntent().getExtras();
        userId = mIntent.getString("userId");
        userName = mIntent.getString("userName");
        userEmail = mIntent.getString("userEmail");
        activityGroupId = mIntent.getString("activityGroupId");
        mDate = mIntent.getString("DATE");
        ticketTime = mIntent.getString("ticketTime");
        // Seconds are appended to the chosen time, so "10:30" becomes "10:30:00"; bookTicketApi
        // sends this form as seletedtime.
        ticketTime = ticketTime.concat(":00");
        System.out.println("ticketTime " + ticketTime);
        coupon_id = mIntent.getString("coupon_id");
        // A missing coupon or discount defaults to the text "0", so the booking request never
        // carries a null for either.
        if (coupon_id == null) {
            coupon_id = String.valueOf(0);
        }
        discountAmount = mIntent.getString("discountAmount");
        if (discountAmount == null) {
            discountAmount = String.valueOf(0);
        }
        finalTotalAmount = mIntent.getString("finalTotalAmount");
        // The numeric total is read separately from the display string finalTotalAmount: the
        // double selects the payment path, while the string supplies the amount actually charged
        // and booked.
        finalTotal = mIntent.getDouble("finalTotal");
        vatAmount = mIntent.getDouble("vat_amt");
        adultCount = mIntent.getString("adultCount");
        childCount = mIntent.getString("childCount");
        infantCount = mIntent.getString("infantCount");
        seniorCount = mIntent.getString("seniorCount");
        studentCount = mIntent.getString("studentCount");
        phoneNumber = mIntent.getString("phoneNumber");
        age = mIntent.getString("age");
        address = mIntent.getString("address");
        // initView runs only after the extras are read, because it displays finalTotalAmount.
        initView();
        // One analytics event is sent per ticket in each category, so an adultCount of "3" sends
        // three Adult Count events. Each count must parse as an int, or NumberFormatException ends
        // onCreate.
        for (int aCount = 0; aCount < Integer.parseInt(adultCount); aCount++) {
            //ANALYTICS
            AnalyticsEvents.custom_event(Constants.TicketCount, "Ticket Category Counts", "Adult Count");
        }
        for (int chCount = 0; chCount < Integer.parseInt(childCount); chCount++) {
            //ANALYTICS
            AnalyticsEvents.custom_event(Constants.TicketCount, "Ticket Category Counts", "Child Count");
        }
        for (int infCount = 0; infCount < Integer.parseInt(infantCount); infCount++) {
            //ANALYTICS
            AnalyticsEvents.custom_event(Constants.TicketCount, "Ticket Category Counts", "Infant Count");
        }
        for (int seCount = 0; seCount < Integer.parseInt(seniorCount); seCount++) {
            //ANALYTICS
            AnalyticsEvents.custom_event(Constants.TicketCount, "Ticket Category Counts", "Senior Count");
        }
        for (int studCount = 0; studCount < Integer.parseInt(studentCount); studCount++) {
            //ANALYTICS
            AnalyticsEvents.custom_event(Constants.TicketCount, "Ticket Category Counts", "Student Count");
        }
        // The callback manager must exist before the listeners are attached, since a pay click
        // hands it to PayFortPayment.
        initilizePayFortSDK();
        setListeneres();
        FortSdk.getDeviceId(this);

        MyTorismaApplication.getInstance().trackScreenView(Constants.PAYMENT);
    }

    private void initView() {
        txtTitle = (NormalTextView) findViewById(R.id.txtTitle);
        txtTitle.setText(Constants.showMessage(getApplicationContext(), mPreferences.getString("Lan_Id", ""), "Payment Invoice"));
        txtPaymentAmount = (NormalTextView) findViewById(R.id.txtPaymentAmount);
        txtPaymentAmount.setText(finalTotalAmount);
        txtPaymentAmt = (NormalTextView) findViewById(R.id.txtPaymentAmt);
        txtPaymentAmt.setText(Constants.showMessage(getApplicationContext(), mPreferences.getString("Lan_Id", ""), "Payment Amount"));
        txtReserve = (NormalTextView) findViewById(R.id.txtReserve);
        txtReserve.setText(Constants.showMessage(getApplicationContext(), mPreferences.getString("Lan_Id", ""), "Reservation_is_one_step_away"));
        txtProblem = (NormalTextView) findViewById(R.id.txtProblem);
        txtProblem.setText(Constants.showMessage(getApplicationContext(), mPreferences.getString("Lan_Id", ""), "Problem?"));
        txtQuestions = (NormalTextView) findViewById(R.id.txtQuestions);
        txtQuestions.setText(Constants.showMessage(getApplicationContext(), mPreferences.getString("Lan_Id", ""), "Questions?"));
        txtPhNum = (NormalTextView) findViewById(R.id.txtPhNum);
        payButton = (Button) findViewById(R.id.payButton);
        payButton.setText(Constants.showMessage(getApplicationContext(), mPreferences.getString("Lan_Id", ""), "PAY"));
        img_close = (ImageView) findViewById(R.id.img_close);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        // iv_close starts MainActivity as a new task that replaces the existing one, then finishes
        // this screen.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(TicketPayment.this, MainActivity.class);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(mIntent);
                finish();
            }
        });
        // img_close behaves the same as the system back button.
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        txtPhNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; it does not place
                // the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:+1 555 0100"));
                startActivity(intent);
            }
        });
    }

    private void initilizePayFortSDK() {
        fortCallback = FortCallBackManager.Factory.create();
    }

    private void setListeneres() {
        payButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.payButton:
                // A total of zero or less skips the card charge and books directly through
                // Freepayment.
                if (finalTotal > 0) {
                    requestForPayfortPayment();
                } else {
                    Freepayment();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 222 is forwarded to the callback manager that was given to
        // PayFortPayment; other results get only the default handling.
        if (requestCode == 222) {
            fortCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Requests a purchase through the PayFort SDK
     */
    private void requestForPayfortPayment() {
        // The display amount is expected as "AED " followed by a number. Stripping the prefix and
        // scaling by 100 gives the amount in minor units, for example "AED 12.50" becomes "12.50",
        // then 1250.0, and is sent as "1250".
        String total = finalTotalAmount.replace("AED ", "");
        System.out.println("total " + total);
        PayFortData payFortData = new PayFortData();
        payFortData.amount = String.valueOf((int) (Float.parseFloat(String.valueOf(total)) * 100));
        payFortData.command = "PURCHASE";
        payFortData.currency = "AED";
        payFortData.customerEmail = userEmail;
        payFortData.language = "en";
        // The current time in milliseconds serves as the merchant reference, so each request gets
        // a new one unless two start in the same millisecond.
        payFortData.merchantReference = String.valueOf(System.currentTimeMillis());

        PayFortPayment payFortPayment = new PayFortPayment(this, fortCallback, TicketPayment.this);
        payFortPayment.requestForPayment(payFortData);
    }

    @Override
    public void onPaymentRequestResponse(int responseType, PayFortData responseData) {
        // The outcome is chosen by responseType. The 111 and 555 branches log a failure and open
        // TicketPaymentFailed, 333 only logs a cancellation and stays on this screen, and any
        // other value is treated as success.
        if (responseType == 111) {
            Log.e("onPaymentResponse", "Token not generated");
            //ANALYTICS
            AnalyticsEvents.custom_event(Constants.Bookings, "Bookings Category", "Booking Failed");
            Intent mIntent = new Intent(this, TicketPaymentFailed.class);
            startActivity(mIntent);

        } else if (responseType == 333) {
            Log.e("onPaymentResponse", "Payment cancelled");
            //ANALYTICS
            AnalyticsEvents.custom_event(Constants.Bookings, "Bookings Category", "Booking Cancel");

        } else if (responseType == 555) {
            Log.e("onPaymentResponse", "Payment failed");
            //ANALYTICS
            AnalyticsEvents.custom_event(Constants.Bookings, "Bookings Category", "Booking Failed");
            Intent mIntent = new Intent(this, TicketPaymentFailed.class);
            startActivity(mIntent);

        } else {
            // On success, the gateway's fortId is stored as the transaction id in Prefs and also
            // sent to the server as transaction_id.
            Prefs.putString(Constants.transactionId, responseData.fortId);
            Log.e("onPaymentResponse", "Payment successful");

            //ANALYTICS
            AnalyticsEvents.custom_event(Constants.Bookings, "Bookings Category", "Booking Success");
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Processing your ticket" + "\n" +
                    "Please wait...");
            // The dialog cannot be cancelled, which keeps the user on this screen while the
            // booking request runs; bookTicketApiResponse hides it.
            progressDialog.setCancelable(false);
            progressDialog.show();

            bookTicketApi(responseData.fortId, responseData.responseCode, responseData.status, responseData.responseMessage);

        }
    }

    /**
     * ticket booking API interaction
     */
    public void bookTicketApi(final String ticketToken, String responseCode, String status, String responseMessage) {
        // Without a connection, nothing is posted and NoInternet is opened instead.
        if (CommonClass.hasInternetConnection(getApplicationContext())) {
            try {
                // The prefix is stripped the same way as in requestForPayfortPayment, but here the
                // amount stays in major units, for example "12.50", both for revenue analytics and
                // for the server.
                String total = finalTotalAmount.replace("AED ", "");
                AnalyticsEvents.Revenue_event(total, ticketToken);
                String syncUrl = Constants.SERVER_URL + "json.php?action=ActivityPayment";
                // Every value passes through String.valueOf, so a null field is sent as the text
                // "null" rather than left out, and vatAmount is sent in double form, such as
                // "5.0".
                JSONObject ticket = new JSONObject();
                ticket.put("user_name", String.valueOf(userName));
                ticket.put("act_group_id", String.valueOf(activityGroupId));
                ticket.put("seletedtime", String.valueOf(ticketTime));
                ticket.put("selecteddate", String.valueOf(mDate));
                ticket.put("Lan_Id", String.valueOf(mPreferences.getString("Lan_Id", "")));
                ticket.put("user_id", String.valueOf(userId));
                ticket.put("user_email", String.valueOf(userEmail));
                ticket.put("coupon_id", String.valueOf(coupon_id));
                ticket.put("user_age", String.valueOf(age));
                ticket.put("user_address", String.valueOf(address));
                ticket.put("total_amount", String.valueOf(total));
                ticket.put("act_infant", String.valueOf(infantCount));
                ticket.put("act_child", String.valueOf(childCount));
                ticket.put("act_adult", String.valueOf(adultCount));
                ticket.put("response_code", String.valueOf(responseCode));
                ticket.put("status", String.valueOf(status));
                ticket.put("response_message", String.valueOf(responseMessage));
                ticket.put("discount_amount", String.valueOf(discountAmount));
                ticket.put("vat_amount", String.valueOf(vatAmount));
                ticket.put("user_phone_number", String.valueOf(phoneNumber));
                ticket.put("act_student", String.valueOf(studentCount));
                ticket.put("booking_by", "android");
                ticket.put("act_senior", String.valueOf(seniorCount));
                ticket.put("transaction_id", String.valueOf(ticketToken));
                // The server receives a JSON array that holds the single ticket object.
                String syncData = new JSONArray().put(ticket).toString();
                System.out.println("ticketBooking_json " + syncData);
                // The action tag "TicketPayment" is what onResponse checks to route the reply to
                // bookTicketApiResponse.
                new PostSync(getApplicationContext(), "TicketPayment", TicketPayment.this).execute(syncUrl, syncData);

            } catch (Exception e) {
                // Exceptions while building or posting the request are printed and not rethrown.
                e.printStackTrace();
            }
        } else {
            Intent intent = new Intent(getApplicationContext(), NoInternet.class);
            startActivity(intent);
        }
    }

    @Override
    public void onResponse(String response, String action) {

        // Exceptions thrown while handling the reply, including from a null action or response,
        // are reported through trackException instead of propagating.
        try {
            if (action.equalsIgnoreCase("TicketPayment")) {
                bookTicketApiResponse(response);
            }
        } catch (Exception e) {
            MyTorismaApplication.getInstance().trackException(e);
        }
    }

    /**
     * ticket booking api response interaction
     */
    public void bookTicketApiResponse(String resultString) {
        // Replies of two characters or fewer, such as "[]" or "{}", are skipped without opening
        // any screen.
        if (resultString.length() > 2) {
            JSONObject jsonObject;
            try {
                // The reply must be a JSON object with a status string; otherwise the
                // JSONException is tracked and no screen is opened.
                jsonObject = new JSONObject(resultString);
                progressDialog.hide();
                String message = jsonObject.getString("status");
                System.out.println("status_message " + message);
                //  we need to redirect to success screen if we receive a success message.
                if (message.equals("Something went wrong")) {
                    Intent mIntent = new Intent(this, TicketPaymentFailed.class);
                    startActivity(mIntent);
                } else {
                    Intent mIntent = new Intent(this, TicketPaymentSuccessfull.class);
                    startActivity(mIntent);

                }
            } catch (JSONException e) {
                MyTorismaApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Books a ticket whose total is zero or less, with no gateway call. A random number becomes
     * the transaction id and is stored in Prefs the same way as a gateway fortId, and the fixed
     * code, status and message strings take the place of gateway output in the booking request.
     */
    public void Freepayment() {
        // generateRandom(15) always returns exactly 15 digits, so every free-booking transaction
        // id has the same length.
        String random_number = "" + generateRandom(15);
        Prefs.putString(Constants.transactionId, random_number);
        Log.e("onPaymentResponse", "Payment successful");
        //ANALYTICS
        AnalyticsEvents.custom_event(Constants.Bookings, "Bookings Category", "Booking Success");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Processing your ticket" + "\n" +
                "Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        System.out.println(".................random number........" + random_number);
        bookTicketApi(random_number, "14000", "200", "Success");
    }

}
