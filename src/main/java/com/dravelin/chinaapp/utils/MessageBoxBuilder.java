/*
 * Builds an alert that shows a message with one OK button and cannot be cancelled by the back key
 * or an outside touch. create() only builds it, so the caller must call show().
 */
package com.dravelin.chinaapp.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class MessageBoxBuilder {

    public static AlertDialog build(Context context, String text) {
        // With a null listener, OK still closes the dialog, because AlertDialog buttons dismiss it
        // after a click.
        return build(context, text, null);
    }

    public static AlertDialog build(Context context, String text, DialogInterface.OnClickListener listener) {
        final AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setMessage(text)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, listener);
        return alert.create();
    }
}
