/*
 * Plain data holder shaped like a footprint entry, with a User_Facebook field added for the
 * poster. It is the element type of the friend record's footprint list. Every value is a public
 * String with no checks or conversion.
 */
package com.tellelor.tourisma.database;

  public  class LastFootprint {

        public String User_Name;
        public String User_FirstName;
        public String User_LastName;
        public String User_DP;
        public String User_Mobile;
        public String User_Whatsapp;
        public String User_Facebook;
        public String Footprint_Id;
        public String Footprint_User_Id;
        public String Footprint_Text;
        public String Footprint_Type;
        public String Footprint_Latitude;
        public String Footprint_Longitude;
        public String Footprint_Location;
        public String Footprint_Image;
        public String Footprint_FB;
        public String Footprint_DateTime;
        public String mintuesago;
    }
