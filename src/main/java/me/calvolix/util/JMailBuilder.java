/*
 * Asks the service for its domains and builds a JMailTM for a random twelve-letter name at the
 * first domain marked active. The result is not yet logged in; init still has to be called on it.
 */
package me.calvolix.util;

import java.io.IOException;
import java.net.http.HttpResponse;
import java.security.SecureRandom;

import javax.security.auth.login.LoginException;

import org.json.JSONArray;
import org.json.JSONObject;

import me.calvolix.JMailTM;

public class JMailBuilder {

    private static final SecureRandom random = new SecureRandom();

    /**
     * Makes a client for a random address at the first active domain of the service.
     */
    public static JMailTM createDefault(String password) throws LoginException {
        try {
            HttpResponse<String> response = JMailTM.send("GET", "/domains", null, null);
            if (response.statusCode() != 200)
                throw new LoginException("Domains not listed: " + response.body());
            JSONArray domains = new JSONArray(response.body());
            for (int i = 0; i < domains.length(); i++) {
                JSONObject domain = domains.getJSONObject(i);
                // optBoolean treats a missing or non-boolean isActive as false, so such domains
                // are skipped. An empty list falls through to the error below.
                if (domain.optBoolean("isActive"))
                    return new JMailTM(randomName() + "@" + domain.getString("domain"), password);
            }
            throw new LoginException("No active domain");
        } catch (IOException | InterruptedException e) {
            throw new LoginException("Domains not listed: " + e);
        }
    }

    private static String randomName() {
        StringBuilder name = new StringBuilder();
        // Twelve lowercase letters from a SecureRandom give 26^12 possible names, which makes
        // repeats across calls unlikely.
        for (int i = 0; i < 12; i++)
            name.append((char) ('a' + random.nextInt(26)));
        return name.toString();
    }

}
