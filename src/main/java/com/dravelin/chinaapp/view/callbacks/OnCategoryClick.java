package com.dravelin.chinaapp.view.callbacks;

/**
 * Parameterless click callback; the implementer decides what a category click does.
 */
public interface OnCategoryClick {
    void onClick();
}
