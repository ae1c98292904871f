/*
 * Coupon record of twelve String fields, each with a getter and setter that store and return the
 * value unchanged. No method reads another field, so fields can be filled in any order, and any
 * left unset read as null. Numeric and date values such as usage counts, limits and the expiration
 * date stay as text here, so any check of whether a coupon is still usable must parse them
 * elsewhere.
 */
package com.tellelor.tourisma.models;

public class CouponModel {

    /**
     * times_used, usage_limit and available_count are Strings; compared as text, "10" orders
     * before "9", so parse them to integers before comparing a count against a limit.
     */
    private String id,name,code,times_used,usage_limit,type,automation_type,automation_value,expiration_date,value,applied_to_city,
        available_count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTimes_used() {
        return times_used;
    }

    public void setTimes_used(String times_used) {
        this.times_used = times_used;
    }

    public String getUsage_limit() {
        return usage_limit;
    }

    public void setUsage_limit(String usage_limit) {
        this.usage_limit = usage_limit;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAutomation_type() {
        return automation_type;
    }

    public void setAutomation_type(String automation_type) {
        this.automation_type = automation_type;
    }

    public String getAutomation_value() {
        return automation_value;
    }

    public void setAutomation_value(String automation_value) {
        this.automation_value = automation_value;
    }

    public String getExpiration_date() {
        return expiration_date;
    }

    public void setExpiration_date(String expiration_date) {
        this.expiration_date = expiration_date;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getApplied_to_city() {
        return applied_to_city;
    }

    public void setApplied_to_city(String applied_to_city) {
        this.applied_to_city = applied_to_city;
    }

    public String getAvailable_count() {
        return available_count;
    }

    public void setAvailable_count(String available_count) {
        this.available_count = available_count;
    }
}
