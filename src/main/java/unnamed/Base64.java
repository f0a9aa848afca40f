/*
 * Holds the standard Base64 alphabet as UTF-8 bytes, built once when the class loads, so a 6-bit
 * value from 0 to 63 indexes straight to its output byte.
 */
package unnamed;

import okio.ByteString;

public abstract class Base64 {
    public static final byte[] ALPHABET;

    static {
        ALPHABET = ByteString.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").getData$okio();
        ByteString.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
    }
}
