/*
 * Shows an account and support screen with a profile header, a Freshchat support entry with an
 * unread badge, language switches, info pages and a phone-call row. onCreate opens the shared
 * preferences that every later step reads. onCreateView binds and localizes the views, sets up the
 * Freshchat user and, for a signed-in user, asks the server for a stored Freshchat restore id.
 * onResponse then either identifies the user with that id or lets Freshchat create one, which
 * saveRestoreID posts back. onCreateView registers the restore-id receiver and onResume the
 * unread-count receiver; onPause unregisters both, and chat_count keeps the badge and its cached
 * count in Prefs in step.
 */
package com.tellelor.tourisma.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatCallbackStatus;
import com.freshchat.consumer.sdk.FreshchatConfig;
import com.freshchat.consumer.sdk.FreshchatUser;
import com.freshchat.consumer.sdk.UnreadCountCallback;
import com.tellelor.tourisma.R;
import com.tellelor.tourisma.custom_views.NormalBoldTextView;
import com.tellelor.tourisma.custom_views.NormalTextView;
import com.tellelor.tourisma.minterface.MyInterface;
import com.tellelor.tourisma.postsync.PostSync;
import com.tellelor.tourisma.postsync.post_sync;
import com.tellelor.tourisma.utils.AnalyticsEvents;
import com.tellelor.tourisma.utils.CommonClass;
import com.tellelor.tourisma.utils.Constants;
import com.pixplicity.easyprefs.library.Prefs;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own post_sync.ResponseHandler, so every PostSync started here reports back through
 * onResponse with the action tag it was created with.
 */
public class TourismaDetailsFragment extends Fragment implements post_sync.ResponseHandler {


    /**
     * Input method service, fetched in onCreateView once the fragment has an activity.
     */
    private InputMethodManager imm;
    View view;
    /**
     * Clickable rows; onClickListners wires each one to its screen, chat or call action.
     */
    RelativeLayout rl_profile, rl_chat, rl_about_us, rl_contact_us, rl_faq, rl_return_cancellation, rl_privacy_policy, rl_terms_conditions, rl_phone;
    /**
     * The four language images each store a different Lan_Id and restart MainActivity when tapped.
     */
    ImageView profileImg, russian_lang, english_lang, arabic_lang, chinese_lang;
    /**
     * Labels filled in initialization through Constants.showMessage, so their text follows the
     * stored Lan_Id.
     */
    NormalTextView txtPersonName, txtChatCount, txtProfileView, txtTermsConditions, txtPrivacyPolicy, txtCancellationPolicy, txtfaq, txtAboutUs;
    NormalTextView txtContactUs, phone_sup_text;
    private ViewGroup viewContainer;
    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;
    /**
     * Freshchat restore id, written both by broadcastReceiver and by onResponse when the server
     * has none stored.
     */
    String restoreId;
    NormalBoldTextView txtChatSupport;
    /**
     * Set only when the host activity implements MyInterface; otherwise it stays null.
     */
    private MyInterface listener;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, because initialization and the Freshchat setup read
        // User_Id, User_Name and Lan_Id from these preferences.
        mPreferences = getActivity().getSharedPreferences(Constants.mPref, Context.MODE_PRIVATE);
        // One editor is created here and reused by every language click handler.
        mEditor = mPreferences.edit();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The cast is guarded, so a host that does not implement MyInterface attaches without a
        // ClassCastException.
        if (activity instanceof MyInterface) {
            listener = (MyInterface) activity;

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tourisma_details_fragment, container, false);
        viewContainer = container;
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Binds and localizes the views first; every later step in this method writes into fields
        // that initialization assigns.
        initialization(view);
        FreshchatConfig freshchatConfig = new FreshchatConfig(Constants.FreshChat_ID, Constants.FreshChat_KEY);
        Map<String, String> userMeta = new HashMap<String, String>();
        // This SiteId property is attached to the Freshchat user when init runs below.
        userMeta.put("SiteId", "myTourisma Android");
        FreshchatUser freshUser = Freshchat.getInstance(getContext().getApplicationContext()).getUser();

