/*
 * Lists the ticket packages offered for a place and shows each one's details. onCreateView reads
 * placeId and groupId from the arguments and posts the TicketPackage request. onResponse sends the
 * reply to ticketPackageResponse, which uses Gson to turn each ticket_details entry into a
 * TicketPackage and then attaches a TicketTypeAdapter. The inner adapter shows the name and start
 * price in each row, plus three tabs (highlights, what is included and policies). The tabs swap
 * the text of one shared view and move a single visible indicator, with labels built from the
 * fragment's preferences and activity.
 */
package com.tellelor.tourisma;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tellelor.tourisma.activity.MainActivity;
import com.tellelor.tourisma.activity.NoInternet;
import com.tellelor.tourisma.custom_views.NormalTextView;
import com.tellelor.tourisma.models.TicketPackage;
import com.tellelor.tourisma.postsync.PostSync;
import com.tellelor.tourisma.postsync.post_sync;
import com.tellelor.tourisma.utils.CommonClass;
import com.tellelor.tourisma.utils.Constants;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements post_sync.ResponseHandler so that PostSync can hand the reply and its action name
 * back to onResponse.
 */
public class TicketType extends Fragment implements post_sync.ResponseHandler {

    View view;
    ImageView img_close;
    RecyclerView ticketType_rv;
    String placeId, groupId;
    private SharedPreferences.Editor mEditor;
    private SharedPreferences mPreferences;
    NormalTextView txtTitle;
    /**
     * Filled by ticketPackageResponse and handed to the adapter by reference, so the adapter
     * renders this same list.
     */
    ArrayList<TicketPackage> ticketPackages = new ArrayList<>();
    private HashMap<String, String> mColorTickets;
    MainActivity mainActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity, or this cast throws; the reference is passed on to each
        // adapter.
        mainActivity = (MainActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.ticket_type, container, false);

        mPreferences = getActivity().getSharedPreferences(Constants.mPref, Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();

        // Runs after mPreferences is set because the title reads Lan_Id; onClickListners then
        // needs the img_close view that it looks up.
        initialization(view);

        onClickListners();

        Bundle mIntent = this.getArguments();
        // The fragment must be created with arguments. placeId goes into the request, while
        // groupId is only passed to the adapter.
        placeId = mIntent.getString("placeId");
        groupId = mIntent.getString("groupId");

        downloadTicketPackages();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Rows appear only once a response has attached an adapter.
        ticketType_rv.setLayoutManager(linearLayoutManager);

        return view;
    }

