// Stand-in for the B4A runtime's Colors constants that this app uses.
package anywheresoftware.b4a.keywords.constants;

public class Colors {
    public static final int Blue = 0xFF0000FF;
    public static final int LightGray = 0xFFCCCCCC;
    public static final int Black = 0xFF000000;
    public static final int White = 0xFFFFFFFF;
}
