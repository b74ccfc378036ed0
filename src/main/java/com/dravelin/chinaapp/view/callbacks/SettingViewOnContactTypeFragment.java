/*
 * Callback asking the implementer to set up the view on the contact type fragment.
 */
package com.dravelin.chinaapp.view.callbacks;

public interface SettingViewOnContactTypeFragment {
    void setViewOnContactTypeFragment();
}
