package unnamed;

import java.util.LinkedHashMap;

/** The named values an {@link HttpRequest} sends, in the order they were put. */
public class RequestParams extends LinkedHashMap<String, String> {
}
