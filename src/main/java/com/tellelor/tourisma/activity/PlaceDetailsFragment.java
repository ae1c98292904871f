/*
 * Loads a place's details from getPlaceDetails using the placeId and placeGroupId arguments and
 * the stored position, then fills in the name, category, description, image and price. onResponse
 * replaces the two ids with the ones the server returns, and the ticket button passes those ids on
 * to TicketType. The button is set up in onCreateView but stays visible after a reply only when
 * has_packages is "1". The screen works only inside MainActivity, which onAttach casts to.
 */
package com.tellelor.tourisma.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tellelor.tourisma.MyTorismaApplication;
import com.tellelor.tourisma.R;
import com.tellelor.tourisma.TicketType;
import com.tellelor.tourisma.custom_views.NormalTextView;
import com.tellelor.tourisma.postsync.PostSync;
import com.tellelor.tourisma.postsync.post_sync;
import com.tellelor.tourisma.utils.CommonClass;
import com.tellelor.tourisma.utils.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A place's name, image and description; when it sells tickets, its lowest price and a button
 * that opens its packages (TicketType) in the same container and back stack as this screen.
 */
public class PlaceDetailsFragment extends Fragment implements post_sync.ResponseHandler {
    MainActivity mainActivity;
    /**
     * The root is kept because onResponse fills its views after the request returns.
     */
    View view;
    /**
     * placeId and placeGroupId start from the arguments and are overwritten by the reply's
     * Place_Id and Place_Group_Id.
     */
    String lanId, placeId, placeGroupId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mainActivity = (MainActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.place_details, container, false);
        lanId = mainActivity.getPreferences().getString("Lan_Id", "");
        // A missing argument key gives null, which the request string then carries as the text
        // "null".
        placeId = getArguments().getString("placeId");
        placeGroupId = getArguments().getString("placeGroupId");
        ((NormalTextView) view.findViewById(R.id.txtTitle)).setText(Constants.showMessage(getActivity(), lanId, "Places"));
        ((NormalTextView) view.findViewById(R.id.txtOverview)).setText(Constants.showMessage(getActivity(), lanId, "overview"));
        NormalTextView btnTickets = (NormalTextView) view.findViewById(R.id.btnTickets);
        btnTickets.setText(Constants.showMessage(getActivity(), lanId, "Type of ticket"));
        // Before a reply arrives, the button uses the argument ids, so tapping it early opens
        // TicketType with those ids.
        btnTickets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TicketType ticketType = new TicketType();
                Bundle bundle = new Bundle();
                bundle.putString("placeId", placeId);
                bundle.putString("groupId", placeGroupId);
                ticketType.setArguments(bundle);
                // TicketType is added above this screen in the same container (getId) rather than
                // replacing it, so popping its back stack entry shows this screen again unchanged.
                getFragmentManager().beginTransaction().add(getId(), ticketType)
                        .addToBackStack(TicketType.class.getSimpleName()).commit();
            }
        });
        view.findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        downloadPlaceDetails();
        return view;
    }

    public void downloadPlaceDetails() {
        if (CommonClass.hasInternetConnection(getActivity())) {
            // The position comes from latitude2 and longitude2, which MainActivity writes at start
            // when GPS can give a location; otherwise they are empty.
            String detailsJson = "[{\"Lan_Id\":\"" + lanId + "\""
                    + ",\"Place_Id\":\"" + placeId + "\""
                    + ",\"Place_Group_Id\":\"" + placeGroupId + "\""
                    + ",\"Current_Latitude\":\"" + mainActivity.getPreferences().getString("latitude2", "") + "\""
                    + ",\"Current_Longitude\":\"" + mainActivity.getPreferences().getString("longitude2", "") + "\"}]";
            // The reply is routed to onResponse.
            new PostSync(getActivity(), "getPlaceDetails", this).execute(Constants.SERVER_URL + "json.php?action=getPlaceDetails", detailsJson);
        } else {
            startActivity(new Intent(getActivity(), NoInternet.class));
        }
    }

    @Override
    public void onResponse(String response, String action) {
        try {
            // A missing key throws and stops the fill at that point. Views filled so far keep
            // their new text, and the ticket button keeps its previous visibility.
            JSONObject details = new JSONObject(response).getJSONObject("place_details");
            placeId = details.getString("Place_Id");
            placeGroupId = details.getString("Place_Group_Id");
            ((NormalTextView) view.findViewById(R.id.txtPlaceName)).setText(details.getString("Place_Name"));
            ((NormalTextView) view.findViewById(R.id.txtCategory)).setText(details.getString("Category_Name"));
            ((NormalTextView) view.findViewById(R.id.txtDescription)).setText(details.getString("Place_Description"));
            Glide.with(mainActivity).load(details.getString("Place_Image")).into((ImageView) view.findViewById(R.id.place_img));
            // When has_packages is "1", the price reads the localized starting_from followed by "
            // AED " and Place_Price, for example " AED 25" for a price of 25, and the button is
            // shown. Any other value shows Free and hides the button.
            boolean tickets = details.getString("has_packages").equals("1");
            ((NormalTextView) view.findViewById(R.id.txtPrice)).setText(tickets
                    ? Constants.showMessage(getActivity(), lanId, "starting_from") + " AED " + details.getString("Place_Price")
                    : Constants.showMessage(getActivity(), lanId, "Free"));
            view.findViewById(R.id.btnTickets).setVisibility(tickets ? View.VISIBLE : View.GONE);
        } catch (JSONException e) {
            MyTorismaApplication.getInstance().trackException(e);
        }
    }
}
