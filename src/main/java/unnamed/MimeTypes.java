package unnamed;

/**
 * Mime types of the media kinds a message link can carry, by the numeric "type" parameter of the
 * link. An unknown number gives the wildcard of its kind.
 */
public class MimeTypes {

    private static final String[] IMAGE = {"image/jpeg", "image/png", "image/gif", "image/bmp"};

    private static final String[] AUDIO = {"audio/amr", "audio/mpeg", "audio/x-wav", "audio/midi"};

    private static final String[] VIDEO = {"video/3gpp", "video/mp4"};

    public static String getImageMimeType(int subtype) {
        return pick(IMAGE, subtype, "image/*");
    }

    public static String getAudioMimeType(int subtype) {
        return pick(AUDIO, subtype, "audio/*");
    }

    public static String getVideoMimeType(int subtype) {
        return pick(VIDEO, subtype, "video/*");
    }

    private static String pick(String[] types, int subtype, String wildcard) {
        return subtype >= 0 && subtype < types.length ? types[subtype] : wildcard;
    }
}
