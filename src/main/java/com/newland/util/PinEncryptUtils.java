/*
 * Turns a 4 to 12 digit PIN into hex ciphertext. The PIN is packed into an 8-byte BCD block and
 * placed at the start of 128 random bytes. That payload goes through PK.doEncrypt, and the result
 * is encrypted with DesUtils.tripDesEncrypt under the hex working key. The private helpers do the
 * padding and BCD packing.
 */
package com.newland.util;

import com.newland.PublicKey;

import java.security.SecureRandom;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PinEncryptUtils {
    private static final PublicKey PK = new PublicKey("65537","E48E8E3F132563DAF6114F1D16D12EC338BA21544C40CBB756F8AA82E900E2DDEF2A1A62051617DA469213F26DE8B486BA7F7613A8CC2BB55DE66A062E860EA734846BE6D80BB1DA40FC72ACC8F15FE3DDD6EAC858F32EE090DD6DF9EFA366496BBD76B708693F35FD59E714BA8BDE1A1670F89F58B2C9F2F7CBFD32AA951A2F");

    /**
     * The pattern is anchored, so find() succeeds only when the whole PIN is 4 to 12 digits.
     */
    private static Pattern P_PIN = Pattern.compile("^[0-9]{4,12}$");

    /**
     * 获取加密后的pin密文
     *
     * @param pik       ： 工作密钥
     * @param pinEntry  ： 待加密的pin码
     * @return 加密后的pin密文
     */
    public static String encrypt(String pik, String pinEntry){
        byte[] pik_byte = CodecUtils.hex2byte(pik);

        Matcher m = P_PIN.matcher(pinEntry);
        if (!m.find()) {
            throw new IllegalArgumentException("not accept pin format!");
        }
        // Example: PIN "111111" gives length "06", padded to "06111111FFFFFFFF", which packs into
        // the bytes 06 11 11 11 FF FF FF FF.
        String lenStr = padleft("" + pinEntry.length(), 2, '0');
        byte[] pinBlock = str2bcd(padright(lenStr + pinEntry, 16, 'F'), true);
        // Only the first 8 of the 128 bytes carry the PIN block; the rest stay random.
        byte[] pinPayload = new byte[128];
        Random r = new SecureRandom();
        r.nextBytes(pinPayload);
        System.arraycopy(pinBlock, 0, pinPayload, 0, pinBlock.length);

        System.out.println("rsa 加密前长度："+pinPayload.length);
        byte[] rslt = PK.doEncrypt(pinPayload);
        System.out.println("rsa 加密后："+CodecUtils.hexString(rslt));
        System.out.println("rsa 加密后长度："+rslt.length);

        return CodecUtils.hexString(DesUtils.tripDesEncrypt(rslt, pik_byte));
    }


    public static void main(String[] args) {
        String pik = "1234567890ABCDEF1234567890ABCDEF";
        String pinEntry = "111111";
        System.out.println("3des 加密后："+PinEncryptUtils.encrypt(pik,pinEntry));
    }



    /**
     * The output is half the length rounded up and starts zeroed, which the OR in the overload
     * relies on.
     */
    private static byte[] str2bcd(String s, boolean padLeft) {
        int len = s.length();
        byte d[] = new byte[(len + 1) >> 1];
        return str2bcd(s, padLeft, d, 0);
    }

    private static byte[] str2bcd(String s, boolean padLeft, byte d[], int offset) {
        int len = s.length();
        // With an odd length and padLeft, the digits shift one nibble right, so the first high
        // nibble stays 0; e.g. "123" packs to 01 23.
        int start = ((len & 1) != 1 || !padLeft) ? 0 : 1;
        for (int i = start; i < len + start; i++) {
            int value = s.charAt(i - start);
            // Characters above '@' are read as hex letters in either case ('A' = 10), and digits
            // as 0 to 9. Even positions fill the high nibble and odd ones the low.
            if (value > 64) {
                char hex = Character.toLowerCase((char) value);
                value = ((hex - 97) + 10);
            } else if (value >= 48) {
                value -= 48;
            }
            d[offset + (i >> 1)] |=
                    (value << (((i & 1) == 1) ? 0 : 4));
        }

        return d;
    }

    /**
     * Both pad helpers trim first, and they throw rather than truncate when the text is already
     * longer than len.
     */
    private static String padleft(String s, int len, char c) {
        s = s.trim();
        if (s.length() > len) {
            throw new RuntimeException("invalid len " + s.length() + "/" + len);
        }
        StringBuilder d = new StringBuilder(len);
        int fill = len - s.length();
        while (fill-- > 0)
            d.append(c);
        d.append(s);
        return d.toString();
    }

    private static String padright(String s, int len, char c) {
        s = s.trim();
        if (s.length() > len) {
            throw new RuntimeException("invalid len " + s.length() + "/" + len);
        }
        StringBuilder d = new StringBuilder(len);
        int fill = len - s.length();
        d.append(s);
        while (fill-- > 0)
            d.append(c);
        return d.toString();
    }



}
