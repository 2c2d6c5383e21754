/*
 * Joins every top-level key of the object with its value as text, sorted by name, appends the key,
 * and returns the MD5 digest as lowercase hex, or null when hashing fails.
 */
package unnamed;

import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/** Signs a push request: MD5 (hex) of its fields as "name=value&" in name order, then the app key. */
public class JsonHelper {

    public static String getJsonString(JSONObject json, String key) {
        List<String> names = new ArrayList<>();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            names.add(it.next());
        }
        // Sorting makes the signature independent of key order: {b:2,a:1} with key k always hashes
        // "a=1&b=2&k".
        Collections.sort(names);
        StringBuilder text = new StringBuilder();
        for (String name : names) {
            text.append(name).append('=').append(json.optString(name)).append('&');
        }
        // A null key adds nothing, so the text ends with the last '&'.
        text.append(key == null ? "" : key);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"))) {
                // Masking turns each signed byte into 0..255, so it prints as exactly two hex
                // digits.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
