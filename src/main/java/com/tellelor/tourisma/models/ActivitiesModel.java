/*
 * Plain data holder for one activity entry: ten String fields and one int status, each read and
 * written only through its own getter and setter, with no validation or derived values. Callers
 * fill it with setters and read it back with getters; no method depends on another, so the order
 * of calls does not matter.
 */
package com.tellelor.tourisma.models;

public class ActivitiesModel {

    private String act_group_id,act_type_group_id,Lan_Id,act_name,act_image,act_type_name,act_id,image,act_start_price,group_groupid;
    /**
     * Primitive int, so it reads 0 until setGroup_activity_status is called, unlike the String
     * fields, which start as null.
     */
    private int group_activity_status;


    public String getAct_start_price() {
        return act_start_price;
    }

    public void setAct_start_price(String act_start_price) {
        // Stores the argument's toString() result, which for a String is the same text; a null
        // argument throws NullPointerException here, whereas the other setters accept null.
        this.act_start_price = act_start_price.toString();
    }

    public int getGroup_activity_status() {
        return group_activity_status;
    }

    public void setGroup_activity_status(int group_activity_status) {
        this.group_activity_status = group_activity_status;
    }

    public String getAct_type_name() {
        return act_type_name;
    }

    public void setAct_type_name(String act_type_name) {
        this.act_type_name = act_type_name;
    }

    public String getLan_Id() {
        return Lan_Id;
    }

    public void setLan_Id(String lan_Id) {
        Lan_Id = lan_Id;
    }

    public String getAct_image() {
        return act_image;
    }

    public void setAct_image(String act_image) {
        this.act_image = act_image;
    }

    public String getAct_id() {
        return act_id;
    }

    public void setAct_id(String act_id) {
        this.act_id = act_id;
    }

    public String getAct_group_id() {
        return act_group_id;
    }

    public void setAct_group_id(String act_group_id) {
        this.act_group_id = act_group_id;
    }

    public String getAct_name() {
        return act_name;
    }

    public void setAct_name(String act_name) {
        this.act_name = act_name;
    }

    public String getGroup_groupid() {
        return group_groupid;
    }

    public void setGroup_groupid(String group_groupid) {
        this.group_groupid = group_groupid;
    }

    public String getAct_type_group_id() {
        return act_type_group_id;
    }

    public void setAct_type_group_id(String act_type_group_id) {
        this.act_type_group_id = act_type_group_id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
