/*
 * Shows a sort panel for the places list and records the choice in the shared Prefs store instead
 * of returning it: Constants.sort holds "1" for rate or "3" for distance, while Constants.PriceId
 * and Constants.PriceIdName hold the chosen price order. Rate, distance and price choices exclude
 * each other, because picking one clears the keys of the others and hides their ticks. The price
 * options sit in an inner RecyclerView adapter that shares the fragment's tick views and selection
 * fields. Apply and Reset both replace the AllPlacesList back stack entry with a fresh instance
 * after the keys are written, while close clears only the sort key and pops.
 */
package com.tellelor.tourisma.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tellelor.tourisma.R;
import com.tellelor.tourisma.custom_views.NormalTextView;
import com.tellelor.tourisma.utils.Constants;
import com.tellelor.tourisma.utils.Utils;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;

public class NewPlacesSortActivity extends Fragment {


    MainActivity mainActivity;
    View view;
    RelativeLayout rl_sorting, rl_rate, rl_price, rl_dist;
    SharedPreferences mPreferences;
    SharedPreferences.Editor mEditor;
    ImageView img_close, img_tick_rate, img_tick_price, img_tick_dist;
    NormalTextView txtTitle;
    NormalTextView rateTxt,priceTxt,distTxt;
    NormalTextView apply_btn, txtReset;
    RecyclerView priceList_rv;
    ArrayList<String> price_list = new ArrayList<>();
    /**
     * ispriceSelected true means the price list is hidden and the next tap on rl_price shows it;
     * selectedRow true means a price row was tapped while this view is open, and selectedPosition
     * then holds its index.
     */
    private boolean ispriceSelected = true, selectedRow = false;


    /**
     * Index into price_list of the last tapped price row, read only while selectedRow is true.
     */
    private int selectedPosition;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast ties this fragment to MainActivity as its host; attaching it to any other
        // activity throws ClassCastException.
        mainActivity = (MainActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.new_sort_activity, container, false);

