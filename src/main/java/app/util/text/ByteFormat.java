package app.util.text;

/**
 * Hex text for byte arrays in descriptors' toString: {0x12, 0xAB} gives "12AB", null gives "null".
 */
public final class ByteFormat {

    private ByteFormat() {
    }

    public static String format(byte[] bytes) {
        if (bytes == null) {
            return "null";
        }
        StringBuilder text = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            text.append(String.format("%02X", b & 0xFF));
        }
        return text.toString();
    }
}
