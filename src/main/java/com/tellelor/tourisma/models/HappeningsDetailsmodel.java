/*
 * Holds one event's JSON parts: a JSONObject of details and two JSONArrays, each set and returned
 * as the same reference with no parsing here.
 */
package com.tellelor.tourisma.models;

import org.json.JSONArray;
import org.json.JSONObject;

public class HappeningsDetailsmodel {

    /**
     * Package-private, so code in the same package can assign these fields without going through
     * the setters.
     */
    JSONObject event_details;

    public JSONObject getEvent_details() {
        return event_details;
    }

    public void setEvent_details(JSONObject event_details) {
        this.event_details = event_details;
    }

    public JSONArray getEvent_image() {
        return event_image;
    }

    public void setEvent_image(JSONArray event_image) {
        this.event_image = event_image;
    }

    public JSONArray getSimilar_event() {
        return similar_event;
    }

    public void setSimilar_event(JSONArray similar_event) {
        this.similar_event = similar_event;
    }

    JSONArray event_image;
    JSONArray similar_event;
}
