/*
 * Signs a user in: the screen's texts come from Constants.showMessage in the stored language,
 * login() checks the fields and the connection and posts the credentials, and onResponse either
 * shows the server's message or saves the user and restarts MainActivity in a fresh task. The
 * request goes through PostSync with this activity as its response handler, which gets the reply
 * in onResponse.
 */
package com.tellelor.tourisma;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tellelor.tourisma.activity.MainActivity;
import com.tellelor.tourisma.activity.NoInternet;
import com.tellelor.tourisma.postsync.PostSync;
import com.tellelor.tourisma.postsync.post_sync;
import com.tellelor.tourisma.utils.CommonClass;
import com.tellelor.tourisma.utils.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's sign-in: e-mail and password checked by the server's UserLogin. A signed-in user is
 * stored under Constants.mPref and MainActivity starts again.
 */
public class LoginFragmentActivity extends Activity implements post_sync.ResponseHandler {
    EditText email_edtxt, pwd_edtxt;
    private SharedPreferences mPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        mPreferences = getSharedPreferences(Constants.mPref, MODE_PRIVATE);
        String lanId = mPreferences.getString("Lan_Id", "");
        ((TextView) findViewById(R.id.txtTitle)).setText(Constants.showMessage(this, lanId, "login"));
        email_edtxt = findViewById(R.id.email_edtxt);
        email_edtxt.setHint(Constants.showMessage(this, lanId, "emailtost"));
        pwd_edtxt = findViewById(R.id.pwd_edtxt);
        pwd_edtxt.setHint(Constants.showMessage(this, lanId, "password_hint"));
        TextView login_btn = findViewById(R.id.login_btn);
        login_btn.setText(Constants.showMessage(this, lanId, "login"));
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        String lanId = mPreferences.getString("Lan_Id", "");
        // The e-mail is trimmed but the password is not, so spaces count in the password and a
        // password of only spaces passes the empty check.
        String email = email_edtxt.getText().toString().trim();
        String password = pwd_edtxt.getText().toString();
        if (email.length() == 0) {
            Toast.makeText(this, Constants.showMessage(this, lanId, "EMAIL"), Toast.LENGTH_LONG).show();
        } else if (password.length() == 0) {
            Toast.makeText(this, Constants.showMessage(this, lanId, "PASSWORD"), Toast.LENGTH_LONG).show();
        } else if (CommonClass.hasInternetConnection(this)) {
            try {
                JSONObject user = new JSONObject();
                user.put("Lan_Id", lanId);
                user.put("User_Email", email);
                user.put("User_Password", password);
                // The server takes a one-element JSON array holding the language and the
                // credentials, and the request is tagged with the action name UserLogin.
                new PostSync(this, "UserLogin", this).execute(Constants.SERVER_URL + "json.php?action=UserLogin",
                        new JSONArray().put(user).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Without a connection nothing is sent and the NoInternet screen opens instead.
            startActivity(new Intent(this, NoInternet.class));
        }
    }

    @Override
    public void onResponse(String response, String action) {
        try {
            JSONObject reply = new JSONObject(response);
            // Any status other than the text "true" is a refusal: the server's message is shown
            // and nothing is stored. Android's getString also turns a JSON boolean true into
            // "true".
            if (!reply.getString("status").equals("true")) {
                Toast.makeText(this, reply.getString("message"), Toast.LENGTH_LONG).show();
                return;
            }
            // Every getString runs before commit, so a reply missing any of these four fields
            // throws first and stores none of them. commit writes synchronously, so the values are
            // saved before MainActivity starts.
            mPreferences.edit().putString("User_Id", reply.getString("User_Id"))
                    .putString("User_Name", reply.getString("User_Name"))
                    .putString("User_Email", reply.getString("User_Email"))
                    .putString("User_ProfilePic", reply.getString("User_ProfilePic")).commit();
            Intent intent = new Intent(this, MainActivity.class);
            // NEW_TASK with CLEAR_TASK removes the task's existing activities, so going back from
            // MainActivity does not return to this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } catch (JSONException e) {
            // An unparsable reply or a missing field ends here.
            Toast.makeText(this, "Something went wrong, please retry", Toast.LENGTH_LONG).show();
        }
    }
}
