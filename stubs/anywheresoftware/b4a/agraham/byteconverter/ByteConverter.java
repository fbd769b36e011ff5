// Stand-in for the ByteConverter library: hex text to bytes, and bytes to big-endian ints.
package anywheresoftware.b4a.agraham.byteconverter;

public class ByteConverter {
    public byte[] HexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public int[] IntsFromBytes(byte[] bytes) {
        int[] ints = new int[bytes.length / 4];
        for (int i = 0; i < ints.length; i++) {
            for (int b = 0; b < 4; b++) {
                ints[i] = ints[i] << 8 | bytes[4 * i + b] & 0xFF;
            }
        }
        return ints;
    }
}
