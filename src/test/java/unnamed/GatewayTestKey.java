package unnamed;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;

import org.robolectric.util.ReflectionHelpers;

/**
 * The first commit ships the encrypting gateway's public key blanked (a zero modulus), and the
 * picture provider's request signer ({@link SignedUrlBuilder}) with an all-zero key blob, so no
 * encrypted request can be built. Tests that go through either install a key pair of their own:
 * the public half into the client, in the same "RSA1" blob form, and the private half (the
 * returned Base64 PKCS#8 text) into the stand-in gateway as "gateway.privatekey".
 */
public final class GatewayTestKey {

    private static KeyPair pair;

    /** Installs the public half into the gateway client (CryptoUtils). */
    public static String install() throws Exception {
        return install(CryptoUtils.publicKeyData);
    }

    /** Installs the public half into the picture provider's request signer (SignedUrlBuilder). */
    public static String installSigner() throws Exception {
        return install((byte[]) ReflectionHelpers.getStaticField(SignedUrlBuilder.class, "publicKeyBlob"));
    }

    private static synchronized String install(byte[] blob) throws Exception {
        if (pair == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            pair = generator.generateKeyPair();
        }
        RSAPublicKey key = (RSAPublicKey) pair.getPublic();
        // header: public key blob, version 2, RSA key exchange, "RSA1", 1024 bits
        byte[] header = {6, 2, 0, 0, 0, (byte) 0xa4, 0, 0, 'R', 'S', 'A', '1', 0, 4, 0, 0};
        System.arraycopy(header, 0, blob, 0, header.length);
        byte[] modulus = key.getModulus().toByteArray();
        // 128 bytes big-endian without the sign byte, written little-endian after the header
        int start = modulus.length - 128;
        for (int i = 0; i < 128; i++) {
            blob[20 + i] = modulus[start + 127 - i];
        }
        BigInteger exponent = key.getPublicExponent();
        for (int i = 0; i < 4; i++) {
            blob[16 + i] = (byte) exponent.shiftRight(8 * i).intValue();
        }
        return Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded());
    }

    private GatewayTestKey() {
    }

    /**
     * Routes the search server behind the gateway: each search frame (total and text length, the
     * UTF-16 text, a checksum byte) is answered, as the given type, with a result for its word
     * whose other elements are the given XML.
     */
    public static void answerSearches(stubserver.StubServer server, String type, String resultXml) {
        server.route("cloud.example/swc.php", (s, r) -> {
            String word = new String(r.body, 4, r.body.length - 5, java.nio.charset.StandardCharsets.UTF_16BE);
            stubserver.StubServer.Reply reply = stubserver.StubServer.Reply.xml(
                    "<r><result><key>" + word + "</key>" + resultXml + "</result></r>");
            reply.headers.put("type", type);
            return reply;
        });
    }
}
