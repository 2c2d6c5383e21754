package unnamed;

import java.util.Locale;

/**
 * 处理 Hex string 与 byte[] 对象之间相互转换.
 *
 */
public class HexUtil
{
    /**
     * 将 byte[] 展开为对应的长度为 byteSize 的 Hex string.
     *
     * @param byteArray 待转换量
     */
    public static String bytesToHex (byte[] byteArray,
                                     int byteSize)
    {
        StringBuffer Hex = new StringBuffer ();

        if (byteArray == null) return null;

        // 当不对 byteSize 作出限定时，byteSize 取为当前给定数组的长度
        {
            // A byteSize outside 1..length converts the whole array. For 4 bytes, 0 or 10 both
            // give 8 hex characters.
            if (byteSize <= 0 || byteSize > byteArray.length)
            {
                byteSize = byteArray.length;
            }
        }

        for (int i = 0; i < byteSize; i++)
        {
            // Masking with 0xFF stops sign extension, so byte -1 gives "ff" and not "ffffffff".
            // The padding keeps exactly two uppercase characters per byte.
            String h = Integer.toHexString (0xFF & byteArray[i]);
            if (h.length () == 1) h = "0" + h;

            Hex.append (h.toUpperCase (Locale.US));
        }

        return Hex.toString ();
    }

    /**
     * 将 Hex string 变为其所对应的 byte[] 数组.
     *
     * @param Hex 其变换前提为 Hex != null, Hex.length () mod 2 == 0,
     *            并且 Hex 只有 0-9a-f | 0-9A-F 中的字符
     */
    public static byte[] hexToBytes (String Hex)
    {
        byte[] bytes = null;

        // Returns null for null input, odd length or any non-hex character; it never throws.
        if (Hex == null) return bytes;

        int len = Hex.length ();
        if (len % 2 != 0) return bytes;

        // 变更 Hex 为大写
        Hex = Hex.toUpperCase (Locale.US);

        // 保险，检测 Hex 是否合理
        boolean enable = true;
        for (int i = 0; i < len; i++)
        {
            char h = Hex.charAt (i);
            enable = '0' <= h && h <= '9' || 'A' <= h && h <= 'F';

            if (!enable) return bytes;
        }

        bytes = new byte[len / 2];
        byte b[] = new byte[2];
        for (int i = 0, j = 0; i < bytes.length; i++)
        {
            b[0] = (byte) Hex.charAt (j++);
            b[1] = (byte) Hex.charAt (j++);

            for (int cc = 0; cc < 2; cc++)
            {
                // 'A'..'F' map to 10..15. Lowercase input was uppercased above.
                if ('A' <= b[cc] && b[cc] <= 'F')
                    b[cc] -= 'A' - 10;
                else b[cc] -= '0';
            }

            // High nibble first: "A3" gives 10<<4 | 3 = 163, stored as byte -93.
            bytes[i] = (byte) (b[0] << 4 | b[1]);
        }

        return bytes;
    }
}
