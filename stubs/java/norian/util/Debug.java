// Stand-in for the maker's debug log (norian.util.Debug): writes to the error output.
package norian.util;

public class Debug {
    private static final Debug instance = new Debug();

    public static Debug getInstance() {
        return instance;
    }

    public void log(String str) {
        System.err.println(str);
    }

    public void log(Throwable ex) {
        ex.printStackTrace();
    }

    /** Writes where the caller is, as a stack trace. */
    public static void logStackTrace() {
        new Throwable("Stack trace").printStackTrace();
    }
}
