/*
 * Callback carrying the position of a clicked photo, so the implementer can show it.
 */
package com.dravelin.chinaapp.view.callbacks;

public interface OnPhotoClick {
    void showPhoto(Integer position);
}
