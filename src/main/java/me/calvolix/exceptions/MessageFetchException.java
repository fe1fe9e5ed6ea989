/*
 * Checked exception with only a message; fetchMail wraps it in a RuntimeException.
 */
package me.calvolix.exceptions;

public class MessageFetchException extends Exception {

    public MessageFetchException(String errorMessage) {
        super(errorMessage);
    }

}
