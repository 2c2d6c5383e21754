package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The speech server's answer to one uploaded packet. The answer is JSON:
 * {"status": n, "results": [["word", ...], ...]}; a status above 1 carries results, a negative
 * one marks the packet invalid. Until an answer comes the status is -65.
 */
public class PacketRecord {
    public static final int WAITING = -65;

    private int status = WAITING;
    private final List<List<String>> results;

    /** capacity: the most result lists one answer is expected to hold. */
    public PacketRecord(int capacity) {
        results = new ArrayList<List<String>>(Math.max(capacity, 0));
    }

    public synchronized void setResult(String answer) throws JSONException {
        JSONObject json = new JSONObject(answer);
        JSONArray lists = json.optJSONArray("results");
        results.clear();
        if (lists != null) {
            for (int i = 0; i < lists.length(); i++) {
                JSONArray words = lists.getJSONArray(i);
                List<String> list = new ArrayList<String>(words.length());
                for (int j = 0; j < words.length(); j++) {
                    list.add(words.getString(j));
                }
                results.add(list);
            }
        }
        status = json.getInt("status");
    }

    public synchronized int getStatus() {
        return status;
    }

    public synchronized int getSize() {
        return results.size();
    }

    public synchronized List<List<String>> getResults() {
        return results;
    }
}
