package me.calvolix.util;

/**
 * A received mail; its content is the text part.
 */
public class Message {

    private final String content;

    /**
     * When built by fetchMessages, content is "" rather than null for a mail without a text part.
     */
    public Message(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

}
