/*
 * Shows the signed-in user's stored profile from the app's preferences file: name, e-mail and
 * picture, with titles in the language of Lan_Id. Only the picture is loaded over the network. The
 * text values are whatever was last written under User_Name and User_Email. Close pops the back
 * stack, and the reset-password row adds ResetPassword above this screen in the activity's fram2
 * container.
 */
package com.tellelor.tourisma.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.tellelor.tourisma.R;
import com.tellelor.tourisma.custom_views.NormalTextView;
import com.tellelor.tourisma.utils.Constants;

/** The signed-in user's profile: picture, name and e-mail, and the way to change the password. */
public class MyProfileFragment1 extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_profile, container, false);
        SharedPreferences mPreferences = getActivity().getSharedPreferences(Constants.mPref, Context.MODE_PRIVATE);
        // An unset Lan_Id gives an empty id, which showMessage receives as it is.
        String lanId = mPreferences.getString("Lan_Id", "");
        ((NormalTextView) view.findViewById(R.id.txtTitle)).setText(Constants.showMessage(getActivity(), lanId, "Personal details"));
        ((NormalTextView) view.findViewById(R.id.txtName)).setText(mPreferences.getString("User_Name", ""));
        ((NormalTextView) view.findViewById(R.id.txtEmail)).setText(mPreferences.getString("User_Email", ""));
        ((NormalTextView) view.findViewById(R.id.txtResetPassword)).setText(Constants.showMessage(getActivity(), lanId, "reset_password"));
        // The URL is Constants.ProfileIMG followed by the stored User_ProfilePic file name. If the
        // load fails, pro_bg_img is shown in its place.
        Picasso.with(getActivity()).load(Constants.ProfileIMG + mPreferences.getString("User_ProfilePic", ""))
                .error(ContextCompat.getDrawable(getActivity(), R.drawable.pro_bg_img)).into((ImageView) view.findViewById(R.id.profileImg));
        view.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undoes the latest back stack entry, which is this screen's only if it was added
                // with addToBackStack.
                getFragmentManager().popBackStack();
            }
        });
        view.findViewById(R.id.rl_reset_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The transaction uses the activity's manager, not this fragment's, so
                // ResetPassword lands in fram2 whatever container holds this screen. Its back
                // stack entry lets Back return here.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.fram2, new ResetPassword())
                        .addToBackStack(ResetPassword.class.getSimpleName())
                        .commit();
            }
        });
        return view;
    }
}
