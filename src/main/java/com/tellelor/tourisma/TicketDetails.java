/*
 * Shows the ticket-choosing screen for one activity slot: the user sets quantities for adult,
 * child, infant, senior and student tickets, sees the subtotal, VAT and total, can apply a promo
 * coupon, and then moves on to the personal details screen. onCreateView reads the slot from the
 * fragment arguments, binds the views and calls downloadTicketDetails, which posts a request
 * tagged "ActivityAvailable"; onResponse passes the reply to ticketDetailsResponse, which loads
 * stock, prices and coupons and only then attaches every click listener through
 * onClickListnersNew. The plus and minus handlers keep the per-category counters and
 * totalCartCount in step and rebuild each category total from the price and quantity text views
 * before calling calculation(). The promo button re-runs calculation() and, if the coupon passes
 * its checks, calls coupon_calculation(), which overwrites the totals; the continue button
 * forwards counts, totals and coupon fields through an Intent.
 */
package com.tellelor.tourisma;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tellelor.tourisma.activity.MainActivity;
import com.tellelor.tourisma.activity.NoInternet;
import com.tellelor.tourisma.custom_views.NormalTextView;
import com.tellelor.tourisma.models.CouponModel;
import com.tellelor.tourisma.postsync.PostSync;
import com.tellelor.tourisma.postsync.post_sync;
import com.tellelor.tourisma.utils.AnalyticsEvents;
import com.tellelor.tourisma.utils.CommonClass;
import com.tellelor.tourisma.utils.Constants;
import com.tellelor.tourisma.utils.Utils;
import com.google.gson.Gson;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the network reply through post_sync.ResponseHandler; all per-screen state lives in the
 * fields below and is shared by the listeners created in onClickListnersNew.
 */
