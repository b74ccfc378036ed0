/*
 * IOException subtype whose message goes to the superclass and is also stored in a public field.
 */
package com.dravelin.chinaapp.view.exception;

import java.io.IOException;

public class NotValidEmailException extends IOException {
    public String message;

    public NotValidEmailException(String message) {
        super(message);
        this.message = message;
    }
}
