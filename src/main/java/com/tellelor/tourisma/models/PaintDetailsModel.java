/*
 * Serializable record of four String fields (group id, image URL, image path, name), each with a
 * getter and setter that store and return the value unchanged.
 */
package com.tellelor.tourisma.models;

import java.io.Serializable;

public class PaintDetailsModel implements Serializable {

    /**
     * Paint_Image_Url and Image_Path are separate fields; nothing here keeps them consistent, and
     * either stays null if never set.
     */
    private String Paint_Group_Id, Paint_Image_Url, Image_Path, Paint_Name;

    public String getPaint_Name() {
        return Paint_Name;
    }

    public void setPaint_Name(String paint_Name) {
        Paint_Name = paint_Name;
    }


    public String getPaint_Group_Id() {
        return Paint_Group_Id;
    }

    public void setPaint_Group_Id(String paint_Group_Id) {
        Paint_Group_Id = paint_Group_Id;
    }

    public String getPaint_Image_Url() {
        return Paint_Image_Url;
    }

    public void setPaint_Image_Url(String paint_Image_Url) {
        Paint_Image_Url = paint_Image_Url;
    }

    public String getImage_Path() {
        return Image_Path;
    }

    public void setImage_Path(String image_Path) {
        Image_Path = image_Path;
    }


}
