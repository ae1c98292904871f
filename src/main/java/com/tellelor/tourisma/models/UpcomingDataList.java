/*
 * Pairs a language id with an activity user id, both stored as strings, with one getter and one
 * setter for each.
 */
package com.tellelor.tourisma.models;

public class UpcomingDataList {
    private String Lan_Id;
    private String act_user_id;

    public String getLan_Id() {
        return Lan_Id;
    }

    public void setLan_Id(String lan_Id) {
        // The setter needs no this. prefix because the field Lan_Id differs in case from the
        // parameter lan_Id.
        Lan_Id = lan_Id;
    }

    public String getAct_user_id() {
        return act_user_id;
    }

    public void setAct_user_id(String act_user_id) {
        this.act_user_id = act_user_id;
    }
}
