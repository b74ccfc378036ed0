package com.dravelin.chinaapp.api.pojo;

/**
 * The agency found by its barcode. image is the URL of its logo.
 */
public class TouristAgency {

    public int id;
    public int registerId;
    public String image;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRegisterId() {
        return registerId;
    }

    public void setRegisterId(int registerId) {
        this.registerId = registerId;
    }

    public String getImage() {
        return image;
    }
}