        // This must run before initializaton, which reads Lan_Id from
        // mPreferences for every label.
        mPreferences = getActivity().getSharedPreferences(Constants.mPref, Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();

        initializaton(view);
        onClickListners();

        // Restores the rate or distance tick from the stored sort key when the panel is reopened;
        // a stored "2" reaches a branch that shows nothing, and a price choice is restored instead
        // by the adapter from PriceId and PriceIdName.
        if (Prefs.getString(Constants.sort, "").equals("1")) {
            img_tick_rate.setVisibility(View.VISIBLE);
        } else if (Prefs.getString(Constants.sort, "").equals("2")) {

        } else if (Prefs.getString(Constants.sort, "").equals("3")) {
            img_tick_dist.setVisibility(View.VISIBLE);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        priceList_rv.setLayoutManager(linearLayoutManager);

        // Item order matters: the row adapter maps index 0, the low-to-high label, to PriceId "2"
        // and index 1, the high-to-low label, to "4".
        price_list.add(Constants.showMessage(getActivity(),mPreferences.getString("Lan_Id",""),"low_high"));
        price_list.add(Constants.showMessage(getActivity(),mPreferences.getString("Lan_Id",""),"high_low"));
        // The adapter holds price_list itself and reads Prefs at bind time, so each tick reflects
        // the keys stored when the row is bound.
        priceList_rv.setAdapter(new CityListAdapter(getActivity(),price_list));



        return view;
    }

    /**
     * Finds every view the listeners use and sets each label through Constants.showMessage for the
     * stored language; it must run before onClickListners, which dereferences these fields.
     */
    public void initializaton(View view) {

        txtTitle = (NormalTextView) view.findViewById(R.id.txtTitle);
                txtTitle.setText(Constants.showMessage(getActivity(),mPreferences.getString("Lan_Id",""),"sorting"));
        rateTxt=(NormalTextView)view.findViewById(R.id.rateTxt);
        rateTxt.setText(Constants.showMessage(getActivity(),mPreferences.getString("Lan_Id",""),"rate"));
        priceTxt=(NormalTextView)view.findViewById(R.id.priceTxt);
        priceTxt.setText(Constants.showMessage(getActivity(),mPreferences.getString("Lan_Id",""),"price"));
        distTxt=(NormalTextView)view.findViewById(R.id.distTxt);
        distTxt.setText(Constants.showMessage(getActivity(),mPreferences.getString("Lan_Id",""),"Distance"));
        apply_btn=(NormalTextView)view.findViewById(R.id.apply_btn);
        apply_btn.setText(Constants.showMessage(getActivity(),mPreferences.getString("Lan_Id",""),"Apply"));
        txtReset=(NormalTextView)view.findViewById(R.id.txtReset);
        txtReset.setText(Constants.showMessage(getActivity(),mPreferences.getString("Lan_Id",""),"reset"));

        img_close = (ImageView) view.findViewById(R.id.img_close);
        img_tick_rate = (ImageView) view.findViewById(R.id.img_tick_rate);
        img_tick_price = (ImageView) view.findViewById(R.id.img_tick_price);
        img_tick_dist = (ImageView) view.findViewById(R.id.img_tick_dist);

        rl_rate = (RelativeLayout) view.findViewById(R.id.rl_rate);
        rl_price = (RelativeLayout) view.findViewById(R.id.rl_price);
        rl_dist = (RelativeLayout) view.findViewById(R.id.rl_dist);
        rl_sorting = (RelativeLayout) view.findViewById(R.id.rl_sorting);
        priceList_rv = (RecyclerView)view.findViewById(R.id.priceList_rv);

    }

    /**
     * Each handler writes to Prefs at once instead of keeping the choice locally, so nothing waits
     * for Apply; Apply only checks the stored keys and rebuilds the list.
     */
    public void onClickListners() {
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the sort key is cleared here; PriceId and PriceIdName keep their values,
                // unlike Reset.
                Prefs.putString(Constants.sort, "");
                getFragmentManager().popBackStack();
            }
        });
        rl_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Prefs.putString(Constants.sort, "1");
                // Clearing PriceId is what removes a restored price tick, since onBindViewHolder
                // matches the stored name only while PriceId is non-empty; dropping selectedRow
                // next removes the tapped-row tick, and the rebind applies both at once.
                Prefs.putString(Constants.PriceId, "");
                selectedRow = false;
                priceList_rv.getAdapter().notifyDataSetChanged();
                img_tick_rate.setVisibility(View.VISIBLE);
                img_tick_price.setVisibility(View.GONE);
                img_tick_dist.setVisibility(View.GONE);
            }
        });
        rl_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only toggles the list's visibility; no key is written until a row inside it is
                // tapped.
                if (ispriceSelected) {
                    priceList_rv.setVisibility(View.VISIBLE);
                    ispriceSelected=false;
                } else {
                    priceList_rv.setVisibility(View.GONE);
                    ispriceSelected=true;
                }
            }
        });

        txtReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears the price order and the rate or distance order.
                Prefs.putString(Constants.PriceIdName, "");
                // With all three keys empty, Apply's empty check is true again and no price row is
                // ticked on the next open.
                Prefs.putString(Constants.PriceId, "");
                Prefs.putString(Constants.sort, "");
                AllPlacesList allPlacesList = new AllPlacesList();
                // POP_BACK_STACK_INCLUSIVE pops the AllPlacesList entry and
                // everything above it, including this screen. A fresh list is then added under the
                // same name so later pops can find it again.
                getActivity().getSupportFragmentManager().popBackStack(AllPlacesList.class.getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                getActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.fram1, allPlacesList)
                        .addToBackStack(AllPlacesList.class.getSimpleName())
                        .commit();

            }
        });
        rl_dist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the rate row with sort value "3": clear PriceId and selectedRow,
                // rebind the rows, and move the tick to distance.
                Prefs.putString(Constants.sort, "3");
                Prefs.putString(Constants.PriceId, "");
                selectedRow = false;
                priceList_rv.getAdapter().notifyDataSetChanged();
                img_tick_rate.setVisibility(View.GONE);
                img_tick_price.setVisibility(View.GONE);
                img_tick_dist.setVisibility(View.VISIBLE);
            }
        });
        apply_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Apply goes ahead once a price order, rate or distance has been picked.
                if (Prefs.getString(Constants.PriceId, "").equals("") && Prefs.getString(Constants.sort, "").equals("")) {
                    SnackbarManager.show(
                            Snackbar.with(getActivity())
                                    .color(Utils.getColor(getActivity(), R.color.mBlue))
                                    .text(Constants.showMessage(getActivity(),mPreferences.getString("Lan_Id",""),"sort_error_msg"))); // text to display

                } else {
                    AllPlacesList allPlacesList = new AllPlacesList();
                    // Same replacement as Reset: pop up to and including the AllPlacesList entry,
                    // then add a new AllPlacesList into fram1 under the class's simple name.
                    getActivity().getSupportFragmentManager().popBackStack(AllPlacesList.class.getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .add(R.id.fram1, allPlacesList)
                            .addToBackStack(AllPlacesList.class.getSimpleName())
                            .commit();
                }

            }
        });

        // Consumes clicks so they don't reach the views underneath
        rl_sorting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Its click handler writes the price keys and also reaches into the enclosing fragment to hide
     * the rate and distance ticks and set selectedPosition and selectedRow, so it works only as an
     * inner class of this fragment.
     */
    class CityListAdapter extends RecyclerView.Adapter<CityListAdapter.CategoryViewHolder> {
        ArrayList<String> list = new ArrayList<>();
        Activity activity;
        View view;


        /**
         * The passed list replaces the field's initial empty list, so the adapter shows exactly
         * the fragment's price_list.
         */
        public CityListAdapter(Activity activity, ArrayList<String> list) {
            this.list = list;
            this.activity = activity;
        }

        @Override
        public CityListAdapter.CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View itemView = LayoutInflater.
                    from(viewGroup.getContext()).
                    inflate(R.layout.new_city_list_recycler, viewGroup, false);

            return new CityListAdapter.CategoryViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final CityListAdapter.CategoryViewHolder holder, final int position) {

            holder.place_name_txt.setText(list.get(position));

            // A row is ticked either because it was tapped while this view is open, or because its
            // label equals the stored PriceIdName while PriceId is non-empty; the second case
            // restores an earlier choice when the panel is reopened.
            if ((selectedRow && selectedPosition == position) || (Prefs.getString(Constants.PriceIdName, "").equals(list.get(position)) && !Prefs.getString(Constants.PriceId, "").equals(""))) {
                holder.img_tick.setVisibility(View.VISIBLE);
            } else {
                holder.img_tick.setVisibility(View.GONE);
            }


            // The listener keeps the bind-time position, which stays valid because the two rows
            // are fixed once onCreateView has added them.
            holder.rl_city_selection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Prefs.putString(Constants.PriceIdName, list.get(position));
                    // Choosing a price clears the rate or distance key, just as those rows clear
                    // PriceId.
                    Prefs.putString(Constants.sort, "");
                    img_tick_rate.setVisibility(View.GONE);
                    img_tick_dist.setVisibility(View.GONE);
                    // Only indexes 0 and 1 set a PriceId; any other row would store its name and
                    // leave PriceId as it was.
                    if(position==0) {
                        Prefs.putString(Constants.PriceId, "2");
                    }else if(position==1){
                        Prefs.putString(Constants.PriceId, "4");
                    }
                    selectedPosition = position;
                    selectedRow = true;
                    holder.img_tick.setVisibility(View.VISIBLE);
                    // Rebinding every row takes the tick off the previously chosen row; the tick
                    // set directly on this holder is then confirmed by selectedRow and
                    // selectedPosition.
                    notifyDataSetChanged();

                }
            });
        }

        /**
         * Row count follows price_list, which onCreateView fills with the two price labels.
         */
        @Override
        public int getItemCount() {
            return list.size();
        }


        /**
         * Holds the tappable row container, the label and the tick image of one price row.
         */
        public class CategoryViewHolder extends RecyclerView.ViewHolder {

            RelativeLayout rl_city_selection;
            NormalTextView place_name_txt;
            ImageView img_tick;

            public CategoryViewHolder(View v) {
                super(v);
                rl_city_selection = (RelativeLayout) v.findViewById(R.id.rl_city_selection);
                img_tick = (ImageView) v.findViewById(R.id.img_tick);
                place_name_txt = (NormalTextView) v.findViewById(R.id.place_name_txt);
            }
        }

    }
}
