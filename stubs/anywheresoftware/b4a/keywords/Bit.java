// Stand-in for the B4A runtime's Bit keywords that this app calls.
package anywheresoftware.b4a.keywords;

public class Bit {
    public static int And(int a, int b) {
        return a & b;
    }

    public static int UnsignedShiftRight(int value, int shift) {
        return value >>> shift;
    }
}