    public void initialization(View view) {
        img_close = (ImageView) view.findViewById(R.id.img_close);

        txtTitle = (NormalTextView) view.findViewById(R.id.txtTitle);
        txtTitle.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "Type of ticket"));

        ticketType_rv = (RecyclerView) view.findViewById(R.id.ticketType_rv);
    }

    public void onClickListners() {
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
    }

    public void downloadTicketPackages() {
        if (CommonClass.hasInternetConnection(getActivity())) {
            String post_url = Constants.SERVER_URL + "json.php?action=TicketPackage";
            // The body is a one-element JSON array holding the language id and the place id.
            String jsonString = "[{" + "\"Lan_Id\":\"" + mPreferences.getString("Lan_Id", "") + "\"," + "\"Place_Id\":\"" + placeId + "\"" + "}]";
            System.out.println("ticketTypeJson " + jsonString);
            // This action name must match the one that onResponse checks.
            new PostSync(getActivity(), "TicketPackage", TicketType.this).execute(post_url, jsonString);
        } else {
            Intent intent = new Intent(getActivity(), NoInternet.class);
            // Without a connection, NoInternet opens and no packages are loaded.
            startActivity(intent);
        }
    }

    @Override
    public void onResponse(String response, String action) {
        try {
            if (action.equalsIgnoreCase("TicketPackage")) {
                ticketPackageResponse(response);
            }
        } catch (Exception e) {
            // Any exception while handling the reply is sent to trackException instead of being
            // printed.
            MyTorismaApplication.getInstance().trackException(e);
        }
    }

    public void ticketPackageResponse(String resultString) {
        Gson gson = new Gson();
        // Cleared so that each response rebuilds the list rather than appending to it.
        ticketPackages.clear();
        TicketPackage ticketPackage = new TicketPackage();
        try {
            JSONObject jsonObject = new JSONObject(resultString);
            JSONArray ticketType_jsonArray = jsonObject.getJSONArray("ticket_details");

            for (int i = 0; i < ticketType_jsonArray.length(); i++) {
                // Each array element is turned back into JSON text and mapped by Gson onto a new
                // TicketPackage.
                ticketPackage = gson.fromJson(ticketType_jsonArray.get(i).toString(), TicketPackage.class);
                ticketPackages.add(ticketPackage);
            }
            // A new adapter is attached for each response. A JSON error before this line leaves
            // any earlier adapter in place.
            ticketType_rv.setAdapter(new TicketTypeAdapter(placeId, groupId, ticketPackages, getActivity(),mainActivity, mColorTickets));
        } catch (JSONException e) {
            // Bad JSON or a missing ticket_details array is reported and printed.
            MyTorismaApplication.getInstance().trackException(e);
            e.printStackTrace();
        }
    }

    /**
     * An inner, non-static class, so onBindViewHolder can call the fragment's getActivity() and
     * read its mPreferences for the tab labels.
     */
    class TicketTypeAdapter extends RecyclerView.Adapter<TicketTypeAdapter.ViewHolder> {
        ArrayList<TicketPackage> ticketPackages = new ArrayList<>();
        View view;
        String placeId, groupId;
        Activity activity;
        MainActivity mainActivity;
        private HashMap<String, String> mColorTickets = new HashMap<>();

        /**
         * Holds the views of one ticket_type_recycler row; they are looked up once per inflated
         * row and reused when the row is recycled.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            NormalTextView ticket_name, txt_amt, ticket_highlight, ticket_what_included, ticket_policies, ticket_info_txt;
            ImageView ticket_info_img;
            RelativeLayout rl_titcketType, rl_highlights, rl_included, rl_policies;
            View vw_highlight, vw_what_included, vw_policies;

            public ViewHolder(View v) {
                super(v);
                ticket_name = (NormalTextView) v.findViewById(R.id.ticket_name);
                txt_amt = (NormalTextView) v.findViewById(R.id.txt_amt);
                ticket_highlight = (NormalTextView) v.findViewById(R.id.ticket_highlight);
                ticket_what_included = (NormalTextView) v.findViewById(R.id.ticket_what_included);
                ticket_policies = (NormalTextView) v.findViewById(R.id.ticket_policies);
                ticket_info_txt = (NormalTextView) v.findViewById(R.id.ticket_info_txt);
                ticket_info_img = (ImageView) v.findViewById(R.id.ticket_info_img);
                rl_titcketType = (RelativeLayout) v.findViewById(R.id.rl_titcketType);
                rl_highlights = (RelativeLayout) v.findViewById(R.id.rl_highlights);
                rl_included = (RelativeLayout) v.findViewById(R.id.rl_included);
                rl_policies = (RelativeLayout) v.findViewById(R.id.rl_policies);
                vw_highlight = v.findViewById(R.id.vw_highlight);
                vw_what_included = v.findViewById(R.id.vw_what_included);
                vw_policies = v.findViewById(R.id.vw_policies);
            }
        }

        /**
         * Keeps references to the given list and map instead of copying them.
         */
        public TicketTypeAdapter(String placeId, String groupId, ArrayList<TicketPackage> ticketPackages, Activity activity, MainActivity mainActivity, HashMap<String, String> mColorTickets) {
            this.placeId = placeId;
            this.groupId = groupId;
            this.ticketPackages = ticketPackages;
            this.activity = activity;
            this.mainActivity = mainActivity;
            this.mColorTickets = mColorTickets;
        }

        @Override
        public TicketTypeAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            // Every row uses the ticket_type_recycler layout, whatever the viewType.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ticket_type_recycler, parent, false);

            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.ticket_name.setText(ticketPackages.get(position).getTicket_name());
            // Marking the view selected lets a marquee-ellipsized TextView scroll long text; the
            // same is done for each tab label.
            holder.ticket_name.setSelected(true);
            holder.ticket_name.requestFocus();
            // The start price is shown behind a fixed currency prefix, exactly as the model gives
            // it, with no formatting.
            holder.txt_amt.setText("AED " + ticketPackages.get(position).getTicket_start_price());
            // The info text starts on highlights, to match the indicator state set below.
            holder.ticket_info_txt.setText(ticketPackages.get(position).getTicket_highlights());
            // Tab labels come from Constants.showMessage with the stored Lan_Id and a key.
            holder.ticket_highlight.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "highlights"));
            holder.ticket_highlight.setSelected(true);
            holder.ticket_highlight.requestFocus();
            holder.ticket_what_included.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "whats_included"));
            holder.ticket_what_included.setSelected(true);
            holder.ticket_what_included.requestFocus();
            holder.ticket_policies.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "policies"));
            holder.ticket_policies.setSelected(true);
            holder.ticket_policies.requestFocus();
            // Each bind starts on the highlights text with only its indicator shown.
            holder.vw_highlight.setVisibility(View.VISIBLE);
            holder.vw_what_included.setVisibility(View.GONE);
            holder.vw_policies.setVisibility(View.GONE);

            // Listeners are set again on every bind, so a recycled holder acts on its current
            // position. Each tab writes its own text into ticket_info_txt and shows only its own
            // indicator.
            holder.rl_highlights.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads ticketPackages at the bound position at tap time, so it shows whatever
                    // the list holds then.
                    holder.ticket_info_txt.setText(ticketPackages.get(position).getTicket_highlights());
                    holder.vw_highlight.setVisibility(View.VISIBLE);
                    holder.vw_what_included.setVisibility(View.GONE);
                    holder.vw_policies.setVisibility(View.GONE);
                }
            });

            holder.rl_included.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.ticket_info_txt.setText(ticketPackages.get(position).getTicket_whats_included());
                    holder.vw_highlight.setVisibility(View.GONE);
                    holder.vw_what_included.setVisibility(View.VISIBLE);
                    holder.vw_policies.setVisibility(View.GONE);
                }
            });

            holder.rl_policies.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.ticket_info_txt.setText(ticketPackages.get(position).getTicket_policies());
                    holder.vw_highlight.setVisibility(View.GONE);
                    holder.vw_what_included.setVisibility(View.GONE);
                    holder.vw_policies.setVisibility(View.VISIBLE);
                }
            });

            holder.ticket_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mainActivity.mainTabHostFragment.vpFragment.getCurrentItem() == 2) {

                    }
                }
            });
            holder.ticket_info_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mainActivity.mainTabHostFragment.vpFragment.getCurrentItem() == 2) {

                    }
                }
            });
        }


        @Override
        public int getItemCount() {
            // An empty ticket_details array gives zero rows.
            return ticketPackages.size();
        }
    }
}
