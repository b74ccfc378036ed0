/*
 * Single-method callback through which a caller asks its host to open a filter.
 */
package com.dravelin.chinaapp.view.callbacks;

public interface Filter {
    void openFilter();
}
