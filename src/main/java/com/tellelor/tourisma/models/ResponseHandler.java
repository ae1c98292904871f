/*
 * Jackson-bound holder for two lists of Nearby items, read from the JSON keys "recommnded" and
 * "nearby".
 */
package com.tellelor.tourisma.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * JSON keys with no matching property are skipped instead of failing, and null lists are left out
 * when this object is serialized.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseHandler {

    private ArrayList<Nearby> recommnded;
    private ArrayList<Nearby> nearby;

    /**
     * The JSON key must be spelled "recommnded" exactly as written here for the list to bind.
     */
    @JsonProperty("recommnded")
    public ArrayList<Nearby> getRecommnded() {
        return recommnded;
    }

    public void setRecommnded(ArrayList<Nearby> recommnded) {
        this.recommnded = recommnded;
    }

    @JsonProperty("nearby")
    public ArrayList<Nearby> getNearby() {
        return nearby;
    }

    public void setNearby(ArrayList<Nearby> nearby) {
        this.nearby = nearby;
    }

}
