package com.dravelin.chinaapp.api.pojo;

/**
 * The picked filter as PreferencesManager stores it: an id and its type, "CATEGORY" or "NETWORK".
 */
public class CategoryPreferences {

    public int categoryId;
    public String type;

    public CategoryPreferences(int categoryId, String type) {
        this.categoryId = categoryId;
        this.type = type;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getType() {
        return type;
    }
}
