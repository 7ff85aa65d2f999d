package de.pelverix.lookup;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Asks the Minecraft profile service for a player's account id by name. The service's address is
 * the setting de.pelverix.lookup.url; without it the public service is asked.
 */
public final class PlayerLookup {

    private static final Pattern ID = Pattern.compile("\"id\"\\s*:\\s*\"([0-9a-fA-F]{32})\"");

    /**
     * Returns the account id as 32 hex digits, or null when the service knows no such name (it
     * answers with no content) or cannot be asked.
     */
    public static String lookup(String name) {
        try {
            URL url = new URL(System.getProperty("de.pelverix.lookup.url", "https://api.mojang.com/users/profiles/minecraft/") + URLEncoder.encode(name, "UTF-8"));
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            StringBuilder response = new StringBuilder();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"))) {
                String line;
                while ((line = in.readLine()) != null) {
                    response.append(line);
                }
            }
            Matcher id = ID.matcher(response);
            return id.find() ? id.group(1) : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The account id of lookup as a UUID, or null when lookup gives none.
     */
    public static UUID getUuid(String name) {
        String id = lookup(name);
        return id == null ? null : UUID.fromString(id.replaceFirst("(.{8})(.{4})(.{4})(.{4})(.{12})", "$1-$2-$3-$4-$5"));
    }
}
