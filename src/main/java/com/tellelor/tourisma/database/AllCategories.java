package com.tellelor.tourisma.database;

/** A category row shown by CategoryAdapter, read by Gson from {"Category_Name":..}. */
public class AllCategories {

    String Category_Name;

    public String getCategory_Name() {
        return Category_Name;
    }
}