        // A User_Id of "0" is treated as a guest throughout this class, so guests reach Freshchat
        // only with the first name "Guest" and no email.
        if (!mPreferences.getString("User_Id", "").equalsIgnoreCase("0")) {
            freshUser.setFirstName(mPreferences.getString("User_Name", ""));
            freshUser.setEmail(mPreferences.getString("User_Email", ""));

        } else {
            freshUser.setFirstName("Guest");
        }
        // setUser and setUserProperties are chained before init, so the name, email and SiteId are
        // in place when Freshchat is initialized with the app id and key.
        Freshchat.getInstance(getContext().getApplicationContext()).setUser(freshUser).setUserProperties(userMeta).init(freshchatConfig);
        // Registered before check_chat so that a restore id generated by the identifyUser call in
        // onResponse is caught by broadcastReceiver.
        registerBroadcastReceiver();
        if (!mPreferences.getString("User_Id", "").equalsIgnoreCase("0")) {

            // Guests skip the server lookup, so no restore id is fetched or saved for them.
            check_chat();
        }
        // Placeholder image; only the Picasso branch below leaves it on screen for a while, until
        // the download finishes.
        profileImg.setImageResource(R.drawable.profile_bg);

        // Guest is the default text, replaced by the stored name only for a signed-in user.
        txtPersonName.setText("Guest");
        if (!mPreferences.getString("User_Id", "").equalsIgnoreCase("0")) {
            txtPersonName.setText(mPreferences.getString("User_Name", ""));
        }

        // Uses the count cached by the last chat_count result, so the badge appears at once,
        // before the async count arrives. For example, a cached "3" shows a visible badge reading
        // 3.
        if (!Prefs.getString(Constants.freshChatCount, "0").equals("0")) {
            txtChatCount.setVisibility(View.VISIBLE);
            txtChatCount.setText(Prefs.getString(Constants.freshChatCount, "0"));
        }
        // Picks the profile image in order: guests get the default drawable, then a Base64 image
        // cached in Prefs, and otherwise a download from the profile URL.
        if (mPreferences.getString("User_Id", "").equals("0")) {
            profileImg.setImageResource(R.drawable.pro_bg_img);
        } else if (!Prefs.getString(Constants.profile_img, "").equals("")) {

            // Decodes the cached Base64 string into bytes and then into a Bitmap without any
            // network call.
            byte[] imageBytes = Base64.decode(Prefs.getString(Constants.profile_img, ""), Base64.DEFAULT);
            InputStream inputStream = new ByteArrayInputStream(imageBytes);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            profileImg.setImageBitmap(bitmap);

        } else {
            // The URL is Constants.ProfileIMG with the stored User_ProfilePic name appended; if
            // loading fails, Picasso shows pro_bg_img instead.
            String url = Constants.ProfileIMG + mPreferences.getString("User_ProfilePic", "");
            Picasso.with(getActivity()).load(url).error(ContextCompat.getDrawable(getActivity(), R.drawable.pro_bg_img)).
                    into(profileImg);
        }
        // Listeners are attached last, once initialization has assigned every view they use.
        onClickListners();

