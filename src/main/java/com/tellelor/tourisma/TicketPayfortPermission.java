/*
 * Shows a notice screen before payment, then forwards the booking details to TicketPayment.
 * onCreate copies the launching intent's extras into fields, and the next button's click handler
 * later copies those fields into a new Intent under the same keys. So onCreate must finish before
 * the button can be tapped. All labels come from Constants.showMessage, keyed by the Lan_Id
 * preference, which is an empty string when unset. An underlined "More info" label opens an
 * external documentation page in a browser.
 */
package com.tellelor.tourisma;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.tellelor.tourisma.custom_views.NormalTextView;
import com.tellelor.tourisma.payment.TicketPayment;
import com.tellelor.tourisma.utils.Constants;

/**
 * Passes the booking extras on to TicketPayment. Only coupon_id and discountAmount are changed on
 * the way.
 */
public class TicketPayfortPermission extends Activity {

    private NormalTextView txtTitle, txtInfo, txtMoreInfo, next_btn;
    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;
    /**
     * These hold the forwarded extras. After onCreate, coupon_id and discountAmount are never
     * null, but the other strings may be null if the sender omitted them.
     */
    String userId, userName, userEmail, activityGroupId, mDate, ticketTime,
            coupon_id, discountAmount, finalTotalAmount,
            adultCount, childCount, infantCount, seniorCount, studentCount,
            phoneNumber, age, address;
    /**
     * These are read with getDouble, so a missing key, or a value stored under another type, gives
     * 0.0, and that 0.0 is forwarded.
     */
    double finalTotal, vatAmount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payfort_alert);
        // The preferences must be loaded before initViews, which reads Lan_Id from them for every
        // label.
        mPreferences = getSharedPreferences(Constants.mPref, Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();


        // The starting intent must carry extras. A null bundle throws here.
        Bundle mIntent = getIntent().getExtras();
        userId = mIntent.getString("userId");
        userName = mIntent.getString("userName");
        userEmail = mIntent.getString("userEmail");
        activityGroupId = mIntent.getString("activityGroupId");
        mDate = mIntent.getString("DATE");
        ticketTime = mIntent.getString("ticketTime");
        System.out.println("ticketTime " + ticketTime);
        coupon_id = mIntent.getString("coupon_id");
        // A missing coupon becomes the string "0" rather than null. For example, booking without a
        // coupon forwards coupon_id "0" and discountAmount "0".
        if(coupon_id == null){
            coupon_id = String.valueOf(0);
        }
        discountAmount = mIntent.getString("discountAmount");
        if(discountAmount == null){
            discountAmount = String.valueOf(0);
        }
        // The total travels twice: as the string finalTotalAmount and as the double finalTotal.
        // Both are passed on unchanged.
        finalTotalAmount = mIntent.getString("finalTotalAmount");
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

        // initViews must run before onClickListners, because the listeners are attached to views
        // that initViews looks up. Reversing the order would throw a NullPointerException.
        initViews();
        onClickListners();
        // Records a screen view under Constants.SPECIAL_PER through the application instance.
        MyTorismaApplication.getInstance().trackScreenView(Constants.SPECIAL_PER);
    }

    /**
     * Each label is fetched by its message key in the current Lan_Id language.
     */
    public void initViews() {
        txtTitle = (NormalTextView) findViewById(R.id.txtTitle);
        txtTitle.setText(Constants.showMessage(getApplicationContext(), mPreferences.getString("Lan_Id", ""), "special_permission"));

        txtInfo = (NormalTextView) findViewById(R.id.txtInfo);
        txtInfo.setText(Constants.showMessage(getApplicationContext(), mPreferences.getString("Lan_Id", ""), "special_permission_content"));

        next_btn = (NormalTextView) findViewById(R.id.next_btn);
        next_btn.setText(Constants.showMessage(getApplicationContext(), mPreferences.getString("Lan_Id", ""), "next"));

        txtMoreInfo = (NormalTextView) findViewById(R.id.txtMoreInfo);
        txtMoreInfo.setText(Constants.showMessage(getApplicationContext(), mPreferences.getString("Lan_Id", ""), "More info"));
        // The OR adds the underline flag while keeping the flags the view already has.
        txtMoreInfo.setPaintFlags(txtMoreInfo.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    public void onClickListners() {
        txtMoreInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startActivity throws ActivityNotFoundException if no installed app can handle
                // ACTION_VIEW for this URI.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.payfort.com/docs/mobile-sdk/build/index.html#os-permissions"));
                startActivity(browserIntent);
            }
        });

        next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keys mirror those read in onCreate. finalTotal and vat_amt go in as doubles,
                // so the receiver must read them with getDouble.
                Intent intent = new Intent(TicketPayfortPermission.this, TicketPayment.class);
                intent.putExtra("userId", userId);
                intent.putExtra("userName", userName);
                intent.putExtra("userEmail", userEmail);
                intent.putExtra("activityGroupId", activityGroupId);
                intent.putExtra("DATE", mDate);
                intent.putExtra("ticketTime", ticketTime);
                intent.putExtra("coupon_id", coupon_id);
                intent.putExtra("discountAmount", discountAmount);
                intent.putExtra("finalTotalAmount", finalTotalAmount);
                intent.putExtra("finalTotal", finalTotal);
                intent.putExtra("vat_amt", vatAmount);
                intent.putExtra("adultCount", adultCount);
                intent.putExtra("childCount", childCount);
                intent.putExtra("infantCount", infantCount);
                intent.putExtra("seniorCount", seniorCount);
                intent.putExtra("studentCount", studentCount);
                intent.putExtra("phoneNumber", phoneNumber);
                intent.putExtra("age", age);
                intent.putExtra("address", address);
                // This activity is not finished here, so it stays on the back stack beneath
                // TicketPayment.
                startActivity(intent);
            }
        });
    }
}
