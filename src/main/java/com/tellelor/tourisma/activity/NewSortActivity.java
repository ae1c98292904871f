/*
 * A sort panel fragment that lets the user pick one order (by rate, by price low-to-high or
 * high-to-low, or by distance) and keeps that choice in the Prefs keys sort, PriceId and
 * PriceIdName. Picking rate or distance stores "1" or "3" in sort and clears PriceId. Picking a
 * price row clears sort and stores PriceId and the row's label. The tick icons on the panel and in
 * the price list are redrawn from those keys and from the adapter's selection fields. Apply and
 * Reset both rebuild a list fragment in fram1, and the page field picks which one. page must be
 * set through NewSortActivity(int) before either runs.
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

public class NewSortActivity extends Fragment {
    RelativeLayout rl_rate, rl_price, rl_dist, rl_sorting;
    ImageView img_close, img_tick_rate, img_tick_price, img_tick_dist;
    NormalTextView txtReset, txtTitle, rateTxt, distTxt, priceTxt, apply_btn;
    RecyclerView priceList_rv;
    /**
     * Filled in onCreateView with two localized labels; position 0 is the low_high label and
     * position 1 the high_low label, and the adapter maps those positions to PriceId values.
     */
    ArrayList<String> price_list = new ArrayList<>();
    View view;
    SharedPreferences mPreferences;
    SharedPreferences.Editor mEditor;
    /**
     * selectedRow and selectedPosition mark a price row tapped while this panel is open; rate and
     * distance reset selectedRow to false. ispriceSelected true means the price list is hidden, so
     * the first tap on the price row shows it.
     */
    private int selectedPosition;
    private boolean ispriceSelected = true, selectedRow = false;
    /**
     * Set only by NewSortActivity(int); 1 selects NewActivityList, and any other value, including
     * the default 0, selects NewHappeningsList.
     */
    int page;
    MainActivity mainActivity;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to any activity other
        // than MainActivity.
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
        // Preferences must be loaded before initializaton, which reads Lan_Id from them to
        // localize every label.
        mPreferences = getActivity().getSharedPreferences(Constants.mPref, Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();
        initializaton(view);
        onClickListners();
        // Restores the tick for a stored choice: "1" shows the rate tick and "3" the distance
        // tick, while "2" changes no tick.
        if (Prefs.getString(Constants.sort, "").equals("1")) {
            img_tick_rate.setVisibility(View.VISIBLE);
        }

        else if (Prefs.getString(Constants.sort, "").equals("2")) {

        }
        else if (Prefs.getString(Constants.sort, "").equals("3")) {
            img_tick_dist.setVisibility(View.VISIBLE);

        }


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

        priceList_rv.setLayoutManager(linearLayoutManager);

        // Lan_Id falls back to "" when it has never been stored.
        price_list.add(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "low_high"));
        price_list.add(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "high_low"));


        // The adapter holds this same price_list and reads and writes the fragment's selection
        // fields.
        priceList_rv.setAdapter(new CityListAdapter(getActivity(), price_list));


        return view;
    }

    /**
     * Finds each view and sets its text from Constants.showMessage using the stored Lan_Id and a
     * message key; mPreferences must already be set.
     */
    public void initializaton(View view) {

        txtTitle = view.findViewById(R.id.txtTitle);
        txtTitle.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "sorting"));
        rateTxt = view.findViewById(R.id.rateTxt);
        rateTxt.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "rate"));
        priceTxt = view.findViewById(R.id.priceTxt);
        priceTxt.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "price"));
        distTxt = view.findViewById(R.id.distTxt);
        distTxt.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "Distance"));


        apply_btn = view.findViewById(R.id.apply_btn);
        apply_btn.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "Apply"));
        txtReset = view.findViewById(R.id.txtReset);
        txtReset.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "reset"));

        img_close = view.findViewById(R.id.img_close);
        img_tick_rate = view.findViewById(R.id.img_tick_rate);
        img_tick_price = view.findViewById(R.id.img_tick_price);
        img_tick_dist = view.findViewById(R.id.img_tick_dist);
        rl_rate = view.findViewById(R.id.rl_rate);
        rl_price = view.findViewById(R.id.rl_price);
        rl_dist = view.findViewById(R.id.rl_dist);
        rl_sorting = view.findViewById(R.id.rl_sorting);
        priceList_rv = view.findViewById(R.id.priceList_rv);
    }

    public void onClickListners() {

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing clears only sort; PriceId and PriceIdName keep their values.
                Prefs.putString(Constants.sort, "");
                getFragmentManager().popBackStack();
            }
        });

        rl_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Prefs.putString(Constants.sort, "1");
                // Clearing PriceId makes the adapter's stored-price tick test fail. With
                // selectedRow false, the rebind triggered by notifyDataSetChanged hides every
                // price tick.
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
            public void onClick(View view) {

                // Toggles the price order list
                if (ispriceSelected) {
                    // Shows the two-row order list; the next tap hides it again.
                    priceList_rv.setVisibility(View.VISIBLE);
                    ispriceSelected = false;

                } else {
                    priceList_rv.setVisibility(View.GONE);
                    ispriceSelected = true;
                }
            }
        });

        txtReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset clears the price order and the rate or distance order. The list is then
                // rebuilt as Apply does, without the check.
                Prefs.putString(Constants.PriceIdName, "");
                Prefs.putString(Constants.PriceId, "");
                Prefs.putString(Constants.sort, "");
                if (page == 1) {
                    NewActivityList newActivityList = new NewActivityList();
                    // POP_BACK_STACK_INCLUSIVE pops the named entry and
                    // everything above it. The new list is then added under the same name, so
                    // later pops by that name find it.
                    getActivity().getSupportFragmentManager().popBackStack(NewActivityList.class.getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    // The list fragment is added on top of fram1, not swapped in, after the pop
                    // has removed the earlier instance.
                    getActivity().getSupportFragmentManager().beginTransaction().add(R.id.fram1, newActivityList).addToBackStack(NewActivityList.class.getSimpleName()).commit();
                } else {
                    NewHappeningsList newHappeningsList = new NewHappeningsList();
                    getActivity().getSupportFragmentManager().popBackStack(NewHappeningsList.class.getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    getActivity().getSupportFragmentManager().beginTransaction().add(R.id.fram1, newHappeningsList).addToBackStack(NewHappeningsList.class.getSimpleName()).commit();
                }
            }
        });


        rl_dist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same clearing as the rate option, but it stores "3" and ticks distance instead.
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
            public void onClick(View view) {
                // Apply goes ahead once a price order, rate or distance is stored; with none it
                // shows sort_error_msg and stays on this panel.
                if (Prefs.getString(Constants.PriceId, "").equals("") && Prefs.getString(Constants.sort, "").equals("")) {
                    SnackbarManager.show(
                            Snackbar.with(getActivity())
                                    .color(Utils.getColor(getActivity(), R.color.mBlue))
                                    .text(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "sort_error_msg"))); // text to display
                } else {
                    // Runs the same pop-and-add navigation as Reset, once the check above passes.
                    if (page == 1) {
                        NewActivityList newActivityList = new NewActivityList();
                        getActivity().getSupportFragmentManager().popBackStack(NewActivityList.class.getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.fram1, newActivityList).addToBackStack(NewActivityList.class.getSimpleName()).commit();
                    } else {
                        NewHappeningsList newHappeningsList = new NewHappeningsList();
                        getActivity().getSupportFragmentManager().popBackStack(NewHappeningsList.class.getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.fram1, newHappeningsList).addToBackStack(NewHappeningsList.class.getSimpleName()).commit();
                    }
                }
            }

        });
        // Setting a listener makes the panel clickable, so taps on its background are consumed and
        // don't reach views behind it.
        rl_sorting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


    }

    /**
     * Being declared void, this is an ordinary method and not a constructor, so callers must
     * invoke it after creating the fragment or page stays 0.
     */
    public void NewSortActivity(int pages) {
        page = pages;

    }


    /**
     * An inner, non-static class, so it shares selectedRow, selectedPosition and the rate and
     * distance tick images with the fragment.
     */
    class CityListAdapter extends RecyclerView.Adapter<CityListAdapter.CategoryViewHolder> {
        View view;
        ArrayList<String> list = new ArrayList<>();
        Activity activity;

        public CityListAdapter(Activity activity, ArrayList<String> list) {
            // Keeps the list it is passed, with no copy, so it is the fragment's price_list.
            this.list = list;
            this.activity = activity;

        }

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.new_city_list_recycler, viewGroup, false);

            return new CategoryViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final CategoryViewHolder holder, final int position) {
            // Example of the tick test below: reopening with PriceIdName equal to row 1's label
            // and PriceId "4" ticks row 1 even though selectedRow is false.
            holder.place_name_txt.setText(list.get(position));

            // Tick the row just picked, or the one matching the stored price order
            if ((selectedRow && selectedPosition == position)
                    || (Prefs.getString(Constants.PriceIdName, "").equals(list.get(position))
                    && !Prefs.getString(Constants.PriceId, "").equals(""))) {
                holder.img_tick.setVisibility(View.VISIBLE);
            } else {
                holder.img_tick.setVisibility(View.GONE);
            }


            holder.rl_city_selection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A tap stores the row label as PriceIdName, clears sort and hides the rate
                    // and distance ticks. It then maps position 0 to PriceId "2" and position 1 to
                    // "4".
                    Prefs.putString(Constants.PriceIdName, list.get(position));
                    Prefs.putString(Constants.sort, "");
                    img_tick_rate.setVisibility(View.GONE);
                    img_tick_dist.setVisibility(View.GONE);
                    if (position == 0) {
                        Prefs.putString(Constants.PriceId, "2");

                    }
                    if (position == 1) {
                        Prefs.putString(Constants.PriceId, "4");

                    }
                    selectedPosition = position;
                    selectedRow = true;

                    // notifyDataSetChanged then rebinds every row, so the row ticked before loses
                    // its tick and only selectedPosition keeps one.
                    holder.img_tick.setVisibility(View.VISIBLE);


                    notifyDataSetChanged();
                }
            });


        }

        @Override
        public int getItemCount() {
            // Two rows, as onCreateView adds two labels.
            return list.size();
        }

        /**
         * Caches the row container, its label and its tick icon so binding skips repeated lookups.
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
