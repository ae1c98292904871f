/*
 * Shows the details of one paint group reached from a beacon. onCreate reads the paint name, group
 * id and beacon id from the launching intent, binds the views, posts a request and wires the
 * buttons. The PostSync task calls onResponse with an action tag, which routes the JSON to
 * beaconPaintDetailsResponse. That method fills the texts, reveals the video button when a link
 * exists, and rebuilds paintDetailsModels, which feeds the image slider and the share button.
 * Without a network connection, a NoInternet screen is opened instead of sending the request.
 */
package com.tellelor.tourisma.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.tellelor.tourisma.MyTorismaApplication;
import com.tellelor.tourisma.R;
import com.tellelor.tourisma.adapters.BannerAdapter;
import com.tellelor.tourisma.custom_views.NormalTextView;
import com.tellelor.tourisma.models.PaintDetailsModel;
import com.tellelor.tourisma.postsync.PostSync;
import com.tellelor.tourisma.postsync.post_sync;
import com.tellelor.tourisma.utils.CommonClass;
import com.tellelor.tourisma.utils.Constants;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BeaconPaintDetails extends Activity implements post_sync.ResponseHandler {

    /**
     * youtubeLink stays null until a response carries a non-empty link, and paintDetailsModels is
     * filled only by beaconPaintDetailsResponse.
     */
    String paintName, paintGroupId, beaconId, youtubeLink;
    ArrayList<PaintDetailsModel> paintDetailsModels = new ArrayList<>();
    SliderLayout sliderPlaceImages;
    PagerIndicator custom_indicator1;
    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;
    NormalTextView txtTitle, txtPlaceName, txtPlaceDesc;
    ImageView img_close, imgYoutube, imgSharePlace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beacon_paint_details);

        mPreferences = getSharedPreferences(Constants.mPref, Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();

        // The launching intent must carry "paintName", "paintGroupId" and "Beacon_Id" extras;
        // BeaconsList supplies all three.
        Bundle bundle = getIntent().getExtras();
        paintName = bundle.getString("paintName");
        paintGroupId = bundle.getString("paintGroupId");
        beaconId = bundle.getString("Beacon_Id");

        // initialization must run first, because both later calls use the views it looks up.
        initialization();
        downloadBeaconPaintDetails();
        onClickListners();
    }

    public void initialization() {
        img_close = (ImageView) findViewById(R.id.img_close);
        imgYoutube = (ImageView) findViewById(R.id.imgYoutube);
        imgSharePlace = (ImageView) findViewById(R.id.imgSharePlace);

        txtTitle = (NormalTextView) findViewById(R.id.txtTitle);
        txtPlaceName = (NormalTextView) findViewById(R.id.txtPlaceName);
        txtPlaceDesc = (NormalTextView) findViewById(R.id.txtPlaceDesc);

        sliderPlaceImages = (SliderLayout) findViewById(R.id.sliderPlaceImages);
        custom_indicator1 = (PagerIndicator) findViewById(R.id.custom_indicator1);
    }

    public void onClickListners() {
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        imgYoutube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the stored link to whichever app handles ACTION_VIEW for that URI.
                Intent intent = new Intent(Intent.ACTION_VIEW,  Uri.parse(youtubeLink));
                startActivity(intent);
            }
        });

        imgSharePlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs the first image's path, so the button does nothing until a
                // response has added at least one image.
                if (paintDetailsModels.isEmpty()) return;
                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                // Sends plain text such as "Paint Name: X" followed by a new line and "Image link:
                // " with the first image's path.
                i.putExtra(Intent.EXTRA_TEXT, "Paint Name: "+paintName+"\n"+"Image link: "+paintDetailsModels.get(0).getImage_Path());
                i.setType("text/plain");
                startActivity(Intent.createChooser(i, "myTourisma"));
            }
        });
    }

    public void downloadBeaconPaintDetails() {
        if (CommonClass.hasInternetConnection(getApplicationContext())) {
            String URL = Constants.SERVER_URL + "json.php?action=BeaconPaintDetailsAndroid";
            JSONObject body = new JSONObject();
            try {
                body.put("Lan_Id", mPreferences.getString("Lan_Id", ""));
                // String.valueOf turns a null id into the text "null", so the key is still sent;
                // JSONObject.put with a null value would remove the key instead.
                body.put("Paint_Group_Id", String.valueOf(paintGroupId));
                body.put("Beacon_Id", String.valueOf(beaconId));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The single body object is wrapped in a JSON array, so the server receives "[{...}]".
            String json = new JSONArray().put(body).toString();
            // The action tag "BeaconPaintDetailsAndroid" comes back in onResponse and must match
            // the string checked there.
            new PostSync(getApplicationContext(), "BeaconPaintDetailsAndroid", this).
                    execute(URL, json);
        } else {
            Intent intent = new Intent(getApplicationContext(), NoInternet.class);
            startActivity(intent);
        }
    }

    @Override
    public void onResponse(String response, String action) {
        try {
            // Any exception raised while parsing or updating the views is caught here and only
            // printed.
            if (action.equalsIgnoreCase("BeaconPaintDetailsAndroid"))
                beaconPaintDetailsResponse(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void beaconPaintDetailsResponse(String resultString) {
        Gson gson = new Gson();
        // Clearing first means a repeated response replaces the images instead of appending to
        // them.
        paintDetailsModels.clear();
        try {
            JSONObject beaconPaintDetailsJsonObject = new JSONObject(resultString).getJSONObject("Paint_Details");
            txtTitle.setText(beaconPaintDetailsJsonObject.getString("Paint_Name"));
            txtPlaceName.setText(beaconPaintDetailsJsonObject.getString("Paint_Name"));
            txtPlaceDesc.setText(beaconPaintDetailsJsonObject.getString("Paint_Desc"));

            // getString throws when "Youtube_Link" is absent, which jumps to the catch and skips
            // the images below. An empty link leaves the video button as it was.
            if (!beaconPaintDetailsJsonObject.getString("Youtube_Link").equals("")) {
                youtubeLink = beaconPaintDetailsJsonObject.getString("Youtube_Link");
                imgYoutube.setVisibility(View.VISIBLE);
            }

            JSONArray paint_images_json_array = beaconPaintDetailsJsonObject.getJSONArray("Paint_Image");
            for (int i = 0; i < paint_images_json_array.length(); i++) {
                // Each array element is turned back into text and mapped by Gson onto
                // PaintDetailsModel fields.
                PaintDetailsModel paintDetailsModel = gson.fromJson(paint_images_json_array.get(i).toString(), PaintDetailsModel.class);
                paintDetailsModels.add(paintDetailsModel);
            }

           // No reference to the adapter is kept; it is handed the list, the slider, the indicator
           // id, this activity and the paint name directly.
           new BannerAdapter(paintDetailsModels, sliderPlaceImages, R.id.custom_indicator1, BeaconPaintDetails.this, paintName);

        } catch (JSONException e) {
            // A response missing an expected key is reported to the application's exception
            // tracker, and any texts already set stay on screen.
            MyTorismaApplication.getInstance().trackException(e);
            e.printStackTrace();
        }
    }
}
