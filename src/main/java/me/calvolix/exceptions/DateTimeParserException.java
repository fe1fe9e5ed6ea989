/*
 * Checked exception holding just message text; it adds no fields or behaviour.
 */
package me.calvolix.exceptions;

public class DateTimeParserException extends Exception {

    public DateTimeParserException(String errorMessage) {
        super(errorMessage);
    }

}
