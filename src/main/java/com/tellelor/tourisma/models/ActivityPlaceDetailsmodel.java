/*
 * Container for parsed JSON parts of one activity's details: two JSONObject and three JSONArray
 * fields, each set and returned as the same reference. Nothing here parses or validates the JSON,
 * so callers must extract keys themselves and handle null for any part never set.
 */
package com.tellelor.tourisma.models;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityPlaceDetailsmodel {
    private JSONObject pickup_details;

    public JSONObject getPickup_details() {
        return pickup_details;
    }

    public void setPickup_details(JSONObject pickup_details) {
        // Keeps the caller's object itself rather than a copy, so later changes made through
        // either reference are seen by both.
        this.pickup_details = pickup_details;
    }

    private JSONArray act_image;

    public JSONArray getAct_image() {
        return act_image;
    }

    public void setAct_image(JSONArray act_image) {
        this.act_image = act_image;
    }

    public JSONArray getVr_image() {
        return vr_image;
    }

    public void setVr_image(JSONArray vr_image) {
        this.vr_image = vr_image;
    }

    private JSONArray vr_image;

    public JSONObject getActivity_details() {
        return activity_details;
    }

    public void setActivity_details(JSONObject activity_details) {
        this.activity_details = activity_details;
    }


    private JSONObject activity_details;

    public JSONArray getSimilar_activities() {
        return similar_activities;
    }

    public void setSimilar_activities(JSONArray similar_activities) {
        this.similar_activities = similar_activities;
    }

    private JSONArray similar_activities;
}
