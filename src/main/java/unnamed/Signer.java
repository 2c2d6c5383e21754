package unnamed;

/** Signs the text of a report, so the server can tell it arrived as it was built. */
public interface Signer {

    String sign(String text);
}
