/*
 * Builds the query string for a request: init creates a fresh AES key and IV and loads the RSA
 * public key, then buildQuery deflates, AES-encrypts and Base64-encodes the user id, group and
 * payload, and RSA-encrypts the AES key and IV so the receiver can recover them. init must run
 * before buildQuery, since the query buffer, key and IV are only set there. The getters expose the
 * key and IV so the reply can be decrypted.
 */
package unnamed;

import com.lormetec.util.LogUtils;

import java.security.PublicKey;

public class SignedUrlBuilder {

    // 148-byte "RSA1" public key blob; placeholder
    private static final byte[] publicKeyBlob = new byte[148];
    private byte[] aesKey, payload, aesIv;
    private String userId, group;
    private StringBuilder query;
    private PublicKey publicKey;

    public SignedUrlBuilder(String userId, String group, byte[] payload) {
        this.userId = userId;
        this.group = group;
        this.payload = payload;
    }

    /**
     * Returns false after logging if the key, IV or public key is missing; a key that fails to
     * parse shows up as a null key rather than an exception.
     */
    public boolean init() {
        query = new StringBuilder();
        aesKey = AesCipher3.generateKey();
        aesIv = AesCipher3.generateIv();

        try {
            publicKey = RsaCipher.toPublicKey(publicKeyBlob);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (aesKey == null || aesIv == null || publicKey == null) {
            LogUtils.e("Sogou", "SogouUrlEncrypt Initialization fail!");
            return false;
        }
        return true;
    }


    /**
     * Compresses, then AES-encrypts, then Base64-encodes; a null at any stage makes the result
     * null. Empty input compresses to an empty array, which still encrypts to one 16-byte padding
     * block.
     */
    public String encryptField(byte[] in) {
        if (in == null) {
            return null;
        }
        byte[] encrypt;
        byte[] deflate = ZlibCodec.deflate(in);
        if (deflate == null) {
            return null;
        }
        encrypt = AesCipher3.encrypt(aesKey, aesIv, deflate);
        return encrypt == null ? null : Base64Codec3.encode(encrypt);
    }

    public String rsaEncrypt(byte[] in) {
        if (in == null) {
            return null;
        }
        byte[] cipher;
        try {
            cipher = RsaCipher.encrypt(publicKey, in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return Base64Codec3.encode(cipher);
    }

    private String userParam() {
        String encoded;
        if (userId == null) {
            return null;
        }
        // getBytes uses the platform default charset.
        encoded = encryptField(userId.getBytes());
        return encoded == null ? null : "u=" + encoded;
    }

    private String groupParam() {
        String encoded;
        if (group == null) {
            return null;
        }
        encoded = encryptField(group.getBytes());
        return encoded == null ? null : "&g=" + encoded;

    }

    private String payloadParam() {
        String encoded;
        if (payload == null) {
            return null;
        }
        encoded = encryptField(payload);
        return encoded == null ? null : "&p=" + encoded;
    }

    private String aesKeyParam() {
        String encoded = rsaEncrypt(aesKey);
        return encoded == null ? null : "&k=" + encoded;

    }

    private String aesIvParam() {
        String encoded = rsaEncrypt(aesIv);
        return encoded == null ? null : "&v=" + encoded;
    }

    /**
     * Needs a user id plus a group or a payload. Parameters are appended in the order u, g, p, k,
     * v, and g or p is left out when its value is null; a user id and payload with no group give
     * "u=…&p=…&k=…&v=…". A failing step returns null but leaves what was already appended in
     * query, so another attempt should follow a new init, which resets it.
     */
    public String buildQuery() {
        String param;
        if (userId == null || (group == null && payload == null)) {
            return null;
        }
        param = userParam();
        if (param == null) {
            return null;
        }
        query.append(param);
        if (group != null) {
            param = groupParam();
            if (param == null) {
                return null;
            }
            query.append(param);
        }
        if (payload != null) {
            param = payloadParam();
            if (param == null) {
                return null;
            }
            query.append(param);
        }
        param = aesKeyParam();
        if (param == null) {
            return null;
        }
        query.append(param);
        param = aesIvParam();
        if (param == null) {
            return null;
        }
        query.append(param);

        return query.toString();
    }

    public byte[] getAesKey() {
        return aesKey;
    }

    public byte[] getAesIv() {
        return aesIv;
    }

}
