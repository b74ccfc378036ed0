package com.dravelin.chinaapp.api.pojo;

import android.graphics.drawable.Drawable;

/**
 * One way to contact the agency: its name and its icon.
 */
public class ContactType {

    public final String contactType;
    public final Drawable drawable;

    public ContactType(String contactType, Drawable drawable) {
        this.contactType = contactType;
        this.drawable = drawable;
    }

    public String getContactType() {
        return contactType;
    }

    public Drawable getDrawable() {
        return drawable;
    }
}
