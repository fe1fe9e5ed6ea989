/*
 * Holds the mailbox address that JMailTM.init reads back from the service.
 */
package me.calvolix.util;

/**
 * A mail.tm account.
 */
public class Account {

    private final String email;

    public Account(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

}
