package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

/**
 * RSA public key parser for little-endian "RSA1" public key blobs.
 */

public class RsaKeyParser2 {

    /**
     * Static and shared by all calls; it is overwritten by every parse that reaches the bit-length
     * field.
     */
    private static int modulusBits = 0;

    /**
     * Builds a PublicKey from an "RSA1" public key blob, or returns null if it can't be parsed.
     */
    public static PublicKey parsePublicKey(byte[] keyData) {
        // Layout: type 0x06, version 0x02, two zero bytes, a 4-byte little-endian algorithm id,
        // "RSA1", a 4-byte LE bit length, a 4-byte LE exponent, then the LE modulus. That is a
        // 20-byte header; a 1024-bit modulus adds 128 bytes, for 148 in total. Any exception,
        // including truncated input, returns null.
        PublicKey pubKey = null;
        DataInputStream keyIn = null;
        try {
            // parses the public key blob: header, "RSA1" magic, bit length, exponent and modulus.
            ByteArrayInputStream byteIn = new ByteArrayInputStream(keyData);
            keyIn = new DataInputStream(byteIn);

            // reads and chcks the blob type.
            int tmpIdx;
            byte blobType = keyIn.readByte();
            if (blobType != 0x06) {
                return null;
            }
            // reads and checks the blob version.
            int blobVersion = keyIn.readByte();
            if (blobVersion != 0x02) {
                return null;
            }
            // reads and check reserved area.
            int reserved = keyIn.readShort();
            if (reserved != 0x00) {
                return null;
            }

            // reads and checks the key algorithm.
            int keyAlgorithm = 0;
            for (tmpIdx = 0; tmpIdx < 4; tmpIdx++) {
                // Little-endian: bytes 00 A4 00 00 give 0xA400.
                keyAlgorithm += keyIn.readUnsignedByte() * (int) Math.pow(256, tmpIdx);
            }
            if (keyAlgorithm != 0x0000A400 && keyAlgorithm != 0x00002400) {
                return null;
            }

            // reads and checks the magic sequence, should be RSA1.
            StringBuffer magicSequence = new StringBuffer(4);
            for (tmpIdx = 1; tmpIdx <= 4; tmpIdx++) {
                magicSequence.append((char) keyIn.readByte());
            }
            if (!magicSequence.toString().equals("RSA1")) {
                return null;
            }

            // reads the length of the modulus in bits.
            int modulusBitLength = 0;
            for (tmpIdx = 0; tmpIdx < 4; tmpIdx++) {
                modulusBitLength += keyIn.readUnsignedByte() * (int) Math.pow(256, tmpIdx);
            }

            // reads the public exponent.
            int publicExponent = 0;
            for (tmpIdx = 0; tmpIdx < 4; tmpIdx++) {
                // For example, bytes 01 00 01 00 give 65537.
                publicExponent += keyIn.readUnsignedByte() * (int) Math.pow(256, tmpIdx);
            }

            // caches the modulus length in bits.
            modulusBits = modulusBitLength;
            int modulusByte = modulusBitLength / 8;

            // reads and converts the byte sequence little-endian to big-endian(RSAKeySpec only supports big-endian).
            byte[] modulus = new byte[modulusByte];
            // A modulus shorter than the declared length returns null.
            if (keyIn.read(modulus) != modulusByte) {
                return null;
            }
            // BigInteger expects big-endian order. Signum 1 keeps a set top bit from making the
            // modulus negative.
            reverseBytes(modulus);

            // builds the public key.
            RSAPublicKeySpec publicKeySpec = new RSAPublicKeySpec(new BigInteger(1, modulus),
                    BigInteger.valueOf(publicExponent));
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            pubKey = keyFactory.generatePublic(publicKeySpec);
        } catch (Exception e) {
        } finally {
            try {
                keyIn.close();
            } catch (Exception e) {
            }
        }
        return pubKey;
    }

    private static void reverseBytes(byte[] data) {
        int len = data.length;
        // Reverses in place; the middle byte of an odd length stays where it is.
        for (int i = 0; i < len / 2; i++) {
            byte tmp = data[i];
            data[i] = data[len - i - 1];
            data[len - i - 1] = tmp;
        }
    }
}
