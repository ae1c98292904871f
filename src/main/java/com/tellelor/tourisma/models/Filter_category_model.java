/*
 * Serializable record of six String fields for category filters, each with a pass-through getter
 * and setter; since every field is a String, instances can be written with Java serialization.
 */
package com.tellelor.tourisma.models;

import java.io.Serializable;

public class Filter_category_model implements Serializable {

    /**
     * With no access modifier, classes in this package can read and write these fields directly,
     * bypassing the setters. With no serialVersionUID declared, Java derives one from the class
     * shape, so changing members alters it.
     */
    String Category_Id,Category_Name,event_cat_group_id,event_cat_name,act_cat_group_id,act_cat_name;

    public String getCategory_Id() {
        return Category_Id;
    }

    public void setCategory_Id(String category_Id) {
        Category_Id = category_Id;
    }

    public String getCategory_Name() {
        return Category_Name;
    }

    public void setCategory_Name(String category_Name) {
        Category_Name = category_Name;
    }

    public String getEvent_cat_group_id() {
        return event_cat_group_id;
    }

    public void setEvent_cat_group_id(String event_cat_group_id) {
        this.event_cat_group_id = event_cat_group_id;
    }

    public String getEvent_cat_name() {
        return event_cat_name;
    }

    public void setEvent_cat_name(String event_cat_name) {
        this.event_cat_name = event_cat_name;
    }

    public String getAct_cat_group_id() {
        return act_cat_group_id;
    }

    public void setAct_cat_group_id(String act_cat_group_id) {
        this.act_cat_group_id = act_cat_group_id;
    }

    public String getAct_cat_name() {
        return act_cat_name;
    }

    public void setAct_cat_name(String act_cat_name) {
        this.act_cat_name = act_cat_name;
    }
}
