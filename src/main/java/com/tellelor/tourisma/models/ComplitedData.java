/*
 * Record of six String fields for a completed entry (images, act_name, act_date, act_time,
 * total_count, act_pay_id), each behind a getter and setter that pass values through unchanged.
 */
package com.tellelor.tourisma.models;

public class ComplitedData {
    /**
     * Date, time and count are all held as text in whatever format the setter received; nothing
     * here parses or checks them.
     */
    private String images,act_name,act_date,act_time,total_count,act_pay_id;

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
