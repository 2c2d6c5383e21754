package unnamed;

import java.security.MessageDigest;

/** Signs with the MD5 digest of the text, in lower-case hex. */
public class DefaultSigner implements Signer {

    @Override
    public String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
