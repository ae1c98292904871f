/*
 * Collects the buyer's name and email for a ticket purchase, and also phone, age and address when
 * the booking asks for them. It then forwards these together with the booking data it received
 * from the previous screen. onCreate reads the booking extras, dcl_layout_variable binds and
 * labels the fields, and onClickListners wires the buttons; this order matters because the
 * listeners need the bound views. Guests (User_Id "0") must type their email twice, while
 * signed-in users get their stored name and email filled in. On Continue, the first failing check
 * shows a snackbar; if every check passes, the next screen depends on whether READ_PHONE_STATE is
 * granted.
 */
package com.tellelor.tourisma;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tellelor.tourisma.activity.MainActivity;
import com.tellelor.tourisma.custom_views.NormalTextView;
import com.tellelor.tourisma.payment.TicketPayment;
import com.tellelor.tourisma.utils.Constants;
import com.tellelor.tourisma.utils.Utils;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.pixplicity.easyprefs.library.Prefs;

/**
 * Keeps the booking values from the launching intent in plain fields so the Continue handler can
 * copy them unchanged into the next intent. After onCreate, only the views and the preferences are
 * read or written.
 */
public class TicketPersonalDetails extends Activity {
    /**
     * Private preferences file named by Constants.mPref. It supplies Lan_Id for every label, and
     * User_Id, User_Name and User_Email for the sign-in checks. The screen's own remembered name
     * and email go through the Prefs library instead.
     */
    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;
    private EditText first_name_edtxt, confirm_email_edtxt, email_edtxt, ph_num_edtxt,addr_edtxt,age_edtxt;
    private NormalTextView continue_btn,tickets_txt_arabic,tickets_txt, txtTitle;
    /**
     * Booking identifiers and the three *Status flags, all read as strings from intent extras. A
     * status equal to "1" makes the matching field visible and required. Any other value leaves
     * that field's visibility as the layout sets it and skips its required-field check.
     */
    String activityGroupId,ticketTime,mDate,groupId,placeId,coupon_id,discountAmount,userAddressStatus,phoneNumberStatus,ageStatus;
    MainActivity mainActivity;
    /**
     * finalTotalAmount is the string form of the total as passed in, and finalTotal the double
     * form. Both are forwarded exactly as received; no arithmetic happens on this screen.
     */
    String finalTotalAmount;
    double vatAmount;
    String adultCount,childCount,infantCount,seniorCount,studentCount;
    double finalTotal;
    /**
     * Request code passed to startActivityForResult for the place picker and matched in
     * onActivityResult. Results with any other request code are ignored there.
     */
    int PLACE_AUTOCOMPLETE_REQUEST_CODE = 1;
    /**
     * Reads every booking extra before the views are set up, because dcl_layout_variable calls
     * equals on phoneNumberStatus, ageStatus and userAddressStatus. The launching intent must
     * therefore carry extras, including those three strings, before this screen can build its
     * fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticket_personal_details);
        mPreferences = getSharedPreferences(Constants.mPref, Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();
        // Sets Constants.confirmEmailFirstTime to "show" on every creation, before any field is
        // filled.
        Prefs.putString(Constants.confirmEmailFirstTime,"show");

        Bundle mIntent = getIntent().getExtras();
        activityGroupId = mIntent.getString("activityGroupId");
        placeId = mIntent.getString("placeId");
        groupId = mIntent.getString("groupId");
        mDate = mIntent.getString("DATE");
        ticketTime = mIntent.getString("ticketTime");
        coupon_id = mIntent.getString("coupon_id");
        // The incoming key discount_amount is forwarded under the key discountAmount. This is the
        // only booking value whose incoming and outgoing key names differ; DATE, vat_amt, the
        // counts and the totals keep their names.
        discountAmount = mIntent.getString("discount_amount");
        finalTotalAmount = mIntent.getString("finalTotalAmount");
        // Bundle.getDouble returns 0.0 when the key is absent. A missing total or VAT therefore
        // reaches the next screen as zero rather than stopping the flow.
        finalTotal = mIntent.getDouble("finalTotal");
        vatAmount = mIntent.getDouble("vat_amt");
        adultCount = mIntent.getString("adultCount");
        childCount = mIntent.getString("childCount");
        infantCount = mIntent.getString("infantCount");
        seniorCount = mIntent.getString("seniorCount");
        studentCount = mIntent.getString("studentCount");
        phoneNumberStatus = mIntent.getString("phoneNumberStatus");
        ageStatus = mIntent.getString("ageStatus");
        userAddressStatus = mIntent.getString("userAddressStatus");

        // Views must be bound before onClickListners runs, because it attaches listeners to fields
        // that are assigned only in dcl_layout_variable.
        dcl_layout_variable();
        onClickListners();

        // Reports one screen view under Constants.INFO through the application singleton each time
        // the screen is created.
        MyTorismaApplication.getInstance().trackScreenView(Constants.INFO);
    }

    /**
     * Binds every view and sets each label through Constants.showMessage using the stored Lan_Id.
     * It shows only the optional fields whose status is "1". It also fills name and email from
     * either the signed-in account or the last guest entry saved in Prefs.
     */
    public void dcl_layout_variable() {
        confirm_email_edtxt = (EditText) findViewById(R.id.confirm_email_edtxt);
        rl_personal_details = (RelativeLayout) findViewById(R.id.rl_personal_details);
        ph_num_edtxt = (EditText) findViewById(R.id.ph_num_edtxt);
        addr_edtxt = (EditText) findViewById(R.id.addr_edtxt);
        age_edtxt = (EditText) findViewById(R.id.age_edtxt);

        img_close = (ImageView) findViewById(R.id.img_close);
        tickets_txt_arabic = (NormalTextView) findViewById(R.id.tickets_txt_arabic);
        tickets_txt = (NormalTextView) findViewById(R.id.tickets_txt);
        // A Lan_Id of "8" shows tickets_txt_arabic and hides tickets_txt. Any other value,
        // including a missing one read as "", does the reverse. Both views get the same translated
        // "Personal information" text; only the view used differs.
        if (mPreferences.getString("Lan_Id", "").equals("8")) {
            tickets_txt.setVisibility(View.GONE);
            tickets_txt_arabic.setVisibility(View.VISIBLE);
            tickets_txt_arabic.setText(Constants.showMessage(getApplicationContext(), mPreferences.getString("Lan_Id", ""), "Personal information"));
        } else {
            tickets_txt_arabic.setVisibility(View.GONE);
            tickets_txt.setVisibility(View.VISIBLE);
            tickets_txt.setText(Constants.showMessage(getApplicationContext(), mPreferences.getString("Lan_Id", ""), "Personal information"));
        }
        txtTitle = (NormalTextView) findViewById(R.id.txtTitle);
        txtTitle.setText(Constants.showMessage(getApplicationContext(), mPreferences.getString("Lan_Id", ""), "Personal details"));
        continue_btn = (NormalTextView) findViewById(R.id.continue_btn);
        continue_btn.setText(Constants.showMessage(getApplicationContext(), mPreferences.getString("Lan_Id", ""), "Continue"));
        first_name_edtxt = (EditText) findViewById(R.id.first_name_edtxt);
        // Required fields get " *" appended to their translated hint. The same suffix marks phone,
        // age, address and confirm-email when those fields are shown.
        first_name_edtxt.setHint(Constants.showMessage(getApplicationContext(), mPreferences.getString("Lan_Id", ""), "payment_username")+" *");
        email_edtxt = (EditText) findViewById(R.id.email_edtxt);
        email_edtxt.setHint(Constants.showMessage(getApplicationContext(), mPreferences.getString("Lan_Id", ""), "emailtost")+" *");
        // With status "1" the phone field becomes visible, and the Continue handler then requires
        // it. For any other value this screen never changes the field's visibility.
        if(phoneNumberStatus.equals("1")){
            ph_num_edtxt.setVisibility(View.VISIBLE);
            ph_num_edtxt.setHint(Constants.showMessage(getApplicationContext(), mPreferences.getString("Lan_Id", ""), "phone_number")+" *");
        }

        // The age field follows the same rule as phone: it is visible and required only when
        // ageStatus is "1".
        if(ageStatus.equals("1")){
            age_edtxt.setVisibility(View.VISIBLE);
            age_edtxt.setHint(Constants.showMessage(getApplicationContext(), mPreferences.getString("Lan_Id", ""), "age")+" *");
        }
        // The address field is shown and required only when userAddressStatus is "1". Tapping it
        // opens the place picker wired in onClickListners.
        if(userAddressStatus.equals("1")){
            addr_edtxt.setVisibility(View.VISIBLE);
            addr_edtxt.setHint(Constants.showMessage(getApplicationContext(), mPreferences.getString("Lan_Id", ""), "Address")+" *");
        }
        // Any User_Id other than "0", including the empty default, is treated as signed in. The
        // saved guest name and email are blanked in Prefs, and the account's stored name and email
        // fill the fields.
        if (!mPreferences.getString("User_Id", "").equalsIgnoreCase("0")) {
            Prefs.putString(Constants.ticketFirstName, "");
            Prefs.putString(Constants.ticketEmail,"");
            first_name_edtxt.setText(mPreferences.getString("User_Name", ""));
            email_edtxt.setText(mPreferences.getString("User_Email", ""));
        }
        // Guests get the extra confirm-email field. Values saved by an earlier Continue press are
        // restored here, so a returning guest sees what they last typed.
        if (mPreferences.getString("User_Id", "").equals("0")) {
            confirm_email_edtxt.setVisibility(View.VISIBLE);
            confirm_email_edtxt.setHint(Constants.showMessage(getApplicationContext(), mPreferences.getString("Lan_Id", ""), "Confirm_Email")+" *");
            if(!Prefs.getString(Constants.ticketFirstName,"").equals("")){
                first_name_edtxt.setText(Prefs.getString(Constants.ticketFirstName,""));
                confirm_email_edtxt.setVisibility(View.VISIBLE);
            }
            // A saved email is written into both email fields, so a returning guest passes the
            // match check without retyping. The name and email restores are independent, so either
            // can stay empty.
            if(!Prefs.getString(Constants.ticketEmail,"").equals("")){
                email_edtxt.setText(Prefs.getString(Constants.ticketEmail,""));
                confirm_email_edtxt.setText(Prefs.getString(Constants.ticketEmail,""));
                confirm_email_edtxt.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Declared after the methods, but they are ordinary fields. Both are assigned in
     * dcl_layout_variable and used only to attach click listeners.
     */
    private RelativeLayout rl_personal_details;
    private ImageView img_close;


    /**
     * Handles only the place-picker result. On RESULT_OK the chosen place's name replaces the
     * address text. On PlaceAutocomplete.RESULT_ERROR the status is read and the field is left as
     * it was. A cancel, or any other result code, also leaves the field unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(this, data);
                System.out.println("Place: " + place.getName());
                addr_edtxt.setText(place.getName());
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                PlaceAutocomplete.getStatus(this, data);
            }
        }
    }
    /**
     * Attaches the four click listeners. All validation and navigation live in the Continue
     * handler, which re-reads the views on every click rather than keeping copies of their text.
     */
    public void onClickListners() {
        // An empty listener makes the layout clickable, so taps on it are consumed here without
        // any action.
        rl_personal_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing behaves like the back key: it leaves without validating or saving
                // anything typed, since name and email are saved only on Continue.
                onBackPressed();
            }
        });

        // Tapping the address field opens the place picker in overlay mode, and the result arrives
        // in onActivityResult under PLACE_AUTOCOMPLETE_REQUEST_CODE. If Play services is missing
        // or needs repair, both exceptions are caught and no picker opens.
        addr_edtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY).build(TicketPersonalDetails.this);
                    startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE);
                } catch (GooglePlayServicesRepairableException e) {

                } catch (GooglePlayServicesNotAvailableException e) {

                }
            }
        });
        // Picks one of four branches: READ_PHONE_STATE granted or not, then guest or signed in.
        // Each branch runs the same ordered checks (name, email, phone, age, address) and stops at
        // the first failure with a snackbar. The branches differ only in the email rules and the
        // destination screen, so any change to a check must be repeated in all four.
        continue_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The permission is only checked here, never requested. If it is granted the flow
                // goes to TicketPayment; otherwise it goes to TicketPayfortPermission with the
                // same extras.
                int permissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
                if (permissionCheck == PackageManager.PERMISSION_GRANTED) {

                    // Name (trimmed) and email (untrimmed) are saved before validation, so even a
                    // rejected attempt is remembered. For a guest, these values are restored the
                    // next time the screen is created.
                    Prefs.putString(Constants.ticketFirstName, first_name_edtxt.getText().toString().trim());
                    Prefs.putString(Constants.ticketEmail, email_edtxt.getText().toString());
                    /*Check User Login*/
                    if (mPreferences.getString("User_Id", "").equals("0")) {

                        // The name must contain at least one non-space character. Trimming is used
                        // only for this test; the untrimmed text is what gets forwarded.
                        if (first_name_edtxt.getText().toString().trim().length() == 0) {
                            SnackbarManager.show(Snackbar.with(TicketPersonalDetails.this)
                                    .color(Utils.getColor(TicketPersonalDetails.this, R.color.mBlue))
                                    .text(Constants.showMessage(TicketPersonalDetails.this, mPreferences.getString("Lan_Id", ""), "NAME")));
                        } else if (email_edtxt.getText().toString().length() == 0 && confirm_email_edtxt.getText().toString().length() == 0) {
                            // For guests, this message appears only when both email fields are
                            // empty. If either field has text, the flow moves on to the checks
                            // below.
                            SnackbarManager.show(Snackbar.with(TicketPersonalDetails.this)
                                    .color(Utils.getColor(TicketPersonalDetails.this, R.color.mBlue))
                                    .text(Constants.showMessage(getApplicationContext(), mPreferences.getString("Lan_Id", ""), "EMAIL")));
                        } else if (!Constants.isValidEmail(email_edtxt.getText().toString()) && !Constants.isValidEmail(confirm_email_edtxt.getText().toString())) {
                            // For guests, only one of the two addresses has to pass
                            // Constants.isValidEmail here; the equality check below catches the
                            // rest. Example: a valid email with an empty confirm field passes this
                            // step and then stops at the mismatch message.
                            SnackbarManager.show(Snackbar.with(TicketPersonalDetails.this)
                                    .color(Utils.getColor(TicketPersonalDetails.this, R.color.mBlue))
                                    .text(Constants.showMessage(getApplicationContext(), mPreferences.getString("Lan_Id", ""), "VALIDEMAIL")));
                        } else if (!email_edtxt.getText().toString().equals(confirm_email_edtxt.getText().toString())) {
                            SnackbarManager.show(Snackbar.with(TicketPersonalDetails.this)
                                    .color(Utils.getColor(TicketPersonalDetails.this, R.color.mBlue))
                                    .text(Constants.showMessage(getApplicationContext(), mPreferences.getString("Lan_Id", ""), "Confirm_Email_Error_Msg")));
                        } else if (phoneNumberStatus.equals("1") && ph_num_edtxt.getText().toString().length() == 0) {
                            // The phone is required only when phoneNumberStatus is "1". Only
                            // emptiness is checked, not the number's format.
                            SnackbarManager.show(Snackbar.with(TicketPersonalDetails.this)
                                    .color(Utils.getColor(TicketPersonalDetails.this, R.color.mBlue))
                                    .text(Constants.showMessage(getApplicationContext(), mPreferences.getString("Lan_Id", ""), "enter_phone_number")));
                        } else if ((ageStatus.equals("1") && age_edtxt.getText().toString().length() == 0) || age_edtxt.getText().toString().equals("0") || age_edtxt.getText().toString().equals("00")) {
                            // The "0" and "00" rejections sit outside the ageStatus test, so they
                            // apply whether or not the age field is shown. Example: ageStatus "0"
                            // with an empty field passes, ageStatus "1" with "00" fails, and "000"
                            // passes this check.
                            SnackbarManager.show(Snackbar.with(TicketPersonalDetails.this)
                                    .color(Utils.getColor(TicketPersonalDetails.this, R.color.mBlue))
                                    .text(Constants.showMessage(getApplicationContext(), mPreferences.getString("Lan_Id", ""), "please_enter_valid_age")));
                        } else if (userAddressStatus.equals("1") && addr_edtxt.getText().toString().length() == 0) {
                            // The address is required only when userAddressStatus is "1". It can
                            // be typed or filled by the place picker.
                            SnackbarManager.show(Snackbar.with(TicketPersonalDetails.this)
                                    .color(Utils.getColor(getApplicationContext(), R.color.mBlue))
                                    .text(Constants.showMessage(getApplicationContext(), mPreferences.getString("Lan_Id", ""), "please_enter_address")));
                        } else {
                            // All checks passed. The booking extras are copied through unchanged,
                            // along with the contact fields. Hidden optional fields are still
                            // forwarded as their current text.
                            Intent intent = new Intent(TicketPersonalDetails.this, TicketPayment.class);
                            // userId is the raw preference value, which is "0" in this guest
                            // branch.
                            intent.putExtra("userId", mPreferences.getString("User_Id", ""));
                            intent.putExtra("userName", first_name_edtxt.getText().toString());
                            // Guests send the confirm field as userEmail; the mismatch check above
                            // guarantees it equals email_edtxt.
                            intent.putExtra("userEmail", confirm_email_edtxt.getText().toString());
                            intent.putExtra("activityGroupId", activityGroupId);
                            intent.putExtra("DATE", mDate);
                            intent.putExtra("ticketTime", ticketTime);
                            intent.putExtra("coupon_id", coupon_id);
                            intent.putExtra("discountAmount", discountAmount);
                            intent.putExtra("finalTotalAmount", finalTotalAmount);
                            // The totals keep the types they arrived with: finalTotalAmount as a
                            // string, and finalTotal and vat_amt as doubles.
                            intent.putExtra("finalTotal", finalTotal);
                            intent.putExtra("vat_amt", vatAmount);
                            intent.putExtra("adultCount", adultCount);
                            intent.putExtra("childCount", childCount);
                            intent.putExtra("infantCount", infantCount);
                            intent.putExtra("seniorCount", seniorCount);
                            intent.putExtra("studentCount", studentCount);
                            intent.putExtra("phoneNumber",ph_num_edtxt.getText().toString());
                            intent.putExtra("age",age_edtxt.getText().toString());
                            intent.putExtra("address",addr_edtxt.getText().toString());
                            startActivity(intent);
                        }


                    } else {

                        // Signed-in path: the same checks as the guest path, without the
                        // confirm-email step, applied to the single email field.
                        if (first_name_edtxt.getText().toString().trim().length() == 0) {
                            SnackbarManager.show(Snackbar.with(TicketPersonalDetails.this)
                                    .color(Utils.getColor(TicketPersonalDetails.this, R.color.mBlue))
                                    .text(Constants.showMessage(getApplicationContext(), mPreferences.getString("Lan_Id", ""), "NAME")));
                        } else if (email_edtxt.getText().toString().length() == 0) {
                            // An empty email fails outright here, because signed-in users have no
                            // second field to fall back on.
                            SnackbarManager.show(Snackbar.with(TicketPersonalDetails.this)
                                    .color(Utils.getColor(TicketPersonalDetails.this, R.color.mBlue))
                                    .text(Constants.showMessage(getApplicationContext(), mPreferences.getString("Lan_Id", ""), "EMAIL")));
                        } else if (!Constants.isValidEmail(email_edtxt.getText().toString())) {
                            // One invalid address is enough to stop here, unlike the guest rule
                            // that accepts either of two addresses.
                            SnackbarManager.show(Snackbar.with(TicketPersonalDetails.this)
                                    .color(Utils.getColor(TicketPersonalDetails.this, R.color.mBlue))
                                    .text(Constants.showMessage(getApplicationContext(), mPreferences.getString("Lan_Id", ""), "VALIDEMAIL")));
                        } else if (phoneNumberStatus.equals("1") && ph_num_edtxt.getText().toString().length() == 0) {
                            SnackbarManager.show(Snackbar.with(TicketPersonalDetails.this)
                                    .color(Utils.getColor(TicketPersonalDetails.this, R.color.mBlue))
                                    .text(Constants.showMessage(getApplicationContext(), mPreferences.getString("Lan_Id", ""), "enter_phone_number")));
                        } else if ((ageStatus.equals("1") && age_edtxt.getText().toString().length() == 0) || age_edtxt.getText().toString().equals("0") || age_edtxt.getText().toString().equals("00")) {
                            // Same age rule as the guest branch, including rejecting "0" and "00"
                            // even when the age field is hidden.
                            SnackbarManager.show(Snackbar.with(TicketPersonalDetails.this)
                                    .color(Utils.getColor(TicketPersonalDetails.this, R.color.mBlue))
                                    .text(Constants.showMessage(getApplicationContext(), mPreferences.getString("Lan_Id", ""), "please_enter_valid_age")));
                        } else if (userAddressStatus.equals("1") && addr_edtxt.getText().toString().length() == 0) {
                            SnackbarManager.show(Snackbar.with(TicketPersonalDetails.this)
                                    .color(Utils.getColor(getApplicationContext(), R.color.mBlue))
                                    .text(Constants.showMessage(getApplicationContext(), mPreferences.getString("Lan_Id", ""), "please_enter_address")));
                        } else {
                            // The extras match the guest branch, except that userEmail comes from
                            // email_edtxt and userId is the account's id, not "0".
                            Intent intent = new Intent(TicketPersonalDetails.this, TicketPayment.class);
                            intent.putExtra("userId", mPreferences.getString("User_Id", ""));
                            intent.putExtra("userName", first_name_edtxt.getText().toString());
                            intent.putExtra("userEmail", email_edtxt.getText().toString());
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
                            intent.putExtra("phoneNumber",ph_num_edtxt.getText().toString());
                            intent.putExtra("age",age_edtxt.getText().toString());
                            intent.putExtra("address",addr_edtxt.getText().toString());
                            startActivity(intent);
                        }
                    }
                } else {

                    // Without READ_PHONE_STATE the same save-then-validate sequence runs; only the
                    // destination screen changes.
                    Prefs.putString(Constants.ticketFirstName, first_name_edtxt.getText().toString().trim());
                    Prefs.putString(Constants.ticketEmail, email_edtxt.getText().toString());
                    /*Check User Login*/
                    if (mPreferences.getString("User_Id", "").equals("0")) {

                        // Guest checks without the permission, identical in order and rules to the
                        // granted guest branch above.
                        if (first_name_edtxt.getText().toString().trim().length() == 0) {
                            SnackbarManager.show(Snackbar.with(TicketPersonalDetails.this)
                                    .color(Utils.getColor(TicketPersonalDetails.this, R.color.mBlue))
                                    .text(Constants.showMessage(getApplicationContext(), mPreferences.getString("Lan_Id", ""), "NAME")));
                        } else if (email_edtxt.getText().toString().length() == 0 && confirm_email_edtxt.getText().toString().length() == 0) {
                            SnackbarManager.show(Snackbar.with(TicketPersonalDetails.this)
                                    .color(Utils.getColor(TicketPersonalDetails.this, R.color.mBlue))
                                    .text(Constants.showMessage(getApplicationContext(), mPreferences.getString("Lan_Id", ""), "EMAIL")));
                        } else if (!Constants.isValidEmail(email_edtxt.getText().toString()) && !Constants.isValidEmail(confirm_email_edtxt.getText().toString())) {
                            // Same either-address-valid rule as before; the equality test that
                            // follows leaves both fields valid and equal.
                            SnackbarManager.show(Snackbar.with(TicketPersonalDetails.this)
                                    .color(Utils.getColor(TicketPersonalDetails.this, R.color.mBlue))
                                    .text(Constants.showMessage(getApplicationContext(), mPreferences.getString("Lan_Id", ""), "VALIDEMAIL")));
                        } else if (!email_edtxt.getText().toString().equals(confirm_email_edtxt.getText().toString())) {
                            SnackbarManager.show(Snackbar.with(TicketPersonalDetails.this)
                                    .color(Utils.getColor(TicketPersonalDetails.this, R.color.mBlue))
                                    .text(Constants.showMessage(getApplicationContext(), mPreferences.getString("Lan_Id", ""), "Confirm_Email_Error_Msg")));
                        } else if (phoneNumberStatus.equals("1") && ph_num_edtxt.getText().toString().length() == 0) {
                            SnackbarManager.show(Snackbar.with(TicketPersonalDetails.this)
                                    .color(Utils.getColor(TicketPersonalDetails.this, R.color.mBlue))
                                    .text(Constants.showMessage(getApplicationContext(), mPreferences.getString("Lan_Id", ""), "enter_phone_number")));
                        } else if ((ageStatus.equals("1") && age_edtxt.getText().toString().length() == 0) || age_edtxt.getText().toString().equals("0") || age_edtxt.getText().toString().equals("00")) {
                            // The age check again rejects "0" and "00" regardless of ageStatus,
                            // and requires text only when ageStatus is "1".
                            SnackbarManager.show(Snackbar.with(TicketPersonalDetails.this)
                                    .color(Utils.getColor(TicketPersonalDetails.this, R.color.mBlue))
                                    .text(Constants.showMessage(getApplicationContext(), mPreferences.getString("Lan_Id", ""), "please_enter_valid_age")));
                        } else if (userAddressStatus.equals("1") && addr_edtxt.getText().toString().length() == 0) {
                            SnackbarManager.show(Snackbar.with(TicketPersonalDetails.this)
                                    .color(Utils.getColor(getApplicationContext(), R.color.mBlue))
                                    .text(Constants.showMessage(getApplicationContext(), mPreferences.getString("Lan_Id", ""), "please_enter_address")));
                        } else {
                            /*Redirect to TicketPayfortPermission*/
                            Intent intent = new Intent(TicketPersonalDetails.this, TicketPayfortPermission.class);
                            // Same keys and values as the guest TicketPayment intent, including
                            // userEmail taken from the confirm field.
                            intent.putExtra("userId", mPreferences.getString("User_Id", ""));
                            intent.putExtra("userName", first_name_edtxt.getText().toString());
                            intent.putExtra("userEmail", confirm_email_edtxt.getText().toString());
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
                            intent.putExtra("phoneNumber",ph_num_edtxt.getText().toString());
                            intent.putExtra("age",age_edtxt.getText().toString());
                            intent.putExtra("address",addr_edtxt.getText().toString());
                            startActivity(intent);
                        }


                    } else {

                        // Signed-in checks without the permission, identical to the granted
                        // signed-in branch.
                        if (first_name_edtxt.getText().toString().trim().length() == 0) {
                            SnackbarManager.show(Snackbar.with(TicketPersonalDetails.this)
                                    .color(Utils.getColor(TicketPersonalDetails.this, R.color.mBlue))
                                    .text(Constants.showMessage(getApplicationContext(), mPreferences.getString("Lan_Id", ""), "NAME")));
                        } else if (email_edtxt.getText().toString().length() == 0) {
                            SnackbarManager.show(Snackbar.with(TicketPersonalDetails.this)
                                    .color(Utils.getColor(TicketPersonalDetails.this, R.color.mBlue))
                                    .text(Constants.showMessage(getApplicationContext(), mPreferences.getString("Lan_Id", ""), "EMAIL")));
                        } else if (!Constants.isValidEmail(email_edtxt.getText().toString())) {
                            // Only email_edtxt is validated here, because confirm_email_edtxt is
                            // hidden for signed-in users.
                            SnackbarManager.show(Snackbar.with(TicketPersonalDetails.this)
                                    .color(Utils.getColor(TicketPersonalDetails.this, R.color.mBlue))
                                    .text(Constants.showMessage(getApplicationContext(), mPreferences.getString("Lan_Id", ""), "VALIDEMAIL")));
                        } else if (phoneNumberStatus.equals("1") && ph_num_edtxt.getText().toString().length() == 0) {
                            SnackbarManager.show(Snackbar.with(TicketPersonalDetails.this)
                                    .color(Utils.getColor(TicketPersonalDetails.this, R.color.mBlue))
                                    .text(Constants.showMessage(getApplicationContext(), mPreferences.getString("Lan_Id", ""), "enter_phone_number")));
                        } else if ((ageStatus.equals("1") && age_edtxt.getText().toString().length() == 0) || age_edtxt.getText().toString().equals("0") || age_edtxt.getText().toString().equals("00")) {
                            SnackbarManager.show(Snackbar.with(TicketPersonalDetails.this)
                                    .color(Utils.getColor(TicketPersonalDetails.this, R.color.mBlue))
                                    .text(Constants.showMessage(getApplicationContext(), mPreferences.getString("Lan_Id", ""), "please_enter_valid_age")));
                        } else if (userAddressStatus.equals("1") && addr_edtxt.getText().toString().length() == 0) {
                            SnackbarManager.show(Snackbar.with(TicketPersonalDetails.this)
                                    .color(Utils.getColor(getApplicationContext(), R.color.mBlue))
                                    .text(Constants.showMessage(getApplicationContext(), mPreferences.getString("Lan_Id", ""), "please_enter_address")));
                        } else {
                            /*Redirect to TicketPayfortPermission*/
                            Intent intent = new Intent(TicketPersonalDetails.this, TicketPayfortPermission.class);
                            // Same extras as the signed-in TicketPayment intent, with userEmail
                            // taken from email_edtxt.
                            intent.putExtra("userId", mPreferences.getString("User_Id", ""));
                            intent.putExtra("userName", first_name_edtxt.getText().toString());
                            intent.putExtra("userEmail", email_edtxt.getText().toString());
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
                            intent.putExtra("phoneNumber",ph_num_edtxt.getText().toString());
                            intent.putExtra("age",age_edtxt.getText().toString());
                            intent.putExtra("address",addr_edtxt.getText().toString());
                            startActivity(intent);
                        }
                    }
                }

            }


        });

    }


}
