/*
 * Serializable record of eight String fields, among them current latitude and longitude, city
 * name, device type and id, and a page id, each with a getter and setter that pass values through
 * unchanged.
 */
package com.tellelor.tourisma.models;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class members, and adding
 * or removing a field changes it.
 */
public class HomePageModel implements Serializable {

    /**
     * Coordinates are kept as Strings in whatever text format the setter received; numeric use
     * needs parsing, and unset fields stay null.
     */
    private String Lan_Id, User_Id, Current_Latitude, Current_Longitude, City_Name,deviceType,deviceId,page_id;


    public String getLan_Id() {
        return Lan_Id;
    }

    public void setLan_Id(String lan_Id) {
        Lan_Id = lan_Id;
    }

    public String getUser_Id() {
        return User_Id;
    }

    public void setUser_Id(String user_Id) {
        User_Id = user_Id;
    }

    public String getCurrent_Latitude() {
        return Current_Latitude;
    }

    public void setCurrent_Latitude(String current_Latitude) {
        Current_Latitude = current_Latitude;
    }

    public String getCurrent_Longitude() {
        return Current_Longitude;
    }

    public void setCurrent_Longitude(String current_Longitude) {
        Current_Longitude = current_Longitude;
    }

    public String getCity_Name() {
        return City_Name;
    }

    public void setCity_Name(String city_Name) {
        City_Name = city_Name;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPage_id() {
        return page_id;
    }

    public void setPage_id(String page_id) {
        this.page_id = page_id;
    }
}
