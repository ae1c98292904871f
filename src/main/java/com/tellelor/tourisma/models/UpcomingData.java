/*
 * Holds the details of one upcoming activity booking entry: its date, time, total count, name,
 * payment id and images. Every value is a String and is read and written through a plain getter
 * and setter.
 */
package com.tellelor.tourisma.models;

import java.io.Serializable;

/**
 * Implementing Serializable lets an instance be passed whole as an Intent or Bundle extra. Counts
 * and ids stay as text, so any caller doing arithmetic must parse them first.
 */
public class UpcomingData implements Serializable {
    private String act_date;
    private String act_time;
    private String total_count;
    private String act_name;
    private String act_pay_id;
    private String images;

    public String getAct_date() {
        return act_date;
    }

    public void setAct_date(String act_date) {
        this.act_date = act_date;
    }

    public String getAct_time() {
        return act_time;
    }

    public void setAct_time(String act_time) {
        this.act_time = act_time;
    }

    public String getTotal_count() {
        return total_count;
    }

    public void setTotal_count(String total_count) {
        this.total_count = total_count;
    }

    public String getAct_name() {
        return act_name;
    }

    public void setAct_name(String act_name) {
        this.act_name = act_name;
    }

    public String getAct_pay_id() {
        return act_pay_id;
    }

    public void setAct_pay_id(String act_pay_id) {
        this.act_pay_id = act_pay_id;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }
}
