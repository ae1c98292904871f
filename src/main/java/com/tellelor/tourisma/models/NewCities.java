package com.tellelor.tourisma.models;

/** A city of the filter screens, read by Gson from {"City_Id":..,"City_Name":..}. */
public class NewCities {

    String City_Id;
    String City_Name;

    public String getCity_Id() {
        return City_Id;
    }

    public String getCity_Name() {
        return City_Name;
    }
}
