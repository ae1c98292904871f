/*
 * Plain data holder for a friend record with two parallel blocks of public String fields, one
 * prefixed Friend_ and one prefixed User_, plus a list of LastFootprint entries. Numbers,
 * coordinates, flags and dates are all kept as text, so callers must parse them. Nothing here
 * links the two blocks or checks them; which one is filled depends on the code that fills the
 * object.
 */
package com.tellelor.tourisma.database;

import java.util.List;

public class Friends {

    public String Friend_User_Id;
    public String Friend_FriendUser_Id;
    public String Friend_Id;
    /**
     * Kept as text like the other flags; nothing here turns it into a boolean.
     */
    public String Accepted;
    public String Friend_RequestDate;
    public String Friend_Request_Id;
    public String Friend_User_Name;
    public String Friend_DeviceToken;
    public String Friend_FirstName;
    public String Friend_LastName;
    public String Friend_Email;
    public String Friend_DP;
    public String Friend_Status;
    public String Friend_Radius;
    public String Friend_Balance;
    public String Friend_Gmail;
    public String Friend_Facebook;
    public String Friend_Mobile;
    public String Friend_Notification_Request;
    public String Friend_Notification_Arrival;
    public String Friend_Notification_GPS;
    public String Friend_Twitter;
    public String Friend_Whatsapp;
    public String Friend_LastSeen;
    public String Friend_LastLocation;
    public String Friend_Location;
    public String Friend_Latitude;
    public String Friend_Longitude;
    public String Friend_dist;
    public String Friend_DateJoin;
    public String Friend_Device_Type;
    public String Friend_Badge_Count;

    /**
     * The field is named after its element type and stays null until something assigns it, so
     * check for null before iterating.
     */
    public List<LastFootprint> LastFootprint;


    /**
     * The User_ block mirrors the Friend_ fields but holds separate values; nothing copies between
     * the two blocks.
     */
    public String User_Id;
    public String User_Name;
    public String User_FirstName;
    public String User_LastName;
    public String User_Email;
    public String User_DP;
    public String User_Status;
    public String User_Radius;
    public String User_Balance;
    public String User_Gmail;
    public String User_Facebook;
    public String User_Mobile;
    public String User_Notification_Request;
    public String User_Notification_Arrival;
    public String User_Notification_GPS;
    public String User_Twitter;
    public String User_Whatsapp;
    public String User_LastSeen;
    public String User_LastLocation;
    public String User_Location;
    public String User_Latitude;
    public String User_Longitude;
    public String dist;
    public String User_DateJoin;
    public String User_Device_Type;
    public String User_Device_Token;
    public String User_Badge_Count;
}
