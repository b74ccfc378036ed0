/*
 * Callback contract for a host that reports connectivity and shows a text message.
 */
package com.dravelin.chinaapp.view.callbacks;

public interface BaseMethodHandler {
    boolean isOnline();

    void showMessage(String message);
}
