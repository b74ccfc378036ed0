package com.dravelin.chinaapp.api.pojo;

import java.util.List;

/**
 * The answer to the categories request: the place types and the networks of the agency.
 */
public class CategoriesResponse {

    public List<Category> types;
    public List<CategoryNetwork> nets;

    public List<Category> getTypes() {
        return types;
    }

    public List<CategoryNetwork> getNets() {
        return nets;
    }
}
