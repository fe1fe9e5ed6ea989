/*
 * Callback for a message fetch: it receives the fetched message list on success or the error
 * response otherwise.
 */
package me.calvolix.callbacks;

import java.util.List;

import me.calvolix.util.Message;
import me.calvolix.util.Response;

public interface MessageFetchedCallback {

    void onMessagesFetched(List<Message> list);

    void onError(Response response);

}
