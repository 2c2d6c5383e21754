package unnamed;

/**
 * When one kind of request to the server started and when its answer was read (milliseconds).
 */
public class RequestRecord {
    public long startTime;
    public long endTime;
}
