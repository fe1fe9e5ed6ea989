package me.calvolix.util;

/**
 * The body of a refused API request.
 */
public class Response {

    private final String response;

    /**
     * Holds the server's raw body, in whatever format it came.
     */
    public Response(String response) {
        this.response = response;
    }

    public String getResponse() {
        return response;
    }

}