        return view;
    }

    /**
     * Goes through the application context, so it returns the same process-wide
     * LocalBroadcastManager as the instance overload below, and receivers registered through
     * either one can be unregistered through the other.
     */
    public static LocalBroadcastManager getLocalBroadcastManager(@NonNull Context context) {
        return LocalBroadcastManager.getInstance(context.getApplicationContext());
    }


    private void registerBroadcastReceiver() {
        // Listens for the Freshchat broadcast sent when a restore id is generated for the user.
        IntentFilter intentFilter = new IntentFilter("com.freshchat.consumer.sdk.UserRestoreIdGenerated");
        getLocalBroadcastManager().registerReceiver(broadcastReceiver, intentFilter);
    }

    public LocalBroadcastManager getLocalBroadcastManager() {
        return LocalBroadcastManager.getInstance(getContext().getApplicationContext());
    }

    @Override
    public void onPause() {
        super.onPause();

        // Both receivers are unregistered here; the restore-id receiver was registered in
        // onCreateView, and the unread-count receiver in onResume.
        getLocalBroadcastManager().unregisterReceiver(broadcastReceiver);
        getLocalBroadcastManager(getActivity().getApplicationContext()).unregisterReceiver(unreadCountChangeReceiver);
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.e("123", "456");
        // Each resume registers for Freshchat unread-count changes and then runs chat_count once,
        // so the badge is current even if messages arrived while the screen was paused.
        IntentFilter intentFilter = new IntentFilter("com.freshchat.consumer.sdk.MessageCountChanged");
        getLocalBroadcastManager(getActivity().getApplicationContext()).registerReceiver(unreadCountChangeReceiver, intentFilter);
        chat_count();
        // Keeps the soft keyboard hidden whenever this screen comes back into view.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Any change in the Freshchat unread count re-runs chat_count, which refreshes both the badge
     * and the cached value.
     */
    BroadcastReceiver unreadCountChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            chat_count();

        }
    };

    /**
     * Gets the unread count asynchronously and does its work in the callback: it always caches the
     * count as a string in Prefs, then shows the badge only for a positive count. For example, 5
     * sets "5" and shows the badge, while 0 sets "0" and hides the badge with GONE.
     */
    public void chat_count() {
        Freshchat.getInstance(getActivity()).getUnreadCountAsync(new UnreadCountCallback() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResult(FreshchatCallbackStatus freshchatCallbackStatus, int unreadCount) {

                System.out.println("chatCount " + unreadCount);
                Prefs.putString(Constants.freshChatCount, String.valueOf(unreadCount));
                if (unreadCount > 0) {
                    txtChatCount.setVisibility(View.VISIBLE);
                    txtChatCount.setText("" + unreadCount);
                } else {
                    txtChatCount.setVisibility(View.GONE);
                }

            }
        });


    }

    /**
     * Finds every view in the inflated layout and sets each label from Constants.showMessage with
     * the stored Lan_Id and a lookup key.
     */
    public void initialization(View view) {
        rl_profile = (RelativeLayout) view.findViewById(R.id.rl_profile);
        rl_chat = (RelativeLayout) view.findViewById(R.id.rl_chat);
        rl_terms_conditions = (RelativeLayout) view.findViewById(R.id.rl_terms_conditions);
        rl_privacy_policy = (RelativeLayout) view.findViewById(R.id.rl_privacy_policy);
        rl_return_cancellation = (RelativeLayout) view.findViewById(R.id.rl_return_cancellation);
        rl_faq = (RelativeLayout) view.findViewById(R.id.rl_faq);
        rl_contact_us = (RelativeLayout) view.findViewById(R.id.rl_contact_us);
        rl_about_us = (RelativeLayout) view.findViewById(R.id.rl_about_us);
        rl_phone = (RelativeLayout) view.findViewById(R.id.rl_phone);
        profileImg = (ImageView) view.findViewById(R.id.profileImg);
        russian_lang = (ImageView) view.findViewById(R.id.russian_lang);
        english_lang = (ImageView) view.findViewById(R.id.english_lang);
        arabic_lang = (ImageView) view.findViewById(R.id.arabic_lang);
        chinese_lang = (ImageView) view.findViewById(R.id.chinese_lang);
        txtPersonName = (NormalTextView) view.findViewById(R.id.txtPersonName);
        txtChatCount = (NormalTextView) view.findViewById(R.id.txtChatCount);
        txtProfileView = (NormalTextView) view.findViewById(R.id.txtProfileView);
        // Guests see the login or register prompt, while signed-in users see the view-profile
        // text.
        if (mPreferences.getString("User_Id", "").equalsIgnoreCase("0")) {
            txtProfileView.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "click_here_login_register"));
        } else {

            txtProfileView.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "View your profile"));
        }

        txtChatSupport = (NormalBoldTextView) view.findViewById(R.id.txtChatSupport);
        txtChatSupport.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "chat_support"));
        txtTermsConditions = (NormalTextView) view.findViewById(R.id.txtTermsConditions);
        txtTermsConditions.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "Terms and conditions"));
        phone_sup_text = (NormalTextView) view.findViewById(R.id.phone_sup_text);
        phone_sup_text.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "phone_support"));

        txtPrivacyPolicy = (NormalTextView) view.findViewById(R.id.txtPrivacyPolicy);
        txtPrivacyPolicy.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "Privacy policy"));

        txtCancellationPolicy = (NormalTextView) view.findViewById(R.id.txtCancellationPolicy);
        txtCancellationPolicy.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "Return and cancellation"));

        txtfaq = (NormalTextView) view.findViewById(R.id.txtfaq);
        txtfaq.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "FAQ"));

        txtContactUs = (NormalTextView) view.findViewById(R.id.txtContactUs);
        txtContactUs.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "Contact us"));

        txtAboutUs = (NormalTextView) view.findViewById(R.id.txtAboutUs);
        txtAboutUs.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "About us"));

    }

    public void onClickListners() {
        // The four language handlers differ only in the analytics label and the Lan_Id they store.
        // Each clears the shared Constants flags and restarts MainActivity, so every screen is
        // rebuilt with the new labels.
        russian_lang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsEvents.custom_event(Constants.Select_language, "Language", "Russian");
                // commit writes the new Lan_Id synchronously, so MainActivity already reads it
                // when it starts below.
                mEditor.putString("Lan_Id", "7").commit();
                Constants.mStatic = 2;
                Constants.mStaticFavCall = 0;
                Constants.mStaticNearCall = 0;
                Constants.mFromSelectLocation = 0;
                final Intent mIntent = new Intent(getActivity(),
                        MainActivity.class);
                startActivity(mIntent);
                // Finishing this activity leaves the restarted MainActivity as the only screen,
                // with no old-language screen on the back stack.
                getActivity().finish();
            }
        });

        english_lang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsEvents.custom_event(Constants.Select_language, "Language", "English");
                mEditor.putString("Lan_Id", "6").commit();
                Constants.mStatic = 2;
                Constants.mStaticFavCall = 0;
                Constants.mStaticNearCall = 0;
                Constants.mFromSelectLocation = 0;
                final Intent mIntent = new Intent(getActivity(),
                        MainActivity.class);
                startActivity(mIntent);

                getActivity().finish();
            }
        });

        arabic_lang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsEvents.custom_event(Constants.Select_language, "Language", "Arabic");
                mEditor.putString("Lan_Id", "8").commit();
                Constants.mStatic = 2;
                Constants.mStaticFavCall = 0;
                Constants.mStaticNearCall = 0;
                Constants.mFromSelectLocation = 0;
                final Intent mIntent = new Intent(getActivity(),
                        MainActivity.class);
                startActivity(mIntent);

                getActivity().finish();
            }
        });

        chinese_lang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsEvents.custom_event(Constants.Select_language, "Language", "Chinese");
                mEditor.putString("Lan_Id", "9").commit();
                Constants.mStatic = 2;
                Constants.mStaticFavCall = 0;
                Constants.mStaticNearCall = 0;
                Constants.mFromSelectLocation = 0;
                final Intent mIntent = new Intent(getActivity(),
                        MainActivity.class);
                startActivity(mIntent);

                getActivity().finish();
            }
        });

        rl_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Guests go to NewProfileActivity. Signed-in users get MyProfileFragment1 in place
                // of this fragment, on the back stack, so Back returns here.
                if (mPreferences.getString("User_Id", "").equalsIgnoreCase("0")) {
                    Intent intent = new Intent(getActivity(), NewProfileActivity.class);
                    startActivity(intent);
                } else {
                    MyProfileFragment1 myProfileFragment1 = new MyProfileFragment1();
                    getActivity().getSupportFragmentManager().beginTransaction().
                            replace(R.id.fram2, myProfileFragment1)
                            .addToBackStack(MyProfileFragment1.class.getSimpleName())
                            .commit();

                }
            }
        });

        rl_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the Freshchat conversation list for the user set up in onCreateView.
                Freshchat.showConversations(getContext());
            }
        });
        rl_terms_conditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each info row opens AppDetailsWebview with the row's localized label as title
                // and a fixed pageName. Because it uses add rather than replace, this fragment
                // stays underneath, and Back pops the page off the stack.
                AppDetailsWebview appDetailsWebview = new AppDetailsWebview();
                Bundle bundle = new Bundle();
                bundle.putString("title", txtTermsConditions.getText().toString());
                bundle.putString("pageName", "termsandcondition");
                appDetailsWebview.setArguments(bundle);
                getActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.fram2, appDetailsWebview)
                        .addToBackStack(AppDetailsWebview.class.getSimpleName())
                        .commit();

            }
        });


        rl_privacy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppDetailsWebview appDetailsWebview = new AppDetailsWebview();
                Bundle bundle = new Bundle();
                bundle.putString("title", txtPrivacyPolicy.getText().toString());
                bundle.putString("pageName", "privacypolicy");
                appDetailsWebview.setArguments(bundle);
                getActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.fram2, appDetailsWebview)
                        .addToBackStack(AppDetailsWebview.class.getSimpleName())
                        .commit();

            }
        });

        rl_return_cancellation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppDetailsWebview appDetailsWebview = new AppDetailsWebview();
                Bundle bundle = new Bundle();
                bundle.putString("title", txtCancellationPolicy.getText().toString());
                bundle.putString("pageName", "refundsandcancellations");
                appDetailsWebview.setArguments(bundle);
                getActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.fram2, appDetailsWebview)
                        .addToBackStack(AppDetailsWebview.class.getSimpleName())
                        .commit();

            }
        });

        rl_faq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppDetailsWebview appDetailsWebview = new AppDetailsWebview();
                Bundle bundle = new Bundle();
                bundle.putString("title", txtfaq.getText().toString());
                bundle.putString("pageName", "faq");
                appDetailsWebview.setArguments(bundle);
                getActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.fram2, appDetailsWebview)
                        .addToBackStack(AppDetailsWebview.class.getSimpleName())
                        .commit();
            }
        });

        rl_contact_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppDetailsWebview appDetailsWebview = new AppDetailsWebview();
                Bundle bundle = new Bundle();
                bundle.putString("title", txtContactUs.getText().toString());
                bundle.putString("pageName", "contactus");
                appDetailsWebview.setArguments(bundle);
                getActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.fram2, appDetailsWebview)
                        .addToBackStack(AppDetailsWebview.class.getSimpleName())
                        .commit();


            }
        });

        rl_about_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppDetailsWebview appDetailsWebview = new AppDetailsWebview();
                Bundle bundle = new Bundle();
                bundle.putString("title", txtAboutUs.getText().toString());
                bundle.putString("pageName", "aboutus");
                appDetailsWebview.setArguments(bundle);
                getActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.fram2, appDetailsWebview)
                        .addToBackStack(AppDetailsWebview.class.getSimpleName())
                        .commit();


            }
        });

        rl_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_CALL);
                // ACTION_CALL dials at once instead of opening the dialer, so it needs the
                // CALL_PHONE runtime permission checked below.
                intent.setData(Uri.parse("tel:+15555550100"));

                if (ContextCompat.checkSelfPermission(getActivity(),
                        android.Manifest.permission.CALL_PHONE)
                        == PackageManager.PERMISSION_GRANTED) {

                    startActivity(intent);

                } else {

                    // Without the permission, this tap only requests CALL_PHONE with request code
                    // 1 and does not place the call.
                    requestPermissions(new String[]{android.Manifest.permission.CALL_PHONE}, 1);

                }


            }
        });


    }


    /**
     * Posts one JSON array holding a single User_Id object; for User_Id "42" the body is
     * [{"User_Id":"42"}]. The reply comes back to onResponse tagged FreshChatID. With no
     * connection, NoInternet is shown and nothing is posted.
     */
    public void check_chat() {
        if (CommonClass.hasInternetConnection(getActivity())) {
            String url = Constants.SERVER_URL + "json.php?action=freshChatDetailsbyUserid";
            String json = "[{\"User_Id\":\"" + mPreferences.getString("User_Id", "") + "\"}]";
            PostSync mPost = new PostSync(getActivity(), "FreshChatID", this);
            mPost.execute(url, json);
        } else {
            Intent intent = new Intent(getActivity(), NoInternet.class);
            startActivity(intent);
        }
    }


    /**
     * Sends the Freshchat restore id to the server together with User_Id, tagged SaveID.
     * onResponse only logs SaveID replies and parses none of them.
     */
    public void saveRestoreID(final String chat_resoreID) {
        if (CommonClass.hasInternetConnection(getActivity())) {
            String url = Constants.SERVER_URL + "json.php?action=freshChatbyUserid";
            String json = "[{\"User_Id\":\"" + mPreferences.getString("User_Id", "") + "\",\"freshchat_id\":\"" + chat_resoreID + "\"}]";
            PostSync mPost = new PostSync(getActivity(), "SaveID", this);
            mPost.execute(url, json);
        } else {
            Intent intent = new Intent(getActivity(), NoInternet.class);
            startActivity(intent);
        }
    }

    @Override
    public void onResponse(String response, String action) {

        Log.e("restoreId", "" + response);


        try {
            JSONObject fresh_chat_details;
            JSONObject jsonObjectConstant;
            // Only FreshChatID replies are parsed; every other action, SaveID included, is only
            // logged above.
            if (action.equalsIgnoreCase("FreshChatID")) {
                jsonObjectConstant = new JSONObject(response);
                // The status is read as a string and passed through Boolean.parseBoolean, so only
                // "true" (in any case) counts as true; a missing status key throws JSONException,
                // which the catch below handles.
                Boolean chat_status = Boolean.parseBoolean(jsonObjectConstant.getString("status"));

                if (!chat_status) {
                    // With no stored id, identifyUser gets a null restore id, so Freshchat creates
                    // one. The current value is read back at once and posted to the server through
                    // saveRestoreID.
                    Freshchat.getInstance(getActivity().getApplicationContext()).identifyUser(mPreferences.getString("User_Email", ""), null);
                    restoreId = Freshchat.getInstance(getActivity().getApplicationContext()).getUser().getRestoreId();
                    saveRestoreID(restoreId);
                } else {

                    // With a stored id, the user is identified by email together with the server's
                    // freshchat_id, and the badge is refreshed for that user.
                    fresh_chat_details = jsonObjectConstant.getJSONObject("fresh_chat_details");
                    Freshchat.getInstance(getContext().getApplicationContext()).identifyUser(mPreferences.getString("User_Email", ""), fresh_chat_details.getString("freshchat_id"));
                    chat_count();

                }
            }
        } catch (JSONException e) {
            // Malformed or incomplete replies are only printed; the screen keeps whatever chat
            // state it had.
            e.printStackTrace();
        }
    }

    /**
     * Registered in onCreateView; on each restore-id broadcast it overwrites restoreId with the
     * value Freshchat now holds for the current user.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // User restore id is generated; read it from the current user
            restoreId = Freshchat.getInstance(getContext().getApplicationContext()).getUser().getRestoreId();
            System.out.println(".............Restore id.......... " + restoreId);

        }
    };


}
