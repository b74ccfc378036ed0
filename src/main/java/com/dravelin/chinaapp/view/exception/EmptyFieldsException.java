/*
 * Checked exception carrying a message, which is also kept in the public message field.
 */
package com.dravelin.chinaapp.view.exception;

public class EmptyFieldsException extends Exception {

    public String message;

    public EmptyFieldsException(String message) {
        super(message);
        this.message = message;
    }
}
