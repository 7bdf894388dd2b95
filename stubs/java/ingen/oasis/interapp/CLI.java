// Stand-in for the host's command router: a module registers a class for a command word, and a
// typed command is handed to that class's main with the words after the command.
package ingen.oasis.interapp;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class CLI {
    static final Map<String, String> commands = new HashMap<>();

    public static void addCLI(String strCommand, String strClassName) {
        commands.put(strCommand.toUpperCase(), strClassName);
    }

    public static String getCLI(String strCommand) {
        return commands.get(strCommand.toUpperCase());
    }

    /** Runs args[0]'s registered class; false when no module registered that command. */
    public static boolean route(String[] args) throws Exception {
        String strClassName = getCLI(args[0]);
        if (strClassName == null) {
            return false;
        }
        Class.forName(strClassName).getMethod("main", String[].class)
            .invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
        return true;
    }
}
