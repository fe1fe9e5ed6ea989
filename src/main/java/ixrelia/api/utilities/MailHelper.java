/*
 * Creates a disposable mailbox through the JMailTM client and later pulls a link out of the single
 * mail it received. getRandomMailID must run first: it builds and initialises the shared static
 * mailer and returns the new address, which fetchMail and getURLFromMail then rely on.
 */
package ixrelia.api.utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.security.auth.login.LoginException;

import me.calvolix.JMailTM;
import me.calvolix.callbacks.MessageFetchedCallback;
import me.calvolix.exceptions.MessageFetchException;
import me.calvolix.util.JMailBuilder;
import me.calvolix.util.Message;
import me.calvolix.util.Response;

public class MailHelper {

	public static JMailTM mailer;

	public static String getRandomMailID() {
		try {
			mailer = JMailBuilder.createDefault("randomPassword"); // Creates JMailTM with a random address.
			mailer.init(); // creates the random account
			return mailer.getSelf().getEmail();

		} catch (LoginException e) {
			throw new RuntimeException(e);
		}
	}

	private static String fetchMail() {
		try {
			// A one-element array lets the anonymous callback store the message text that the
			// method returns; the callback throws unless exactly one message is listed.
			final String content[] = { "" };
			mailer.fetchMessages(new MessageFetchedCallback() {
				@Override
				public void onMessagesFetched(List<Message> list) {
					if (list.size() == 1) // checks if 1 message is in list
					{
						content[0] = list.get(0).getContent();
					} else {
						throw new RuntimeException("Failed to fetch messages");
					}
				}

				@Override
				public void onError(Response response) {
					throw new RuntimeException("Some Error Occurred " + response.getResponse());
				}
			});

			return content[0];

		} catch (MessageFetchException e) {
			throw new RuntimeException(e);
		}
	}

	public static String getURLFromMail()
	{
		String text = fetchMail();
		List<String> containedUrls = new ArrayList<String>();
		// Matches text beginning "http:" in any case, followed by slashes or backslashes and then
		// URL characters.
		String urlRegex = "((http):((//)|(\\\\))+[\\w\\d:#@%/;$()~_?\\+-=\\\\\\.&]*)";
		Pattern pattern = Pattern.compile(urlRegex, Pattern.CASE_INSENSITIVE);
		Matcher urlMatcher = pattern.matcher(text);
		while (urlMatcher.find())
		{
			containedUrls.add(text.substring(urlMatcher.start(0),
					urlMatcher.end(0)));
		}
		// The first match is returned; a mail with no match throws IndexOutOfBoundsException.
		return containedUrls.get(0);
	}

}
