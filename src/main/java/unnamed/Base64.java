package unnamed;

public abstract class Base64 {
    public static final byte[] ALPHABET;

    static {
        ByteStringCompanion companion = ByteStringCompanion.INSTANCE;
        // ALPHABET is the standard alphabet, with '+' at index 62 and '/' at 63.
        ALPHABET = ByteString.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").data;
        ByteString.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
    }
}
