/*
 * Checked exception carrying only a message, so callers must catch or declare it.
 */
package me.calvolix.exceptions;

public class AccountNotFoundException extends Exception{

    public AccountNotFoundException(String errorMessage) {
        super(errorMessage);
    }

}
