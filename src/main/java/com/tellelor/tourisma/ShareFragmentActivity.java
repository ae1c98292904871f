package com.tellelor.tourisma;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Hands the message "myMsg" and the link "loc_name" to the share chooser, then closes. */
public class ShareFragmentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra("myMsg") + "\n" + getIntent().getStringExtra("loc_name"));
        startActivity(Intent.createChooser(share, null));
        finish();
    }
}
