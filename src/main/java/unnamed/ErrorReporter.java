package unnamed;

/**
 * Collects the speech upload errors as text lines, one per error, until {@link StatisticsUploader}
 * sends them to the speech server.
 */
public class ErrorReporter {
    public static final ErrorReporter instance = new ErrorReporter();

    private final StringBuilder buffer = new StringBuilder();

    public static void log(ErrorReporter reporter, int code, String deviceId, String startTime,
            int sequence, String message) {
        synchronized (reporter.buffer) {
            reporter.buffer.append(code).append(',').append(deviceId).append(',').append(startTime)
                    .append(',').append(sequence).append(',').append(message).append('\n');
        }
    }

    public static void log(ErrorReporter reporter, int code, String deviceId, String startTime,
            int sequence, Exception e) {
        log(reporter, code, deviceId, startTime, sequence, String.valueOf(e));
    }

    /** The size of the lines not yet sent. */
    public static long getBufferedBytes(ErrorReporter reporter) {
        synchronized (reporter.buffer) {
            return reporter.buffer.length();
        }
    }

    /** Hands out the lines not yet sent and forgets them. */
    String takeAll() {
        synchronized (buffer) {
            String text = buffer.toString();
            buffer.setLength(0);
            return text;
        }
    }

    /** Puts back lines that could not be sent. */
    void restore(String text) {
        synchronized (buffer) {
            buffer.insert(0, text);
        }
    }
}
