/*
 * Holds six String values (UUID, Major, Minor, Lan_Id, deviceToken, background) with one getter
 * and one setter each, storing and returning them unchanged.
 */
package com.tellelor.tourisma.models;

public class BeaconModel {

    /**
     * All fields start null; Major and Minor are kept as text, so any numeric use requires parsing
     * by the caller.
     */
    private String Lan_Id,Major,Minor,deviceToken,background,UUID;

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public String getLan_Id() {
        return Lan_Id;
    }

    public void setLan_Id(String lan_Id) {
        Lan_Id = lan_Id;
    }

    public String getMajor() {
        return Major;
    }

    public void setMajor(String major) {
        Major = major;
    }

    public String getMinor() {
        return Minor;
    }

    public void setMinor(String minor) {
        Minor = minor;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }
}