public class TicketDetails extends Fragment implements post_sync.ResponseHandler{
    /**
     * Root view inflated in onCreateView; dcl_layout_variable looks up every child view from it.
     */
    View view;
    /**
     * The amt_txt_* views hold each category's unit price as plain text and the qty_txt_* views
     * its quantity; the plus and minus handlers parse both back with Double.parseDouble, so they
     * must stay numeric with no prefix.
     */
    NormalTextView txtDate,no_of_senior_txt,senior_txt,student_txt,txtTime,txtPlaceName,txtTicketType,txtTitle,continue_btn,
            req_tickets_txt,total_txt,price_details,txtEventDetails,apply_promo_btn,promo_txt,promo_txt_main,total_txt_main,
            no_of_adult_txt,no_of_child_txt,no_of_infant_txt,
            no_of_student_txt,
            adult_txt,child_txt,infant_txt,
            select_options_txt,tickets_txt,
            amt_txt_adlt,amt_txt_chld,amt_txt_infant,amt_txt_senr,amt_txt_student,
            qty_txt_adlt,qty_txt_chld,qty_txt_infant,qty_txt_senr,qty_txt_student,
            adult_total_amt,child_total_amt,infant_total_amt,senior_total_amt,student_total_amt,
            final_total_amt_txt,vat_total_amt_txt,
            sub_total_amt_txt,discount_total_amt_txt,discount_txt,subtotal_txt,vat_txt;
    /**
     * Plus and minus buttons for each ticket category; a successful minus re-enables the matching
     * plus button.
     */
    ImageView add_qyt_adlt,sub_qyt_adlt;
    ImageView add_qyt_chld,sub_qyt_chld;
    ImageView add_qyt_infant,sub_qyt_infant;
    ImageView add_qyt_student,sub_qyt_student;
    /**
     * img_close pops this fragment off the back stack.
     */
    ImageView add_qyt_senr,sub_qyt_senr,img_close;
    /**
     * Count labels next to each category name, written as "(n)" from the quantity text.
     */
    NormalTextView no_of_adult_txt_count,no_of_child_txt_count,no_of_infant_txt_count,no_of_senior_txt_count,no_of_student_txt_count;
    /**
     * Promo code input; every quantity change overwrites it with a single space, which trims to
     * empty in the apply check.
     */
    EditText promo_edtxt;
    /**
     * Tickets chosen per category; each stays between zero and that category's stock count.
     */
    Integer cart_count_adlt=0;
    Integer cart_count_senr=0;
    Integer cart_count_chld=0;
    Integer cart_count_infant=0;
    Integer cart_count_student=0;
    /**
     * Sum of the five category counters, raised and lowered together with them; compared with
     * min_ticket on apply and continue and with max_ticket on every plus.
     */
    Integer totalCartCount=0;
    /**
     * Set in onCreateView to "###.##": at most two decimals and no trailing zeros, so 150.0 prints
     * as "150" and 157.5 as "157.5".
     */
    DecimalFormat df;
    /**
     * Prices are kept as the server's strings. When act_for_everyone_price is not "0" it is copied
     * into all five category prices. vatValue is a whole-number percentage read with
     * Integer.parseInt.
     */
    String act_for_senior_price,act_for_adult_price,act_for_child_price,act_for_infant_price,
            act_for_student_price,act_for_everyone_price,activityGroupId,priceAll,vatValue,ageStatus,phoneNumberStatus,userAddressStatus;
    /**
     * Category totals are unit price times quantity; subTotal is their sum. Total_amount is the
     * amount sent on as "finalTotal": the subtotal, or the discounted subtotal after a coupon.
     */
    double seniorTotal=0.0,adultTotal=0.0,childTotal=0.0,infantTotal=0.0,studentTotal=0.0,subTotal=0.0,finalTotal=0.0,vatFinalTotalAmount=0.0,
            Total_amount=0.0;
    /**
     * A nonzero value means one shared stock count that ticketDetailsResponse copies to every
     * category.
     */
    int act_for_everyone_count=0;
    /**
     * Per-category stock limits and the allowed range of tickets per booking; value holds the
     * integer amount of the last coupon processed.
     */
    int act_for_child_count=0,act_for_adult_count=0,act_for_infant_count=0,act_for_senior_count=0,act_for_student_count=0,min_ticket=0,max_ticket=0,
    value;
    /**
     * Category rows and their total rows, made visible by ticketDetailsResponse for categories
     * that have stock.
     */
    RelativeLayout promo_code_layout,relativeLayout_adult,relativeLayout_senior,relativeLayout_child,relativeLayout_infant,relativeLayout_student;
    RelativeLayout rl_child_total_amt,rl_adult_total_amt,rl_infant_total_amt,rl_senior_total_amt,rl_student_total_amt;
    /**
     * Slot time, date and ticket name from the fragment arguments; time and date go into the
     * request and into the next screen's Intent.
     */
    String ticketTime,mDate,ticketName;
    /**
     * Three parallel lists filled in one loop from "coupon_details": index i in each refers to the
     * same coupon. coupon_code gives the quick membership test and couponobjects the raw fields
     * read when applying.
     */
    ArrayList<JSONObject> couponobjects;
    ArrayList<CouponModel> couponModels;
    ArrayList<String> coupon_code;
    Gson gson;
    /**
     * Both are null unless a coupon was applied after the last calculation() call; the continue
     * button forwards them as they are.
     */
    String coupon_id,couponDiscountAmountFinal;
    /**
     * Pattern "##.00" always prints two decimals and needs no integer digit, so 150 prints
     * "150.00" and 0.5 prints ".50".
     */
    DecimalFormat decimalFormat;
    MainActivity mainActivity;
    /**
     * Private preferences file named by Constants.mPref; its "Lan_Id" entry selects the language
     * of every message and is sent with the request.
     */
    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;
    /**
     * Creates the coupon lists, Gson and the two-decimal formatter up front, so they exist before
     * any response arrives and can be cleared and refilled on each one.
     */
    public TicketDetails() {    couponobjects=new ArrayList<JSONObject>();
        couponModels=new ArrayList<CouponModel>();
        coupon_code=new ArrayList<String>();
        gson=new Gson();
        decimalFormat=new DecimalFormat("##.00");
    }
@Override
public void onAttach(Context context) {
    super.onAttach(context);
    this.mainActivity=(MainActivity)context;
}
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.ticket_details, container, false);
        // Preferences must be loaded before dcl_layout_variable, because every label it sets reads
        // "Lan_Id" from them.
        mPreferences = getActivity().getSharedPreferences(Constants.mPref, Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();
        dcl_layout_variable(view);
        // The fragment instance can outlive its view, for example on the back stack, so counters
        // and totals are zeroed each time the view is rebuilt to match the fresh quantity views.
        cart_count_adlt=0;
        cart_count_senr=0;
        cart_count_chld=0;
        cart_count_infant=0;
        cart_count_student=0;
        totalCartCount=0;
        seniorTotal=adultTotal=childTotal=infantTotal=studentTotal=0.0;
        subTotal=0.0;
        finalTotal=0.0;
         // Format for the subtotal and final amount labels; decimalFormat is used for category
         // totals and VAT.
         df=new DecimalFormat("###.##");
        // Arguments are required: a missing bundle throws NullPointerException here. Keys are
        // "ticketTime", "activityGroupId", "DATE" and "ticketName".
        Bundle mIntent = getArguments();
        ticketTime = mIntent.getString("ticketTime");
        activityGroupId = mIntent.getString("activityGroupId");
        mDate = mIntent.getString("DATE");
        txtDate.setText(mDate);
        txtTime.setText(ticketTime);
        ticketName=mIntent.getString("ticketName");
        // Logs a view event carrying the ticket name, then records a screen view.
        AnalyticsEvents.custom_event(Constants.ChooseTicketsViews,"",ticketName);
        MyTorismaApplication.getInstance().trackScreenView(Constants.ADDED);
        // Called last so every view it later fills is already bound.
        downloadTicketDetails();
        return view;
    }

    /**
     * Binds the layout views and sets their localized labels.
     * @param view
     */
    public void dcl_layout_variable(View view) {
        promo_edtxt=(EditText)view.findViewById(R.id.promo_edtxt);
        sub_total_amt_txt=(NormalTextView) view.findViewById(R.id.sub_total_amt_txt);
        discount_total_amt_txt=(NormalTextView)view.findViewById(R.id.discount_total_amt_txt);
        subtotal_txt=(NormalTextView)view.findViewById(R.id.subtotal_txt);
        // Each label text comes from Constants.showMessage with the saved language id, or "" when
        // none is saved, and an English key.
        subtotal_txt.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "Subtotal"));
        discount_txt=(NormalTextView)view.findViewById(R.id.discount_txt);
        discount_txt.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "Discount"));
        no_of_adult_txt=(NormalTextView)view.findViewById(R.id.no_of_adult_txt);
        no_of_adult_txt.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "Adult"));
        adult_total_amt=(NormalTextView)view.findViewById(R.id.adult_total_amt);
        no_of_child_txt=(NormalTextView)view.findViewById(R.id.no_of_child_txt);
        no_of_child_txt.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "Child"));
        child_total_amt=(NormalTextView)view.findViewById(R.id.child_total_amt);
        no_of_infant_txt=(NormalTextView)view.findViewById(R.id.no_of_infant_txt);
        no_of_infant_txt.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "Infant"));
        infant_total_amt=(NormalTextView)view.findViewById(R.id.infant_total_amt);
        no_of_senior_txt=(NormalTextView)view.findViewById(R.id.no_of_senior_txt);
        no_of_senior_txt.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "Senior"));
        no_of_student_txt=(NormalTextView)view.findViewById(R.id.no_of_student_txt);
        no_of_student_txt.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "student"));
        senior_total_amt=(NormalTextView)view.findViewById(R.id.senior_total_amt);
        student_total_amt=(NormalTextView)view.findViewById(R.id.student_total_amt);
        txtPlaceName=(NormalTextView)view.findViewById(R.id.txtPlaceName);
        // Selected and focused, the state a TextView needs to scroll a long name as a marquee when
        // its layout asks for one.
        txtPlaceName.setSelected(true);
        txtPlaceName.requestFocus();
        txtTicketType=(NormalTextView)view.findViewById(R.id.txtTicketType);
        txtTicketType.setSelected(true);
        txtTicketType.requestFocus();
        txtDate=(NormalTextView)view.findViewById(R.id.txtDate);
        txtTime=(NormalTextView)view.findViewById(R.id.txtTime);
        {
            req_tickets_txt=(NormalTextView)view.findViewById(R.id.req_tickets_txt);
            req_tickets_txt.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "Choose required tickets"));
        }
        {
            txtEventDetails=(NormalTextView)view.findViewById(R.id.txtEventDetails);
            txtEventDetails.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "Event details"));
        }
        apply_promo_btn=(NormalTextView)view.findViewById(R.id.apply_promo_btn);
        apply_promo_btn.setText(Constants.showMessage(getActivity(),mPreferences.getString("Lan_Id", ""),"Apply"));
        {
            total_txt = (NormalTextView) view.findViewById(R.id.total_txt);
            total_txt.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "Total amount to pay"));
        }
        total_txt_main=(NormalTextView)view.findViewById(R.id.total_txt_main);
        total_txt_main.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "price_inclusive_vat"));
        vat_txt=(NormalTextView)view.findViewById(R.id.vat_txt);
        vat_txt.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "VAT"));
        final_total_amt_txt=(NormalTextView)view.findViewById(R.id.final_total_amt_txt);
        vat_total_amt_txt=(NormalTextView)view.findViewById(R.id.vat_total_amt_txt);
        promo_txt_main=(NormalTextView)view.findViewById(R.id.promo_txt_main);
        promo_txt_main.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "Insert your promo code here"));
        promo_txt=(NormalTextView)view.findViewById(R.id.promo_txt);
        promo_txt.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "Apply your promocode here"));
        senior_txt=(NormalTextView)view.findViewById(R.id.senior_txt);
        senior_txt.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "Senior"));
        student_txt=(NormalTextView)view.findViewById(R.id.student_txt);
        student_txt.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "student"));
        {
            qty_txt_senr = (NormalTextView) view.findViewById(R.id.qty_txt_senr);
            amt_txt_senr = (NormalTextView) view.findViewById(R.id.amt_txt_senr);
        }
        {
            qty_txt_student = (NormalTextView) view.findViewById(R.id.qty_txt_student);
            amt_txt_student = (NormalTextView) view.findViewById(R.id.amt_txt_student);
        }
        adult_txt=(NormalTextView)view.findViewById(R.id.adult_txt);
        adult_txt.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "Adult"));
        {
            qty_txt_adlt = (NormalTextView) view.findViewById(R.id.qty_txt_adlt);
            amt_txt_adlt = (NormalTextView) view.findViewById(R.id.amt_txt_adlt);
        }
        child_txt=(NormalTextView)view.findViewById(R.id.child_txt);
        child_txt.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "Child"));
        {
            qty_txt_chld = (NormalTextView) view.findViewById(R.id.qty_txt_chld);
            amt_txt_chld= (NormalTextView) view.findViewById(R.id.amt_txt_chld);
        }
        infant_txt=(NormalTextView)view.findViewById(R.id.infant_txt);
        infant_txt.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "Infant"));
        {
            qty_txt_infant = (NormalTextView) view.findViewById(R.id.qty_txt_infant);
            amt_txt_infant = (NormalTextView) view.findViewById(R.id.amt_txt_infant);
        }
        {
            txtTitle = (NormalTextView) view.findViewById(R.id.txtTitle);
            txtTitle.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "Choose tickets"));
        }
        price_details=(NormalTextView)view.findViewById(R.id.price_details);
        price_details.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "Price details"));
        continue_btn = (NormalTextView) view.findViewById(R.id.continue_btn);
        continue_btn.setText(Constants.showMessage(getActivity(),mPreferences.getString("Lan_Id", ""),"Continue"));
        select_options_txt=(NormalTextView)view.findViewById(R.id.select_options_txt);
        tickets_txt=(NormalTextView)view.findViewById(R.id.tickets_txt);
        // Count labels that the quantity handlers fill with "(n)".
        no_of_adult_txt_count=(NormalTextView)view.findViewById(R.id.no_of_adult_txt_count);
        no_of_child_txt_count=(NormalTextView)view.findViewById(R.id.no_of_child_txt_count);
        no_of_infant_txt_count=(NormalTextView)view.findViewById(R.id.no_of_infant_txt_count);
        no_of_senior_txt_count=(NormalTextView)view.findViewById(R.id.no_of_senior_txt_count);
        no_of_student_txt_count=(NormalTextView)view.findViewById(R.id.no_of_student_txt_count);
        // Promo entry area, shown when the promo heading is tapped.
        promo_code_layout=(RelativeLayout)view.findViewById(R.id.rl_promo_code);
        relativeLayout_adult=(RelativeLayout)view.findViewById(R.id.relativeLayout_adult);
        relativeLayout_senior=(RelativeLayout)view.findViewById(R.id.relativeLayout_senior);
        relativeLayout_child=(RelativeLayout)view.findViewById(R.id.relativeLayout_child);
        relativeLayout_infant=(RelativeLayout)view.findViewById(R.id.relativeLayout_infant);
        relativeLayout_student=(RelativeLayout)view.findViewById(R.id.relativeLayout_student);
        rl_adult_total_amt=(RelativeLayout)view.findViewById(R.id.rl_adult_total_amt);
        rl_child_total_amt=(RelativeLayout)view.findViewById(R.id.rl_child_total_amt);
        rl_infant_total_amt=(RelativeLayout)view.findViewById(R.id.rl_infant_total_amt);
        rl_senior_total_amt=(RelativeLayout)view.findViewById(R.id.rl_senior_total_amt);
        rl_student_total_amt=(RelativeLayout)view.findViewById(R.id.rl_student_total_amt);
        img_close=(ImageView)view.findViewById(R.id.img_close);
        add_qyt_senr=(ImageView)view.findViewById(R.id.add_qyt_senr);
        sub_qyt_senr=(ImageView)view.findViewById(R.id.sub_qyt_senr);
        add_qyt_adlt=(ImageView)view.findViewById(R.id.add_qyt_adlt);
        sub_qyt_adlt=(ImageView)view.findViewById(R.id.sub_qyt_adlt);
        add_qyt_chld=(ImageView)view.findViewById(R.id.add_qyt_chld);
        sub_qyt_chld=(ImageView)view.findViewById(R.id.sub_qyt_chld);
        add_qyt_infant=(ImageView)view.findViewById(R.id.add_qyt_infant);
        sub_qyt_infant=(ImageView)view.findViewById(R.id.sub_qyt_infant);
        sub_qyt_student=(ImageView)view.findViewById(R.id.sub_qyt_student);
        add_qyt_student=(ImageView)view.findViewById(R.id.add_qyt_student);

    }
    /**
     * Requests ticket availability, or opens the no-internet screen when offline.
     */
    public void downloadTicketDetails() {
            // With no connection no request is made and listeners are never attached, so the
            // screen stays inert behind the NoInternet activity.
            if (CommonClass.hasInternetConnection(getActivity())) {
            String post_url = Constants.SERVER_URL + "json.php?action=ActivityAvailable";
            // Request body is a one-element JSON array holding group id, selected time, selected
            // date and language id, built by string concatenation.
            String jsonString = "[{\"act_group_id\":\"" + activityGroupId + "\",\"selectedtime\":\"" + ticketTime + "\",\"selecteddate\":\"" + mDate +"\",\"Lan_Id\":\"" + mPreferences.getString("Lan_Id", "") + "\"}]";
            System.out.println("ActivityAvailable_json " + jsonString);
            // PostSync runs the POST with the tag "ActivityAvailable" and this fragment as
            // handler, so the reply comes back through onResponse with that tag.
            new PostSync(getActivity(), "ActivityAvailable", this).execute(post_url, jsonString);
        } else {
            Intent mIntent=new Intent(getActivity(), NoInternet.class);
            startActivity(mIntent);
        }
    }

    /**
     * Find value according to action variable.
     * @param response
     * @param action variable to get ActivityAvailable action.
     */
    @Override
    public void onResponse(String response, String action) {
            // Any non-JSON failure while filling the screen, such as NumberFormatException from a
            // price, ends up here and is reported, leaving the screen partly filled and without
            // listeners.
            try {
                // Only the availability reply is handled; any other action tag is ignored.
                if(action.equalsIgnoreCase("ActivityAvailable")){
                    ticketDetailsResponse(response);
                }
            } catch (Exception ex) {
                MyTorismaApplication.getInstance().trackException(ex);
            }
        }

    /**
     * Parses the availability reply into coupons, stock, prices and VAT, shows the matching rows
     * and then attaches the click listeners.
     */
    public void ticketDetailsResponse(String ticketDetailsResponse) {
        int size= ticketDetailsResponse.length();
        try {
            // Replies of two characters or fewer, such as "{}" or "[]", are skipped entirely:
            // nothing is shown and no listeners are attached.
            if(size>2) {
            JSONObject   jobj = new JSONObject(ticketDetailsResponse);
                JSONArray coupon_jsonArray = jobj.getJSONArray("coupon_details");
                // Cleared before refilling so a repeated reply replaces the coupons instead of
                // appending duplicates.
                this.couponobjects.clear();
                this.couponModels.clear();
                this.coupon_code.clear();
                for (int i = 0; i < coupon_jsonArray.length(); i++) {
                   // Each array entry is read twice, once into a CouponModel and once as the raw
                   // JSONObject, so the three lists keep the same index for the same coupon.
                   this. couponModels.add(this.gson.fromJson(coupon_jsonArray.get(i).toString(), CouponModel.class));
                    this. couponobjects.add((JSONObject) coupon_jsonArray.get(i));
                    this.   coupon_code.add(couponModels.get(i).getCode());
                }
                // From here on jobj is the nested availability object, not the whole reply.
                jobj = jobj.getJSONObject("activity_availability_details");
                // These three status strings are not used on this screen; the continue button
                // passes them unchanged to the next one.
                phoneNumberStatus = jobj.getString("phone_number");
                ageStatus = jobj.getString("age");
                userAddressStatus = jobj.getString("user_pickup_available");
                txtPlaceName.setText(jobj.getString("act_type_name"));
                txtTicketType.setText(jobj.getString("act_name"));
                act_for_everyone_count = jobj.getInt("act_for_everyone_count");
                act_for_everyone_price = jobj.getString("act_for_everyone_price");
                // min_ticket and max_ticket bound totalCartCount; they are checked on apply,
                // continue and every plus.
                min_ticket = jobj.getInt("min_ticket");
                max_ticket = jobj.getInt("max_ticket");
                // Kept as text and parsed with Integer.parseInt in calculation and
                // coupon_calculation, so it must be a whole number such as "5".
                this.vatValue = jobj.getString("vat_value");
                 // A zero shared count means per-category stock: each category's count is read and
                 // its rows are shown only when the count is above zero, so a category with 0
                 // stays as laid out.
                 if(act_for_everyone_count==0) {
                    act_for_child_count = jobj.getInt("act_for_child_count");
                     if(act_for_child_count>0){
                         relativeLayout_child.setVisibility(View.VISIBLE);
                         rl_child_total_amt.setVisibility(View.VISIBLE);
                     }
                     act_for_adult_count = jobj.getInt("act_for_adult_count");
                     if(act_for_adult_count>0){
                         relativeLayout_adult.setVisibility(View.VISIBLE);
                         rl_adult_total_amt.setVisibility(View.VISIBLE);
                     }
                     act_for_infant_count = jobj.getInt("act_for_infant_count");
                     if(act_for_infant_count>0) {
                         relativeLayout_infant.setVisibility(View.VISIBLE);
                         rl_infant_total_amt.setVisibility(View.VISIBLE);
                     }
                     act_for_senior_count = jobj.getInt("act_for_senior_count");
                     if(act_for_senior_count>0){
                         relativeLayout_senior.setVisibility(View.VISIBLE);
                         rl_senior_total_amt.setVisibility(View.VISIBLE);
                     }
                     act_for_student_count = jobj.getInt("act_for_student_count");
                     if(act_for_student_count>0){
                         relativeLayout_student.setVisibility(View.VISIBLE);
                         rl_student_total_amt.setVisibility(View.VISIBLE);
                     }

                }
                else
                {
                    relativeLayout_child.setVisibility(View.VISIBLE);
                    rl_child_total_amt.setVisibility(View.VISIBLE);
                    relativeLayout_adult.setVisibility(View.VISIBLE);
                    rl_adult_total_amt.setVisibility(View.VISIBLE);
                    relativeLayout_infant.setVisibility(View.VISIBLE);
                    rl_infant_total_amt.setVisibility(View.VISIBLE);
                    relativeLayout_senior.setVisibility(View.VISIBLE);
                    rl_senior_total_amt.setVisibility(View.VISIBLE);
                    relativeLayout_student.setVisibility(View.VISIBLE);
                    rl_student_total_amt.setVisibility(View.VISIBLE);
                    act_for_child_count = jobj.getInt("act_for_everyone_count");
                    act_for_adult_count = act_for_child_count;
                    act_for_infant_count = act_for_child_count;
                    act_for_senior_count = act_for_child_count;
                    act_for_student_count = act_for_child_count;

                }
                // Integer.parseInt needs whole-number price text here. "0" means per-category
                // prices follow; any other value becomes the price of every category.
                if (Integer.parseInt(act_for_everyone_price) == 0) {
                act_for_child_price = jobj.getString("act_for_child_price");
                act_for_adult_price = jobj.getString("act_for_adult_price");
                act_for_infant_price = jobj.getString("act_for_infant_price");
                act_for_senior_price = jobj.getString("act_for_senior_price");
                act_for_student_price=jobj.getString("act_for_student_price");
                } else {
                    act_for_child_price=act_for_everyone_price;
                    act_for_adult_price=act_for_everyone_price;
                    act_for_infant_price=act_for_everyone_price;
                    act_for_senior_price=act_for_everyone_price;
                    act_for_student_price=act_for_everyone_price;
                }
                // Prices are written to the text views, which the plus and minus handlers read
                // back to compute category totals.
                amt_txt_adlt.setText(act_for_adult_price);
                amt_txt_chld.setText(act_for_child_price);
                amt_txt_infant.setText(act_for_infant_price);
                amt_txt_senr.setText(act_for_senior_price);
                amt_txt_student.setText(act_for_student_price);
                // Listeners are attached only after a reply parsed cleanly, so before that every
                // button on the screen does nothing.
                onClickListnersNew();}
        } catch (JSONException e) {
            MyTorismaApplication.getInstance().trackException(e);
            e.printStackTrace();
        }
    }
    /**
     * To find the click events for the buttons and icons.
     */
    public void onClickListnersNew() {

        // Closing returns to whatever the fragment manager holds below this fragment.
        img_close.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View view) {
                                                  getFragmentManager().popBackStack();
                                              }
                                          }
        );
        // Reveals the promo entry area; nothing here hides it again.
        promo_txt_main.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View view) {
                                                  promo_code_layout.setVisibility(View.VISIBLE);
                                              }
                                          }
        );
        // Any edit re-enables the apply button, which coupon_calculation disables after a coupon
        // is applied.
        promo_edtxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
          }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                apply_promo_btn.setEnabled(true);

            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Validates the typed code against the downloaded coupons, checking the minimum ticket
        // count, code membership, expiry, remaining uses and amount limits in that order, and
        // applies it on success.
        apply_promo_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Recomputes the undiscounted totals and clears coupon_id first, so each apply
                // starts from the plain subtotal instead of stacking on an earlier discount.
                calculation();
                System.out.println("...........total amount......" + Total_amount);
                // The single space that quantity changes write into the field trims to nothing, so
                // after any quantity change the code has to be typed again.
                if(promo_edtxt.getText().toString().trim().length()==0){
                    discount_total_amt_txt.setText("AED "+0);
                    SnackbarManager.show(
                            Snackbar.with(getActivity())
                                    .color(Utils.getColor(getActivity(),R.color.mBlue))
                                    .text(Constants.showMessage(getActivity(),mPreferences.getString("Lan_Id", ""),"Please enter promo code")));}
                else {
                    // Coupons are refused until at least min_ticket tickets are chosen; with
                    // min_ticket 2 and one ticket the minimum-ticket message is shown.
                    if (totalCartCount < min_ticket)
                    {
                        SnackbarManager.show(
                                Snackbar.with(getActivity())
                                        .color(Utils.getColor(getActivity(), R.color.mBlue))
                                        .text(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "minimum_ticket_message") + " " + min_ticket));
                    } else  {
                        // The code is trimmed and upper-cased before matching, so the codes from
                        // the server must be stored in upper case to match.
                        if(coupon_code.contains(promo_edtxt.getText().toString().trim().toUpperCase())) {
                            // Stays 0 if no entry in couponobjects matches; when several do, the
                            // loop keeps the last matching index.
                            int couponPosition = 0;
                            String coupon_code;
                            try {
                                for (int i = 0; i < couponobjects.size(); i++) {
                                    coupon_code = couponobjects.get(i).getString("code");
                                    if (coupon_code.equals(promo_edtxt.getText().toString().trim().toUpperCase())) {
                                        couponPosition = i;
                                    }
                                }
                                // Removing the dashes from a yyyy-MM-dd date leaves an eight-digit
                                // number whose numeric order follows the calendar, so the two
                                // dates can be compared as integers.
                                String expiry_date = couponobjects.get(couponPosition).getString("expiration_date");
                                expiry_date = expiry_date.replace("-", "");
                                String automation_type = couponobjects.get(couponPosition).getString("automation_type");
                                // Today's date is taken in the device's default time zone and put
                                // in the same form as the expiry.
                                SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
                                Date now = new Date();
                                String today_date_calc = sdfDate.format(now);
                                today_date_calc = today_date_calc.replace("-", "");
                                // The expiry day itself still passes (<=). A date not in
                                // yyyy-MM-dd form makes Integer.parseInt throw
                                // NumberFormatException, which the JSONException catch below does
                                // not handle.
                                if (Integer.parseInt(today_date_calc) <= Integer.parseInt(expiry_date)) {
                                    // A remaining use count of exactly 0 gives the invalid-coupon
                                    // message; any other value passes.
                                    int available_count = couponobjects.get(couponPosition).getInt("available_count");
                                    if (available_count != 0) {
                                        // The automation value is a threshold compared with
                                        // Total_amount, which calculation() has just set to the
                                        // subtotal.
                                        String mimimumCouponAmount = couponobjects.get(couponPosition).getString("automation_value");
                                        // "activate_above_amount" applies when the threshold is at
                                        // most the subtotal: with threshold 100 a subtotal of 120
                                        // qualifies and 80 shows the minimum-amount message.
                                        if (automation_type.equals("activate_above_amount")) {
                                            if (Double.parseDouble(mimimumCouponAmount) <= Total_amount) {
                                                coupon_calculation(couponPosition);
                                            } else {
                                                discount_total_amt_txt.setText("AED " + 0);
                                                SnackbarManager.show(
                                                        Snackbar.with(getActivity())
                                                                .color(Utils.getColor(getActivity(), R.color.mBlue))
                                                                .text(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "Minimum amount should be") + " AED " + mimimumCouponAmount));
                                            }

                                        } else if (automation_type.equals("activate_below_amount")) {
                                            if (Double.parseDouble(mimimumCouponAmount) >= Total_amount) {
                                                coupon_calculation(couponPosition);
                                            } else {
                                                discount_total_amt_txt.setText("AED " + 0);
                                                SnackbarManager.show(
                                                        Snackbar.with(getActivity())
                                                                .color(Utils.getColor(getActivity(), R.color.mBlue))
                                                                .text(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "Maximum_amount_should") + " AED " + mimimumCouponAmount));
                                            }

                                        } else {
                                            coupon_calculation(couponPosition);
                                        }
                                    } else {
                                        discount_total_amt_txt.setText("AED " + 0);
                                        SnackbarManager.show(
                                                Snackbar.with(getActivity())
                                                        .color(Utils.getColor(getActivity(), R.color.mBlue))
                                                        .text(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "invalid_coupon")));
                                    }

                                } else {
                                    discount_total_amt_txt.setText("AED " + 0);
                                    SnackbarManager.show(
                                            Snackbar.with(getActivity())
                                                    .color(Utils.getColor(getActivity(), R.color.mBlue))
                                                    .text(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "coupon_expired")));

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        else {
                            discount_total_amt_txt.setText("AED " + 0);
                            SnackbarManager.show(
                                    Snackbar.with(getActivity())
                                            .color(Utils.getColor(getActivity(), R.color.mBlue))
                                            .text(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "invalid_coupon")));}
                    }
                }
                // Runs after every branch, including all error messages.
                Utils.hideKeyboard(getActivity());
            }

        });


        // Adds one senior ticket unless senior stock or the per-booking maximum is already
        // reached.
        add_qyt_senr.setOnClickListener(new View.OnClickListener() {                                            @Override

             public void onClick(View v) {
                 // Reaching stock exactly blocks the add: with senior stock 3 and three seniors
                 // chosen, the out-of-stock message is shown.
                 if (cart_count_senr == (act_for_senior_count)) {
                     SnackbarManager.show(
                             Snackbar.with(getActivity())
                                     .color(Utils.getColor(getActivity(),R.color.mBlue))
                                     .text(Constants.showMessage(getActivity(),mPreferences.getString("Lan_Id", ""),"tickets_out_stock")));
                 }else if (totalCartCount >= max_ticket) {
                     SnackbarManager.show(
                             Snackbar.with(getActivity())
                                     .color(Utils.getColor(getActivity(),R.color.mBlue))
                                     .text(Constants.showMessage(getActivity(),mPreferences.getString("Lan_Id", ""),"maximum_ticket_message")+" "+max_ticket));
                 } else {
                     if (cart_count_senr <= (act_for_senior_count)) {
                         {
                             // Both counters rise together so totalCartCount stays the sum of the
                             // five category counts.
                             ++totalCartCount;
                             ++cart_count_senr;
                             if (cart_count_senr >0) {
                                 qty_txt_senr.setText(cart_count_senr + "");
                                 sub_qyt_senr.setEnabled(true);
                             }
                             else {
                                 sub_qyt_senr.setEnabled(false);
                             }
                             // Every quantity change clears the promo field and the discount
                             // label, and calculation() below clears coupon_id, so an applied
                             // coupon is dropped and must be re-applied.
                             apply_promo_btn.setEnabled(true);
                             promo_edtxt.setText(" ");
                             discount_total_amt_txt.setText("AED " + 0);
                             no_of_senior_txt_count.setText("(" + qty_txt_senr.getText().toString() + ")");
                             // The category total is rebuilt from the price and quantity views
                             // rather than the counters: price "75" with quantity "2" gives 150.0,
                             // shown as "AED 150.00".
                             seniorTotal = Double.parseDouble(amt_txt_senr.getText().toString().trim()) *
                                     Double.parseDouble(qty_txt_senr.getText().toString().trim());
                             senior_total_amt.setText("AED " + decimalFormat.format(seniorTotal));
                             // Refreshes subtotal, VAT and final amount from all five category
                             // totals.
                             calculation();
                         }

                     } else {
                         SnackbarManager.show(
                                 Snackbar.with(getActivity())
                                         .color(Utils.getColor(getActivity(),R.color.mBlue))
                                         .text(Constants.showMessage(getActivity(),mPreferences.getString("Lan_Id", ""),"tickets_out_stock")));
                     }
                 }
             }
         }

        );
        // Removes one senior ticket; the zero check keeps both counters from going below zero.
        sub_qyt_senr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(cart_count_senr!=0 ) {
                    --totalCartCount;
                    --cart_count_senr;
                if (cart_count_senr < 0) {
                    qty_txt_senr.setText("0");
                    sub_qyt_senr.setEnabled(false);

                } else {
                    // Removing a ticket always frees room, so the plus button is re-enabled.
                    add_qyt_senr.setEnabled(true);
                    qty_txt_senr.setText(cart_count_senr + "");

                }
                apply_promo_btn.setEnabled(true);
                promo_edtxt.setText(" ");
                discount_total_amt_txt.setText("AED " + 0);
                no_of_senior_txt_count.setText("(" + qty_txt_senr.getText().toString() + ")");
                    // At quantity 0 the senior total becomes 0.0 and drops out of the subtotal.
                    seniorTotal = Double.parseDouble(amt_txt_senr.getText().toString().trim()) *
                            Double.parseDouble(qty_txt_senr.getText().toString().trim());
                senior_total_amt.setText("AED " + decimalFormat.format(seniorTotal));
                calculation();
            }
}
        }

        );


        // Adult plus button: same stock, maximum and update steps as the senior one, using adult
        // stock and the adult price text.
        add_qyt_adlt.setOnClickListener(new View.OnClickListener() {                                            @Override

                                             public void onClick(View v) {
                                                 if (cart_count_adlt == (act_for_adult_count)) {
                                                     SnackbarManager.show(
                                                             Snackbar.with(getActivity())
                                                                     .color(Utils.getColor(getActivity(), R.color.mBlue))
                                                                     .text(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "tickets_out_stock")));
                                                 }else if (totalCartCount >= max_ticket) {
                                                     SnackbarManager.show(
                                                             Snackbar.with(getActivity())
                                                                     .color(Utils.getColor(getActivity(),R.color.mBlue))
                                                                     .text(Constants.showMessage(getActivity(),mPreferences.getString("Lan_Id", ""),"maximum_ticket_message")+" "+max_ticket));
                                                 } else {
                                                     if (cart_count_adlt <= (act_for_adult_count)) {
                                                         {
                                                             ++totalCartCount;
                                                            ++cart_count_adlt;
                                                             if (cart_count_adlt > 0) {
                                                                 qty_txt_adlt.setText(cart_count_adlt + "");
                                                                 sub_qyt_adlt.setEnabled(true);
                                                             }
                                                             else {
                                                                 sub_qyt_adlt.setEnabled(false);
                                                             }
                                                             apply_promo_btn.setEnabled(true);
                                                             promo_edtxt.setText(" ");
                                                             discount_total_amt_txt.setText("AED " + 0);
                                                             no_of_adult_txt_count.setText("(" + qty_txt_adlt.getText().toString() + ")");
                                                             adultTotal = Double.parseDouble(amt_txt_adlt.getText().toString().trim()) *
                                                                     Double.parseDouble(qty_txt_adlt.getText().toString().trim());
                                                             adult_total_amt.setText("AED " + decimalFormat.format(adultTotal));
                                                             calculation();
                                                         }

                                                     } else {
                                                         SnackbarManager.show(
                                                                 Snackbar.with(getActivity())
                                                                         .color(Utils.getColor(getActivity(),R.color.mBlue))
                                                                         .text(Constants.showMessage(getActivity(),mPreferences.getString("Lan_Id", ""),"tickets_out_stock")));
                                                     }
                                                 }
                                             }
                                         }

        );
        // Adult minus button: mirrors the senior minus steps, including the drop of any applied
        // coupon.
        sub_qyt_adlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(cart_count_adlt!=0 ) {
                    --totalCartCount;
                    --cart_count_adlt;
                    if (cart_count_adlt < 0) {
                        qty_txt_adlt.setText("0");
                        sub_qyt_adlt.setEnabled(false);

                    } else {
                        add_qyt_adlt.setEnabled(true);
                        qty_txt_adlt.setText(cart_count_adlt + "");

                    }
                    apply_promo_btn.setEnabled(true);
                    promo_edtxt.setText(" ");
                    discount_total_amt_txt.setText("AED " + 0);
                    no_of_adult_txt_count.setText("(" + qty_txt_adlt.getText().toString() + ")");
                    adultTotal = Double.parseDouble(amt_txt_adlt.getText().toString().trim()) *
                            Double.parseDouble(qty_txt_adlt.getText().toString().trim());
                    adult_total_amt.setText("AED " + decimalFormat.format(adultTotal));
                    calculation();
                }
            }
        }

        );



        // Child plus button: same checks and updates as the senior one, against child stock and
        // price.
        add_qyt_chld.setOnClickListener(new View.OnClickListener() {                                            @Override

                                             public void onClick(View v) {
                                                 if (cart_count_chld == (act_for_child_count)) {
                                                     SnackbarManager.show(
                                                             Snackbar.with(getActivity())
                                                                     .color(Utils.getColor(getActivity(), R.color.mBlue))
                                                                     .text(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "tickets_out_stock")));
                                                 }else if (totalCartCount >= max_ticket) {
                                                     SnackbarManager.show(
                                                             Snackbar.with(getActivity())
                                                                     .color(Utils.getColor(getActivity(),R.color.mBlue))
                                                                     .text(Constants.showMessage(getActivity(),mPreferences.getString("Lan_Id", ""),"maximum_ticket_message")+" "+max_ticket));
                                                 } else {
                                                     if (cart_count_chld <= (act_for_child_count)) {
                                                         {
                                                             ++totalCartCount;
                                                             ++cart_count_chld;
                                                             if (cart_count_chld > 0) {
                                                                 qty_txt_chld.setText(cart_count_chld + "");
                                                                 sub_qyt_chld.setEnabled(true);
                                                             }
                                                             else {
                                                                 sub_qyt_chld.setEnabled(false);
                                                             }
                                                             apply_promo_btn.setEnabled(true);
                                                             promo_edtxt.setText(" ");
                                                             discount_total_amt_txt.setText("AED " + 0);
                                                             no_of_child_txt_count.setText("(" + qty_txt_chld.getText().toString() + ")");
                                                             childTotal = Double.parseDouble(amt_txt_chld.getText().toString().trim()) *
                                                                     Double.parseDouble(qty_txt_chld.getText().toString().trim());
                                                             child_total_amt.setText("AED " + decimalFormat.format(childTotal));
                                                              calculation();
                                                         }

                                                     } else {
                                                         SnackbarManager.show(
                                                                 Snackbar.with(getActivity())
                                                                         .color(Utils.getColor(getActivity(),R.color.mBlue))
                                                                         .text(Constants.showMessage(getActivity(),mPreferences.getString("Lan_Id", ""),"tickets_out_stock")));
                                                     }
                                                 }
                                             }
                                         }

        );
        // Child minus button: mirrors the senior minus steps for child counters and totals.
        sub_qyt_chld.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(cart_count_chld!=0) {
                    --totalCartCount;
                    --cart_count_chld;
                    if (cart_count_chld < 0) {
                        qty_txt_chld.setText("0");
                        sub_qyt_chld.setEnabled(false);

                    } else {
                        add_qyt_chld.setEnabled(true);
                        qty_txt_chld.setText(cart_count_chld + "");

                    }
                    apply_promo_btn.setEnabled(true);
                    promo_edtxt.setText(" ");
                    discount_total_amt_txt.setText("AED " + 0);
                    no_of_child_txt_count.setText("(" + qty_txt_chld.getText().toString() + ")");
                    childTotal = Double.parseDouble(amt_txt_chld.getText().toString().trim()) *
                            Double.parseDouble(qty_txt_chld.getText().toString().trim());
                    child_total_amt.setText("AED " + decimalFormat.format(childTotal));
                    calculation();
                }
            }
        }

        );

        // Infant plus button: same checks and updates as the senior one, against infant stock and
        // price.
        add_qyt_infant.setOnClickListener(new View.OnClickListener() {                                            @Override

                                             public void onClick(View v) {
                                                 if (cart_count_infant == (act_for_infant_count)) {
                                                     SnackbarManager.show(
                                                             Snackbar.with(getActivity())
                                                                     .color(Utils.getColor(getActivity(), R.color.mBlue))
                                                                     .text(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "tickets_out_stock")));
                                                 }else if (totalCartCount >= max_ticket) {
                                                     SnackbarManager.show(
                                                             Snackbar.with(getActivity())
                                                                     .color(Utils.getColor(getActivity(),R.color.mBlue))
                                                                     .text(Constants.showMessage(getActivity(),mPreferences.getString("Lan_Id", ""),"maximum_ticket_message")+" "+max_ticket));
                                                 } else {
                                                     if (cart_count_infant <= (act_for_infant_count)) {
                                                         {
                                                             ++totalCartCount;
                                                             ++cart_count_infant;
                                                             if (cart_count_infant > 0) {
                                                                 qty_txt_infant.setText(cart_count_infant + "");
                                                                 sub_qyt_infant.setEnabled(true);
                                                             }
                                                             else {
                                                                 sub_qyt_infant.setEnabled(false);
                                                             }
                                                             apply_promo_btn.setEnabled(true);
                                                             promo_edtxt.setText(" ");
                                                             discount_total_amt_txt.setText("AED " + 0);
                                                             no_of_infant_txt_count.setText("(" + qty_txt_infant.getText().toString() + ")");
                                                             infantTotal = Double.parseDouble(amt_txt_infant.getText().toString().trim()) *
                                                                     Double.parseDouble(qty_txt_infant.getText().toString().trim());
                                                             infant_total_amt.setText("AED " + decimalFormat.format(infantTotal));
                                                              calculation();
                                                         }

                                                     } else {
                                                         SnackbarManager.show(
                                                                 Snackbar.with(getActivity())
                                                                         .color(Utils.getColor(getActivity(),R.color.mBlue))
                                                                         .text(Constants.showMessage(getActivity(),mPreferences.getString("Lan_Id", ""),"tickets_out_stock")));
                                                     }
                                                 }
                                             }
                                         }

        );
        // Infant minus button: mirrors the senior minus steps for infant counters and totals.
        sub_qyt_infant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(cart_count_infant!=0 ) {
                    --totalCartCount;
                    --cart_count_infant;
                    if (cart_count_infant < 0) {
                        qty_txt_infant.setText("0");
                        sub_qyt_infant.setEnabled(false);

                    } else {
                        add_qyt_infant.setEnabled(true);
                        qty_txt_infant.setText(cart_count_infant + "");

                    }
                    apply_promo_btn.setEnabled(true);
                    promo_edtxt.setText(" ");
                    discount_total_amt_txt.setText("AED " + 0);
                    no_of_infant_txt_count.setText("(" + qty_txt_infant.getText().toString() + ")");
                    infantTotal = Double.parseDouble(amt_txt_infant.getText().toString().trim()) *
                            Double.parseDouble(qty_txt_infant.getText().toString().trim());
                    infant_total_amt.setText("AED " + decimalFormat.format(infantTotal));
                    calculation();
                }
            }
        }

        );



        // Student plus button: same checks and updates as the senior one, against student stock
        // and price.
        add_qyt_student.setOnClickListener(new View.OnClickListener() {                                            @Override

                                                 public void onClick(View v) {
                                                     if (cart_count_student == (act_for_student_count)) {
                                                         SnackbarManager.show(
                                                                 Snackbar.with(getActivity())
                                                                         .color(Utils.getColor(getActivity(), R.color.mBlue))
                                                                         .text(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "tickets_out_stock")));
                                                     }else if (totalCartCount >= max_ticket) {
                                                         SnackbarManager.show(
                                                                 Snackbar.with(getActivity())
                                                                         .color(Utils.getColor(getActivity(),R.color.mBlue))
                                                                         .text(Constants.showMessage(getActivity(),mPreferences.getString("Lan_Id", ""),"maximum_ticket_message")+" "+max_ticket));
                                                     } else {
                                                         if (cart_count_student <= (act_for_student_count)) {
                                                             {
                                                                 ++totalCartCount;
                                                                 ++cart_count_student;
                                                                 if (cart_count_student > 0) {
                                                                     qty_txt_student.setText(cart_count_student + "");
                                                                     sub_qyt_student.setEnabled(true);
                                                                 }
                                                                 else {
                                                                     sub_qyt_student.setEnabled(false);
                                                                 }
                                                                 apply_promo_btn.setEnabled(true);
                                                                 promo_edtxt.setText(" ");
                                                                 discount_total_amt_txt.setText("AED " + 0);
                                                                 no_of_student_txt_count.setText("(" + qty_txt_student.getText().toString() + ")");
                                                                 studentTotal = Double.parseDouble(amt_txt_student.getText().toString().trim()) *
                                                                         Double.parseDouble(qty_txt_student.getText().toString().trim());
                                                                 student_total_amt.setText("AED " + decimalFormat.format(studentTotal));
                                                                 calculation();
                                                             }

                                                         } else {
                                                             SnackbarManager.show(
                                                                     Snackbar.with(getActivity())
                                                                             .color(Utils.getColor(getActivity(),R.color.mBlue))
                                                                             .text(Constants.showMessage(getActivity(),mPreferences.getString("Lan_Id", ""),"tickets_out_stock")));
                                                         }
                                                     }
                                                 }
                                             }

        );
        // Student minus button: lowers the student count before the total count, and the net
        // effect is the same as in the other minus handlers.
        sub_qyt_student.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(cart_count_student!=0 ) {
                    --cart_count_student;
                    --totalCartCount;
                    if (cart_count_student < 0) {
                        qty_txt_student.setText("0");
                        sub_qyt_student.setEnabled(false);

                    } else {
                        add_qyt_student.setEnabled(true);
                        qty_txt_student.setText(cart_count_student + "");

                    }
                    apply_promo_btn.setEnabled(true);
                    promo_edtxt.setText(" ");
                    discount_total_amt_txt.setText("AED " + 0);
                    no_of_student_txt_count.setText("(" + qty_txt_student.getText().toString() + ")");
                    studentTotal = Double.parseDouble(amt_txt_student.getText().toString().trim()) *
                            Double.parseDouble(qty_txt_student.getText().toString().trim());
                    student_total_amt.setText("AED " + decimalFormat.format(studentTotal));
                    calculation();
                }

            }
        }

        );

        // Checks that a valid selection exists and then opens TicketPersonalDetails with
        // everything that screen needs.
        continue_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("......total count..11.."+totalCartCount+Total_amount+"...."+finalTotal);
                // Emptiness is judged from the quantity texts, which must each read exactly "0"
                // for the add-a-ticket message to appear.
                if (qty_txt_adlt.getText().toString().equals("0") && qty_txt_senr.getText().toString().equals("0")
                        && qty_txt_chld.getText().toString().equals("0") && qty_txt_infant.getText().toString().equals("0")
                        && qty_txt_student.getText().toString().equals("0")
                        ) {

                    SnackbarManager.show(
                            Snackbar.with(getActivity())
                                    .color(Utils.getColor(getActivity(),R.color.mBlue))
                                    .text(Constants.showMessage(getActivity(),mPreferences.getString("Lan_Id", ""),"Please add a ticket")));
                } else if (totalCartCount < min_ticket) {
                    SnackbarManager.show(
                            Snackbar.with(getActivity())
                                    .color(Utils.getColor(getActivity(),R.color.mBlue))
                                    .text(Constants.showMessage(getActivity(),mPreferences.getString("Lan_Id", ""),"minimum_ticket_message")+" "+min_ticket));
                } else {
                    // The next screen is a separate activity, so all state goes through extras;
                    // this fragment keeps its own state.
                    Intent mIntent=new Intent(getActivity(),TicketPersonalDetails.class);
                    mIntent.putExtra("activityGroupId",activityGroupId);
                    mIntent.putExtra("DATE",mDate);
                    mIntent.putExtra("ticketTime", ticketTime);
                    // coupon_id and discount_amount are null extras when no coupon was applied
                    // after the last quantity change or apply.
                    mIntent.putExtra("coupon_id",coupon_id);
                    mIntent.putExtra("discount_amount",couponDiscountAmountFinal);
                    mIntent.putExtra("vat_amt",0.0);
                    // finalTotalAmount is the label text, including the "AED " prefix, while
                    // finalTotal below is the numeric Total_amount.
                    mIntent.putExtra("finalTotalAmount", final_total_amt_txt.getText().toString());
                    mIntent.putExtra("finalTotal", Total_amount);
                    // Counts are sent as the quantity view strings, for example "2", not as
                    // integers.
                    mIntent.putExtra("adultCount",qty_txt_adlt.getText().toString());
                    mIntent.putExtra("childCount",qty_txt_chld.getText().toString());
                    mIntent.putExtra("infantCount",qty_txt_infant.getText().toString());
                    mIntent.putExtra("seniorCount",qty_txt_senr.getText().toString());
                    mIntent.putExtra("studentCount",qty_txt_student.getText().toString());
                    mIntent.putExtra("phoneNumberStatus",phoneNumberStatus);
                    mIntent.putExtra("ageStatus",ageStatus);
                    mIntent.putExtra("userAddressStatus",userAddressStatus);
                    // Empties the promo field before leaving so it does not carry over when the
                    // user returns.
                    promo_edtxt.setText("");
                    startActivity(mIntent);
                }
            }
        }

                                   );
    }

    /**
     * Sums the five category totals into subTotal, derives VAT from vatValue and resets any
     * applied coupon.
     */
    public void calculation()
    {
        subTotal=seniorTotal+adultTotal+childTotal+infantTotal+studentTotal;
        // Subtotal label uses df, so 150.0 shows as "AED 150".
        sub_total_amt_txt.setText("AED "+ df.format(subTotal));
        // The sum is a double, so the division keeps decimals: 150.0 with vatValue "5" gives 150.0
        // * 5 / 100 = 7.5, shown as "AED 7.50".
        vatFinalTotalAmount =(seniorTotal+adultTotal+childTotal+infantTotal+studentTotal)*Integer.parseInt(vatValue)/100;
        vat_total_amt_txt.setText("AED "+ decimalFormat.format(vatFinalTotalAmount));
        // finalTotal includes VAT, while the amount label and Total_amount both take subTotal, so
        // with the numbers above the label reads "AED 150" and Total_amount is 150.0.
        finalTotal=seniorTotal+adultTotal+childTotal+infantTotal+studentTotal+vatFinalTotalAmount;
        final_total_amt_txt.setText("AED "+ df.format(subTotal));
        Total_amount=subTotal;
        // Clearing these here is what drops an applied coupon whenever quantities change or apply
        // is pressed again.
        coupon_id=null;
        couponDiscountAmountFinal=null;
    }

    /**
     * Applies the coupon at couponPosition to the subTotal left by the calculation() call that
     * runs just before it, and updates the discount, VAT and total labels.
     */
    public void coupon_calculation(int couponPosition)
    {
        try {
            String couponType = couponobjects.get(couponPosition).getString("type");
            // The coupon value must be whole-number text; a decimal such as "10.5" throws
            // NumberFormatException.
            value=Integer.parseInt(couponobjects.get(couponPosition).getString("value"));
            // A "fixed" coupon subtracts its value and floors the result at zero: subtotal 150 and
            // value 20 give 130, VAT 5% gives 6.5, and the label reads "AED 130.00"; a value of
            // 200 gives 0.
            if (couponType.equals("fixed")) {
                double couponFinalTotal= subTotal-value;
                if(couponFinalTotal<0){
                    couponFinalTotal =0;
                }
                // Shows the full coupon value even when the floor at zero takes off less.
                discount_total_amt_txt.setText("AED " + value);
                discount_txt.setVisibility(View.VISIBLE);
                discount_total_amt_txt.setVisibility(View.VISIBLE);
                subtotal_txt.setVisibility(View.VISIBLE);
                sub_total_amt_txt.setVisibility(View.VISIBLE);
                vatFinalTotalAmount =Integer.parseInt(vatValue)*couponFinalTotal/100;
                vat_total_amt_txt.setText("AED "+ decimalFormat.format(vatFinalTotalAmount));
                finalTotal=vatFinalTotalAmount+couponFinalTotal;
                final_total_amt_txt.setText("AED "+ decimalFormat.format(couponFinalTotal));
                Total_amount=couponFinalTotal;
                // The discount sent on is the coupon value as text, "20" in the example above.
                couponDiscountAmountFinal= String.valueOf(value);
                coupon_id=couponobjects.get(couponPosition).getString("id");
                SnackbarManager.show(
                        Snackbar.with(getActivity())
                                .color(Utils.getColor(getActivity(),R.color.mBlue))
                                .text(Constants.showMessage(getActivity(),mPreferences.getString("Lan_Id", ""),"coupon_applied_successfully")));
              // Stays disabled until the promo text changes, which blocks a second apply of the
              // same code.
              apply_promo_btn.setEnabled(false);

            } else if (couponType.equals("percentage")) {
                double couponTotal=subTotal*value / 100.0f;
                // This label uses the raw double, so it reads "AED 15.0" rather than two fixed
                // decimals.
                discount_total_amt_txt.setText("AED " + couponTotal);
                double couponFinalTotal= subTotal-couponTotal;
                discount_txt.setVisibility(View.VISIBLE);
                discount_total_amt_txt.setVisibility(View.VISIBLE);
                subtotal_txt.setVisibility(View.VISIBLE);
                sub_total_amt_txt.setVisibility(View.VISIBLE);
                vatFinalTotalAmount =Integer.parseInt(vatValue)*couponFinalTotal/100;
                vat_total_amt_txt.setText("AED "+ decimalFormat.format(vatFinalTotalAmount));
                finalTotal=vatFinalTotalAmount+couponFinalTotal;
                final_total_amt_txt.setText("AED "+ decimalFormat.format(couponFinalTotal));
                Total_amount=couponFinalTotal;
                // Discount sent on is the computed amount as text, "15.0" in the example; for any
                // type other than "fixed" or "percentage" nothing changes and coupon_id stays
                // null.
                couponDiscountAmountFinal= String.valueOf(couponTotal);
                coupon_id=couponobjects.get(couponPosition).getString("id");
                SnackbarManager.show(
                        Snackbar.with(getActivity())
                                .color(Utils.getColor(getActivity(),R.color.mBlue))
                                .text(Constants.showMessage(getActivity(),mPreferences.getString("Lan_Id", ""),"coupon_applied_successfully")));
                apply_promo_btn.setEnabled(false);

            }} catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
