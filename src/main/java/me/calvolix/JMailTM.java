/*
 * Talks to a mail.tm-style HTTP API through one shared HttpClient. send builds every JSON request.
 * init registers the address, then trades the same credentials for a bearer token. fetchMessages
 * uses that token to list the mailbox and then read each message. init must succeed before
 * fetchMessages, because a null token sends no Authorization header. Refusals by the service go to
 * a LoginException or to the callback's onError, while I/O and interruption errors become this
 * package's checked exceptions.
 */
package me.calvolix;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;

import javax.security.auth.login.LoginException;

import org.json.JSONArray;
import org.json.JSONObject;

import me.calvolix.callbacks.MessageFetchedCallback;
import me.calvolix.exceptions.MessageFetchException;
import me.calvolix.util.Account;
import me.calvolix.util.Message;
import me.calvolix.util.Response;

/**
 * Client of the mail.tm HTTP API for one mailbox. The API address is the system property
 * "mailtm.api", by default mail.tm's own.
 */
public class JMailTM {

    private static final HttpClient client = HttpClient.newHttpClient();
    private final String email;
    private final String password;
    private Account self;
    private String token;

    public JMailTM(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public static HttpResponse<String> send(String method, String path, String body, String token) throws IOException, InterruptedException {
        // The base address is read from the system property on every call, so a test can point the
        // client at another server between requests. A null body sends a body-less request.
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(System.getProperty("mailtm.api", "https://api.mail.tm") + path))
                .header("Accept", "application/json")
                .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
        if (body != null)
            request.header("Content-Type", "application/json");
        // A null token, as in account creation or before init, leaves the request unauthenticated.
        if (token != null)
            request.header("Authorization", "Bearer " + token);
        return client.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    /**
     * Creates the account and logs in to it.
     */
    public void init() throws LoginException {
        String credentials = new JSONObject().put("address", email).put("password", password).toString();
        try {
            HttpResponse<String> created = send("POST", "/accounts", credentials, null);
            // Only 201 counts as created, and only 200 as a granted login below. The server's body
            // is kept in the exception message.
            if (created.statusCode() != 201)
                throw new LoginException("Account " + email + " not created: " + created.body());
            JSONObject account = new JSONObject(created.body());
            HttpResponse<String> login = send("POST", "/token", credentials, null);
            if (login.statusCode() != 200)
                throw new LoginException("Login to " + email + " refused: " + login.body());
            // Token and self are set only after both requests succeed, so after a failed init
            // getSelf still returns null. The address comes from the server's answer, not from the
            // email field.
            token = new JSONObject(login.body()).getString("token");
            self = new Account(account.getString("address"));
        } catch (IOException | InterruptedException e) {
            // Transport and interruption errors surface as LoginException, the only checked type
            // init declares.
            throw new LoginException("Login to " + email + " failed: " + e);
        }
    }

    public Account getSelf() {
        return self;
    }

    /**
     * Lists the mailbox and reads each message, then calls the callback before returning.
     */
    public void fetchMessages(MessageFetchedCallback callback) throws MessageFetchException {
        try {
            // Listing and reading are separate requests: the list gives ids, and each id is then
            // fetched for its text.
            HttpResponse<String> intros = send("GET", "/messages", null, token);
            if (intros.statusCode() != 200) {
                // A refused listing reports through onError and returns normally, so
                // onMessagesFetched is not called.
                callback.onError(new Response(intros.body()));
                return;
            }
            List<Message> messages = new ArrayList<>();
            JSONArray list = new JSONArray(intros.body());
            for (int i = 0; i < list.length(); i++) {
                HttpResponse<String> message = send("GET", "/messages/" + list.getJSONObject(i).getString("id"), null, token);
                if (message.statusCode() != 200) {
                    callback.onError(new Response(message.body()));
                    // One refused message ends the whole fetch: messages already read are dropped,
                    // and the callback sees only the error.
                    return;
                }
                // optString means a message without a text field gives empty content rather than
                // an exception.
                messages.add(new Message(new JSONObject(message.body()).optString("text")));
            }
            // An empty mailbox still calls onMessagesFetched, with an empty list.
            callback.onMessagesFetched(messages);
        } catch (IOException | InterruptedException e) {
            throw new MessageFetchException("Failed to fetch messages of " + email + ": " + e);
        }
    }

}
