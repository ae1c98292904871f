/*
 * Shows the confirmation screen after a ticket payment and sends the invoice email request for it.
 * onCreate opens the shared preferences and fills the labels from the stored language id and from
 * the transaction id kept in Prefs. It then sends one invoice-mail request and wires the bookings
 * button. The request goes through PostSyncLang with this activity as handler, and onResponse
 * routes the reply to the parser by its action name. The button returns to MainActivity as a fresh
 * task and closes this screen.
 */
package com.tellelor.tourisma;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.tellelor.tourisma.activity.MainActivity;
import com.tellelor.tourisma.activity.NoInternet;
import com.tellelor.tourisma.custom_views.NormalTextView;
import com.tellelor.tourisma.postsync.PostSyncLang;
import com.tellelor.tourisma.postsync.post_sync_lang;
import com.tellelor.tourisma.utils.CommonClass;
import com.tellelor.tourisma.utils.Constants;
import com.pixplicity.easyprefs.library.Prefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements post_sync_lang.ResponseHandler so that PostSyncLang can hand the reply and its action
 * name back to onResponse.
 */
public class TicketPaymentSuccessfull extends Activity implements post_sync_lang.ResponseHandler {

    NormalTextView txtTicketTransId, txtPaymentAmountSuccess, txtTicketDetails;
    Button btnMyBookings;
    private SharedPreferences.Editor mEditor;
    private SharedPreferences mPreferences;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_success);

        // Must run before initialization, which reads Lan_Id from these preferences for every
        // label.
        mPreferences = getSharedPreferences(Constants.mPref, Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();

        initialization();

        // Sent on the first creation only, not again when the activity is recreated after a
        // configuration change.
        if (savedInstanceState == null) {
            sendInvoicemailAdminVendor();
        }

        onClickListners();
    }

    public void initialization() {
        txtTicketTransId = (NormalTextView) findViewById(R.id.txtTicketTransId);
        // The transaction id comes from the Prefs library store, not from mPreferences. With no
        // stored id, the label ends right after the colon.
        txtTicketTransId.setText("Transaction ID : " + Prefs.getString(Constants.transactionId, ""));

        txtPaymentAmountSuccess = (NormalTextView) findViewById(R.id.txtPaymentAmountSuccess);
        txtPaymentAmountSuccess.setText(Constants.showMessage(getApplicationContext(), mPreferences.getString("Lan_Id", ""), "Payment Successfull"));

        txtTicketDetails = (NormalTextView) findViewById(R.id.txtTicketDetails);
        txtTicketDetails.setText(Constants.showMessage(getApplicationContext(), mPreferences.getString("Lan_Id", ""), "Your ticket has been booked successfully"));

        btnMyBookings = (Button) findViewById(R.id.btnMyBookings);
        btnMyBookings.setText(Constants.showMessage(getApplicationContext(), mPreferences.getString("Lan_Id", ""), "Go to my bookings"));

    }

    public void onClickListners() {
        btnMyBookings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(TicketPaymentSuccessfull.this, MainActivity.class);
                Prefs.putString(Constants.tab_pos, "0");
                // NEW_TASK together with CLEAR_TASK clears the current task, so MainActivity
                // becomes its root and Back cannot return here. finish() also ends this activity.
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(mIntent);
                finish();
            }
        });
    }

    public void sendInvoicemailAdminVendor() {
        if (CommonClass.hasInternetConnection(this)) {
            String post_url = Constants.SERVER_URL + "json.php?action=sendInvoicemailAdminVendor";
            // The body is a one-element JSON array holding the language id and the transaction id;
            // each is an empty string when not stored.
            String jsonString = "[{" + "\"Lan_Id\":\"" + mPreferences.getString("Lan_Id", "") + "\"," + "\"transaction_id\":\"" + Prefs.getString(Constants.transactionId, "") + "\"" + "}]";
            // This action string must equal the one onResponse compares against, or the reply is
            // ignored.
            new PostSyncLang(TicketPaymentSuccessfull.this, "sendInvoicemailAdminVendor",  TicketPaymentSuccessfull.this).execute(post_url, jsonString);
        } else {
            // With no connection the invoice request is skipped, and this class does not retry it.
            Intent intent = new Intent(TicketPaymentSuccessfull.this, NoInternet.class);
            startActivity(intent);

        }
    }

    @Override
    public void onResponse(String response, String action) {
        try {
            if (action.equalsIgnoreCase("sendInvoicemailAdminVendor")) {
                sendInvoicemailAdminVendorResponse(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendInvoicemailAdminVendorResponse(String resultString) {

        try {
            System.out.println("transactionIdStatus " + resultString);
            // Expects a JSON object holding a status key; malformed text or a missing key lands in
            // the catch and is printed.
            JSONObject paramObject = new JSONObject(resultString);
            String status = paramObject.getString("status");
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
}
