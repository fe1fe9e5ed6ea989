/*
 * Checked exception with a message only; throwers must declare it or catch it.
 */
package me.calvolix.exceptions;

public class DomainNotFoundException extends Exception {

    public DomainNotFoundException(String errorMessage) {
        super(errorMessage);
    }

}
