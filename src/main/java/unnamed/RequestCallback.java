package unnamed;

/** Receives the HTTP status (-1 when there was no answer) and body of an {@link HttpRequest}. */
public interface RequestCallback {
    void onResponse(int statusCode, String body);
}
