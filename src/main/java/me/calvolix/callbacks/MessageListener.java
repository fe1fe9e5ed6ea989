package me.calvolix.callbacks;

import me.calvolix.util.Message;

public interface MessageListener {

    /**
     * Fired when the client is ready.
     */
    default void onReady() {
    }

    /**
     * Fired when the client is closed.
     */
    default void onClose() {

    }

    /**
     * Fired whenever any mail is received.
     *
     * @param message the received mail
     */
    void onMessageReceived(final Message message);

    /**
     * Receives error text. Unlike onReady and onClose it has no default, so every listener must
     * implement it.
     */
    void onError(String error);

}
