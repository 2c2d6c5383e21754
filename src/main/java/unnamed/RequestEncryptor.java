/*
 * Keeps the SignedUrlBuilder from the latest buildUrl so that decrypt can reuse that request's AES
 * key and IV for the reply. Calling decrypt before any buildUrl logs an error and returns null.
 */
package unnamed;

import com.lormetec.util.LogUtils;

public class RequestEncryptor {
    private PayloadDecoder payloadDecoder;
    private SignedUrlBuilder urlSigner;

    public String buildUrl(String uid, String guid, byte[] payload) {
        urlSigner = new SignedUrlBuilder(uid, guid, payload);
        if (!urlSigner.init()) {
            return null;
        }
        return urlSigner.buildQuery();
    }

    public byte[] decrypt(byte[] in) {
        // Inputs under four bytes return null before any decoding.
        if (in == null || in.length < 4) {
            return null;
        }
        if (urlSigner == null) {
            LogUtils.e("SogouNet", "You must encode first!");
            return null;
        }

        return decryptPayload(in, urlSigner.getAesKey(), urlSigner.getAesIv());
    }

    private byte[] decryptPayload(byte[] in, byte[] key, byte[] iv) {
        if (in == null) {
            return null;
        }
        payloadDecoder = new PayloadDecoder(in, key, iv);
        return payloadDecoder.decode();
    }
}
