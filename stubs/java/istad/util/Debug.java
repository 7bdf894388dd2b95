// Stand-in for the host's debug log: writes to the error output.
package istad.util;

public class Debug {
    public static void log(Exception ex) {
        ex.printStackTrace();
    }
}
