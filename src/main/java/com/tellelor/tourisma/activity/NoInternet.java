/*
 * Shows a localized no-connection message and a Retry button. Retry closes the screen and returns
 * to the one that opened it only when a connection is present; otherwise the tap does nothing and
 * the screen stays.
 */
package com.tellelor.tourisma.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tellelor.tourisma.R;
import com.tellelor.tourisma.utils.CommonClass;
import com.tellelor.tourisma.utils.Constants;

/**
 * Opened when a screen finds no connection; Retry closes it once the connection is back.
 */
public class NoInternet extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.no_internet);
        String lanId = getSharedPreferences(Constants.mPref, Context.MODE_PRIVATE).getString("Lan_Id", "");
        ((TextView) findViewById(R.id.txtNoInternet)).setText(Constants.showMessage(this, lanId, "no_internet"));
        TextView retry = findViewById(R.id.btnRetry);
        retry.setText(Constants.showMessage(this, lanId, "Retry"));
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The connection is checked again at tap time instead of relying on the check made
                // by the caller.
                if (CommonClass.hasInternetConnection(NoInternet.this)) {
                    finish();
                }
            }
        });
    }
}
