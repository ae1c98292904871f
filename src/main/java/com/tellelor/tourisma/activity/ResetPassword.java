/*
 * A fragment for changing the signed-in user's password: it collects the old, new and confirmation
 * passwords, checks them in the client, then posts a ChangePassword request. When the device has
 * no connection it opens the NoInternet activity and sends no request. PostSync reports back
 * through onResponse, which sends ChangePassword replies to resetPwdResponse, and that shows the
 * server's status text in a snackbar.
 */
package com.tellelor.tourisma.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.tellelor.tourisma.R;
import com.tellelor.tourisma.custom_views.NormalTextView;
import com.tellelor.tourisma.postsync.PostSync;
import com.tellelor.tourisma.postsync.post_sync;
import com.tellelor.tourisma.utils.CommonClass;
import com.tellelor.tourisma.utils.Constants;
import com.tellelor.tourisma.utils.Utils;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * As a post_sync.ResponseHandler, this fragment receives the result string together with the key
 * it gave PostSync.
 */
public class ResetPassword extends Fragment implements post_sync.ResponseHandler {
    View view;
    EditText old_pwd_edtxt, new_pwd_edtxt, confirm_pwd_edtxt;
    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;
    ImageView img_close;
    NormalTextView txtTitle, submit_btn;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.reset_password,container,false);
        // Preferences must be ready before initialization, because it reads Lan_Id from them to
        // localize the title, button and hints.
        mPreferences = getActivity().getSharedPreferences(Constants.mPref, Context.MODE_PRIVATE);
        mEditor=mPreferences.edit();
        initialization(view);
        onClickListners();
        return view;
    }
    public void initialization(View view){
        img_close = view.findViewById(R.id.img_close);
        txtTitle = view.findViewById(R.id.txtTitle);
        txtTitle.setText(Constants.showMessage(getActivity(),  mPreferences.getString("Lan_Id",""), "reset_password"));
        submit_btn = view.findViewById(R.id.submit_btn);
        // The button's label is set as hint text, not as text.
        submit_btn.setHint(
                Constants.showMessage(getActivity(),  mPreferences.getString("Lan_Id",""), "SUBMIT"));
        old_pwd_edtxt = view.findViewById(R.id.old_pwd_edtxt);
        old_pwd_edtxt.setHint(Constants.showMessage(getActivity(),  mPreferences.getString("Lan_Id",""), "old_password"));
        new_pwd_edtxt = view.findViewById(R.id.new_pwd_edtxt);
        new_pwd_edtxt.setHint(Constants.showMessage(getActivity(),  mPreferences.getString("Lan_Id",""), "new_password"));
        confirm_pwd_edtxt = view.findViewById(R.id.confirm_pwd_edtxt);
        confirm_pwd_edtxt.setHint(Constants.showMessage(getActivity(),  mPreferences.getString("Lan_Id",""), "confirm_password"));
    }
    public void onClickListners(){
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The checks run in order and the first failure shows its message and stops. The
                // three empty-field checks all show the same "PASSWORD" message. Example: old
                // "abc" and new "abc" pass the empty checks and stop at type_new_password.
                if(old_pwd_edtxt.getText().toString().length()==0){
                    SnackbarManager.show(
                            Snackbar.with(getActivity())
                                    .color(Utils.getColor(getActivity(), R.color.mBlue))
                                    .text(Constants.showMessage(getActivity(),  mPreferences.getString("Lan_Id",""), "PASSWORD"))); // text to display

                }else if(new_pwd_edtxt.getText().toString().length()==0){
                    SnackbarManager.show(
                            Snackbar.with(getActivity())
                                    .color(Utils.getColor(getActivity(), R.color.mBlue))
                                    .text(Constants.showMessage(getActivity(),  mPreferences.getString("Lan_Id",""), "PASSWORD"))); // text to display

                }

                else if(confirm_pwd_edtxt.getText().toString().length()==0){
                    SnackbarManager.show(
                            Snackbar.with(getActivity())
                                    .color(Utils.getColor(getActivity(), R.color.mBlue))
                                    .text(Constants.showMessage(getActivity(),  mPreferences.getString("Lan_Id",""), "PASSWORD"))); // text to display

                }

                else if(old_pwd_edtxt.getText().toString().equals(new_pwd_edtxt.getText().toString())) {
                    SnackbarManager.show(
                            Snackbar.with(getActivity())
                                    .color(Utils.getColor(getActivity(), R.color.mBlue))
                                    .text(Constants.showMessage(getActivity(),  mPreferences.getString("Lan_Id",""), "type_new_password"))); // text to display
                }else if(!new_pwd_edtxt.getText().toString().equals(confirm_pwd_edtxt.getText().toString())) {
                    SnackbarManager.show(
                            Snackbar.with(getActivity())
                                    .color(Utils.getColor(getActivity(), R.color.mBlue))
                                    .text(Constants.showMessage(getActivity(),  mPreferences.getString("Lan_Id",""), "confirm_pwd_not_match_new_pwd"))); // text to display
                }
                else{
                    // Reached only when all three fields are non-empty, the new password differs
                    // from the old one and the confirmation matches the new one.
                    sendResetPwdToServer();
                }
            }
        });
    }
    public void sendResetPwdToServer(){
        if (CommonClass.hasInternetConnection(getActivity())) {
            // Appends the action to Constants.SERVER_URL as a query parameter.
            String serverUrl = Constants.SERVER_URL + "json.php?action=ChangePassword";

            // Passwords are quoted and escaped as JSON strings
            String json ="[{\"Lan_Id\":\"" + mPreferences.getString("Lan_Id","") + "\"," +
                    "\"User_Id\":\"" + mPreferences.getString("User_Id","") + "\"," +
                    "\"OldPassword\":" + JSONObject.quote(old_pwd_edtxt.getText().toString()) + "," +
                    "\"NewPassword\":" + JSONObject.quote(new_pwd_edtxt.getText().toString()) +
                    "}]";
            // The body is a one-element JSON array. JSONObject.quote wraps each password in quotes
            // and escapes it, so a"b is sent as "a\"b". The "ChangePassword" key comes back as
            // responseKey in onResponse.
            new PostSync(getActivity(), "ChangePassword", ResetPassword.this)
                    .execute(serverUrl, json);
        }
        else{
            // Without a connection the request is skipped and the NoInternet activity is opened
            // instead.
            Intent intent =new Intent(getActivity(),NoInternet.class);
            startActivity(intent);

        }
    }

    @Override
    public void onResponse(String resultString, String responseKey) {
        try {

            // Keys are matched ignoring case; any other key is ignored, and any exception from
            // handling is only printed.
            if (responseKey.equalsIgnoreCase("ChangePassword")) {
                resetPwdResponse(resultString);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resetPwdResponse(String json){
        try {
            JSONObject jsonObject=new JSONObject(json);
            // Only a top-level "status" field is shown, and its text is used as is. A reply
            // without it shows nothing, and invalid JSON is only printed. The fragment stays open
            // in every case.
            if(jsonObject.has("status")){
                SnackbarManager.show(
                        Snackbar.with(getActivity())
                                .color(Utils.getColor(getActivity(), R.color.mBlue))
                                .text(jsonObject.getString("status"))); // text to display

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
