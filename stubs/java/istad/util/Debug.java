// Stand-in for the host's debug log (istad.util.Debug): writes to the error output.
package istad.util;

public class Debug {
    public static void log(Throwable ex) {
        norian.util.Debug.getInstance().log(ex);
    }

    public static void log(String str) {
        norian.util.Debug.getInstance().log(str);
    }
}
