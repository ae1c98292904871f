package com.tellelor.tourisma.models;

/** A mood of the places filter, read by Gson from {"Tag_Group_Id":..,"Tag_Name":..}. */
public class Tags {

    String Tag_Group_Id;
    String Tag_Name;

    public String getTag_Group_Id() {
        return Tag_Group_Id;
    }

    public String getTag_Name() {
        return Tag_Name;
    }
}
