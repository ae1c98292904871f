/*
 * Search result record of eight String fields, each behind a plain getter and setter, with nothing
 * computed or checked. Only type has a starting value, so callers reading any other field before
 * it is set get null.
 */
package com.tellelor.tourisma.models;

    public class SearchModel {

        private String Place_Id;
        /**
         * Starts as an empty string, so getType returns "" rather than null until setType is
         * called.
         */
        private String type="";
        private String Place_Group_Id;
        private String Place_Name;
        private String Place_MainImage;
        private String Lan_Id;
        private String group_groupid;


    public String getAct_type_group_id() {
        return act_type_group_id;
    }

    public void setAct_type_group_id(String act_type_group_id) {
        this.act_type_group_id = act_type_group_id;
    }

    /**
     * Declared among the accessors but still an ordinary private field, null until
     * setAct_type_group_id runs.
     */
    private String act_type_group_id;

    public String getGroup_groupid() {
        return group_groupid;
    }

    public void setGroup_groupid(String group_groupid) {
        this.group_groupid = group_groupid;
    }

    public String getType() {
        return type;
    }

    /**
     * Accepts null, which replaces the empty default.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getPlace_Id() {
            return Place_Id;
        }

        public void setPlace_Id(String Place_Id) {
            this.Place_Id = Place_Id;
        }

        public String getPlace_Group_Id() {
            return Place_Group_Id;
        }

        public void setPlace_Group_Id(String Place_Group_Id) {
            this.Place_Group_Id = Place_Group_Id;
        }

        public String getPlace_MainImage() {
            return Place_MainImage;
        }

        public void setPlace_MainImage(String Place_MainImage) {
            this.Place_MainImage = Place_MainImage;
        }

        public String getLan_Id() {
            return Lan_Id;
        }

        public void setLan_Id(String Lan_Id) {
            this.Lan_Id = Lan_Id;
        }

        public String getPlace_Name() {
            return Place_Name;
        }

        public void setPlace_Name(String Place_Name) {
            this.Place_Name = Place_Name;
        }
    }
