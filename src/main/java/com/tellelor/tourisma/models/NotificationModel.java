/*
 * Five String values (current latitude and longitude, Lan_Id, device token and device type) kept
 * behind pass-through getters and setters with no validation.
 */
package com.tellelor.tourisma.models;

public class NotificationModel {

    /**
     * All fields start null and are independent, so they may be set in any order; latitude and
     * longitude remain text.
     */
    private String Current_Latitude,Current_Longitude,Lan_Id,Device_Token,Device_Type;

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

    public String getLan_Id() {
        return Lan_Id;
    }

    public void setLan_Id(String lan_Id) {
        Lan_Id = lan_Id;
    }

    public String getDevice_Token() {
        return Device_Token;
    }

    public void setDevice_Token(String device_Token) {
        Device_Token = device_Token;
    }

    public String getDevice_Type() {
        return Device_Type;
    }

    public void setDevice_Type(String device_Type) {
        Device_Type = device_Type;
    }
}
