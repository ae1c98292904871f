/*
 * Shows a payment-failure screen whose retry button acts like the back key. onCreate loads
 * preferences first, because initialization reads Lan_Id from them to localize all three texts. It
 * then finds the views before onClickListners attaches the click handler to the button. The Lan_Id
 * value falls back to an empty string when unset.
 */
package com.tellelor.tourisma;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.tellelor.tourisma.custom_views.NormalTextView;
import com.tellelor.tourisma.utils.Constants;

public class TicketPaymentFailed extends Activity{

    NormalTextView txtPaymentFailure, txtTicketDetails;
    Button btnRetry;
    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_failure);
        mPreferences = getSharedPreferences(Constants.mPref, Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();
        // initialization must come before onClickListners, since btnRetry is null until
        // findViewById assigns it. Calling onClickListners first would throw a
        // NullPointerException.
        initialization();
        onClickListners();
    }

    public void initialization(){
        txtPaymentFailure = (NormalTextView) findViewById(R.id.txtPaymentFailure);
        txtPaymentFailure.setText(Constants.showMessage(getApplicationContext(), mPreferences.getString("Lan_Id", ""), "Payment failed"));

        txtTicketDetails = (NormalTextView) findViewById(R.id.txtTicketDetails);
        txtTicketDetails.setText(Constants.showMessage(getApplicationContext(), mPreferences.getString("Lan_Id", ""), "Your ticket has not booked"));

        btnRetry = (Button) findViewById(R.id.btnRetry);
        // The button label is fetched from Constants.showMessage by the "Retry" key, like the two
        // texts above.
        btnRetry.setText(Constants.showMessage(getApplicationContext(), mPreferences.getString("Lan_Id", ""), "Retry"));
    }

    public void onClickListners(){
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry does not restart payment itself. It runs the normal back-press handling,
                // which by default finishes this activity and returns to the one below it on the
                // stack.
                onBackPressed();
            }
        });
    }
}
